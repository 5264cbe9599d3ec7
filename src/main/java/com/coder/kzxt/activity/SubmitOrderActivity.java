/*
 * Shows an order confirmation screen for one course or paid service, creates the order on the
 * server, and takes payment either from the account balance or through ZhiFuAlipay. onCreate reads
 * targetId, targetType, selectClassPosition and publicCourse from the Intent. OrderInfo_AsyncTask
 * then loads a TargetResult, and setViewInfo uses it to fill the header, the class grid, the
 * bound-item list and the coupon list. Changes in the class grid, the list adapter or the coupon
 * picker all pass through updatePriceView and updateCoupons, which share originalPrice,
 * totalPrice, couponPrice and coursePrice. Submitting runs CreateOrderAsyncTask: a free order
 * finishes at once, while a paid one opens the pay dialog, which leads to CheckPasswordAsyncTask
 * then CoinPayOrderAsyncTask, or to ZfbPayActionAsyncTask then zhiFuSuccessState.
 */
package com.coder.kzxt.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.coder.alipay.sdk.pay.ZhiFuAlipay;
import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.adapter.SelectClassAdapter;
import com.coder.kzxt.adapter.SubmitOrderAdapter;
import com.coder.kzxt.entity.BaseResult;
import com.coder.kzxt.entity.ClassList;
import com.coder.kzxt.entity.OrderResult;
import com.coder.kzxt.entity.TargetResult;
import com.coder.kzxt.entity.TargetResult.DataBean.CouponsBean;
import com.coder.kzxt.entity.TargetResult.DataBean.PurchaseInfoBean;
import com.coder.kzxt.utils.CCM_File_down_up;
import com.coder.kzxt.utils.Constants;
import com.coder.kzxt.utils.DateUtil;
import com.coder.kzxt.utils.Decrypt_Utils;
import com.coder.kzxt.utils.ImageLoaderOptions;
import com.coder.kzxt.utils.LogWriter;
import com.coder.kzxt.utils.NetworkUtil;
import com.coder.kzxt.utils.PublicUtils;
import com.coder.kzxt.utils.Utility;
import com.coder.kzxt.views.CustomNewDialog;
import com.coder.kzxt.views.MyGridView;
import com.coder.kzxt.views.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 提交订单页
 *
 */
public class SubmitOrderActivity extends Activity implements
        SelectClassAdapter.ISelectClassCallback {

    // 课程
    public static final String TARGET_TYPE_COURSE = "1";
    // 服务课程
    public static final String TARGET_TYPE_SERVICE = "2";
    /**
     * Result code this screen hands its caller when an order is free, paid, or pending payment.
     * onActivityResult also treats resultCode 2 from request code 1 as a finished payment and
     * passes it on.
     */
    public static final int PAYSUCCESS = 2;

    private View headerView;
    private ImageView leftImage;
    private TextView title;
    private ScrollView orderScroll;
    // 主订单
    private ImageView headerViewImageView;
    private TextView headerViewTitle;
    private TextView headerViewPrice;
    private TextView headerViewSchool;
    private TextView headerViewPublisher;

    // 子订单
    private MyListView orderListView;

    // 优惠券
    private RelativeLayout order_coupons_layout;
    private TextView order_couponsNum;
    private ImageView order_couponsArrow;

    private LinearLayout orderSubmit_layout;
    private TextView money;
    private TextView orderSubmit;

    //网络请求标示
    private LinearLayout jiazai_layout;
    private LinearLayout load_fail_layout;
    private LinearLayout no_info_layout;
    private RelativeLayout network_set_layout;
    private Button load_fail_button;
    private PublicUtils pu;

    // 课程的选班
    private LinearLayout selectClassLy;
    private GridView gridView;
    private SelectClassAdapter gridAdapter;
    private TextView endTime;
    private TextView declare;
    private TextView bindBuy;

    /**
     * Main item id from the Intent. It is compared with each coupon's related course ids, and for
     * courses it is joined with the chosen class id when the order is created.
     */
    private String targetId;
    /**
     * Must be present in the Intent: it is compared with equals() in setViewInfo, updatePriceView
     * and the submit handler without a null check.
     */
    private String targetType;
    /**
     * Refilled from the adapter's selected ids on each submit click, just before
     * CreateOrderAsyncTask reads it.
     */
    private String goodsIds;
    /**
     * Index into the purchase info's course class list for the class that starts out selected. It
     * defaults to 0, and setViewInfo indexes the list with it without a range check.
     */
    private int selectClassPosition;// 选中班级的position
    /**
     * Null until OrderInfo_AsyncTask succeeds. setViewInfo, updatePriceView, updateCoupons and the
     * grid click handler all dereference it, so none of them may run before the first successful
     * load.
     */
    private TargetResult.DataBean dataBean;

    /**
     * The amount coupons are checked against in updateCoupons. For a course it is the chosen class
     * price. For a service it is the price of the bound courses selected in the adapter.
     */
    private Double originalPrice = 0.0;// 课程和服务费总费用
    /**
     * After updatePriceView this holds totalPrice minus couponPrice. It is the amount shown, the
     * amount compared with the balance, and the "Price" sent to the coupon picker.
     */
    private Double coursePrice;// 选择课程和服务的费用总价（除优惠卷之外）
    /**
     * Excludes any coupon. CreateOrderAsyncTask checks it against zero to decide whether payment
     * is needed.
     */
    private Double totalPrice;// 选择课程和服务的费用

    private SubmitOrderAdapter submitOrderAdapter;

    // 优惠券
    private List<CouponsBean> couponsAvailable;// 可用优惠券
    private List<CouponsBean> couponsBeans;
    /**
     * -1 means no coupon is picked. This value goes to the picker as "Position" and is reset by
     * updateCoupons.
     */
    private int couponsPosition;// 优惠券选择哪一个了
    /**
     * Sent with the order; stays empty when no coupon is used, and CreateOrderAsyncTask only
     * adjusts the stored coupon count when it is non-empty.
     */
    private String couponId;// 优惠券的ID
    private Double couponPrice;// 优惠券的金额

    /**
     * Blocks a second ZfbPayActionAsyncTask while one is running or the payment flow is open. It
     * is set back to true on task failure and in the payment callback.
     */
    private boolean isOncl = true;
    private String orderId;
    private String orderSn;
    private String publicCourse;
    /**
     * Kept as a field so payDialog() does not open a second copy while one is showing, and so a
     * successful payment can dismiss it.
     */
    CustomNewDialog payDialog;
    /**
     * Server time taken from the order-info response, in the same units as the classes'
     * apply_end_time. changeOrderState compares it with the class deadline.
     */
    private long currentTime;
    /**
     * Deadline of the class selected when the data loads. It stays 0 for a service target because
     * only the course branch of setViewInfo sets it.
     */
    private long eTime;
    /**
     * Holds "1" until data loads. An empty value or "0" means the order can only be submitted with
     * at least one bound item selected.
     */
    private String canBuyAlone;
    /**
     * Blocks repeat password checks from the balance dialog. It is reset on local validation
     * failure and when CheckPasswordAsyncTask finishes.
     */
    private boolean isBalanceOnCl = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);

        targetId = getIntent().getStringExtra("targetId");// 主订单课程ID
        targetType = getIntent().getStringExtra("targetType");
        selectClassPosition = getIntent().getIntExtra("selectClassPosition", 0);
        publicCourse = getIntent().getStringExtra("publicCourse");

        // Views must exist before initData and initListener. initData must run before any response
        // arrives, because updateCoupons clears couponsAvailable.
        initView();
        initData();
        initListener();
        requestNet();
    }

    private void initView() {

        // Created before any task starts, because every request below reads its user and device
        // getters.
        pu = new PublicUtils(this);

        leftImage = (ImageView) findViewById(R.id.leftImage);
        title = (TextView) findViewById(R.id.title);
        title.setText("订单确认");
        orderScroll = (ScrollView) findViewById(R.id.orderScroll);

        orderListView = (MyListView) findViewById(R.id.orderListView);
        order_coupons_layout = (RelativeLayout) findViewById(R.id.order_coupons_layout);
        order_couponsNum = (TextView) findViewById(R.id.order_couponsNum);
        order_couponsArrow = (ImageView) findViewById(R.id.order_couponsArrow);

        orderSubmit_layout = (LinearLayout) findViewById(R.id.orderSubmit_layout);
        money = (TextView) findViewById(R.id.money);
        orderSubmit = (TextView) findViewById(R.id.orderSubmit);

        // 网络请求
        jiazai_layout = (LinearLayout) findViewById(R.id.jiazai_layout);
        load_fail_layout = (LinearLayout) findViewById(R.id.load_fail_layout);
        no_info_layout = (LinearLayout) findViewById(R.id.no_info_layout);
        network_set_layout = (RelativeLayout) findViewById(R.id.network_set_layout);
        load_fail_button = (Button) findViewById(R.id.load_fail_button);

        // Inflated with no parent and added as the list's first row, so list item positions are
        // shifted by one relative to the adapter.
        headerView = View.inflate(this, R.layout.view_item_courseorder_detail,
                null);

        headerViewImageView = (ImageView) headerView
                .findViewById(R.id.course_img);
        headerViewTitle = (TextView) headerView
                .findViewById(R.id.course_name_text);
        headerViewSchool = (TextView) headerView
                .findViewById(R.id.course_school);
        headerViewPublisher = (TextView) headerView
                .findViewById(R.id.course_publishName);
        headerViewPrice = (TextView) headerView.findViewById(R.id.coursePrice);

        selectClassLy = (LinearLayout) headerView
                .findViewById(R.id.ll_class_select_bottom);
        gridView = (MyGridView) headerView.findViewById(R.id.child_gridview);
        endTime = (TextView) headerView.findViewById(R.id.end_time);
        declare = (TextView) headerView.findViewById(R.id.declare);
        View grayView = headerView.findViewById(R.id.grayView);
        bindBuy = (TextView) headerView.findViewById(R.id.bindBuy);
        // Shown by default; setViewInfo hides it again when the loaded data has no related items.
        bindBuy.setVisibility(View.VISIBLE);
        grayView.setVisibility(View.VISIBLE);

        // Added here, before setViewInfo sets the adapter, because older ListView versions accept
        // header views only before an adapter is set.
        orderListView.addHeaderView(headerView);

    }

    private void initData() {

        couponsAvailable = new ArrayList<>();
        // No coupon chosen yet; the coupon picker receives this as its starting position.
        couponsPosition = -1;
        couponId = "";
        couponPrice = 0.0;
        totalPrice = 0.0;
        coursePrice = 0.0;
        orderId = "";
        goodsIds = "";
        orderSn = "";
        // Treated as purchasable alone until real data loads, so unloaded state does not grey out
        // the submit button.
        canBuyAlone = "1";
    }

    private void initListener() {
        // 返回
        leftImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SubmitOrderActivity.this.finish();
            }
        });
        // 设置网络
        network_set_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The general settings screen is used when the API-level flag is set, and the
                // wireless settings action otherwise.
                if (Constants.API_LEVEL_11) {
                    startActivity(new Intent(
                            android.provider.Settings.ACTION_SETTINGS));
                } else {
                    startActivity(new Intent(
                            android.provider.Settings.ACTION_WIRELESS_SETTINGS));
                }
            }
        });
        // 重新请求网络
        load_fail_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is hidden during the retry; OrderInfo_AsyncTask shows it again only on
                // success.
                orderScroll.setVisibility(View.GONE);
                requestNet();
            }
        });
        // 优惠券
        order_coupons_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SubmitOrderActivity.this,
                        My_Coupons_Activity.class);
                // Only the coupons that passed updateCoupons are offered. The price sent is
                // coursePrice, which is already net of any applied coupon. The picker's answer
                // arrives in onActivityResult with request code 1.
                intent.putExtra("Beans", (Serializable) couponsAvailable);
                intent.putExtra("Price", coursePrice);
                intent.putExtra("Position", couponsPosition);
                intent.putExtra("from", "submit");
                startActivityForResult(intent, 1);
            }
        });

        // 提交订单
        orderSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(canBuyAlone) || canBuyAlone.equals("0")) {

                    // An empty canBuyAlone always blocks submission. "0" blocks only when nothing
                    // is selected; for example, "0" with two bound items selected goes on to
                    // create the order.
                    if (TextUtils.isEmpty(canBuyAlone) || submitOrderAdapter.getSelectNum() == 0) {
                        PublicUtils
                                .makeToast(
                                        SubmitOrderActivity.this,
                                        getResources()
                                                .getString(
                                                        R.string.service_bind_course_buy));
                        return;
                    }
                }

                String orderTargetId = targetId;
                // A course order targets a specific class: targetId "12" with selected class id
                // "5" gives "12_5". A service order sends targetId unchanged.
                if (targetType.equals(TARGET_TYPE_COURSE)) {
                    // 课程
                    orderTargetId = targetId + "_"
                            + gridAdapter.getSelectClassId();
                }

                goodsIds = submitOrderAdapter.getSelectIds();
                LogWriter.d("targetId = " + orderTargetId + "; goodsIds ="
                        + goodsIds);
                // Uses the shared executor on API 11 and above so these tasks can run alongside
                // the other AsyncTasks, and falls back to plain execute otherwise.
                if (Constants.API_LEVEL_11) {
                    new CreateOrderAsyncTask()
                            .executeOnExecutor(Constants.exec, orderTargetId);
                } else {
                    new CreateOrderAsyncTask().execute(orderTargetId);
                }
            }
        });

        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.d("Msz", "onItemClick");
                // Position 0 is the header view, so the adapter item is at position - 1. Only
                // course-type rows open the player; other rows do nothing.
                if (position != 0) {
                    PurchaseInfoBean purchaseInfoBean = (PurchaseInfoBean) submitOrderAdapter
                            .getItem(position - 1);
                    if (purchaseInfoBean.getTargetType().equals(TARGET_TYPE_COURSE)) {
                        Intent intent = new Intent(SubmitOrderActivity.this,
                                VideoViewPlayingActivity.class);
                        intent.putExtra("flag", "online");
                        intent.putExtra("treeid", purchaseInfoBean.getTargetId());
                        intent.putExtra("tree_name", purchaseInfoBean.getTitle());
                        intent.putExtra("pic", purchaseInfoBean.getCoverImage());
                        intent.putExtra("publicCourse", publicCourse);
                        startActivity(intent);
                    }


                }


            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ClassList bean = (ClassList) parent.getAdapter().getItem(
                        position);
                // Writes the class price into the purchase info so that updatePriceView reads it
                // as originalPrice, and so the header price follows the selection.
                dataBean.getPurchaseInfo().setPrice(bean.getPrice());
                gridAdapter.setSelection(position);
                updatePriceView();

                // 选班更改截止时间并判断能否提交订单
                long eTime = Long.parseLong(bean.getApply_end_time());
                if (eTime == 0) {
                    endTime.setText("无限期");
                } else
                    endTime.setText(DateUtil.getYearMonthAndDay(eTime));
                // The submit button is enabled or disabled by comparing this deadline with the
                // server time from the last load.
                changeOrderState(eTime);
            }
        });

    }

    /**
     * 请求网络数据
     */
    private void requestNet() {
        // Same executor choice as order creation; every call starts a fresh task, because an
        // AsyncTask runs only once.
        if (Constants.API_LEVEL_11) {
            new OrderInfo_AsyncTask().executeOnExecutor(Constants.exec);
        } else {
            new OrderInfo_AsyncTask().execute();
        }
    }

    /**
     * Public entry point that refreshes button styling, coupons and prices through unDisplay.
     */
    public void updateOrderList(String targetType) {
        unDisplay(targetType);
    }

    /**
     * Public wrapper so code outside this class can re-run the deadline check.
     */
    public void changeCourseEndTime(long eTime) {
        changeOrderState(eTime);
    }

    private void unDisplay(String targetType) {

        // Mirrors the submit rule: grey when bound items are required but none are selected, red
        // otherwise. Styling only; the click handler enforces the rule itself.
        if (TextUtils.isEmpty(canBuyAlone) || canBuyAlone.equals("0")) {
            orderSubmit.setBackgroundResource(R.drawable.round_gray);
            // 订单列表
            if (submitOrderAdapter.getSelectNum() > 0) {
                orderSubmit.setBackgroundResource(R.drawable.round_hong);
            }
        } else {
            orderSubmit.setBackgroundResource(R.drawable.round_hong);
        }

        // The first price update refreshes originalPrice so coupons are filtered against the
        // current selection. updateCoupons then drops the chosen coupon, and the second update
        // recomputes the total without its discount.
        updatePriceView();
        updateCoupons();
        updatePriceView();
    }

    /**
     * 更新不同课程选择后优惠券的变化
     */
    private void updateCoupons() {
        // Rebuilt from couponsBeans on every call, so couponsBeans must already be set by
        // setViewInfo.
        couponsAvailable.clear();
        for (CouponsBean couponsBean : couponsBeans) {
            // For a service target, coupons are considered only when the first related item is a
            // course. originalPrice there is the price of the selected bound courses.
            if (!dataBean.getPurchaseInfo().getTargetType().equals(TARGET_TYPE_COURSE)) {
                // 付费服务课程
                if (dataBean.getRelateItems().size() > 0) {
                    if (dataBean.getRelateItems().get(0).getTargetType().equals(TARGET_TYPE_COURSE)) {
                        // Both the face value and the threshold amount must be strictly below
                        // originalPrice. With originalPrice 100, a coupon with value 20 and amount
                        // 50 qualifies, but value 100 does not.
                        if (Double.valueOf(couponsBean.getValue()) < originalPrice
                                && Double.valueOf(couponsBean.getCouponAmount()) < originalPrice) {
                            // A coupon limited to certain courses is added once for each
                            // related-course entry whose id equals targetId.
                            if (couponsBean.getForAllCourse().equals("0")) {// forAllCourse:0
                                // 不全部课程可用(选择),forAllCourse：1 全部课程可用
                                for (CouponsBean.RelCourses courseBean : couponsBean.getRelCourses()) {
                                    if (courseBean.getCourseId().equals(targetId)) {
                                        // 绑定到订单中的系列
                                        couponsAvailable.add(couponsBean);
                                    }
                                }
                            } else {
                                couponsAvailable.add(couponsBean);
                            }
                        }
                    }
                }
            } else {
                // 普通课程
                if (Double.valueOf(couponsBean.getValue()) < originalPrice
                        && Double.valueOf(couponsBean.getCouponAmount()) < originalPrice) {
                    if (couponsBean.getForAllCourse().equals("0")) {// forAllCourse:0
                        // 不全部课程可用(选择),forAllCourse：1 全部课程可用
                        for (CouponsBean.RelCourses courseBean : couponsBean.getRelCourses()) {
                            if (courseBean.getCourseId().equals(targetId)) {
                                // 绑定到订单中的系列
                                couponsAvailable.add(couponsBean);
                            }
                        }
                    } else {
                        couponsAvailable.add(couponsBean);
                    }
                }
            }

        }

        // Shows the count of usable coupons, or the no-coupon text with the arrow hidden when none
        // qualify.
        if (couponsAvailable.size() == 0) {
            order_couponsNum.setText(R.string.no_use_coupon);
            order_couponsArrow.setVisibility(View.GONE);
        } else {
            order_couponsNum.setText(couponsAvailable.size() + "张可用");
            order_couponsArrow.setVisibility(View.VISIBLE);
        }
        // Any coupon picked earlier is cleared because it may no longer qualify. The caller must
        // run updatePriceView afterwards for the shown total to lose the discount.
        couponPrice = 0.00;
        couponId = "";
        couponsPosition = -1;
    }

    /**
     * 单选框点击时触发
     */
    @Override
    public void OnSelectClassCallback(ClassList classBean) {
        // Called by the class adapter when a class is picked. Prices are refreshed first so
        // updateCoupons filters against the new originalPrice.
        updatePriceView();
        updateCoupons();
    }

    private void setViewInfo() {

        PurchaseInfoBean purchaseInfoBean = dataBean.getPurchaseInfo();
        ImageLoader.getInstance().displayImage(purchaseInfoBean.getCoverImage(), headerViewImageView,
                ImageLoaderOptions.courseOptions);
        headerViewTitle.setText(purchaseInfoBean.getTitle());

        PublicUtils.setCoursePrice(this, headerViewPrice,
                purchaseInfoBean.getPrice());
        // publicCourse "0" selects the school-internal layout, which shows the publisher or lesson
        // count; any other value shows the source in the school field.
        if (publicCourse.equals("0")) {
            // 校内
            headerViewSchool.setVisibility(View.GONE);
            headerViewPublisher.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(purchaseInfoBean.getTargetType()) && purchaseInfoBean.getTargetType().equals(TARGET_TYPE_SERVICE)) {
                //付费服务课程

                headerViewPublisher.setText(getResources().getString(
                        R.string.publisher)
                        + purchaseInfoBean.getSource());
            } else {
                //课程
                if (!TextUtils.isEmpty(purchaseInfoBean.getLessonNum())) {

                    headerViewPublisher.setText(purchaseInfoBean.getLessonNum()
                            + " "
                            + getResources().getString(R.string.course_hours));
                } else {
                    headerViewPublisher.setText("0 "
                            + getResources().getString(R.string.course_hours));
                }
            }
        } else {
            // 校外
            headerViewSchool.setVisibility(View.VISIBLE);
            headerViewPublisher.setVisibility(View.GONE);
            headerViewSchool.setText(purchaseInfoBean.getSource());
        }

        // The bind-buy hint is shown only when there are related items to buy with the main one.
        if (dataBean.getRelateItems().size() == 0) {
            bindBuy.setVisibility(View.GONE);
        } else {
            bindBuy.setVisibility(View.VISIBLE);
        }

        if (targetType.equals(TARGET_TYPE_COURSE)) {
            selectClassLy.setVisibility(View.VISIBLE);
            // Only a starting value; updatePriceView at the end of this method replaces it.
            coursePrice = Double.valueOf(purchaseInfoBean.getPrice());

            // 课程
            ArrayList<ClassList> classLists = purchaseInfoBean
                    .getCourseClassList();
            // The class-choice note is hidden when there is only one class to choose.
            if (classLists.size() == 1) {
                declare.setVisibility(View.GONE);
            } else {
                declare.setVisibility(View.VISIBLE);
            }

            // apply_end_time is parsed as a long, with 0 meaning no deadline, and is stored in the
            // field so onPostExecute can pass it to changeOrderState.
            eTime = Long.parseLong(classLists.get(selectClassPosition)
                    .getApply_end_time());

            if (eTime == 0) {
                endTime.setText("无限期");
            } else
                endTime.setText(DateUtil.getYearMonthAndDay(eTime));
            gridAdapter = new SelectClassAdapter(this, classLists);
            gridView.setAdapter(gridAdapter);
            // Highlights the class passed in from the Intent and registers this activity for
            // OnSelectClassCallback.
            gridAdapter.setSelection(selectClassPosition);
            gridAdapter.setOnSelectClassListener(this);

            // At position 0 the purchase info's own price is kept; other positions replace it with
            // that class's price so the totals match the highlighted class.
            if (selectClassPosition != 0) {
                dataBean.getPurchaseInfo().setPrice(
                        dataBean.getPurchaseInfo().getCourseClassList()
                                .get(selectClassPosition).getPrice());
            }

            bindBuy.setText(R.string.course_service);

        } else if (targetType.equals(TARGET_TYPE_SERVICE)) {
            // 付费服务课程
            selectClassLy.setVisibility(View.GONE);// 服务课程没有选班
            coursePrice = 0.0;

            // isAlone "1" shows the related-course hint; any other value shows the must-bind
            // message in red.
            if (purchaseInfoBean.getIsAlone().equals("1")) {
                bindBuy.setText(R.string.and_relevance_course);
            } else {
                bindBuy.setTextColor(this.getResources().getColor(
                        R.color.font_red));
                bindBuy.setText(R.string.service_course_bind_pay);
            }

        }

        // A course with no bound items shows only the header, so the list divider is removed.
        if (targetType.equals(TARGET_TYPE_COURSE) && dataBean.getRelateItems().size() == 0)
            orderListView.setDivider(null);
        // The adapter must exist before updatePriceView and updateCoupons below, since both read
        // its selections.
        submitOrderAdapter = new SubmitOrderAdapter(this, dataBean);
        orderListView.setAdapter(submitOrderAdapter);

        // couponsBeans and canBuyAlone are set before the first updateCoupons and before any
        // submit click reads them.
        couponsBeans = dataBean.getCoupons();
        canBuyAlone = purchaseInfoBean.getCanBuyAlone();

        // Initial styling only. onPostExecute calls changeOrderState right after this method, and
        // that call sets the background again.
        if (TextUtils.isEmpty(canBuyAlone) || canBuyAlone.equals("0")) {
            // can:否 非单卖,必须相应的服务一起买
            orderSubmit.setBackgroundResource(R.drawable.round_gray);
        } else {
            orderSubmit.setBackgroundResource(R.drawable.round_hong);
        }
        updatePriceView();
        updateCoupons();
    }

    public void changeOrderState(long eTime) {
        // Compared with the server time: with currentTime 1000, a deadline of 900 disables and
        // greys the button, a deadline of 2000 enables it, and a deadline of 0 always enables it.
        if (currentTime > eTime) {
            if (eTime == 0) {
                orderSubmit.setClickable(true);
                orderSubmit.setLongClickable(true);
                orderSubmit.setBackgroundResource(R.drawable.round_hong);
            } else {
                orderSubmit.setClickable(false);
                orderSubmit.setLongClickable(false);
                orderSubmit.setBackgroundResource(R.drawable.round_gray);
            }
        } else {
            orderSubmit.setClickable(true);
            orderSubmit.setLongClickable(true);
            orderSubmit.setBackgroundResource(R.drawable.round_hong);
        }

    }

    private void updatePriceView() {
        // For a service, the selected bound courses form originalPrice and the service's own price
        // is added on top. For a course, the class price is originalPrice and selected services
        // are added.
        if (targetType.equals(TARGET_TYPE_SERVICE)) {
            // 服务选中总价格
            originalPrice = submitOrderAdapter.getSelectCoursePrice();
            // 总价格
            totalPrice = originalPrice
                    + Double.parseDouble(dataBean.getPurchaseInfo().getPrice());
        } else {
            // 课程、服务选中总价格
            originalPrice = Double.parseDouble(dataBean.getPurchaseInfo()
                    .getPrice());
            // 总价格
            totalPrice = originalPrice + submitOrderAdapter.getSelectPrice();
        }
        LogWriter.d("originalPrice = " + originalPrice + "  selectPrice = "
                + submitOrderAdapter.getSelectPrice() + "  totalPrice = "
                + totalPrice);

        // The header price shows the class price only for courses; a service header keeps the
        // price set in setViewInfo.
        if (!targetType.equals(TARGET_TYPE_SERVICE)) {
            PublicUtils.setCoursePrice(this, headerViewPrice,
                    "" + originalPrice);
        }
        // Example: class price 100, selected services 20, coupon 10 gives originalPrice 100,
        // totalPrice 120 and coursePrice 110, displayed as "¥ " plus the formatted 110.
        coursePrice = totalPrice - couponPrice;
        LogWriter.d("totalPrice = " + totalPrice + "  couponPrice = "
                + couponPrice + "  coursePrice" + coursePrice);
        money.setText("¥ " + Utility.formatFloat(coursePrice));
    }

    private void payDialog() {
        // Builds a new dialog only when none is currently showing, so repeated submits do not
        // stack dialogs.
        if (payDialog == null || !payDialog.isShowing()) {
            payDialog = new CustomNewDialog(this, R.layout.dlg_rechargeorder_view,
                    Gravity.CENTER);

            TextView money = (TextView) payDialog.findViewById(R.id.money);
            TextView cancelRechargeOrder = (TextView) payDialog
                    .findViewById(R.id.cancelRechargeOrder);
            TextView zFBPay = (TextView) payDialog.findViewById(R.id.ZFBPay);
            TextView balanceMoneyText = (TextView) payDialog.findViewById(R.id.balanceMoneyText);
            TextView balanceMoney = (TextView) payDialog.findViewById(R.id.balanceMoney);
            TextView lackBalance = (TextView) payDialog.findViewById(R.id.lackBalance);
            LinearLayout balanceMoneyLay = (LinearLayout) payDialog.findViewById(R.id.balanceMoneyLay);
            TextView balanceMoney_lay = (TextView) payDialog.findViewById(R.id.balanceMoney_lay);
            TextView balancePay = (TextView) payDialog.findViewById(R.id.balancePay);

            money.setText("¥" + Utility.formatFloat(coursePrice));

            // The balance from pu.getBalance() is parsed as a Double and compared with the amount
            // due. A balance of 50 against 80 shows the shortage rows and turns the button into a
            // top-up link.
            if (Double.valueOf(pu.getBalance()) < coursePrice) {
                balanceMoneyLay.setVisibility(View.GONE);
                balanceMoneyText.setVisibility(View.VISIBLE);
                balanceMoney.setVisibility(View.VISIBLE);
                lackBalance.setVisibility(View.VISIBLE);

                balanceMoney.setText("¥" + pu.getBalance());
                balancePay.setText(R.string.recharge_order_now);

                // Opens the balance screen to top up. This dialog stays open, and no refresh of
                // the balance is triggered here.
                balancePay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SubmitOrderActivity.this,
                                My_Balance_Activity.class);
                        intent.putExtra("from", "order");
                        startActivity(intent);
                    }
                });

            } else {
                balanceMoneyLay.setVisibility(View.VISIBLE);
                balanceMoneyText.setVisibility(View.GONE);
                balanceMoney.setVisibility(View.GONE);
                lackBalance.setVisibility(View.GONE);

                balanceMoney_lay.setText("¥" + pu.getBalance());
                balancePay.setText(R.string.balance_pay);

                // There is enough balance, so the button leads to the password dialog that starts
                // balance payment.
                balancePay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        balanceDialog();
                    }
                });
            }
            // Touching outside does not close the dialog, but the back key does, through the
            // cancel listener.
            payDialog.setCanceledOnTouchOutside(false);
            payDialog.setCancelable(true);
            payDialog.show();
            payDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
            // Cancelling shows the created order's details with request code 1. If that screen
            // returns result 2, onActivityResult finishes this one as paid.
            cancelRechargeOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payDialog.dismiss();
                    Intent intent = new Intent(SubmitOrderActivity.this,
                            OrderDetails_Activity.class);
                    Log.d("data", "-----------支付订单= " + orderId);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("publicCourse", publicCourse);
                    startActivityForResult(intent, 1);
                }
            });
            zFBPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("Msz", "支付宝 " + isOncl);
                    // isOncl is cleared before the task starts so further taps are ignored until
                    // the task fails or the payment callback returns.
                    if (isOncl) {
                        Log.d("Msz", "支付宝  isOncl = true");
                        isOncl = false;
                        // 支付宝支付
                        new ZfbPayActionAsyncTask().executeOnExecutor(
                                Constants.exec, orderId);
                    }

                }
            });
        }
    }

    CustomNewDialog balanceDialog;

    private void balanceDialog() {
        // As with the pay dialog, a new password dialog is built only when none is showing.
        if (balanceDialog == null || !balanceDialog.isShowing()) {
            balanceDialog = new CustomNewDialog(this,
                    R.layout.dlg_pay_balance);

            final TextView money = (TextView) balanceDialog
                    .findViewById(R.id.money);
            TextView leftBtn = (TextView) balanceDialog.findViewById(R.id.leftBtn);
            TextView rightBtn = (TextView) balanceDialog
                    .findViewById(R.id.rightBtn);
            final EditText edit = (EditText) balanceDialog.findViewById(R.id.edit);

            money.setText("¥  " + Utility.formatFloat(coursePrice));

            balanceDialog.show();

            leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    balanceDialog.dismiss();
                }
            });

            rightBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A password shorter than 5 characters after trimming, such as "1234", is
                    // rejected here. Both local rejections reset isBalanceOnCl; otherwise
                    // CheckPasswordAsyncTask resets it when it finishes.
                    if (isBalanceOnCl) {
                        isBalanceOnCl = false;
                        String password = edit.getText().toString().trim();
                        if (TextUtils.isEmpty(password)) {
                            PublicUtils.makeToast(SubmitOrderActivity.this,
                                    getResources().getString(R.string.input_password_no_emt));
                            isBalanceOnCl = true;
                        } else if (password.length() < 5) {
                            PublicUtils.makeToast(SubmitOrderActivity.this,
                                    getResources().getString(R.string.input_password_no_sort));
                            isBalanceOnCl = true;
                        } else {
                            // The password goes in through the constructor; the task ignores its
                            // execute parameters.
                            new CheckPasswordAsyncTask(password)
                                    .executeOnExecutor(Constants.exec);
                        }
                    }
                }
            });
        }
    }

    /**
     * 支付宝接口信息
     */
    public void zhiFuSuccessState(HashMap<String, String> zfbMap) {

        // Starts ZhiFuAlipay with the order fields built by ZfbPayActionAsyncTask. The result
        // arrives as a status string in response().
        new ZhiFuAlipay(this, zfbMap, new ZhiFuAlipay.PayStatusCallBack() {

            @Override
            public void response(String resultStatus) {
                // Reset first so the user can try again after any result that does not close the
                // screen.
                isOncl = true;
                // Only "9000" and "8000" end this screen with PAYSUCCESS. "4000", "6001" and
                // "6002" show a toast and leave the pay dialog open. Any other status does nothing
                // beyond the reset.
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功
                    // 支付成功直接返回课程详情，并转下一层
                    Toast.makeText(
                            SubmitOrderActivity.this,
                            getResources().getString(
                                    R.string.order_form_pay_success),
                            Toast.LENGTH_SHORT).show();
                    if (payDialog != null && payDialog.isShowing()) {
                        payDialog.dismiss();
                    }
                    setResult(PAYSUCCESS);
                    finish();
                } else if (TextUtils.equals(resultStatus, "8000")) {
                    // 未知支付结果
                    Toast.makeText(
                            SubmitOrderActivity.this,
                            getResources().getString(
                                    R.string.order_form_pay_ing),
                            Toast.LENGTH_SHORT).show();
                    // A pending result is reported to the caller in the same way as a completed
                    // payment.
                    setResult(PAYSUCCESS);
                    finish();
                } else if (TextUtils.equals(resultStatus, "4000")) {
                    // 系统错误
                    Toast.makeText(
                            SubmitOrderActivity.this,
                            getResources().getString(
                                    R.string.order_form_pay_fail),
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    // 用户主动取消交易
                    Toast.makeText(
                            SubmitOrderActivity.this,
                            getResources().getString(
                                    R.string.order_form_cancel_by_user),
                            Toast.LENGTH_SHORT).show();
                } else if (TextUtils.equals(resultStatus, "6002")) {
                    // 网络连接出错
                    Toast.makeText(
                            SubmitOrderActivity.this,
                            getResources().getString(
                                    R.string.net_not_good),
                            Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The statistics tracking calls in onResume and onPause are paired so each visit to this
        // screen is recorded.
        StatService.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 with result 1 comes from the coupon picker and carries the chosen position and
        // CouponsBean.
        if (requestCode == 1 && resultCode == 1) {
            couponsPosition = data.getIntExtra("position", -1);
            CouponsBean bean = (CouponsBean) data.getSerializableExtra("bean");
            couponId = bean.getCouponId();
            // The coupon's value becomes the discount. The label shows it, and updatePriceView
            // subtracts it: with totalPrice 120 and value "10", the amount due becomes 110.
            couponPrice = Double.parseDouble(bean.getValue());

            order_couponsNum.setText(" ¥" + Utility.formatFloat(couponPrice));
            updatePriceView();

        } else if (requestCode == 1 && resultCode == 2) {
            // Request 1 with result 2 comes from the order-details screen opened by the pay
            // dialog's cancel button and means the order was paid there.
            setResult(PAYSUCCESS);
            finish();
        } else if (requestCode == 2008) {
            // Returning from login, reached through code 2001 or 2004, reloads the order data
            // whatever the login result was.
            requestNet();
        }

    }

    // 课币支付
    private class CoinPayOrderAsyncTask extends
            AsyncTask<String, Integer, Boolean> {
        BaseResult beanResult;

        @Override
        protected Boolean doInBackground(String... params) {
            // Balance payment identifies the order by orderSn, which CreateOrderAsyncTask stored.
            String jsonStrDes = new CCM_File_down_up().CoinPayOrder(
                    Constants.BASE_URL + "coinPayOrderAction?",
                    pu.getImeiNum(), pu.getUid() + "", pu.getOauth_token(),
                    pu.getOauth_token_secret(), orderSn, publicCourse);
            beanResult = PublicUtils.getJsonString(jsonStrDes);
            Log.d("Msz", beanResult.getAllMsg());
            // The Boolean result only says whether the server code matched success; the message
            // for failures stays in beanResult.
            if (beanResult.getCode() == Constants.ASYNCTASK_SUCCESS) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Skips UI work when the screen is already closing.
            if (!isFinishing()) {
                if (result) {
                    PublicUtils.makeToast(SubmitOrderActivity.this,
                            getResources().getString(R.string.payment_success));
                    setResult(PAYSUCCESS);
                    finish();
                } else {
                    // Failure keeps the screen and shows the server's message.
                    PublicUtils.makeToast(SubmitOrderActivity.this, beanResult.getMsg());
                }
            }

        }
    }

    // 检查支付密码
    private class CheckPasswordAsyncTask extends
            AsyncTask<String, Integer, Boolean> {
        BaseResult beanResult;
        String passWord;

        public CheckPasswordAsyncTask(String password) {
            passWord = password;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            publishProgress(1);
            String jsonStrDes = new CCM_File_down_up().CheckPassword(
                    Constants.BASE_URL + "checkPasswordAction?",
                    pu.getImeiNum(), pu.getUid() + "", pu.getOauth_token(),
                    pu.getOauth_token_secret(), passWord);
            beanResult = PublicUtils.getJsonString(jsonStrDes);
            Log.d("Msz", beanResult.getAllMsg());
            if (beanResult.getCode() == Constants.ASYNCTASK_SUCCESS) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Cleared whatever the outcome, so the confirm button works again after a wrong
            // password.
            isBalanceOnCl = true;
            if (!isFinishing()) {

                if (result) {
                    // A verified password starts the actual balance payment; failure shows the
                    // server message instead.
                    new CoinPayOrderAsyncTask()
                            .executeOnExecutor(Constants.exec);
                } else {
                    PublicUtils.makeToast(SubmitOrderActivity.this, beanResult.getMsg());
                }
            }

        }
    }

    // 支付宝支付
    private class ZfbPayActionAsyncTask extends
            AsyncTask<String, Integer, Boolean> {
        /**
         * Default message, kept when the response is empty or when parsing fails before the
         * server's "msg" is read.
         */
        private String msg = getResources().getString(R.string.net_not_good);
        private HashMap<String, String> zfbMap = new HashMap<String, String>();

        @Override
        protected Boolean doInBackground(String... params) {
            boolean flag = false;
            publishProgress(1);
            try {
                String jsonStrDes = new CCM_File_down_up().PostZfbCoursePayAction(Constants.BASE_URL
                                + "getAlipayOrderAction?", pu.getImeiNum(), pu.getUid() + "",
                        pu.getOauth_token(), pu.getOauth_token_secret(), orderId, publicCourse);
                if (!TextUtils.isEmpty(jsonStrDes)) {
                    // The response is decoded before it is parsed as JSON.
                    String jsonStr = Decrypt_Utils.decode("DECRYPT_KEY_PLACEHOLDER", jsonStrDes);
                    JSONObject jsonO = new JSONObject(jsonStr);
                    String code = jsonO.getString("code");
                    this.msg = jsonO.getString("msg");
                    // "1000" is the only code treated as success here. Other codes leave flag
                    // false, and the server's msg is shown.
                    if (code.equals("1000")) {
                        // Without a "data" entry the task still succeeds, but zfbMap stays empty
                        // when it reaches zhiFuSuccessState.
                        if (jsonO.has("data")) {
                            String orderId = "";
                            String orderSn = "";
                            String orderTitle = "";
                            String orderAmount = "";
                            // "data" and "order" are nested JSON text, each parsed again as its
                            // own object.
                            String jsonDec = jsonO.getString("data");
                            JSONObject jsonData = new JSONObject(jsonDec);
                            String jsonOrder = jsonData.getString("order");
                            // An empty order entry leaves orderId, orderSn, title and amount as
                            // empty strings in the map.
                            if (!TextUtils.isEmpty(jsonOrder)) {
                                JSONObject orderData = new JSONObject(jsonOrder);
                                orderId = orderData.getString("id");
                                orderSn = orderData.getString("sn");
                                orderTitle = orderData.getString("title");
                                orderAmount = orderData.getString("amount");
                            }

                            String partner = jsonData.getString("partner");
                            String seller_email = jsonData.getString("seller_email");
                            String rsa_private = jsonData.getString("rsa_private");
                            String rsa_public = jsonData.getString("rsa_public");
                            String callbackUrl = jsonData.getString("callbackUrl");
                            // These keys are the ones zhiFuSuccessState passes on to ZhiFuAlipay.
                            zfbMap.put("orderId", orderId);
                            zfbMap.put("orderSn", orderSn);
                            zfbMap.put("orderTitle", orderTitle);
                            zfbMap.put("orderAmount", orderAmount);
                            zfbMap.put("partner", partner);
                            zfbMap.put("seller_email", seller_email);
                            zfbMap.put("rsa_private", rsa_private);
                            zfbMap.put("rsa_public", rsa_public);
                            zfbMap.put("callbackUrl", callbackUrl);
                        }

                        flag = true;
                    }
                }
            } catch (Exception e) {
                // Any JSON or network error ends as a failure, so onPostExecute shows msg and
                // re-enables the button.
                flag = false;
                e.printStackTrace();
            }
            return flag;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!isFinishing()) {

                if (result) {
                    // On success the map moves to the main thread and into the payment callback
                    // flow.
                    zhiFuSuccessState(zfbMap);
                } else {
                    // Allows another attempt after a failed order-info request.
                    isOncl = true;
                    PublicUtils.makeToast(SubmitOrderActivity.this, msg);
                }
            }

        }
    }

    // 创建订单
    private class CreateOrderAsyncTask extends
            AsyncTask<String, Integer, Integer> {
        OrderResult orderResult;
        BaseResult beanResult;

        @Override
        protected Integer doInBackground(String... params) {
            publishProgress(1);
            // params[0] is the target id from the submit handler, for example "12_5" for a course.
            // couponId is empty when no coupon is applied.
            String jsonStrDes = new CCM_File_down_up().createOrder(
                    pu.getUid() + "", pu.getOauth_token(),
                    pu.getOauth_token_secret(), pu.getImeiNum(), params[0],
                    targetType, publicCourse, goodsIds, couponId);
            beanResult = PublicUtils.getJsonString(jsonStrDes);
            if (beanResult.getCode() == Constants.ASYNCTASK_SUCCESS) {
                // orderResult is filled only on success; onPostExecute reads it only in that
                // branch.
                orderResult = (OrderResult) PublicUtils.JsonToBean(
                        beanResult.getAllMsg(), OrderResult.class);
            }

            return beanResult.getCode();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Shows the loading overlay on the main thread while the order is being created.
            jiazai_layout.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (!isFinishing()) {

                // The overlay is hidden before either outcome is handled.
                jiazai_layout.setVisibility(View.GONE);
                if (result == Constants.ASYNCTASK_SUCCESS.intValue()) {
                    // 使用优惠券时，更新用户的优惠券
                    if (!TextUtils.isEmpty(couponId)) {
                        // The stored coupon count is parsed as an int and lowered by one. The new
                        // count is broadcast with the shown action so any registered receiver can
                        // update.
                        pu.setCoupons(String.valueOf(Integer.parseInt(pu
                                .getCoupons()) - 1));
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.BTTZY_MY_COUPONS");
                        intent.putExtra(
                                "myCoupons",
                                pu.getCoupons());
                        sendBroadcast(intent);
                    }
                    // totalPrice excludes the coupon, so this branch runs only when the selected
                    // items themselves cost nothing. No payment dialog is shown and the caller
                    // gets PAYSUCCESS.
                    if (totalPrice == 0) {
                        // 无需付费，直接完成
                        Toast.makeText(
                                SubmitOrderActivity.this,
                                getResources().getString(
                                        R.string.pay_success),
                                Toast.LENGTH_SHORT).show();
                        setResult(PAYSUCCESS);
                        finish();
                    } else {
                        // orderId is used by ZfbPayActionAsyncTask and the order-details screen;
                        // orderSn is used by CoinPayOrderAsyncTask.
                        orderId = orderResult.getData().getOrderId();
                        orderSn = orderResult.getData().getSn();
                        payDialog();
                    }

                } else {
                    PublicUtils.makeToast(SubmitOrderActivity.this, beanResult.getMsg());
                }
            }

        }
    }

    // 获取订单商品及绑定服务信息
    private class OrderInfo_AsyncTask extends
            AsyncTask<String, Integer, Integer> {
        TargetResult targetResult;
        BaseResult beanResult;

        @Override
        protected Integer doInBackground(String... params) {
            publishProgress(1);
            // Builds a GET URL whose query carries the user, token, device, target and
            // publicCourse values; the response goes through PublicUtils.getJsonString below.
            String jsonStrDes = new CCM_File_down_up().read_Json_NoThread(Constants.BASE_URL
                    + "getOrderGoodsAction?" + "&mid=" + pu.getUid()
                    + "&oauth_token=" + pu.getOauth_token()
                    + "&oauth_token_secret=" + pu.getOauth_token_secret()
                    + "&deviceId=" + pu.getImeiNum() + "&targetId="
                    + targetId + "&targetType=" + targetType
                    + "&publicCourse=" + publicCourse);
            beanResult = PublicUtils.getJsonString(jsonStrDes);
            if (beanResult.getCode() == Constants.ASYNCTASK_SUCCESS) {
                // The server time is read only on success and is later compared with class
                // deadlines in changeOrderState.
                currentTime = Long.parseLong(beanResult.getServerTime());

                targetResult = (TargetResult) PublicUtils.JsonToBean(
                        beanResult.getAllMsg(), TargetResult.class);
            }

            return beanResult.getCode();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Progress value 1 marks the start of the request and shows the loading overlay.
            if (values[0] == 1) {
                jiazai_layout.setVisibility(View.VISIBLE);
            }

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (!isFinishing()) {

                jiazai_layout.setVisibility(View.GONE);
                if (result == Constants.ASYNCTASK_SUCCESS.intValue()) {
                    network_set_layout.setVisibility(View.GONE);
                    load_fail_layout.setVisibility(View.GONE);
                    // dataBean must be set before setViewInfo. setViewInfo also sets eTime, which
                    // the following changeOrderState call uses, so that call's button state
                    // replaces the one set inside setViewInfo.
                    dataBean = targetResult.getData();
                    orderScroll.setVisibility(View.VISIBLE);
                    setViewInfo();
                    changeOrderState(eTime);
                } else {
                    // Codes 2001 and 2004 send the user to login with request 2008.
                    // onActivityResult reloads the data when that screen returns.
                    if (beanResult.getCode() == 2001 || beanResult.getCode() == 2004) {
                        PublicUtils.makeToast(SubmitOrderActivity.this, beanResult.getMsg());
                        Intent intent = new Intent(SubmitOrderActivity.this, LoginActivity.class);
                        intent.putExtra("from", "close_login");
                        startActivityForResult(intent, 2008);
                    } else {
                        // The network-settings row appears only when no network is available; the
                        // failure row and its retry button appear for every other error.
                        if (!NetworkUtil.isNetworkAvailable(SubmitOrderActivity.this)) {
                            network_set_layout.setVisibility(View.VISIBLE);
                        }
                        load_fail_layout.setVisibility(View.VISIBLE);
                        orderScroll.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

}
