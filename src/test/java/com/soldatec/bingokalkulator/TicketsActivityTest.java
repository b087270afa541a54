/*
 * Robolectric tests of the tickets screen reached by clicking the first cached provider, whose
 * game A counts 1, 7 and 28 combinations for 6, 7 and 8 wins, 36 in all. Most tests add a ticket
 * through the menu dialog with addTicket and then read the card's views. The expected numbers
 * trace to bet times combinations: a bet of 2.5 gives 2.5 × 36 = 90.00 KM in the title. Other
 * tests cover the FBiH and RS tax tiers, the save setting on reopening, rotation, deletion and
 * navigating up.
 */
package com.soldatec.bingokalkulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.google.android.gms.ads.AdView;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TicketsActivityTest {
    @Rule
    public final Games games = new Games();

    @Test
    public void opensGameWithTitleAndAd() throws Exception {
        TicketsActivity tickets = open(Games.openFirstGame());
        // The title is the game type followed by the provider name.
        assertEquals("Bingo - Provider One", tickets.getTitle().toString());
        assertTrue(tickets.findViewById(R.id.adTickets) instanceof AdView);
        // A fresh test database has no tickets, so the empty label shows.
        assertEquals(View.VISIBLE, tickets.noTicketsLabel.getVisibility());
    }

    @Test
    public void addTicketRefusesEmptyAndZeroBetsAndSavesValidOne() throws Exception {
        TicketsActivity tickets = open(Games.openFirstGame());
        shadowOf(tickets).clickMenuItem(R.id.add_ticket);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText bet = dialog.findViewById(R.id.bet);
        // Both an empty and a zero bet must toast bet_error and leave the dialog open.
        for (String refused : new String[] {"", "0"}) {
            bet.setText(refused);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertEquals(tickets.getString(R.string.bet_error), ShadowToast.getTextOfLatestToast());
            assertTrue(dialog.isShowing());
        }
        // Too many digits before or after the separator: the field's digit filter rejects the
        // whole text, so the field ends empty rather than keeping the earlier 0.
        bet.setText("123456");
        assertEquals("", bet.getText().toString());
        bet.setText("2.123456");
        assertEquals("", bet.getText().toString());
        bet.setText("2.5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, tickets.fragments.getChildCount());
        assertEquals(View.GONE, tickets.noTicketsLabel.getVisibility());
        // 2.5 × 36 combinations = 90.00, shown with two decimals and KM.
        assertEquals("A - 90.00 KM", text(tickets.fragments.getChildAt(0), R.id.tickettitle));
        // The stored row keeps the provider id, the game name and the bet.
        assertEquals(1, DatabaseUtils.queryNumEntries(tickets.db, "tickets", "gameid = 1 AND newgame = 'A' AND bet = 2.5"));
    }

    @Test
    public void rotationShowsEachTicketOnce() throws Exception {
        ActivityController<TicketsActivity> controller = Robolectric.buildActivity(TicketsActivity.class, Games.openFirstGame()).setup();
        idle();
        addTicket(controller.get(), "2");
        // recreate() rebuilds the activity as a rotation does. Restored fragments plus a reload
        // from the database must still give one card and one fragment.
        TicketsActivity rotated = controller.recreate().get();
        idle();
        assertEquals(1, rotated.fragments.getChildCount());
        assertEquals(1, rotated.getSupportFragmentManager().getFragments().size());
    }

    /**
     * Under the de locale the separator is a comma in both input and display: 2,5 × 36 = 90,00 and
     * 0,5 × 36 = 18,00.
     */
    @Test
    @Config(qualifiers = "de")
    public void commaLocaleBetsAreAddedAndEdited() throws Exception {
        TicketsActivity tickets = open(Games.openFirstGame());
        View card = addTicket(tickets, "2,5");
        assertEquals("A - 90,00 KM", text(card, R.id.tickettitle));
        card.findViewById(R.id.ticketbet).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editbet)).setText("0,5");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("A - 18,00 KM", text(card, R.id.tickettitle));
        // The bet shows four decimals, here with a comma.
        assertEquals("0,5000", text(card, R.id.ticketbet));
    }

    @Test
    public void ticketComputesWinsAndFbihTax() throws Exception {
        TicketsActivity tickets = open(Games.openFirstGame());
        View card = addTicket(tickets, "50");
        // 50 × 36 = 1800.00. With wins from 6 to 8, the card shows 36 combinations, the 8 icon and
        // only the rows for 6 to 8.
        assertEquals("A - 1800.00 KM", text(card, R.id.tickettitle));
        assertEquals("36", text(card, R.id.totalcomb));
        ImageView icon = card.findViewById(R.id.gameicon);
        assertEquals(R.drawable.ic_ticket_8, shadowOf(icon.getDrawable()).getCreatedFromResId());
        int[] rows = {R.id.num6container, R.id.num7container, R.id.num8container, R.id.num9container, R.id.num10container};
        int[] shown = {View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE};
        for (int i = 0; i < rows.length; i++) {
            assertEquals(shown[i], card.findViewById(rows[i]).getVisibility());
        }
        ((EditText) card.findViewById(R.id.num8)).setText("10");
        // Ten tickets hitting 8: 10 × 50 × 28 = 14000.00.
        assertEquals("14000.00", text(card, R.id.win8));
        // 10% of 14000 gives 1400.00 tax and a payout of 12600.00.
        assertTotals(card, "14000.00", "1400.00", "12600.00");
        // FBiH: 10% only above 100.
        ((EditText) card.findViewById(R.id.num8)).setText("0");
        ((EditText) card.findViewById(R.id.num6)).setText("2");
        // 2 × 50 × 1 = 100.00 is not above 100, so the tax is 0.00.
        assertTotals(card, "100.00", "0.00", "100.00");
    }

    @Test
    public void rsTaxTakesTierRateOnWholeSum() throws Exception {
        Intent intent = Games.openFirstGame();
        // The tax setting is written before the tickets screen opens, so that screen reads rs.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("tax", "rs").commit();
        TicketsActivity tickets = open(intent);
        View card = addTicket(tickets, "50");
        ((EditText) card.findViewById(R.id.num8)).setText("10");
        // 14000 falls in the 15% tier, taken on the whole sum: 2100.00 tax and 11900.00 payout.
        assertTotals(card, "14000.00", "2100.00", "11900.00");

        TicketFragment fragment = (TicketFragment) tickets.getSupportFragmentManager().getFragments().get(0);
        // Expected tax for each sum: 0% at 1000, 10% at 10000, 15% at 50000, 20% at 100000 and 30%
        // at 200000.
        double[][] sumAndTax = {{1000, 0}, {10000, 1000}, {50000, 7500}, {100000, 20000}, {200000, 60000}};
        for (double[] pair : sumAndTax) {
            assertEquals(pair[1], fragment.calcTotalTax(pair[0]), 0.001);
        }
    }

    @Test
    public void editBetValidatesAndRecomputes() throws Exception {
        TicketsActivity tickets = open(Games.openFirstGame());
        View card = addTicket(tickets, "2");
        ((EditText) card.findViewById(R.id.num8)).setText("1");
        card.findViewById(R.id.ticketbet).performClick();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        EditText bet = dialog.findViewById(R.id.editbet);
        // Zero is refused as in the add dialog: a toast shows and the dialog stays open.
        bet.setText("0");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(tickets.getString(R.string.bet_error), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        bet.setText("3");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        // With a new bet of 3, the title is 3 × 36 = 108.00 and one hit of 8 wins 1 × 3 × 28 =
        // 84.00, untaxed because it is not above 100.
        assertEquals("A - 108.00 KM", text(card, R.id.tickettitle));
        assertEquals("3.0000", text(card, R.id.ticketbet));
        assertEquals("84.00", text(card, R.id.win8));
        assertTotals(card, "84.00", "0.00", "84.00");
    }

    @Test
    public void resetSetsCountsBackToDefault() throws Exception {
        TicketsActivity tickets = open(Games.openFirstGame());
        View card = addTicket(tickets, "2");
        int[] counts = {R.id.num6, R.id.num7, R.id.num8, R.id.num9, R.id.num10};
        for (int id : counts) {
            ((EditText) card.findViewById(id)).setText("3");
        }
        // Reset puts every count back to 0 and every total to 0.00.
        card.findViewById(R.id.resetticket).performClick();
        for (int id : counts) {
            assertEquals("0", text(card, id));
        }
        assertTotals(card, "0.00", "0.00", "0.00");
    }

    @Test
    public void deleteAsksThenRemovesCardAndRow() throws Exception {
        TicketsActivity tickets = open(Games.openFirstGame());
        View card = addTicket(tickets, "2");
        Button delete = card.findViewById(R.id.deleteticket);
        delete.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        // Declining the dialog keeps the card.
        idle();
        assertEquals(1, tickets.fragments.getChildCount());
        delete.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, tickets.fragments.getChildCount());
        // Confirming removes both the card and its database row, toasts, and shows the empty label
        // again.
        assertEquals(0, DatabaseUtils.queryNumEntries(tickets.db, "tickets"));
        assertEquals(tickets.getString(R.string.ticketDeleted), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, tickets.noTicketsLabel.getVisibility());
    }

    @Test
    public void reopeningKeepsTicketsPerSaveSetting() throws Exception {
        Intent intent = Games.openFirstGame();
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        // save value, cards loaded and rows left of one ticket added now and one two days ago
        String[][] cases = {{"0", "0", "0"}, {"1", "1", "1"}, {"2", "2", "2"}, {"3", "1", "1"}};
        for (String[] c : cases) {
            // Each case opens a fresh screen and replaces the table with one ticket added now and
            // one added two days ago.
            TicketsActivity before = open(intent);
            before.db.delete("tickets", null, null);
            for (LocalDateTime added : new LocalDateTime[] {LocalDateTime.now(), LocalDateTime.now().minusDays(2)}) {
                ContentValues row = new ContentValues();
                row.put("gameid", "1");
                row.put("newgame", "A");
                row.put("bet", 2.0);
                row.put("gamedata", new JSONObject(intent.getStringExtra("data")).getString("data"));
                row.put("added", added.format(format));
                before.db.insert("tickets", null, row);
            }
            PreferenceManager.getDefaultSharedPreferences(before).edit().putString("save", c[0]).commit();
            TicketsActivity after = open(intent);
            // The cards shown and the rows left must agree for every save value.
            assertEquals("save " + c[0], Integer.parseInt(c[1]), after.fragments.getChildCount());
            assertEquals("save " + c[0], Long.parseLong(c[2]), DatabaseUtils.queryNumEntries(after.db, "tickets"));
        }
    }

    @Test
    public void cardTapShowsAndHidesDetails() throws Exception {
        TicketsActivity tickets = open(Games.openFirstGame());
        View card = addTicket(tickets, "2");
        View details = card.findViewById(R.id.ticketdata);
        assertEquals(View.GONE, details.getVisibility());
        card.findViewById(R.id.ticket).performClick();
        assertEquals(View.VISIBLE, details.getVisibility());
        // Expanding turns the drop icon 180 degrees, and collapsing turns it back to 0.
        assertEquals(180f, card.findViewById(R.id.dropicon).getRotation(), 0f);
        card.findViewById(R.id.ticket).performClick();
        assertEquals(View.GONE, details.getVisibility());
        assertEquals(0f, card.findViewById(R.id.dropicon).getRotation(), 0f);
    }

    @Test
    public void upReturnsToMain() throws Exception {
        TicketsActivity tickets = open(Games.openFirstGame());
        shadowOf(tickets).clickMenuItem(android.R.id.home);
        Intent back = shadowOf(tickets).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Up must bring back MainActivity with FLAG_ACTIVITY_CLEAR_TOP, so the activities above it
        // are cleared instead of a new copy being stacked.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    private static TicketsActivity open(Intent intent) {
        TicketsActivity tickets = Robolectric.buildActivity(TicketsActivity.class, intent).setup().get();
        // Runs work posted during setup, such as fragment commits, before the test reads the
        // screen.
        idle();
        return tickets;
    }

    // Adds a ticket for the first game of the list through the menu and its dialog.
    private static View addTicket(TicketsActivity tickets, String bet) {
        shadowOf(tickets).clickMenuItem(R.id.add_ticket);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.bet)).setText(bet);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the new ticket's fragment commit, after which its card is the container's
        // last child.
        idle();
        return tickets.fragments.getChildAt(tickets.fragments.getChildCount() - 1);
    }

    private static void assertTotals(View card, String win, String tax, String payout) {
        // The totals show two decimals, with a dot in the default locale.
        assertEquals(win, text(card, R.id.totalwin));
        assertEquals(tax, text(card, R.id.totaltax));
        assertEquals(payout, text(card, R.id.totalpayout));
    }

    private static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
