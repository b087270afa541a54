/*
 * Loads a list of game providers, either from a download made at most once a day or from a copy
 * cached in shared preferences, and shows it through CustomAdapter in a RecyclerView. onCreate
 * sets up the preferences, shows a spinner, registers a default-network callback and then queues
 * the loadProviders task on a single-thread executor. The callback updates two volatile flags and
 * queues the task again when internet first becomes available. The task chooses between the cache
 * and the network, then posts to the UI thread to hide the spinner and either build the adapter or
 * show an error toast. onDestroy unregisters the callback and stops the executor.
 */
package com.soldatec.bingokalkulator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

public class MainActivity extends AppCompatActivity {

    private ProgressBar progressBar;
    private URL apihost;

    private SharedPreferences conf;
    // Set on the network callback's thread and read on the load's thread.
    private volatile boolean networkState;
    private volatile boolean internetState;
    private ConnectivityManager.NetworkCallback networkCallback;

	/**
	 * One worker thread runs the queued loads one after another, so a load queued by the callback
	 * never runs at the same time as the one from onCreate.
	 */
	private final ExecutorService executorService = Executors.newSingleThreadExecutor();

	public MainActivity () {
		try {
			// The "apihost" system property points a run at another server. The address has no
			// trailing slash, so callers append "/games/" or "/" plus an image path themselves.
			this.apihost = new URL(System.getProperty("apihost", "https://games-api.example"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        MobileAds.initialize(MainActivity.this);

        // This private file holds both the cached body under "providers" and the day it was
        // fetched under "providersdate".
        conf = getSharedPreferences("com.soldatec.bingokalkulator", Context.MODE_PRIVATE);

        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        // Both flags must be true before a download is tried; they change only through the network
        // callback below, so until it reports, the cached list is read, and its first report of a
        // network with internet runs the load once more.
        this.networkState = false;
        this.internetState = false;

        ConnectivityManager connectivityManager = getSystemService(ConnectivityManager.class);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                networkState = true;
            }

            @Override
            public void onLost(Network network) {
                networkState = false;
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                // The previous value is kept so that only a change from false to true queues a
                // load. For example, two reports in a row with internet queue one load, not two.
                boolean reported = internetState;
                internetState = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
                if (!reported && internetState) {
                    executorService.execute(loadProviders);
                }
            }
        };
        connectivityManager.registerDefaultNetworkCallback(networkCallback);

		executorService.execute(loadProviders);
    }

    @Override
    protected void onDestroy() {
        // The callback is removed before the executor stops because the callback submits work to
        // that executor.
        getSystemService(ConnectivityManager.class).unregisterNetworkCallback(networkCallback);
        executorService.shutdown();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the settings item is handled here, and every item is still passed to the
        // superclass, whose result is returned.
        if (menuItem.getItemId() == R.id.open_settings) {
            Intent settings = new Intent(this, SettingsActivity.class);
            startActivity(settings);
        }
        return super.onOptionsItemSelected(menuItem);
    }

	private final Runnable loadProviders= new Runnable() {

        public void run() {
            StringBuilder result = new StringBuilder();

            LocalDate dt = LocalDate.now();
            // ISO_LOCAL_DATE gives text such as 2000-01-31, so the stored date matches only on the
            // same calendar day.
            String datetoday = DateTimeFormatter.ISO_LOCAL_DATE.format(dt);
            // The provider list is downloaded at most once a day; otherwise the cached copy is used
            if (conf.getString("providersdate", "").equals(datetoday) || !networkState || !internetState) {
                // If nothing is cached, the empty default leaves result empty, which leads to the
                // error toast below.
                result = new StringBuilder( conf.getString("providers", ""));
            }
			else {
	            HttpURLConnection con = null;
	            try {
	                URL url = new URL(apihost.toString() + "/games/");
	                con = (HttpURLConnection) url.openConnection();

	                InputStream in = con.getInputStream();
	                InputStreamReader isw = new InputStreamReader(in);

	                // The body is read one char at a time in the default charset until read
	                // returns -1 at the end of the stream.
	                int c = isw.read();
	                while (c != -1) {
	                    result.append((char) c);
	                    c = isw.read();
	                }

	                // Only a whole body is stored, so a failed download keeps the cache and is
	                // tried again on the next start.
	                conf.edit().putString("providersdate", datetoday).apply();
	                conf.edit().putString("providers", result.toString()).apply();
	            } catch (Exception e) {
	                // Any exception, including the one getInputStream throws for an error status,
	                // skips the cache writes. Whatever was read before the failure is still passed
	                // on below.
	                e.printStackTrace();
	            } finally {
	                if (con != null) {
	                    // The connection is released whether the read finished or failed.
	                    con.disconnect();
	                }
	            }
			}

			// Text made only of whitespace counts as empty, so a cached "" or "  " shows the toast
			// instead of being parsed.
			if (!TextUtils.isEmpty(result.toString().trim())) {
				// result is reassigned earlier in run, so the lambda captures this copy instead.
				StringBuilder finalResult = result;
				runOnUiThread(() -> {
					// The spinner is hidden before parsing, so a JSON error leaves the screen with
					// no spinner and no list.
					progressBar.setVisibility(View.GONE);
					try {
						JSONArray jResults = new JSONArray(finalResult.toString());
						RecyclerView recyclerView = findViewById(R.id.recyclerView);
						// The layout manager and adapter are set again on every load, so a later
						// load queued by the network callback replaces the earlier list with a new
						// adapter.
						recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
						recyclerView.setAdapter(new CustomAdapter(MainActivity.this, apihost, jResults));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				});
			}
			else {
				runOnUiThread(() -> {
					progressBar.setVisibility(View.GONE);
					Toast.makeText(MainActivity.this, R.string.error_no_providers, Toast.LENGTH_SHORT).show();
				});
			}
        }
	};
}
