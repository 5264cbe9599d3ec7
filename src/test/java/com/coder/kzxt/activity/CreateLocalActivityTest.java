/*
 * Robolectric tests of the screen that creates a local account for a cloud account. The screen
 * opens with a centerMap extra holding the cloud account, uid and face. Its create button shows a
 * confirm dialog, and confirming calls the server. On success it stores the new user's login,
 * signs in to IM, sends a "ref" broadcast, sets result 2 and finishes itself and the screens in
 * UILApplication.list. On refusal it shows the server's message as a toast and stays. Leaving asks
 * first, then sends "sto" and sets result 1.
 */
package com.coder.kzxt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.TestSupport;
import com.coder.kzxt.im.LoginImAsynTask;
import com.coder.kzxt.utils.CCM_File_down_up;
import com.coder.kzxt.utils.PublicUtils;
import com.coder.kzxt.utils.UILApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Create a local account bound to the cloud account (CreateLocalActivity). */
@RunWith(RobolectricTestRunner.class)
public class CreateLocalActivityTest {

    /**
     * Static state written by the screen outlives each test, so it is reset here: the server's
     * users, the IM sign-in marker and the shared list of screens to close.
     */
    @Before
    public void setUp() {
        TestSupport.SERVER.reset();
        LoginImAsynTask.signedInUid = null;
        UILApplication.list.clear();
    }

    @After
    public void tearDown() {
        // Empties the list so activities added by a test aren't kept into later tests.
        UILApplication.list.clear();
    }

    /**
     * centerMap must be a HashMap because it travels as a Serializable extra. setup() takes the
     * activity through create, start and resume before it is returned.
     */
    private static CreateLocalActivity open(String account, String uid) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("centerAccount", account);
        map.put("centerUid", uid);
        map.put("centerUserFace", "http://127.0.0.1:1/img/u9001.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateLocalActivity.class);
        intent.putExtra("centerMap", map);
        return Robolectric.buildActivity(CreateLocalActivity.class, intent).setup().get();
    }

    /** Taps the create button; returns the confirm dialog. */
    private static Dialog create(Activity activity) {
        activity.findViewById(R.id.btn_login_submit).performClick();
        // ShadowDialog returns the last dialog shown, which here is the confirm dialog that the
        // click opened.
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Robolectric records every broadcast the application sent during the test. This keeps the
     * "refresh" extra of each login broadcast, in the order they were sent.
     */
    private static List<String> refreshBroadcasts() {
        List<String> refresh = new ArrayList<String>();
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BTTZY_WYLOGIN".equals(i.getAction())) {
                refresh.add(i.getStringExtra("refresh"));
            }
        }
        return refresh;
    }

    @Test
    public void createsBindsAndSignsInTheNewUser() {
        // A plain activity in the shared list plays an earlier screen of the flow; success must
        // finish it too.
        Activity earlier = Robolectric.buildActivity(Activity.class).setup().get();
        UILApplication.list.add(earlier);
        CreateLocalActivity activity = open("cloud01", "9001");
        assertEquals("cloud01", ((TextView) activity.findViewById(R.id.yun_account)).getText().toString());
        assertEquals("cloud01", ((TextView) activity.findViewById(R.id.local_account_one)).getText().toString());
        assertEquals("创建学习平台账号", ((TextView) activity.findViewById(R.id.btn_login_submit)).getText().toString());

        Dialog confirm = create(activity);
        assertEquals("cloud01", ((TextView) confirm.findViewById(R.id.tv_account)).getText().toString());
        confirm.findViewById(R.id.make_sure).performClick();
        // Both conditions are awaited, because either may come first from the background work.
        TestSupport.waitFor(() -> activity.isFinishing() && LoginImAsynTask.signedInUid != null);

        Map<String, String> user = TestSupport.SERVER.userByAccount("cloud01");
        // Two users: the one the server starts with, plus the newly created account.
        assertEquals(2, TestSupport.SERVER.userCount());
        assertEquals("9001", user.get("openId"));
        PublicUtils pu = new PublicUtils(activity);
        assertEquals(Integer.parseInt(user.get("uid")), pu.getUid());
        assertEquals(user.get("oauth_token"), pu.getOauth_token());
        assertEquals(user.get("oauth_token_secret"), pu.getOauth_token_secret());
        // A new account starts with zero balance and zero coins.
        assertEquals("0.00", pu.getBalance());
        assertEquals("0", pu.getCoin());
        // The stored login flag is Base64 of the device IMEI followed by the token. The MIME
        // decoder also accepts line breaks inside the Base64 text.
        String login = new String(Base64.getMimeDecoder().decode(pu.getIsLogin()), StandardCharsets.UTF_8);
        assertEquals(PublicUtils.getIMEI(activity) + user.get("oauth_token"), login);
        SharedPreferences sp = activity.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        assertEquals("cloud01", sp.getString("account", null));
        assertEquals("male", sp.getString("sex", null));
        assertEquals(1, sp.getInt("userType", 0));

        assertEquals(user.get("uid"), LoginImAsynTask.signedInUid);
        assertEquals(List.of("ref"), refreshBroadcasts());
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(earlier.isFinishing());
    }

    @Test
    public void refusedBindToastsServerMessageAndStays() {
        // cloud02 paired with uid 9001 is refused by the server with the message checked below.
        CreateLocalActivity wrong = open("cloud02", "9001");
        create(wrong).findViewById(R.id.make_sure).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("云账号信息不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());

        // Binds uid 9001 beforehand through the app's own client, so the matching account now
        // meets the already-bound refusal.
        new CCM_File_down_up().addBindAccount("0", "9001", "2", "cloud01");
        // Clears the earlier toast, otherwise the next wait would pass at once on the old text.
        ShadowToast.reset();
        CreateLocalActivity twice = open("cloud01", "9001");
        create(twice).findViewById(R.id.make_sure).performClick();
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该云账号已绑定", ShadowToast.getTextOfLatestToast());
        assertFalse(twice.isFinishing());

        // A refusal stores nothing: the user count is unchanged, the uid stays at its default 0
        // and the login flag is empty.
        assertEquals(2, TestSupport.SERVER.userCount());
        PublicUtils pu = new PublicUtils(twice);
        assertEquals(0, pu.getUid());
        assertEquals("", pu.getIsLogin());
        assertNull(LoginImAsynTask.signedInUid);
        assertTrue(refreshBroadcasts().isEmpty());
    }

    @Test
    public void leavingAsksFirst() {
        CreateLocalActivity activity = open("cloud01", "9001");
        // The title bar's right image and the back key each open a new leave dialog.
        activity.findViewById(R.id.rightImage).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.yun_exit_cancel).performClick();
        assertFalse(ask.isShowing());
        assertFalse(activity.isFinishing());

        // Both halves of the back key are sent, so the screen gets a complete key press.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog again = ShadowDialog.getLatestDialog();
        // Compared by reference, to show that a second dialog was created rather than the
        // cancelled one reused.
        assertTrue(again != ask && again.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(refreshBroadcasts().isEmpty());

        again.findViewById(R.id.yun_exit_sure).performClick();
        assertEquals(List.of("sto"), refreshBroadcasts());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        // Leaving creates no user, so only the server's initial user remains.
        assertEquals(1, TestSupport.SERVER.userCount());
    }
}
