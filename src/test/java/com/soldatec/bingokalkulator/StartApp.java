package com.soldatec.bingokalkulator;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The README's start: the manifest's launcher activity under Robolectric, online as a device is,
 * with the games API at the "apihost" system property; prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NetworkReported.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity main = Games.launch();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        Games.await(() -> list.getChildCount() > 0 || ShadowToast.getLatestToast() != null);
        System.out.println(main.getTitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println(((TextView) list.getChildAt(i).findViewById(R.id.provider)).getText() + " - "
                    + ((TextView) list.getChildAt(i).findViewById(R.id.game)).getText());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println(ShadowToast.getTextOfLatestToast());
        }
    }
}
