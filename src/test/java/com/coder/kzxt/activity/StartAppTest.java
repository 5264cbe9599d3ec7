/*
 * Finds whichever activity the package declares for MAIN and LAUNCHER and starts it under
 * Robolectric, after resetting TestSupport.SERVER. The test then reads the title and the text
 * views beside the goodCourse row. It taps news until an activity start is recorded, prints what
 * it collected, and checks the title, the started activity and its web_url extra.
 */
package com.coder.kzxt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.TestSupport;
import com.coder.kzxt.utils.UILApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as Android does and prints its main screen (the README's start command). */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherShowsDiscoveryTab() throws Exception {
        UILApplication app = (UILApplication) RuntimeEnvironment.getApplication();
        TestSupport.SERVER.reset();
        // The launcher is looked up rather than named, so the test follows whatever activity the
        // manifest marks as the entry point.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        // This unchecked cast is why the method suppresses the warning. If resolveActivity found
        // nothing it returns null, and this line then throws a NullPointerException.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(cls, main).setup().get();

        TextView title = activity.findViewById(R.id.title);
        View row = activity.findViewById(R.id.goodCourse);
        StringBuilder screen = new StringBuilder("title: " + title.getText() + "\nentries:");
        // Only the TextView children of the row's parent are listed, in layout order; any other
        // view in that group is skipped.
        ViewGroup entries = (ViewGroup) row.getParent();
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (entries.getChildAt(i) instanceof TextView) {
                screen.append(" [").append(((TextView) entries.getChildAt(i)).getText()).append(']');
            }
        }
        // The one-element array lets the lambda pass the intent out, because a lambda can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        TestSupport.waitFor(() -> {
            // news opens the page once the server's reply has been read, and toasts before that
            activity.findViewById(R.id.news).performClick();
            started[0] = shadowOf(activity).getNextStartedActivity();
            return started[0] != null;
        });
        Intent news = started[0];
        screen.append("\nnews: ").append(news.getStringExtra("web_url"));
        System.out.println(screen);

        assertEquals("发现", title.getText().toString());
        assertEquals(TextView_Link_Activity.class.getName(), news.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18090/news.html", news.getStringExtra("web_url"));
    }
}
