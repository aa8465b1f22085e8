/*
 * Base for the app's Robolectric tests. Before each test it starts a fresh ApiServer on port 8080,
 * and after each test it stops it. The helpers perform clicks and then poll, running the main
 * looper, until an AsyncTask's onPostExecute has shown its effect. Helpers such as signedUpUser
 * and post reach the server directly over HTTP, bypassing the UI, to set up accounts and one-time
 * codes.
 */
package norsavia.medical.health;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import apiserver.ApiServer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the API stand-in on the port that R.string.api_endpoint names, around each test, and
 * drives the app as a user would: clicks, then waits for the AsyncTasks' replies.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static, so numbers keep climbing across every test in the JVM; each test gets phones no
     * earlier test used.
     */
    private static final AtomicInteger phones = new AtomicInteger();
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        // A new server per test means server-side state such as booking ids and leads starts fresh
        // in every test.
        server = new ApiServer(8080);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static NorsaviaApplication app() {
        return (NorsaviaApplication) RuntimeEnvironment.getApplication();
    }

    protected static String newPhone() {
        // Adds the counter to 90000000, so the first call gives +4790000001 and the second
        // +4790000002.
        return "+47" + (90000000 + phones.incrementAndGet());
    }

    protected static void idle() {
        // Runs the tasks queued on Robolectric's main looper, including the onPostExecute calls
        // that AsyncTasks post there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        // ButterKnife's debouncing takes further clicks again once the main looper has run.
        idle();
    }

    /**
     * Polls every 20 ms, running the main looper before each check, for up to 10 seconds. On
     * timeout the failure message shows the latest toast, which usually holds the app's error.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.call())
                return;
            if (System.currentTimeMillis() > end)
                fail("Timed out; the last toast was: " + ShadowToast.getTextOfLatestToast());
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent waitForStartedActivity(Activity from) throws Exception {
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it found; getNextStartedActivity
        // removes each intent it returns, so the value cannot be fetched a second time.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Signs a verified user up through the stand-in's API and returns a fresh auth code. */
    protected String signedUpUser(String fullname, String phone, String password) throws Exception {
        // Sends /ajax/signup and then /ajax/verifyPhone with the code that server.lastOtp reports
        // for this phone; the auth_code from the second reply is returned.
        JsonObject signup = post("/ajax/signup", "{\"fullname\":\"" + fullname + "\",\"phone\":\"" + phone
                + "\",\"password\":\"" + password + "\"}");
        return post("/ajax/verifyPhone", "{\"userId\":\"" + signup.get("user_id").getAsString()
                + "\",\"otp\":\"" + server.lastOtp(phone) + "\"}").get("auth_code").getAsString();
    }

    /** Opens the main screen as a user whose profile the stand-in holds, and waits for it to load. */
    protected MainActivity mainScreenOf(String fullname, String phone) throws Exception {
        // Sets the auth code before the activity is built, so the profile request that
        // MainActivity sends carries it.
        app().setAuthCode(signedUpUser(fullname, phone, "secret"));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The customerNumber view gets the phone only after the profile reply is handled, so
        // matching it shows the profile has loaded.
        waitFor(() -> phone.equals(((android.widget.TextView) main.findViewById(R.id.customerNumber)).getText().toString()));
        return main;
    }

    private static JsonObject post(String path, String json) throws Exception {
        // Hard-coded to the same port that startServer uses.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:8080" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as one token for parsing.
            return JsonParser.parseString(in.useDelimiter("\\A").next()).getAsJsonObject();
        }
    }
}
