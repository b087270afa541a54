/*
 * Shows one ticket as a collapsible card and works out its pay-in, winnings, tax and payout.
 * onCreate reads the game name, bet, JSON game data, ids and tax mode from the fragment arguments.
 * onCreateView sums the combination counts for the game's minwin..maxwin range into ticketcomb and
 * multiplies by the bet for the pay-in. It then shows the rows for numbers 6 to 10 that fall in
 * that range. A text watcher on each row's count writes that row's win and calls setTotals, which
 * chains calcTotalWin, calcTotalTax and calcTotalPayout. The host activity must implement
 * FragmentToActivity for deletion, and the bet-edit dialog's DialogListener changes the bet and
 * refires the watchers.
 */
package com.soldatec.bingokalkulator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must implement FragmentToActivity before attach, or onAttach throws. The win, tax and
 * payout totals are held in fields and rewritten on every count change.
 */
public class TicketFragment extends Fragment {

    LinearLayout
            num6container,
            num7container,
            num8container,
            num9container,
            num10container,
            ticketdata;
    EditText
            num6,
            num7,
            num8,
            num9,
            num10,
            editbet;

    CardView ticket;

    TextView
            tickettitle,
            ticketbet,
            comb6,
            comb7,
            comb8,
            comb9,
            comb10,
            win6,
            win7,
            win8,
            win9,
            win10,
            totalcomb,
            totalwin,
            totalpayout,
            totaltax;

    Button
            resetticket,
            deleteticket;

    ImageView
            gameicon,
            dropicon;

    private FragmentToActivity mCallback;

    private String
            newgame,
            gamedata,
            ticketid,
            dbid,
            taxcalc;

    private Double bet;

    /**
     * Number of combinations the ticket covers; multiplied by bet it gives the pay-in shown in the
     * title.
     */
    int ticketcomb = 0;

    /**
     * Locale parser for every number read back from the views. df and betformat also use the
     * default locale's symbols, so text they write parses back here.
     */
    NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
    DecimalFormat df = new DecimalFormat("0.00");
    DecimalFormat betformat = new DecimalFormat("0.0000");
    Double totalWIN, totalTAX, totalPAYOUT, totalpayin;

    public static TicketFragment newInstance() {
        return new TicketFragment();
    }

    /**
     * Deletion is delegated to the host, which receives this ticket's ticketid and dbid.
     */
    public interface FragmentToActivity {

        void removeFragment(String ticketId, String dbId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast fails for a host that does not implement the interface; the rethrow names
            // the context in its message.
            mCallback = (FragmentToActivity) context;

        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement FragmentToActivity");
        }
    }

    @Override
    public void onDetach() {
        // Drops the host reference so the detached fragment does not keep the activity reachable.
        mCallback = null;
        super.onDetach();
    }

    private void removeThisFragment()
    {

        mCallback.removeFragment(ticketid, dbid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getDouble returns 0.0 when "bet" is absent, so a missing bet gives zero wins
        // rather than an error.
        if (getArguments() != null) {
            newgame = getArguments().getString("newgame");
            bet = getArguments().getDouble("bet");
            gamedata = getArguments().getString("gamedata");
            ticketid = getArguments().getString("ticketid");
            dbid = getArguments().getString("dbid");
            taxcalc = getArguments().getString("taxcalc");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ticket, container, false);

        // Start as empty objects so that, if gamedata fails to parse, later lookups throw
        // JSONException into their catch blocks instead of dereferencing null.
        JSONObject jsongame = new JSONObject();
        JSONObject jsoncomb = new JSONObject();

        try {
            // Expected shape: a top-level "gamedata" object keyed by game name, each with "minwin"
            // and "maxwin", plus a "combinations" object whose keys are numbers written as
            // strings.
            JSONObject obj = new JSONObject(gamedata);
            JSONObject gamedata = (JSONObject) obj.get("gamedata");
            jsongame = (JSONObject) gamedata.get(newgame);
            jsoncomb = (JSONObject) obj.get("combinations");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int
                minWin = 0,
                maxWin = 0;

        try {
            minWin = jsongame.getInt("minwin");
            maxWin = jsongame.getInt("maxwin");

            // ticketcomb is the sum of the combination counts for every key from minwin to maxwin.
            // A missing key stops the loop partway, leaving a partial sum. It starts again from 0
            // each time the view is created.
            ticketcomb = 0;
            // Example: minwin 6, maxwin 8 and combinations 6→28, 7→8, 8→1 give ticketcomb 37. With
            // bet 0.5 the pay-in is 18.5, shown with two decimals in the title.
            for(int i = minWin; i <= maxWin; i++){
                ticketcomb += jsoncomb.getInt(Integer.toString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        totalpayin = ticketcomb * bet;

        ticket = v.findViewById(R.id.ticket);
        ticketdata = v.findViewById(R.id.ticketdata);
        dropicon =  v.findViewById(R.id.dropicon);
        tickettitle = v.findViewById(R.id.tickettitle);

        tickettitle.setText(newgame + " - " + df.format(totalpayin) + " KM");

        gameicon = v.findViewById(R.id.gameicon);
        Context context = gameicon.getContext();
        // The drawable is picked by name from maxWin, e.g. maxwin 10 looks up "ic_ticket_10".
        // getIdentifier returns 0 when no drawable has that name.
        int id = context.getResources().getIdentifier("ic_ticket_"+maxWin, "drawable", context.getPackageName());
        gameicon.setImageResource(id);

        resetticket = v.findViewById(R.id.resetticket);
        // Each setText fires that row's text watcher, so the row wins and the totals are
        // recomputed from the default count.
        resetticket.setOnClickListener(view -> {
            num6.setText(R.string.defaultnum);
            num7.setText(R.string.defaultnum);
            num8.setText(R.string.defaultnum);
            num9.setText(R.string.defaultnum);
            num10.setText(R.string.defaultnum);
        });

        deleteticket = v.findViewById(R.id.deleteticket);
        deleteticket.setOnClickListener(view -> {
            // Asks before deleting. Only the positive button calls the host through
            // removeThisFragment, then shows a toast.
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setIconAttribute(android.R.attr.alertDialogIcon)
                    .setTitle(R.string.deleteDialogTitle).setMessage(R.string.deleteDialogMessage)
                    .setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                        removeThisFragment();
                        Toast.makeText(getActivity(), R.string.ticketDeleted, Toast.LENGTH_SHORT).show();
                        dialogInterface.dismiss();
                    })
                    .setNegativeButton(R.string.no, (dialog1, which) -> dialog1.dismiss()).create();
            dialog.show();
        });

        ticketbet = v.findViewById(R.id.ticketbet);
        // The bet is shown with four decimals, finer than the two used for money totals.
        ticketbet.setText(betformat.format(bet));
        // Tapping the bet opens the edit dialog, the only place where bet changes after creation.
        ticketbet.setOnClickListener(v1 -> {showAlertDialog();});

        totalcomb = v.findViewById(R.id.totalcomb);
        totalcomb.setText(String.valueOf(ticketcomb));

        totalwin = v.findViewById(R.id.totalwin);
        totaltax = v.findViewById(R.id.totaltax);
        totalpayout = v.findViewById(R.id.totalpayout);

        // Rows 6 to 10 are set up in the same way: zero count, the combination count for that
        // number, zero win. Each row is visible only when its number lies within minWin..maxWin,
        // so a game with range 8..10 hides rows 6 and 7.
        try {
            num6container = v.findViewById(R.id.num6container);
            num6 = v.findViewById(R.id.num6);
            comb6 = v.findViewById(R.id.comb6);
            win6 = v.findViewById(R.id.win6);
            num6.setText(R.string.defaultnum);
            comb6.setText(jsoncomb.getString("6"));
            win6.setText(df.format(0));
            if (minWin <= 6 && maxWin >= 6){num6container.setVisibility(View.VISIBLE);} else {num6container.setVisibility(View.GONE);}

            num7container = v.findViewById(R.id.num7container);
            num7 = v.findViewById(R.id.num7);
            comb7 = v.findViewById(R.id.comb7);
            win7 = v.findViewById(R.id.win7);
            num7.setText(R.string.defaultnum);
            comb7.setText(jsoncomb.getString("7"));
            win7.setText(df.format(0));
            if (minWin <= 7 && maxWin >= 7){num7container.setVisibility(View.VISIBLE);} else {num7container.setVisibility(View.GONE);}

            num8container = v.findViewById(R.id.num8container);
            num8 = v.findViewById(R.id.num8);
            comb8 = v.findViewById(R.id.comb8);
            win8 = v.findViewById(R.id.win8);
            num8.setText(R.string.defaultnum);
            comb8.setText(jsoncomb.getString("8"));
            win8.setText(df.format(0));
            if (minWin <= 8 && maxWin >= 8){num8container.setVisibility(View.VISIBLE);} else {num8container.setVisibility(View.GONE);}

            num9container = v.findViewById(R.id.num9container);
            num9 = v.findViewById(R.id.num9);
            comb9 = v.findViewById(R.id.comb9);
            win9 = v.findViewById(R.id.win9);
            num9.setText(R.string.defaultnum);
            comb9.setText(jsoncomb.getString("9"));
            win9.setText(df.format(0));
            if (minWin <= 9 && maxWin >= 9){num9container.setVisibility(View.VISIBLE);} else {num9container.setVisibility(View.GONE);}

            num10container = v.findViewById(R.id.num10container);
            num10 = v.findViewById(R.id.num10);
            comb10 = v.findViewById(R.id.comb10);
            win10 = v.findViewById(R.id.win10);
            num10.setText(R.string.defaultnum);
            comb10.setText(jsoncomb.getString("10"));
            win10.setText(df.format(0));
            if (minWin <= 10 && maxWin >= 10){num10container.setVisibility(View.VISIBLE);} else {num10container.setVisibility(View.GONE);}

            // Resets the totals because the watchers have not run yet at this point.
            totalwin.setText(df.format(0));
            totaltax.setText(df.format(0));
            totalpayout.setText(df.format(0));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // All five win views go to setTotals, hidden rows included, so a hidden row adds only its
        // zero or last computed win.
        ArrayList<TextView> fields = new ArrayList<>();
        fields.add(win6);
        fields.add(win7);
        fields.add(win8);
        fields.add(win9);
        fields.add(win10);

        // The five watchers differ only in their row. Each computes count × the row's combination
        // count × bet, writes the row's win, then recomputes the totals.
        num6.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty field counts as zero, so clearing a count zeroes its row instead of
                // failing to parse.
                if (s == null || s.toString().isEmpty()) { s = "0.00"; }

                Double sum = 0.0;
                try {
                    // Example: count 2, combination count 28 and bet 0.5 give 28.0, shown as
                    // 28.00. On a parse failure sum stays 0.0, so the row shows zero.
                    sum = format.parse(s.toString()).doubleValue() * format.parse(comb6.getText().toString()).doubleValue() * bet;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                win6.setText(df.format(sum));

                try {
                    // Totals are recomputed after the row's win is written, so they include the
                    // value just set.
                    setTotals(fields);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        num7.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.toString().isEmpty()) { s = "0.00"; }

                Double sum = 0.0;
                try {
                    sum = format.parse(s.toString()).doubleValue() * format.parse(comb7.getText().toString()).doubleValue() * bet;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                win7.setText(df.format(sum));

                try {
                    setTotals(fields);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        num8.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.toString().isEmpty()) { s = "0.00"; }

                Double sum = 0.0;
                try {
                    sum = format.parse(s.toString()).doubleValue() * format.parse(comb8.getText().toString()).doubleValue() * bet;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                win8.setText(df.format(sum));

                try {
                    setTotals(fields);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        num9.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.toString().isEmpty()) { s = "0.00"; }

                Double sum = 0.0;
                try {
                    sum = format.parse(s.toString()).doubleValue() * format.parse(comb9.getText().toString()).doubleValue() * bet;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                win9.setText(df.format(sum));

                try {
                    setTotals(fields);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
        num10.addTextChangedListener(new TextWatcher() {

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null || s.toString().isEmpty()) { s = "0.00"; }

                Double sum = 0.0;
                try {
                    sum = format.parse(s.toString()).doubleValue() * format.parse(comb10.getText().toString()).doubleValue() * bet;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                win10.setText(df.format(sum));

                try {
                    setTotals(fields);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Tapping the card folds or unfolds the details and turns the arrow to match: 180 degrees
        // open, 0 closed.
        ticket.setOnClickListener(view -> {
            if (ticketdata.getVisibility() == View.VISIBLE){
                ticketdata.setVisibility(View.GONE);
                dropicon.setRotation(0);
            } else {
                ticketdata.setVisibility(View.VISIBLE);
                dropicon.setRotation(180);
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /**
     * Order matters: tax is taken from the summed win and payout from both, so each step needs the
     * one before it.
     */
    public void setTotals(ArrayList<TextView> fields)  throws ParseException {
        totalWIN = calcTotalWin(fields);
        totalTAX = calcTotalTax(totalWIN);
        totalPAYOUT = calcTotalPayout(totalWIN, totalTAX);
        totalwin.setText(df.format(totalWIN));
        totaltax.setText(df.format(totalTAX));
        totalpayout.setText(df.format(totalPAYOUT));
    }

    /**
     * Reads each win view's text back through the locale parser and adds it up. A view whose text
     * cannot be parsed ends the sum by throwing ParseException to the caller.
     */
    public Double calcTotalWin(ArrayList<TextView> fields) throws ParseException {
        double sum = 0.0 ;

        for(int i = 0; i < fields.size(); i++) {
            sum += format.parse(fields.get(i).getText().toString()).doubleValue();
        }

        return sum;
    }

    /**
     * With taxcalc "rs" the whole sum is taxed at one tier rate, not stepwise: 1000 or less pays
     * 0, up to 10000 pays 10%, up to 50000 pays 15%, up to 100000 pays 20%, above that 30%.
     * Example: 20000 falls in the 15% tier and pays 3000. Any other mode taxes 10% only above 100,
     * so 150 pays 15 and 100 pays 0.
     */
    public double calcTotalTax(double sum){
        boolean isrs = taxcalc.equals("rs");

        double tax = 0.0;

        if(isrs){
            if(sum > 1000 && sum <= 10000){
                tax = ( sum / 100 ) * 10;
            } else if(sum > 10000 && sum <= 50000){
                tax = ( sum / 100 ) * 15;
            } else if(sum > 50000 && sum <= 100000){
                tax = ( sum / 100 ) * 20;
            } else if(sum > 100000){
                tax = ( sum / 100 ) * 30;
            }
        } else {
            if(sum > 100){
                tax = ( sum / 100 ) * 10;
            }
        }


        return tax;
    }

    public void showAlertDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.edit_ticket_dialog, null);
        editbet = view.findViewById(R.id.editbet);
        // The field's input filter limits what can be typed before DialogListener checks it.
        editbet.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(5,5)});
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(R.string.edit_ticket)
                .setView(view)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        dialog.show();

        // getButton returns the button only once the dialog has been shown, so this call must
        // follow show().
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new DialogListener(dialog));
    }

    /**
     * Payout is the summed win minus the tax from calcTotalTax.
     */
    public double calcTotalPayout(double win, double tax){
        return win - tax;
    }

    /**
     * Checks the bet typed in the dialog. Empty or non-positive input shows bet_error and input
     * that cannot be parsed shows bet_num_error, and both leave the dialog open. A valid bet
     * closes the dialog and is applied to the whole ticket.
     */
    class DialogListener implements View.OnClickListener {
        private final Dialog dialog;

        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());

        public DialogListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            try {
                // Trimmed first, so input made only of spaces counts as empty.
                if(TextUtils.isEmpty(editbet.getText().toString().trim())){
                    Toast.makeText(getContext(), R.string.bet_error, Toast.LENGTH_SHORT).show();
                } else if(format.parse(editbet.getText().toString().trim()).doubleValue() <= 0){
                    Toast.makeText(getContext(), R.string.bet_error, Toast.LENGTH_SHORT).show();
                } else {
                    // Closed before the views update; from here on the input has passed both
                    // checks.
                    dialog.dismiss();

                    // Parsed by the same locale format as the check above, so "0,5" under a
                    // comma-decimal locale is 0.5. format.parse accepts a valid prefix, so "2abc"
                    // passes the check and reads as 2.
                    bet = format.parse(editbet.getText().toString()).doubleValue();
                    ticketbet.setText(betformat.format(bet));
                    // The pay-in and title are recomputed with the new bet, using the combination
                    // count from onCreateView.
                    totalpayin = ticketcomb * bet;
                    tickettitle.setText(newgame + " - " + df.format(totalpayin) + " KM");

                    // Re-set the counts so the text watchers recalculate with the new bet
                    num6.setText(num6.getText());
                    num7.setText(num7.getText());
                    num8.setText(num8.getText());
                    num9.setText(num9.getText());
                    num10.setText(num10.getText());
                }
            } catch (ParseException e) {
                Toast.makeText(getContext(), R.string.bet_num_error, Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }
}
