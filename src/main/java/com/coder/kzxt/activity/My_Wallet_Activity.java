/*
 * Shows the signed-in user's wallet as three rows: balance, coins and coupons. On creation it
 * registers a receiver for three custom broadcast actions and starts a background task that
 * fetches wallet data. That task shows a loading layout, then either fills the rows or shows a
 * failure layout with a toast. Tapping a row opens a login screen when no login flag is stored, or
 * the matching detail screen otherwise, always with request code 3. Results from those screens are
 * passed on as this screen's own result, and broadcasts from them update the rows and the values
 * stored through PublicUtils.
 */
package com.coder.kzxt.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.entity.BaseResult;
import com.coder.kzxt.entity.TargetResult;
import com.coder.kzxt.utils.CCM_File_down_up;
import com.coder.kzxt.utils.Constants;
import com.coder.kzxt.utils.DialogUtil;
import com.coder.kzxt.utils.PublicUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class My_Wallet_Activity extends Activity {
    private ImageView leftImage;
    private TextView title;
    private RelativeLayout my_wallet_info;
    private RelativeLayout my_balance_rl;
    private TextView my_balance_info;
    private RelativeLayout my_coin_rl;
    private TextView my_coin_info;
    private RelativeLayout my_coupons_rl;
    private TextView my_coupons_info;
    private LinearLayout jiazai_layout;
    private LinearLayout load_fail_layout;
    private Button load_fail_button;
    /**
     * Holds the data part of the last successful wallet response; it is set only in onPostExecute.
     */
    private TargetResult.DataBean dataBean;
    /**
     * The coupon list handed to the coupons screen through a Serializable cast, so whatever list
     * the response supplies must be serializable or putExtra will fail.
     */
    private  List<TargetResult.DataBean.CouponsBean> couponsAvailable;
    private MyBalance_BroadcastReciver myBalance_BroadcastReciver;
    private Context context;
    private PublicUtils pu;
    private int couponsPosition;
    private Double coursePrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        pu=new PublicUtils(this);
        context=this;
        initView();
        initListener();
    }

    private void initView()
    {
        // The receiver is registered before the views are looked up, but broadcasts are delivered
        // on the main thread, so onReceive cannot touch the TextViews before initView returns.
        IntentFilter intentFilter=new IntentFilter();
        intentFilter.addAction("android.intent.action.BTTZY_MY_BALANCE");
        intentFilter.addAction("android.intent.action.BTTZY_MY_COIN");
        intentFilter.addAction("android.intent.action.BTTZY_MY_COUPONS");
        myBalance_BroadcastReciver=new MyBalance_BroadcastReciver();
        registerReceiver(myBalance_BroadcastReciver,intentFilter);
        leftImage = (ImageView) findViewById(R.id.leftImage);
        title = (TextView) findViewById(R.id.title);
        title.setText(getResources().getString(R.string.my_wallet));
        my_wallet_info= (RelativeLayout) findViewById(R.id.my_wallet_info);
        my_wallet_info.setVisibility(View.GONE);
        my_balance_rl= (RelativeLayout) findViewById(R.id.my_balance_rl);
        my_balance_info= (TextView) findViewById(R.id.my_balance_info);
        my_coin_rl= (RelativeLayout) findViewById(R.id.my_coin_rl);
        my_coin_info= (TextView) findViewById(R.id.my_coin_info);
        my_coupons_rl= (RelativeLayout) findViewById(R.id.my_coupons_rl);
        my_coupons_info= (TextView) findViewById(R.id.my_coupons_info);
        jiazai_layout = (LinearLayout) findViewById(R.id.jiazai_layout);
        load_fail_layout = (LinearLayout) findViewById(R.id.load_fail_layout);
        load_fail_button = (Button) findViewById(R.id.load_fail_button);
        // The list is reset to empty right after the task starts, but onPostExecute runs on the
        // main thread after initView returns, so the server list replaces the empty one and not
        // the reverse.
        new GetMyCouponsAsy().executeOnExecutor(Constants.exec);
        couponsAvailable=new ArrayList<>();
        couponsPosition=-1;
        coursePrice= 0.0;
    }
    private void initListener()
    {
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Result 1 is what the back arrow and the back key both report to the caller.
                setResult(1);
                finish();
            }
        });
        load_fail_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Only hides the failure layout; no new request is started here.
                load_fail_layout.setVisibility(View.GONE);
            }
        });
        my_balance_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // An empty or null login flag counts as signed out, so the login screen is opened
                // with a "from" tag naming the row that was tapped.
                if (TextUtils.isEmpty(pu.getIsLogin())) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("from","my_wallet_balance");
                    intent.putExtra("type","my_wallet");
                    // Every row uses request code 3, so onActivityResult treats all child screens
                    // the same way.
                    startActivityForResult(intent, 3);
                }else {
                    Intent intent=new Intent(context,My_Balance_Activity.class);
                    intent.putExtra("from","my_wallet");
                    startActivityForResult(intent, 3);
                }
            }
        });
        my_coin_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (TextUtils.isEmpty(pu.getIsLogin())) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("from","my_wallet_coin");
                    startActivityForResult(intent, 3);
                }else {
                    Intent intent=new Intent(context,My_Coin_Activity.class);
                    startActivityForResult(intent, 3);
                }
            }
        });
        my_coupons_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                if (TextUtils.isEmpty(pu.getIsLogin())) {
                    Intent intent = new Intent(context, LoginActivity.class);
                    intent.putExtra("from","my_wallet_coupons");
                    startActivityForResult(intent, 3);
                }else {
                    Intent intent=new Intent(context,My_Coupons_Activity.class);
                    intent.putExtra("Beans", (Serializable) couponsAvailable);
                    // Fixed values are passed here instead of the coursePrice and couponsPosition
                    // fields.
                    intent.putExtra("Price",0.0);
                    intent.putExtra("Position",-1);
                    intent.putExtra("from","my_wallet_coupons");
                    startActivityForResult(intent, 3);
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Child result 2 becomes this screen's result 2, and result 1 becomes 1. Any other code,
        // such as 0 from a cancelled child, leaves the earlier result unchanged.
        if (requestCode == 3 && resultCode ==2) {
            setResult(2);
        }else if (requestCode == 3 &&resultCode == 1) {
            setResult(1);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // The receiver is registered in initView and unregistered here, tying its lifetime to this
        // activity.
        if (myBalance_BroadcastReciver!=null) {
            unregisterReceiver(myBalance_BroadcastReciver);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back sets result 1 and finishes. The method returns true for every key, so all other
        // keys are consumed too.
        if (keyCode==KeyEvent.KEYCODE_BACK) {
            setResult(1);
            finish();
        }
        return true;
    }

    /**
     * Receives pushed updates from other screens, updates the matching row and stores the raw
     * value through PublicUtils.
     */
    private class MyBalance_BroadcastReciver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals("android.intent.action.BTTZY_MY_BALANCE")) {
                // An empty or missing value is shown as a zero amount, but the raw value is still
                // what gets stored below.
                String myBalance= (String) intent.getExtras().get("myBalance");
                if (TextUtils.isEmpty(myBalance)) {
                    my_balance_info.setText("0.00 元");
                } else {
                    my_balance_info.setText(myBalance+"元");
                }
                pu.setBalance(myBalance);
            }

            if (intent.getAction().equals("android.intent.action.BTTZY_MY_COIN")) {
                String myCoin= (String) intent.getExtras().get("myCoin");
                if (TextUtils.isEmpty(myCoin)) {
                    my_coin_info.setText("0 个");
                } else {
                    my_coin_info.setText(myCoin+"个");
                }
                pu.setCoin(myCoin);
            }
            if (intent.getAction().equals("android.intent.action.BTTZY_MY_COUPONS")) {
                // A coupon update also starts a fresh fetch. When that fetch succeeds, its list
                // size overwrites the count shown here and the stored coupon count.
                new GetMyCouponsAsy().executeOnExecutor(Constants.exec);
                String myCoupons= (String) intent.getExtras().get("myCoupons");
                if (TextUtils.isEmpty(myCoupons)) {
                    my_coupons_info.setText("0 张");
                } else {
                    my_coupons_info.setText(myCoupons+"张");
                }
                pu.setCoupons(myCoupons);
            }
        }
    }

    /**
     * Fetches wallet data off the main thread. code and msg are filled in the background and read
     * in onPostExecute to choose between the success and failure branches.
     */
    class GetMyCouponsAsy extends AsyncTask<String,Integer,Integer> {
        String code="";
        String msg="";
        TargetResult walletResult;
        BaseResult beanResult;
        @Override
        protected Integer doInBackground(String... params) {
            // Progress 1 is the only value sent; it makes the loading layout visible on the main
            // thread.
            publishProgress(1);
            // The query is built from the stored user id, token pair and device id.
            String url = Constants.BASE_URL+"getMyWalletAction?" + "&mid=" + pu.getUid() + "&oauth_token=" + pu.getOauth_token() + "&oauth_token_secret=" + pu.getOauth_token_secret() + "&deviceId=" + pu.getImeiNum();
            String jsonStrDes = new CCM_File_down_up().read_Json_NoThread(url);
            beanResult = PublicUtils.getJsonString(jsonStrDes);
            code = String.valueOf(beanResult.getCode());
            msg = beanResult.getMsg();
            // The full message is parsed only on the success code; on any other code walletResult
            // stays null and only code and msg are used.
            if (beanResult.getCode() == Constants.ASYNCTASK_SUCCESS) {
                walletResult = (TargetResult) PublicUtils.JsonToBean(beanResult.getAllMsg(), TargetResult.class);
            }
            return beanResult.getCode();
        }

        @Override
        protected void onProgressUpdate(Integer... values)
        {
            super.onProgressUpdate(values);
            if (values[0]==1) {
                jiazai_layout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            // Skips all view updates if the activity is already closing.
            if (isFinishing()) {
                return;
            }
            jiazai_layout.setVisibility(View.GONE);
            // Both sides are unboxed with intValue so the values are compared, not the Integer
            // references.
            if (result.intValue()==Constants.ASYNCTASK_SUCCESS.intValue()){
                my_wallet_info.setVisibility(View.VISIBLE);
                dataBean=walletResult.getData();
                couponsAvailable=dataBean.getCoupons();
                // Balance and coins are shown from the values stored through PublicUtils, not from
                // this response; only coupons come from the response.
                my_balance_info.setText(pu.getBalance()+"元");
                my_coin_info.setText(pu.getCoin()+"个");
                if (couponsAvailable.size()==0) {
                    my_coupons_info.setText("0张");
                } else {
                    my_coupons_info.setText(couponsAvailable.size()+"张");
                }
                // The coupon count is stored as a string, for example "3" for a three-item list.
                pu.setCoupons(String.valueOf(couponsAvailable.size()));
            }else {
                // Codes 2001 and 2004 clear the login flag and ask the user to sign in again. The
                // failure layout and toast below are still shown.
                if (code.equals("2001") || code.equals("2004")) {
                    pu.setIsLogin("");
                    DialogUtil.restartLogin(context);
                }
                my_wallet_info.setVisibility(View.GONE);
                load_fail_layout.setVisibility(View.VISIBLE);
                // With no server message, a generic network message from resources is shown
                // instead.
                if (TextUtils.isEmpty(msg)) {
                    PublicUtils.showToast(context,getResources().getString(R.string.net_inAvailable),Toast.LENGTH_SHORT);
                }else {
                    PublicUtils.showToast(context,msg,Toast.LENGTH_SHORT);
                }
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The statistics service's onResume and onPause calls are paired with the activity's own
        // lifecycle.
        StatService.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        StatService.onPause(this);
    }
}
