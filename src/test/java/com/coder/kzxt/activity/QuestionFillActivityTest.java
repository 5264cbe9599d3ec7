/*
 * Robolectric tests of the editor for fill-in questions. The screen opens with course, test, title
 * and publicCourse extras, plus detail and itemId when it edits a stored question. The stem marks
 * each blank as [[answer]]. The score moves in steps of 0.5 between 1 and 100, and buttons pick
 * the difficulty. Saving checks the stem locally first and then sends it to the server. On success
 * it finishes itself and the screens in the shared list, and opens the publish screen with the
 * same extras. A server refusal is shown as a toast and leaves the draft in place.
 */
package com.coder.kzxt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.coder.kzxt.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.TestSupport;
import com.coder.kzxt.entity.SingleChoice;
import com.coder.kzxt.utils.PublicUtils;
import com.coder.kzxt.utils.UILApplication;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The fill-in question editor against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class QuestionFillActivityTest {
    /**
     * The logged-in user's saved values; one test changes its token so that the server refuses the
     * save.
     */
    private PublicUtils pu;

    @Before
    public void setUp() {
        TestSupport.SERVER.reset();
        UILApplication.list.clear();
        // Saving needs a logged-in user, so each test starts with one.
        pu = TestSupport.login(RuntimeEnvironment.getApplication());
    }

    private QuestionFillActivity open(SingleChoice detail, String itemId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionFillActivity.class)
                .putExtra("courseId", "12").putExtra("testId", "7")
                .putExtra("title", "Java").putExtra("publicCourse", "0");
        // detail and itemId are only added when an existing question is edited; a new question
        // opens without them.
        if (detail != null) {
            intent.putExtra("detail", detail).putExtra("itemId", itemId);
        }
        return Robolectric.buildActivity(QuestionFillActivity.class, intent).setup().get();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * The text colour shows which difficulty is selected and whether a score button is active or
     * greyed.
     */
    private static int color(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    private static void saveAndWait(Activity a) {
        click(a, R.id.save_btn);
        // The screen finishes only when a save succeeds, so this waits for that.
        TestSupport.waitFor(a::isFinishing);
    }

    @Test
    public void newQuestionIsSavedAndOpensPublishWork() {
        Activity earlier = Robolectric.buildActivity(Activity.class).setup().get();
        UILApplication.list.add(earlier);
        QuestionFillActivity a = open(null, null);
        assertEquals("Java-作业", text(a, R.id.title));
        // A new question starts at a score of 2.
        assertEquals("2分", text(a, R.id.score));

        EditText fill = a.findViewById(R.id.fill_text);
        // "首都是。" has four characters; the cursor at 3 sits before the last one. add_text puts
        // "[[]]" there, and index 5 (3 + 2 for "[[") falls between the brackets, giving
        // "首都是[[北京]]。".
        fill.setText("首都是。");
        fill.setSelection(3);
        click(a, R.id.add_text);
        assertEquals("首都是[[]]。", fill.getText().toString());
        fill.getText().insert(5, "北京");
        // Raises 2 by 0.5 to 2.5 and selects the hard difficulty, which is sent as "difficulty".
        click(a, R.id.add_score);
        click(a, R.id.hard);
        assertEquals("2.5分", text(a, R.id.score));
        saveAndWait(a);

        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(earlier.isFinishing());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PublishWorkActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("courseId"));
        assertEquals("7", next.getStringExtra("testId"));
        assertEquals("Java", next.getStringExtra("title"));
        assertEquals("0", next.getStringExtra("publicCourse"));
        List<Map<String, String>> qs = TestSupport.SERVER.questions();
        assertEquals(1, qs.size());
        assertEquals("首都是[[北京]]。", qs.get(0).get("stem"));
        assertEquals("2.5", qs.get(0).get("score"));
        assertEquals("difficulty", qs.get(0).get("difficulty"));
        // target is made from the courseId extra: 12 gives "course-12".
        assertEquals("course-12", qs.get(0).get("target"));
        assertEquals("7", qs.get(0).get("testId"));
    }

    @Test
    public void editedQuestionKeepsItsValuesAndReplacesTheStoredOne() {
        QuestionFillActivity first = open(null, null);
        ((EditText) first.findViewById(R.id.fill_text)).setText("[[x]]");
        saveAndWait(first);
        // The first stored question gets itemId "1", which the edit below reuses.
        assertEquals("1", TestSupport.SERVER.questions().get(0).get("itemId"));

        // The detail carries the stem, a score of 3.5 and the normal difficulty, built through the
        // app's JSON-to-bean helper.
        SingleChoice detail = (SingleChoice) PublicUtils.JsonToBean(
                "{\"initContent\":\"1+1=[[2]]\",\"score\":\"3.5\",\"diffculty\":\"normal\"}", SingleChoice.class);
        QuestionFillActivity a = open(detail, "1");
        assertEquals("1+1=[[2]]", text(a, R.id.fill_text));
        assertEquals("3.5分", text(a, R.id.score));
        // Only the selected difficulty button uses white text.
        int white = a.getResources().getColor(R.color.font_white);
        assertEquals(white, color(a, R.id.normal));
        assertFalse(white == color(a, R.id.essay));
        click(a, R.id.add_score);
        // 3.5 + 0.5 = 4.0, shown with one decimal.
        assertEquals("4.0分", text(a, R.id.score));
        saveAndWait(a);

        List<Map<String, String>> qs = TestSupport.SERVER.questions();
        // Still one question: saving with itemId 1 replaces the stored one instead of adding
        // another.
        assertEquals(1, qs.size());
        assertEquals("1+1=[[2]]", qs.get(0).get("stem"));
        assertEquals("4.0", qs.get(0).get("score"));
        assertEquals("normal", qs.get(0).get("difficulty"));
    }

    @Test
    public void scoreStaysBetweenOneAndHundredAndGreysTheButtonAtEachEnd() {
        QuestionFillActivity a = open(null, null);
        int gray = a.getResources().getColor(R.color.font_gray);
        // 2.0 goes to 1.5 and then 1.0; the third click stays at the floor of 1.0.
        for (int i = 0; i < 3; i++) {
            click(a, R.id.dele_score);
        }
        assertEquals("1.0分", text(a, R.id.score));
        assertEquals(gray, color(a, R.id.dele_score));
        assertFalse(gray == color(a, R.id.add_score));

        // 1.0 + 200 × 0.5 would be 101, but the score stops at 100.0.
        for (int i = 0; i < 200; i++) {
            click(a, R.id.add_score);
        }
        assertEquals("100.0分", text(a, R.id.score));
        assertEquals(gray, color(a, R.id.add_score));
        assertEquals(a.getResources().getColor(R.color.font_red), color(a, R.id.dele_score));

        click(a, R.id.dele_score);
        // One step down from the cap gives 99.5, and the plus button turns active again.
        assertEquals("99.5分", text(a, R.id.score));
        assertEquals(a.getResources().getColor(R.color.font_blue), color(a, R.id.add_score));
    }

    @Test
    public void saveChecksTheStemThenShowsTheServersRefusalAndKeepsTheDraft() {
        QuestionFillActivity a = open(null, null);
        EditText fill = a.findViewById(R.id.fill_text);
        // Each case pairs a stem with the toast that local checking must show: an empty stem,
        // full-width brackets, a closing "]]" with no opening, and an empty blank.
        String[][] cases = {
            {"", "题干不能为空"},
            {"［答案］[[答案]]", "请输入英文字符格式[]"},
            {"答案]]", "请输入正确格式的填空项例如：[[答案|答案]]"},
            {"[[]][[答案]]", "请输入正确答案例如：[[答案|答案]]"},
        };
        for (String[] c : cases) {
            fill.setText(c[0]);
            click(a, R.id.save_btn);
            // The stem is used as the assertion message, so a failure names its case.
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // No closing "]]": nothing is shown and nothing is sent.
        int toasts = ShadowToast.shownToastCount();
        fill.setText("[[答案");
        click(a, R.id.save_btn);
        // An unchanged toast count shows that no message appeared.
        assertEquals(toasts, ShadowToast.shownToastCount());

        pu.setOauth_token("wrong");
        fill.setText("[[答案]]");
        click(a, R.id.save_btn);
        // Waits for the server's reply toast, which arrives after background work.
        TestSupport.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // Exactly one more toast, so nothing else was shown.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("[[答案]]", fill.getText().toString());
        // The refused save stored no question.
        assertTrue(TestSupport.SERVER.questions().isEmpty());
    }

    @Test
    public void leavingAsksFirstAndCancelKeepsTheDraft() {
        QuestionFillActivity a = open(null, null);
        EditText fill = a.findViewById(R.id.fill_text);
        fill.setText("草稿[[x]]");

        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Idles the main looper so that work posted by the key press runs before the checks.
        shadowOf(a.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您还未保存，是否退出编辑？", shadowOf(dialog).getMessage().toString());
        // The negative button closes the dialog and keeps the screen and its draft.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        assertEquals("草稿[[x]]", fill.getText().toString());

        // The title bar's left image opens a new dialog, and its positive button leaves the
        // editor.
        click(a, R.id.leftImage);
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again != dialog && again.isShowing());
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(a.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
