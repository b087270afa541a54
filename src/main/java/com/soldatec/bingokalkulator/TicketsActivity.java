/*
 * Shows the saved betting tickets for one game and stores them in a local SQLite table named
 * tickets, with the game passed in as JSON text in the "data" intent extra. onCreate reads the
 * settings and creates the table. It then loads this game's rows that are still inside the
 * retention window set by the "save" preference, turns each into a TicketFragment through
 * addTicket, and deletes this game's rows outside that window. The add-ticket menu item opens a
 * dialog whose positive-button listener checks the bet and calls addTicket with a null id, which
 * inserts a row first. Fragments report removal back through removeFragment. One database handle,
 * opened in onCreate and closed in onDestroy, is shared by all of these methods.
 */
package com.soldatec.bingokalkulator;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the fragment callback interface, so each TicketFragment can ask this activity to
 * remove its view and database row.
 */
public class TicketsActivity extends AppCompatActivity implements
        TicketFragment.FragmentToActivity {
    TextView noTicketsLabel;
    LinearLayout fragments;
    EditText bet;
    Spinner newgame;
    SQLiteDatabase db;
    String gameid, confsave, conftax;
    JSONObject gamedata = null;
    SharedPreferences config;
    /**
     * Starts at 1 and is incremented once per addTicket call and never reset. It serves as each
     * fragment's ticketid and as its container's view id, so these stay unique within this
     * activity instance.
     */
    Integer ticketcount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // get main data json passed in the intent
        Intent intent = getIntent();
        try {
            // If the extra is not valid JSON, the exception is only logged and gamedata stays
            // null.
            gamedata = new JSONObject(intent.getStringExtra("data"));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }

        // Saved fragments are not restored: the tickets are added again from the database below.
        super.onCreate(null);

        // get app settings
        config = PreferenceManager.getDefaultSharedPreferences(this);
        // The save setting defaults to "2", which keeps tickets forever. The tax setting defaults
        // to "fbih" and is handed to every fragment as taxcalc.
        confsave = config.getString("save", "2");
        conftax = config.getString("tax", "fbih");

        // set the name of a game as title
        try {
            gameid = gamedata.getString("id");
            setTitle(gamedata.getString("game") + " - " + gamedata.getString("name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // set UI
        setContentView(R.layout.activity_tickets);
        // load ad
        AdView adView = findViewById(R.id.adTickets);
        adView.loadAd(new AdRequest.Builder().build());
        // get views
        noTicketsLabel = findViewById(R.id.noTicketsLabel);
        fragments = findViewById(R.id.fragments);

        // show Up button in action bar for back navigation
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // init database
        db = openOrCreateDatabase("tickets", Context.MODE_PRIVATE, null);
        String tablesql = "CREATE TABLE IF NOT EXISTS `tickets` (" +
                "`id` INTEGER PRIMARY KEY, " +
                "`gameid` INTEGER(5) DEFAULT NULL, " +
                "`newgame` VARCHAR DEFAULT NULL, " +
                "`bet` DECIMAL(7,4) DEFAULT 0.00, " +
                "`gamedata` TEXT DEFAULT NULL, " +
                "`added` DATETIME DEFAULT CURRENT_TIMESTAMP" +
                ")";
        db.execSQL(tablesql);

        String datetoday = LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE);
        String queryIn = "", queryOut = "";
        LocalDateTime timelimit;
        String timedb;
        // Each retention choice builds queryIn, which filters the rows to show, and queryOut, the
        // opposite filter for the rows to delete. With "0" only a row with id 0 is shown, which
        // never happens because SQLite rowids from insert start at 1, and every positive id is
        // deleted. With "2" everything is shown and only id 0 is deleted.
        switch (confsave) {
            case "0": // never save
                queryIn = "AND `id` = '0'";
                queryOut = "AND `id` > 0";
                break;
            case "1": // just for today
                // The added values use the pattern yyyy-MM-dd HH:mm:ss, so plain string comparison
                // follows time order. On a day D, rows stamped D 00:00:00 or later are shown and
                // earlier ones are deleted.
                queryIn = "AND `added` >= '" + datetoday + " 00:00:00'";
                queryOut = "AND `added` < '" + datetoday + " 00:00:00'";
                break;
            case "2": // always keep forever
                queryOut = "AND id = 0";
                break;
            case "3": // for 3 hours
                // For example, at 14:30 the limit becomes 11:30 the same day. A ticket added at
                // 11:29 is then deleted, and one added at 11:30 is kept.
                timelimit = LocalDateTime.now().minusHours(3);
                timedb = timelimit.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
                queryIn = "AND `added` >= '" + timedb + "'";
                queryOut = "AND `added` < '" + timedb + "'";
                break;
        }

        // fetch saved tickets for current game
        Cursor result = db.rawQuery(
                "SELECT * FROM `tickets` WHERE `gameid` = ? " + queryIn + " ORDER BY `added` DESC",
                new String[] {String.valueOf(gameid)}
        );

        // Rows arrive newest first. Each is passed with its own id, so addTicket only builds the
        // view and does not insert again. The bet is read as text and parsed back to a double.
        if (result.getCount() > 0) {
            noTicketsLabel.setVisibility(View.GONE);
            int resultid = result.getColumnIndex("id");
            int resultgame = result.getColumnIndex("newgame");
            int resultbet = result.getColumnIndex("bet");
            int resultdata = result.getColumnIndex("gamedata");
            result.moveToFirst();
            do {
                addTicket(
                        result.getString(resultid),
                        result.getString(resultgame),
                        Double.parseDouble(result.getString(resultbet)),
                        result.getString(resultdata)
                );
            } while (result.moveToNext());
        }
        result.close();

        // clean old saved expired tickets (according to user settings)
        db.execSQL("DELETE FROM `tickets` WHERE `gameid` = ? " + queryOut,
                new Object[] {String.valueOf(gameid)});
    }

    // shows dialog which asks to choose a game and to enter a bet
    public void showNewTicketDialog(String result) throws JSONException {
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.new_ticket_dialog, null);

        // get dialog views
        newgame = view.findViewById(R.id.newgame);
        bet = view.findViewById(R.id.bet);
        // allow only 5 digits before decimal separator and 5 after
        bet.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(5, 5)});

        // fill spinner with games list
        JSONObject webrez = new JSONObject(result);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < webrez.getJSONArray("gameslist").length(); i++) {
            list.add(webrez.getJSONArray("gameslist").get(i).toString());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        newgame.setAdapter(adapter);

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.new_ticket)
                .setView(view)
                .setPositiveButton(R.string.add, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();
        // override positive action on OK click to not close dialog automatically
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DialogListener(dialog));
    }

    // custom OnClick listener which also validates bet input before closing dialog
    class DialogListener implements View.OnClickListener {
        /**
         * Parses the bet in the device locale, so "2,5" becomes 2.5 where a comma is the decimal
         * separator.
         */
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        private final Dialog dialog;
        public DialogListener(Dialog dialog) {
            this.dialog = dialog;
        }
        @Override
        public void onClick(View v) {
            try {
                if (TextUtils.isEmpty(bet.getText().toString().trim())) {
                    Toast.makeText(TicketsActivity.this, R.string.bet_error, Toast.LENGTH_SHORT).show();
                } else if (format.parse(bet.getText().toString().trim()).doubleValue() <= 0) {
                    Toast.makeText(TicketsActivity.this, R.string.bet_error, Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    String gamedatastring = "";
                    try {
                        // The new ticket keeps the same "data" JSON text that the menu action used
                        // to build the dialog.
                        gamedatastring = gamedata.getString("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    Double betnum = format.parse(bet.getText().toString()).doubleValue();
                    addTicket(null, newgame.getSelectedItem().toString(), betnum,
                            gamedatastring);
                }
            } catch (ParseException e) {
                Toast.makeText(TicketsActivity.this, R.string.bet_num_error, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    // insert new ticket in db (when called from new ticket dialog)
    // or just create a new ticket view using data from db
    public void addTicket(String dbid, String newgame, Double bet, String gamedata) {
        noTicketsLabel.setVisibility(View.GONE);

        // A null dbid marks a new ticket. It is inserted with this activity's gameid, and the
        // returned rowid becomes the dbid given to the fragment.
        if (dbid == null) {
            // The added time is written explicitly in local time, in the same pattern the
            // retention filters in onCreate compare against.
            String added = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            ContentValues cv = new ContentValues();
            cv.put("gameid", gameid);
            cv.put("newgame", newgame);
            cv.put("bet", bet);
            cv.put("gamedata", gamedata);
            cv.put("added", added);
            Long newid = db.insert("tickets", null, cv);
            dbid = Long.toString(newid);
        }

        Bundle args = new Bundle();
        args.putString("ticketid", ticketcount.toString());
        args.putString("dbid", dbid);
        args.putString("newgame", newgame);
        args.putDouble("bet", bet);
        args.putString("gamedata", gamedata);
        // All tickets share the tax setting that was read when the activity was created.
        args.putString("taxcalc", conftax);

        // add each fragment inside LinearLayout instead of FragmentContainerView
        // so that they "stack" normally one below another
        FragmentContainerView ticket = new FragmentContainerView(this);
        // The container's view id equals ticketcount. The transaction below looks it up by that
        // id, and removeFragment finds it by parsing the viewid string back to an int. The
        // container must already be added to the layout before the commit.
        ticket.setId(ticketcount);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        ticket.setLayoutParams(params);
        fragments.addView(ticket);

        // add fragment with arguments received
        getSupportFragmentManager()
                .beginTransaction()
                .setReorderingAllowed(true)
                .add(ticketcount, TicketFragment.class, args)
                .commit();

        ticketcount++;
    }

    // remove ticket view from UI; when a db id is given,
    // also delete that ticket from db
    @Override
    public void removeFragment(String viewid, String dbid) {
        // viewid is the ticketcount string given to the fragment. dbid is the rowid, and it
        // is null only when the ticket has nothing to delete.
        fragments.removeView(findViewById(Integer.parseInt(viewid)));
        if (dbid != null) {
            db.execSQL("DELETE FROM `tickets` WHERE `id` = ?", new Object[] {dbid});
        }
        // alert if there are no tickets for this game
        if (fragments.getChildCount() == 0) {
            noTicketsLabel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the handle shared by onCreate, addTicket and removeFragment.
        db.close();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.tickets_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                Intent back = new Intent(this, MainActivity.class);
                // CLEAR_TOP brings back an existing MainActivity and finishes the activities above
                // it, including this one.
                back.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(back);
                break;
            case R.id.add_ticket:
                try {
                    // The game's "data" text is passed to the dialog, which parses it to list the
                    // games.
                    showNewTicketDialog(gamedata.getString("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Both handled items still fall through to the superclass result instead of returning
        // true.
        return super.onOptionsItemSelected(item);
    }
}
