/*
 * A JUnit rule and helpers shared by the Robolectric tests. Before each test the rule writes a
 * providers list and two small PNGs to a temporary folder, serves them over local HTTP and points
 * the app at that server through the apihost system property. After the test it stops the server
 * and clears the property. The static helpers seed the app's provider cache, start the launcher
 * activity, pump the main looper until a condition holds, and turn a row click into the intent of
 * the next activity.
 */
package com.soldatec.bingokalkulator;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import gamesapi.GamesApi;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Serves two providers through the games API stand-in and starts the app as a launcher does. */
public class Games extends ExternalResource {
    /**
     * Provider 1 lists games A (wins 6 to 8) and B (wins 6 to 10), with a combination count for
     * each win. Provider 2's data is a JSON string, not an object. The tickets tests open provider
     * 1, where game A sums 1 + 7 + 28 = 36 combinations.
     */
    static final String PROVIDERS = "[{\"id\": \"1\", \"name\": \"Provider One\", \"game\": \"Bingo\", \"image\": \"one.png\","
            + " \"data\": {\"gameslist\": [\"A\", \"B\"], \"gamedata\": {\"A\": {\"minwin\": 6, \"maxwin\": 8},"
            + " \"B\": {\"minwin\": 6, \"maxwin\": 10}}, \"combinations\": {\"6\": 1, \"7\": 7, \"8\": 28, \"9\": 84, \"10\": 210}}},"
            + " {\"id\": \"2\", \"name\": \"Provider Two\", \"game\": \"Lotto\", \"image\": \"two.png\", \"data\": \"{}\"}]";

    private HttpServer server;

    @Override
    protected void before() throws Exception {
        Path folder = Files.createTempDirectory("games");
        Files.writeString(folder.resolve("games.json"), PROVIDERS);
        for (String image : new String[] {"one.png", "two.png"}) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", folder.resolve(image).toFile());
        }
        // Port 0 lets the system pick a free port, and the line below reads the chosen port back
        // from the server address.
        server = GamesApi.start(folder, 0);
        System.setProperty("apihost", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @Override
    protected void after() {
        server.stop(0);
        // Clearing the property keeps one test's host, including a /missing suffix added in
        // MainActivityTest, out of later tests.
        System.clearProperty("apihost");
    }

    /**
     * Writes to the same file and keys that MainActivityTest checks after a download, dated today,
     * so the app shows the cached list without the network.
     */
    static void cacheProviders(String providers) {
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.soldatec.bingokalkulator", Context.MODE_PRIVATE).edit()
                .putString("providers", providers)
                .putString("providersdate", LocalDate.now().toString())
                .commit();
    }

    /** The manifest's launcher activity, started with the launcher's intent. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> start() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views exist when this returns.
        return Robolectric.buildActivity(type, intent).setup();
    }

    static Activity launch() throws ClassNotFoundException {
        return start().get();
    }

    /** Runs the main thread until done holds, for at most ten seconds. */
    static void await(BooleanSupplier done) {
        // The limit uses wall-clock time, because idleFor advances only the main looper's clock,
        // 20 ms per turn, running whatever falls due.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    static RecyclerView rows(Activity main) {
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // This waits only for the first row, so callers that need every row wait again for the
        // full count.
        await(() -> list.getChildCount() > 0);
        return list;
    }

    /** Clicks the first cached provider and returns the intent that the click starts. */
    static Intent openFirstGame() throws ClassNotFoundException {
        cacheProviders(PROVIDERS);
        Activity main = launch();
        View row = rows(main).getChildAt(0);
        row.performClick();
        // Robolectric records the started intent instead of starting the activity, so callers
        // build TicketsActivity from it themselves.
        return shadowOf(main).getNextStartedActivity();
    }
}
