/*
 * A Robolectric test that the launcher screen's menu opens SettingsActivity, and that picking
 * entries in its two list preferences writes the chosen values to the default SharedPreferences.
 * choose() goes through each preference's own dialog, so the stored value comes from the
 * preference's entry list and not from a direct write.
 */
package com.soldatec.bingokalkulator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public final Games games = new Games();

    @Test
    public void menuOpensSettingsThatStoreSaveAndTax() throws Exception {
        // A list cached for today lets the main screen fill without the network.
        Games.cacheProviders(Games.PROVIDERS);
        Activity main = Games.launch();
        shadowOf(main).clickMenuItem(R.id.open_settings);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());

        // Robolectric only records the intent, so the activity is built from it here.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
        SharedPreferences config = PreferenceManager.getDefaultSharedPreferences(settings);
        choose(settings, "save", 0);
        choose(settings, "tax", 1);
        // Index 0 of save stores "0" and index 1 of tax stores "rs", following the entry values in
        // the preference resource's order.
        assertEquals("0", config.getString("save", null));
        assertEquals("rs", config.getString("tax", null));
    }

    // Taps the list preference and then the entry at index in its dialog, as a user does.
    private static void choose(SettingsActivity settings, String key, int index) {
        FragmentManager fragments = settings.getSupportFragmentManager();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) fragments.findFragmentById(R.id.settings);
        screen.findPreference(key).performClick();
        // The dialog is added as a second fragment next to the settings screen, so it is ready
        // once the manager holds more than one fragment.
        Games.await(() -> screen.getParentFragmentManager().getFragments().size() > 1);
        DialogFragment dialogFragment = (DialogFragment) screen.getParentFragmentManager().getFragments().get(1);
        AlertDialog dialog = (AlertDialog) dialogFragment.getDialog();
        dialog.getListView().performItemClick(null, index, index);
        // Picking an entry stores the value and dismisses the dialog, and idle runs that posted
        // work before the next choice or assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
