/*
 * Base class for the Robolectric tests, with steps they share. The app answers its requests off
 * the main thread, so waitFor keeps idling the main looper and polling a condition until it holds
 * or 15 seconds pass. backend posts form fields straight to the stub server under HttpUrl.picurl
 * and parses the JSON reply. Tests use it both to set up state and to check what a screen sent.
 * loginNewUser registers a fresh random phone, logs it in, and writes the user id and phone into
 * the app's own preferences, so screens started afterwards find a stored login.
 */
package com.jalmedor.signature;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalmedor.signature.utils.HttpUrl;
import com.jalmedor.signature.utils.SpUtils;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;
import java.util.concurrent.Callable;

/** Shared steps: the stub backend that .ci/run starts, the stored login, and waiting for callbacks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Unseeded, so each run draws different phone numbers.
     */
    private static final Random RANDOM = new Random();

    /**
     * "13" plus a nine-digit value from 100000000 to 999999998, since nextInt(899999999) gives 0
     * to 899999998; a draw of 0 yields "13100000000". Each call is likely new, so repeated
     * registrations rarely reuse a phone.
     */
    protected static String newPhone() {
        return "13" + (100000000 + RANDOM.nextInt(899999999));
    }

    /** Runs the main looper until the condition holds (requests answer off the main thread). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, not the looper's simulated clock.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling runs every task queued on the main looper, so callbacks posted from request
            // threads are delivered before the condition is checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            // Fails once the deadline has passed, and reports the last toast (null if none) to
            // show what the screen last said.
            assertTrue("timed out; last toast: " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end);
            // A short real pause gives request threads time to answer before the next idle.
            Thread.sleep(20);
        }
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> ShadowToast.showedToast(text));
    }

    protected static void waitForText(final TextView view, final String text) throws Exception {
        waitFor(() -> view.getText().toString().contains(text));
    }

    protected static Intent waitForStart(final Activity from) throws Exception {
        final Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent from the shadow's queue, so the loop stops at
        // the first one seen and returns it through the one-element array.
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent builds the activity with its default launch intent.
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        // setup() drives the activity through create, start, resume and visible, so its views
        // exist on return.
        return c.setup().get();
    }

    protected static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** The app's stored login. */
    protected static SharedPreferences sp() {
        // Uses the same preferences file name as the app, so values written here are the ones the
        // app reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences(SpUtils.SP_MODE, Context.MODE_PRIVATE);
    }

    /** The id of the user's newest order of one font type ("2" or "3"), from the backend. */
    protected static String lastOrderId(String user, String fontType) throws Exception {
        org.json.JSONArray list = backend("Order/MyOrder", "user_id", user, "font_type", fontType).getJSONArray("info");
        // Takes the last entry, so "newest" relies on the backend listing orders oldest first; an
        // empty list makes getJSONObject(-1) throw JSONException.
        return list.getJSONObject(list.length() - 1).getString("order_id");
    }

    /** A request straight to the stub backend, for setting up and checking its state. */
    protected static JSONObject backend(String action, String... params) throws Exception {
        StringBuilder form = new StringBuilder();
        // params are key/value pairs, and an odd count throws on params[i + 1]. Only values are
        // URL-encoded: ("user_id", "7", "font_type", "2") becomes "user_id=7&font_type=2".
        for (int i = 0; i < params.length; i += 2) {
            form.append(i > 0 ? "&" : "").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(HttpUrl.picurl + "index.php/" + action).openConnection();
        // With output enabled, HttpURLConnection sends a POST carrying the form as its body.
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // getInputStream throws IOException on an HTTP error status, so a failing backend surfaces
        // as an exception here.
        try (InputStream in = conn.getInputStream()) {
            byte[] b = new byte[4096];
            for (int n; (n = in.read(b)) != -1; ) body.write(b, 0, n);
        }
        // The whole reply must be a single JSON object, or the constructor throws JSONException.
        return new JSONObject(body.toString("UTF-8"));
    }

    /** Registers a new user on the backend and stores it as the logged-in user, as LoginActivity does. */
    protected static String loginNewUser() throws Exception {
        String phone = newPhone();
        // The registration reply is not read; the login that follows supplies the user id.
        backend("Register/UserRegister", "reg_type", "1", "phe", phone, "pwd", "secret1");
        JSONObject info = backend("AppLogin/ULogin", "login_type", "1", "phe", phone, "pwd", "secret1").getJSONObject("info");
        // commit() writes synchronously, so the stored login is in place before the caller starts
        // any screen.
        sp().edit()
                .putString(SpUtils.USER_ID, info.getString("user_id"))
                .putString(SpUtils.PHONE_NUMBER, phone).commit();
        return info.getString("user_id");
    }
}
