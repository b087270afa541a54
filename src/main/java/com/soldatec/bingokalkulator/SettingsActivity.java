/*
 * Shows one preference screen inflated from R.xml.root_preferences: onCreate sets the layout and
 * places a SettingsFragment in the R.id.settings container, and the fragment fills itself from
 * that resource.
 */
package com.soldatec.bingokalkulator;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

// Stores "save" and "tax" in the default SharedPreferences, where TicketsActivity reads them.
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // This runs only on a fresh start, because after recreation the fragment manager restores
        // the fragment itself, and replacing it again would build a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new SettingsFragment())
                    .commit();
        }
    }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);
        }
    }
}
