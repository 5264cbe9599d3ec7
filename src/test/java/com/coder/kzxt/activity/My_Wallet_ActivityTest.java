/*
 * Robolectric tests of the wallet screen. After a user has logged in, the screen loads the wallet
 * from the server and then shows either its info layout or its failure layout. The tests check the
 * displayed amounts, the screen each row opens, and that results from those screens are passed on
 * to the wallet's caller. They check that balance, coin and coupon broadcasts update both the text
 * and the saved values. An expired token clears the login and leads to the login screen.
 */
package com.coder.kzxt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.coder.kzxt.TestSupport.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.TestSupport;
import com.coder.kzxt.entity.TargetResult.DataBean.CouponsBean;
import com.coder.kzxt.utils.CCM_File_down_up;
import com.coder.kzxt.utils.PublicUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The wallet screen against the stand-in server: what it shows, where its rows lead, its broadcasts and an expired session. */
@RunWith(RobolectricTestRunner.class)
public class My_Wallet_ActivityTest {
    /**
     * Application context, used for logging in and sending broadcasts.
     */
    private Application app;

    @Before
    public void setUp() {
        TestSupport.SERVER.reset();
        app = RuntimeEnvironment.getApplication();
    }

    private My_Wallet_Activity open() {
        My_Wallet_Activity activity = Robolectric.buildActivity(My_Wallet_Activity.class).setup().get();
        // Loading ends in one of the two layouts, so this returns in both the success test and the
        // failure test.
        TestSupport.waitFor(() -> activity.findViewById(R.id.my_wallet_info).getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.load_fail_layout).getVisibility() == View.VISIBLE);
        return activity;
    }

    private static Intent tap(My_Wallet_Activity activity, int id) {
        activity.findViewById(id).performClick();
        // The intent the tap started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void showsWalletAndOpensItsScreens() {
        PublicUtils pu = TestSupport.login(app);
        My_Wallet_Activity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_wallet_info).getVisibility());
        // Balance and coin match the values the login saved; the coupon count comes back from the
        // server.
        assertEquals("120.00元", text(activity, R.id.my_balance_info));
        assertEquals("50个", text(activity, R.id.my_coin_info));
        assertEquals("2张", text(activity, R.id.my_coupons_info));
        // The coupon count is also saved, as the string "2".
        assertEquals("2", pu.getCoupons());

        assertEquals(My_Balance_Activity.class.getName(), tap(activity, R.id.my_balance_rl).getComponent().getClassName());
        assertEquals(My_Coin_Activity.class.getName(), tap(activity, R.id.my_coin_rl).getComponent().getClassName());
        Intent coupons = tap(activity, R.id.my_coupons_rl);
        assertEquals(My_Coupons_Activity.class.getName(), coupons.getComponent().getClassName());
        // The list travels as a Serializable extra; the unchecked cast is allowed by the method's
        // annotation. Coupons keep the server's order, ids 1 then 2.
        List<CouponsBean> beans = (List<CouponsBean>) coupons.getSerializableExtra("Beans");
        assertEquals(2, beans.size());
        assertEquals("1", beans.get(0).getCouponId());
        assertEquals("2", beans.get(1).getCouponId());

        // What the opened screens hand back is passed on to the wallet's caller.
        ShadowActivity shadow = shadowOf(activity);
        // The wallet copies each result code it receives into its own result. The second call,
        // with a different code, shows that the code is replaced each time.
        shadow.receiveResult(coupons, 2, null);
        assertEquals(2, shadow.getResultCode());
        shadow.receiveResult(coupons, 1, null);
        assertEquals(1, shadow.getResultCode());
    }

    @Test
    public void broadcastsUpdateScreenAndSavedValues() {
        PublicUtils pu = TestSupport.login(app);
        My_Wallet_Activity activity = open();

        app.sendBroadcast(new Intent("android.intent.action.BTTZY_MY_BALANCE").putExtra("myBalance", "150.00"));
        // An empty coin value is displayed as "0 个" but saved as the empty string, as checked
        // below.
        app.sendBroadcast(new Intent("android.intent.action.BTTZY_MY_COIN").putExtra("myCoin", ""));
        // Broadcasts are delivered on the main looper, so the test waits for the text.
        TestSupport.waitFor(() -> text(activity, R.id.my_coin_info).equals("0 个"));
        assertEquals("150.00元", text(activity, R.id.my_balance_info));
        assertEquals("150.00", pu.getBalance());
        assertEquals("", pu.getCoin());

        // The order screen uses a coupon on the server, then tells the wallet how many are left.
        new CCM_File_down_up().createOrder("1", "stub-token-1", "stub-secret-1", "0", "12_1", "1", "0", "", "1");
        assertTrue(TestSupport.SERVER.couponUsed("1"));
        app.sendBroadcast(new Intent("android.intent.action.BTTZY_MY_COUPONS").putExtra("myCoupons", "1"));
        TestSupport.waitFor(() -> text(activity, R.id.my_coupons_info).equals("1张"));
        assertEquals("1", pu.getCoupons());
    }

    @Test
    public void expiredSessionClearsLoginAndAsksToLogInAgain() {
        PublicUtils pu = TestSupport.login(app);
        // A token the server doesn't accept makes the wallet request fail as an expired session.
        pu.setOauth_token("wrong-token");
        My_Wallet_Activity activity = open();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.load_fail_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.my_wallet_info).getVisibility());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", pu.getIsLogin());
        // The expired session clears the login flag and the token to empty strings.
        assertEquals("", pu.getOauth_token());

        // Logged out now: every row leads to the login screen.
        for (int id : new int[] {R.id.my_balance_rl, R.id.my_coin_rl, R.id.my_coupons_rl}) {
            assertEquals(LoginActivity.class.getName(), tap(activity, id).getComponent().getClassName());
        }

        // One-button dialog: the left button is hidden, and the right one leads to login.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您需要重新登录账号", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.leftBtn).getVisibility());
        dialog.findViewById(R.id.rightBtn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Going to login also sets result 1, finishes the wallet and dismisses the dialog.
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
