package com.rendara.keji;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.rendara.keji.login.LoginBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;
import com.rendara.server.MusicServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * Base of the app's tests: the server's replacement is up and the app's HTTP goes to it, as in the start.
 * The helpers drive screens as a user would and let the looper and the HTTP threads finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MusicServer server;

    @Before
    public void startServer() {
        // A new server for each test, so no accounts or codes carry over between tests.
        server = MusicServer.start();
        // Done before any screen opens, so the app's first requests already reach this server.
        server.proxyTheApp();
    }

    @After
    public void stopServer() {
        server.stop();
        // each test's application installs the crash handler again: it must not find itself as the one before it
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * A registered user, logged in as the login screens leave it (the LoginBean kept under "user").
     * Returns the account number.
     */
    protected String loginAs(String phone, String pass) throws Exception {
        Seed seed = new Seed(server);
        String number = seed.register(phone, pass);
        // Logs in through the server rather than a screen, then stores the answer's data just as
        // the login screens do.
        LoginBean bean = JsonUtil.getEntry(seed.post("LoginByUserNumberAndUserPass", "UserNumber", number,
                "UserPass", pass), LoginBean.class);
        SpUtils.setBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        SpUtils.saveLoginBean(RuntimeEnvironment.getApplication(), "user", bean.data);
        return number;
    }

    /** Starts the activity as the system would (create, start, resume, visible). */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        controller.setup();
        // Runs what the new screen posted while starting.
        idle();
        return controller.get();
    }

    /** Runs what is queued on the main looper. */
    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the looper and the HTTP threads work until the condition holds (30 s at most, for a slow, busy machine). */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // 30000 ms, polled every 20 ms, which gives roughly 1500 rounds at most.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (System.currentTimeMillis() < end) {
                idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
            // One last check after the deadline, so a condition that came true during the final
            // sleep still passes.
            assertTrue("timed out waiting for " + what, condition.call());
        } catch (Exception e) {
            // Exceptions from the condition end the wait at once instead of being retried. The
            // assertion's own AssertionError is an Error and passes through unwrapped.
            throw new AssertionError(e);
        }
    }

    /** The activity that the given one started last, or null. */
    protected static Intent started(Activity from) {
        // Takes the intent off the queue. Each further call returns the next one, or null.
        return Shadows.shadowOf(from).getNextStartedActivity();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // Runs what the click posted before the test's next step.
        activity.findViewById(id).performClick();
        idle();
    }

    /** The texts of the visible views below the given one, one a line, indented by depth. */
    public static String dump(View view) {
        StringBuilder out = new StringBuilder();
        dump(view, 0, out);
        return out.toString();
    }

    private static void dump(View view, int depth, StringBuilder out) {
        // Views that are not visible are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Names are looked up only for the app's own ids, whose top byte is 0x7f. NO_ID (-1) and
        // framework ids stay unnamed.
        String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f
                ? view.getResources().getResourceEntryName(view.getId()) : "";
        // A view is listed if it has text or an app id. Its children are walked in either case.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 || !name.isEmpty()) {
            for (int i = 0; i < depth; i++) {
                out.append("  ");
            }
            out.append(view.getClass().getSimpleName());
            if (!name.isEmpty()) {
                out.append(" #").append(name);
            }
            if (view instanceof TextView) {
                out.append(" \"").append(((TextView) view).getText()).append('"');
            }
            out.append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(group.getChildAt(i), depth + 1, out);
            }
        }
    }
}
