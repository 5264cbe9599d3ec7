package com.coder.kzxt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.coder.kzxt.stub.StubServer;
import com.coder.kzxt.utils.Constants;
import com.coder.kzxt.utils.PublicUtils;

import java.net.URI;
import java.util.function.BooleanSupplier;

/** The stand-in server, started once for all tests, and waiting for the app's background work. */
public final class TestSupport {
    /**
     * Listens on the port of Constants.BASE_URL, so the app's own requests reach it.
     */
    public static final StubServer SERVER = StubServer.start(URI.create(Constants.BASE_URL).getPort());

    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (background replies post to it). */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Replies from background threads are posted to the main looper and only run here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                // Gives background threads time before the condition is checked again.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The text a screen's TextView shows. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Saves the seed's user as the logged-in user, the way the login screens do. */
    public static PublicUtils login(Context context) {
        PublicUtils pu = new PublicUtils(context);
        pu.setUid(1);
        pu.setOauth_token("stub-token-1");
        pu.setOauth_token_secret("stub-secret-1");
        pu.setIsLogin("logged-in");
        pu.setBalance("120.00");
        pu.setCoin("50");
        return pu;
    }
}
