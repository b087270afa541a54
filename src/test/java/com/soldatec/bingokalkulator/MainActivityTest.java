/*
 * Robolectric tests of the launcher screen's provider list: shown from today's cache, downloaded
 * once a network is reported, and replaced by an error toast when neither source works. Each test
 * runs against the Games rule's local server. Tests that need the app online from the start add
 * the NetworkReported shadow.
 */
package com.soldatec.bingokalkulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.LocalDate;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final Games games = new Games();

    @Test
    public void showsTodaysCachedProviders() throws Exception {
        // The cache carries today's date, which lets it show with no network at all.
        Games.cacheProviders(Games.PROVIDERS);
        RecyclerView list = Games.rows(Games.launch());
        // rows() returns after the first row, so the list may still be filling.
        Games.await(() -> list.getChildCount() == 2);
        assertRow(list, 0, "Provider One", "Bingo");
        assertRow(list, 1, "Provider Two", "Lotto");
    }

    @Test
    public void downloadsProvidersWhenOnline() throws Exception {
        ActivityController<? extends Activity> controller = Games.start();
        Activity main = controller.get();
        // The network is reported after the first load has read the empty cache.
        Games.await(() -> ShadowToast.getLatestToast() != null);
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // Reports a network with INTERNET to each callback the activity registered, as a device
        // coming online does, after which the rows must appear.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            NetworkReported.report(callback);
        }
        RecyclerView list = Games.rows(main);
        Games.await(() -> list.getChildCount() == 2);
        assertRow(list, 1, "Provider Two", "Lotto");
        SharedPreferences conf = main.getSharedPreferences("com.soldatec.bingokalkulator", Context.MODE_PRIVATE);
        // The cache must hold the served body exactly as it arrived, dated today.
        assertEquals(Games.PROVIDERS, conf.getString("providers", null));
        assertEquals(LocalDate.now().toString(), conf.getString("providersdate", null));
        for (int i = 0; i < 2; i++) {
            // Each row's provider image must finish loading.
            ImageView image = list.getChildAt(i).findViewById(R.id.image);
            Games.await(() -> image.getDrawable() != null);
        }
        controller.destroy();
        // Destroying the activity must unregister its network callbacks.
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void noNetworkAndNoCacheToastsNoProviders() throws Exception {
        // With no cache and no network report, the app must toast and leave the list without an
        // adapter.
        Activity main = Games.launch();
        Games.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.error_no_providers), ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) main.findViewById(R.id.recyclerView)).getAdapter());
    }

    /**
     * With the NetworkReported shadow, the app is online as soon as it registers its callback.
     */
    @Test
    @Config(shadows = NetworkReported.class)
    public void failedDownloadToastsAndKeepsCache() throws Exception {
        Games.cacheProviders(Games.PROVIDERS);
        String yesterday = LocalDate.now().minusDays(1).toString();
        SharedPreferences conf = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.soldatec.bingokalkulator", Context.MODE_PRIVATE);
        // A date of yesterday marks the cache as old, so the app tries to download.
        conf.edit().putString("providersdate", yesterday).commit();
        // Every request now goes under /missing, where the server finds no file and answers 404.
        // The rule clears the property afterwards.
        System.setProperty("apihost", System.getProperty("apihost") + "/missing");
        Activity main = Games.launch();
        Games.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(main.getString(R.string.error_no_providers), ShadowToast.getTextOfLatestToast());
        // The failed download must leave both the cached list and its old date unchanged.
        assertEquals(Games.PROVIDERS, conf.getString("providers", null));
        assertEquals(yesterday, conf.getString("providersdate", null));
    }

    @Test
    public void rowClickOpensTicketsWithItsJson() throws Exception {
        Intent intent = Games.openFirstGame();
        // The click must start TicketsActivity with the whole provider object, nested data
        // included, as the data extra.
        assertEquals(TicketsActivity.class.getName(), intent.getComponent().getClassName());
        JSONObject data = new JSONObject(intent.getStringExtra("data"));
        assertEquals("Provider One", data.getString("name"));
        assertNotNull(data.getJSONObject("data").getJSONArray("gameslist"));
    }

    private static void assertRow(RecyclerView list, int row, String name, String game) {
        assertEquals(name, ((TextView) list.getChildAt(row).findViewById(R.id.provider)).getText().toString());
        assertEquals(game, ((TextView) list.getChildAt(row).findViewById(R.id.game)).getText().toString());
    }
}
