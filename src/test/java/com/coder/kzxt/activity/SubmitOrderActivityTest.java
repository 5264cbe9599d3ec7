/*
 * Drives SubmitOrderActivity under Robolectric against TestSupport.SERVER. Each test resets the
 * server, saves a login and opens the screen for one target and preselected class, then waits for
 * the goods to load. Taps on the class grid, the related-item checkbox and the coupon row change
 * the shown total. Submitting makes the server create an order, whose amount and coupon use the
 * tests read back through SERVER, and opens the pay dialog. Payment then goes through the balance
 * password dialog or through ZhiFuAlipay, whose answer a test sets with answerPaidForTest and
 * tearDown resets.
 */
package com.coder.kzxt.activity;

import static com.coder.kzxt.TestSupport.SERVER;
import static com.coder.kzxt.TestSupport.text;
import static com.coder.kzxt.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.coder.alipay.sdk.pay.ZhiFuAlipay;
import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.TestSupport;
import com.coder.kzxt.utils.DateUtil;
import com.coder.kzxt.utils.PublicUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** The order screen, from loading the goods to paying the order. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActivityTest {

    /**
     * Kept from setUp so a test can change the saved token, balance or coupon count between steps.
     */
    private PublicUtils pu;

    @Before
    public void setUp() {
        // Resetting first gives every test the same goods, coupons and balance, such as the 120.00
        // the payment tests start from.
        SERVER.reset();
        pu = TestSupport.login(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // The flag is static, so a test that set it to paid would otherwise make later tests'
        // Alipay calls succeed.
        ZhiFuAlipay.answerPaidForTest(false);
    }

    /**
     * Prices traced: course 12, class 0, costs 100.00. Ticking service 21 adds 30.00, giving
     * 130.00, and the 20.00 coupon brings that to 110.00. The server records 110.00, and the
     * 120.00 balance pays it, leaving 10.00.
     */
    @Test
    public void courseWithServiceAndCouponIsOrderedAndPaidFromBalance() throws Exception {
        // Sets the saved coupon count, which is expected to drop to 1 once the server takes coupon
        // 2.
        pu.setCoupons("2");
        SubmitOrderActivity activity = open("12", "1", 0);
        assertEquals("示例课程", text(activity, R.id.course_name_text));
        assertEquals("¥100.00", text(activity, R.id.coursePrice));
        assertEquals("24 " + activity.getString(R.string.course_hours), text(activity, R.id.course_publishName));
        // Course 12 offers two classes in the grid; the next test shows class 1 has a closing date
        // and class 0 none.
        assertEquals(2, ((GridView) activity.findViewById(R.id.child_gridview)).getCount());
        assertEquals("无限期", text(activity, R.id.end_time));
        assertEquals("2张可用", text(activity, R.id.order_couponsNum));
        assertEquals("¥ 100.00", text(activity, R.id.money));

        activity.findViewById(R.id.cb_sign).performClick(); // related service 21
        // 130.00 minus 100.00 shows that the service adds 30.00.
        assertEquals("¥ 130.00", text(activity, R.id.money));

        pickCoupon(activity, 1); // course 12's coupon, 20 off
        assertEquals("¥ 110.00", text(activity, R.id.money));

        activity.findViewById(R.id.orderSubmit).performClick();
        // Passing null accepts any showing dialog, which here is the pay dialog opened once the
        // server has created the order.
        Dialog pay = waitForDialog(null);
        // orderSn is a private field of the screen, read by reflection, and it keys the order the
        // server stored.
        Map<String, String> order = SERVER.order(field(activity, "orderSn"));
        assertEquals("110.00", order.get("amount"));
        assertTrue(SERVER.couponUsed("2"));
        assertEquals("1", pu.getCoupons());
        // Only the most recent broadcast is checked, so the coupon-list update must be the last
        // one sent by the time the pay dialog shows.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("android.intent.action.BTTZY_MY_COUPONS", sent.get(sent.size() - 1).getAction());
        // The pay dialog writes the amount with no space after ¥, unlike the order screen.
        assertEquals("¥110.00", ((TextView) pay.findViewById(R.id.money)).getText().toString());
        // The balance, 120.00, covers the discounted price though not the full 130.00.
        assertEquals("¥120.00", ((TextView) pay.findViewById(R.id.balanceMoney_lay)).getText().toString());

        pay.findViewById(R.id.balancePay).performClick();
        // The pay dialog is still showing, so it is passed in to make the wait hold until the
        // password dialog opens on top of it.
        Dialog balance = waitForDialog(pay);
        ((TextView) balance.findViewById(R.id.edit)).setText("123456");
        // The password set just above is accepted by the server; 654321 is refused in
        // balancePasswordIsCheckedAndAlipayAnswerIsShown.
        balance.findViewById(R.id.rightBtn).performClick();
        // Every check after this needs the screen to have closed, with the success toast and
        // PAYSUCCESS as its result.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.payment_success), ShadowToast.getTextOfLatestToast());
        assertEquals(SubmitOrderActivity.PAYSUCCESS, shadowOf(activity).getResultCode());
        // 120.00 - 110.00 = 10.00 left for user 1.
        assertEquals("10.00", SERVER.balance(1));
        assertEquals("true", SERVER.order(order.get("sn")).get("paid"));
    }

    /**
     * Opens with class 1 preselected, switches to class 0 and back, and checks price, closing
     * date, coupon count and whether submit is clickable at each step.
     */
    @Test
    public void chosenClassSetsPriceClosingDateAndWhetherItCanBeSubmitted() {
        SubmitOrderActivity activity = open("12", "1", 1);
        View submit = activity.findViewById(R.id.orderSubmit);
        assertEquals("¥ 60.00", text(activity, R.id.money));
        // Submit is not clickable while class 1 is chosen, and becomes clickable for class 0,
        // which shows no closing date.
        assertFalse(submit.isClickable());

        GridView grid = activity.findViewById(R.id.child_gridview);
        // performItemClick goes through the grid's item listener as a tap would; the view,
        // position and id all name item 0.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("¥100.00", text(activity, R.id.coursePrice));
        assertEquals("¥ 100.00", text(activity, R.id.money));
        assertEquals("无限期", text(activity, R.id.end_time));
        assertTrue(submit.isClickable());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        assertEquals("¥ 60.00", text(activity, R.id.money));
        assertEquals("1张可用", text(activity, R.id.order_couponsNum)); // course 12's coupon needs over 80.00
        // The expected date is built with the app's own DateUtil from epoch seconds 1500000000, so
        // the check does not depend on its format.
        assertEquals(DateUtil.getYearMonthAndDay(1500000000L), text(activity, R.id.end_time));
        assertFalse(submit.isClickable());
    }

    /**
     * Choosing a class, even the one already shown, or ticking a service clears the chosen coupon.
     * The total goes back to full price and the server gets the order without the coupon.
     */
    @Test
    public void changingClassOrServicesDropsTheChosenCoupon() {
        SubmitOrderActivity activity = open("12", "1", 0);
        pickCoupon(activity, 1);
        assertEquals("¥ 80.00", text(activity, R.id.money));
        GridView grid = activity.findViewById(R.id.child_gridview);
        // Class 0 was already selected, yet tapping it again drops the coupon: 80.00 returns to
        // 100.00 and both coupons are offered again.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("¥ 100.00", text(activity, R.id.money));
        assertEquals("2张可用", text(activity, R.id.order_couponsNum));

        pickCoupon(activity, 1);
        activity.findViewById(R.id.cb_sign).performClick(); // related service 21
        assertEquals("¥ 130.00", text(activity, R.id.money));
        // The coupon was picked before the service was ticked, so the order goes out at 100.00 +
        // 30.00 = 130.00 and coupon 2 stays unused.
        activity.findViewById(R.id.orderSubmit).performClick();
        Dialog pay = waitForDialog(null);
        assertEquals("130.00", SERVER.order(field(activity, "orderSn")).get("amount"));
        assertFalse(SERVER.couponUsed("2"));
        assertEquals("¥130.00", ((TextView) pay.findViewById(R.id.money)).getText().toString());
    }

    /**
     * Two server refusals, one of the order and one of the Alipay order request, each show the
     * server's message as a toast. In both cases the screen stays usable, and a retry with the
     * valid token then succeeds.
     */
    @Test
    public void refusedOrderOrAlipayRequestShowsTheReasonAndCanBeRetried() {
        SubmitOrderActivity activity = open("12", "1", 0);
        // Changing the saved token makes the server refuse the next request as an expired login,
        // as the wait below shows.
        pu.setOauth_token("old-token");
        activity.findViewById(R.id.orderSubmit).performClick();
        waitFor(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // Putting back the valid token lets the retried submit through.
        pu.setOauth_token("stub-token-1");
        GridView grid = activity.findViewById(R.id.child_gridview);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals("2张可用", text(activity, R.id.order_couponsNum)); // course 12's coupon still matches

        activity.findViewById(R.id.orderSubmit).performClick();
        Dialog pay = waitForDialog(null);
        // Clearing earlier toasts lets the wait below stop on the first toast the Alipay request
        // raises, not on an old one.
        ShadowToast.reset();
        pu.setOauth_token("old-token");
        pay.findViewById(R.id.ZFBPay).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        pu.setOauth_token("stub-token-1");
        ZhiFuAlipay.answerPaidForTest(true);
        pay.findViewById(R.id.ZFBPay).performClick();
        // With the flag set, the Alipay answer is paid and the screen finishes.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.order_form_pay_success), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Covers the password dialog's own input checks, the server's refusal of a wrong password and
     * cancelling, then an unpaid and a paid Alipay answer.
     */
    @Test
    public void balancePasswordIsCheckedAndAlipayAnswerIsShown() {
        SubmitOrderActivity activity = open("12", "1", 0);
        activity.findViewById(R.id.orderSubmit).performClick();
        Dialog pay = waitForDialog(null);
        pay.findViewById(R.id.balancePay).performClick();
        Dialog balance = waitForDialog(pay);
        TextView edit = balance.findViewById(R.id.edit);
        View ok = balance.findViewById(R.id.rightBtn);

        // An empty field is refused straight away; the toast is checked right after the click,
        // with no wait for the server.
        ok.performClick();
        assertEquals(activity.getString(R.string.input_password_no_emt), ShadowToast.getTextOfLatestToast());
        // A four-digit entry is refused with a different message, also without waiting for the
        // server.
        edit.setText("1234");
        ok.performClick();
        assertEquals(activity.getString(R.string.input_password_no_sort), ShadowToast.getTextOfLatestToast());
        edit.setText("654321");
        ok.performClick();
        // A well-formed but wrong password reaches the server, which refuses it, and the balance
        // stays at 120.00.
        waitFor(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("120.00", SERVER.balance(1));
        // leftBtn dismisses the password dialog without paying.
        balance.findViewById(R.id.leftBtn).performClick();
        assertFalse(balance.isShowing());

        // With the flag still false the Alipay answer is unpaid, so the fail toast shows and the
        // screen stays open for another try.
        pay.findViewById(R.id.ZFBPay).performClick();
        String fail = activity.getString(R.string.order_form_pay_fail);
        waitFor(() -> fail.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());

        ZhiFuAlipay.answerPaidForTest(true);
        pay.findViewById(R.id.ZFBPay).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.order_form_pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(SubmitOrderActivity.PAYSUCCESS, shadowOf(activity).getResultCode());
    }

    /**
     * Service 22 (type 2) costs 40.00 and can't be ordered alone. Ticking course 12 makes 140.00,
     * which the saved 50.00 balance doesn't cover, so the pay dialog offers recharge instead.
     */
    @Test
    public void serviceNeedsItsCourseAndLowBalanceAsksToRecharge() {
        // The pay dialog below shows this saved 50.00, which is less than the 140.00 order.
        pu.setBalance("50.00");
        SubmitOrderActivity activity = open("22", "2", 0);
        assertEquals("¥ 40.00", text(activity, R.id.money));
        assertEquals(activity.getString(R.string.no_use_coupon), text(activity, R.id.order_couponsNum));
        activity.findViewById(R.id.orderSubmit).performClick();
        // The toast is checked right after the click, so the screen itself refuses a lone service
        // before any order request.
        assertEquals(activity.getString(R.string.service_bind_course_buy), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.cb_sign).performClick(); // related course 12
        assertEquals("¥ 140.00", text(activity, R.id.money));
        assertEquals("1张可用", text(activity, R.id.order_couponsNum));
        activity.findViewById(R.id.orderSubmit).performClick();
        Dialog pay = waitForDialog(null);
        assertEquals("140.00", SERVER.order(field(activity, "orderSn")).get("amount"));
        assertEquals("¥50.00", ((TextView) pay.findViewById(R.id.balanceMoney)).getText().toString());
        TextView balancePay = pay.findViewById(R.id.balancePay);
        // When the balance is below the amount, the balance button reads as recharge, and a tap
        // opens My_Balance_Activity instead of the password dialog.
        assertEquals(activity.getString(R.string.recharge_order_now), balancePay.getText().toString());
        balancePay.performClick();
        assertEquals(My_Balance_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Cancelling the recharge opens the created order's details, passing the screen's private
        // orderId, and closes the pay dialog.
        pay.findViewById(R.id.cancelRechargeOrder).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderDetails_Activity.class.getName(), details.getComponent().getClassName());
        assertEquals(field(activity, "orderId"), details.getStringExtra("orderId"));
        assertFalse(pay.isShowing());
    }

    /**
     * No pay dialog appears: submitting alone finishes the screen with the pay_success toast and
     * PAYSUCCESS.
     */
    @Test
    public void freeOrderEndsAtOnce() {
        SubmitOrderActivity activity = open("13", "1", 0);
        activity.findViewById(R.id.orderSubmit).performClick();
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast());
        assertEquals(SubmitOrderActivity.PAYSUCCESS, shadowOf(activity).getResultCode());
    }

    /**
     * open() is not used because it waits for the order to show, which this test expects only
     * after the login result. First the screen must ask for login, with request code 2008.
     */
    @Test
    public void expiredLoginOpensLoginAndReloadsOnReturn() {
        pu.setOauth_token("old-token");
        SubmitOrderActivity activity = Robolectric.buildActivity(SubmitOrderActivity.class, intent("12", "1", 0))
                .setup().get();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(2008, login.requestCode);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());

        pu.setOauth_token("stub-token-1");
        // receiveResult matches the started login intent and delivers RESULT_OK. The screen then
        // loads the goods again, now with the restored token.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        waitFor(() -> activity.findViewById(R.id.orderScroll).getVisibility() == View.VISIBLE);
        assertEquals("示例课程", text(activity, R.id.course_name_text));
    }

    /**
     * targetId and targetType choose the goods, and selectClassPosition picks the preselected
     * class; publicCourse is always 0 in these tests.
     */
    private static Intent intent(String targetId, String targetType, int classPosition) {
        return new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class)
                .putExtra("targetId", targetId).putExtra("targetType", targetType)
                .putExtra("selectClassPosition", classPosition).putExtra("publicCourse", "0");
    }

    /**
     * setup() takes the activity through create, start, resume and visible. The wait then holds
     * until orderScroll shows, which these tests treat as the goods having loaded.
     */
    private static SubmitOrderActivity open(String targetId, String targetType, int classPosition) {
        SubmitOrderActivity activity = Robolectric.buildActivity(SubmitOrderActivity.class,
                intent(targetId, targetType, classPosition)).setup().get();
        waitFor(() -> activity.findViewById(R.id.orderScroll).getVisibility() == View.VISIBLE);
        return activity;
    }

    /** Opens the coupon list from the order and hands back the coupon at the position, as its tap does. */
    private static void pickCoupon(SubmitOrderActivity activity, int position) {
        activity.findViewById(R.id.order_coupons_layout).performClick();
        Intent toCoupons = shadowOf(activity).getNextStartedActivity();
        assertEquals(My_Coupons_Activity.class.getName(), toCoupons.getComponent().getClassName());
        // The coupon screen is built from the intent the order screen sent, so it gets the same
        // extras.
        Activity coupons = Robolectric.buildActivity(My_Coupons_Activity.class, toCoupons).setup().get();
        // The coupon list is taken as the first child of the content view.
        ListView list = (ListView) ((ViewGroup) coupons.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(list.getChildAt(position), position, position);
        // A tap on a coupon sets result code 1. That code and the coupon screen's result intent
        // are then fed back to the order screen as the result of toCoupons.
        assertEquals(1, shadowOf(coupons).getResultCode());
        shadowOf(activity).receiveResult(toCoupons, 1, shadowOf(coupons).getResultIntent());
    }

    /**
     * before is a dialog that is still showing and must not count; null accepts any showing
     * dialog. The latest dialog is read again on each check, because a newer one may replace it.
     */
    private static Dialog waitForDialog(Dialog before) {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The order the screen created (kept in its private fields). */
    private static String field(SubmitOrderActivity activity, String name) {
        try {
            // getDeclaredField sees only fields declared on SubmitOrderActivity itself. A missing
            // field or a failed access becomes an AssertionError that fails the test here, and a
            // field that is not a String fails the cast.
            Field f = SubmitOrderActivity.class.getDeclaredField(name);
            f.setAccessible(true);
            return (String) f.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
