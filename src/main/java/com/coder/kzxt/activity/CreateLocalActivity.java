/*
 * Shows a cloud account, passed in the "centerMap" extra, and offers to create a local account
 * bound to it. Confirming runs CreateBindAccountAsy, which sends the bind request, decodes and
 * parses the reply, and on code "1000" writes the returned profile and tokens through PublicUtils.
 * It then closes the activities in UILApplication.list, broadcasts refresh "ref", starts IM login
 * and finishes with result 2. Leaving through the top-right image or Back asks for confirmation
 * first, then broadcasts "sto" and finishes with result 1.
 */
package com.coder.kzxt.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.im.LoginImAsynTask;
import com.coder.kzxt.utils.CCM_File_down_up;
import com.coder.kzxt.utils.Constants;
import com.coder.kzxt.utils.Decrypt_Utils;
import com.coder.kzxt.utils.ImageLoaderOptions;
import com.coder.kzxt.utils.PublicUtils;
import com.coder.kzxt.utils.UILApplication;
import com.coder.kzxt.views.CustomNewDialog;
import com.coder.kzxt.views.MyPublicDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONObject;

public class CreateLocalActivity extends Activity{
	private TextView  title;
	private ImageView rightImage,account_img,local_account_img_one,connect;
	private PublicUtils pu;
	private Dialog dialog;
	private Handler handler;
	private TextView warn_info;
	/** 用户uid */
	private String uid;
	/** 用户账号 */
	private String account;
	private ImageLoader imageLoader;
	/** 用户头像 */
	private String userFace;
	private HashMap<String, String> hashMap = new HashMap<String, String>();
	/** 云账号 */
	private TextView yun_account;
	/** 本地账号 */
	private TextView local_account_one;
	private LinearLayout yun_account_ll,local_account_ll_one;
	private Button btn_login_submit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The slide-in here pairs with the slide-out in finish(), so change both together.
	    this.overridePendingTransition(R.anim.login_up_in, R.anim.login_stay);
		setContentView(R.layout.activity_relate);
		pu = new PublicUtils(this);
		// App-wide handler; onPostExecute sends it empty message 1 after a successful bind.
		handler=UILApplication.getInstance().getHandler();
		imageLoader = ImageLoader.getInstance();
		// The launching intent must carry a HashMap under "centerMap" with keys centerAccount,
		// centerUid and centerUserFace; these values feed both the views and the bind request.
		hashMap=(HashMap<String, String>) getIntent().getSerializableExtra("centerMap");
		account=hashMap.get("centerAccount");
		uid=hashMap.get("centerUid");
		userFace=hashMap.get("centerUserFace");
		initView();
		initListener();
	}

	private void initView() {
		title=(TextView) findViewById(R.id.title);
		// The text is built by placing the app name between two string resources; warn_info and
		// the submit button use the same pattern.
		title.setText(getResources().getString(R.string.create_local_left)+getResources().getString(R.string.app_name)+getResources().getString(R.string.create_local_right));
		rightImage=(ImageView) findViewById(R.id.rightImage);
		//云账号头像
		account_img = (ImageView) findViewById(R.id.account_img);
		//云账号名
		yun_account = (TextView) findViewById(R.id.yun_account);
		yun_account.setText(account);
		//设置头像
		imageLoader.displayImage(userFace, account_img, ImageLoaderOptions.headerOptions);
		yun_account_ll = (LinearLayout) findViewById(R.id.yun_account_ll);
		// The cloud and local rows are display only, not selectable.
		yun_account_ll.setClickable(false);
		yun_account_ll.setSelected(false);
		
		connect = (ImageView)findViewById(R.id.connect);
		connect.setBackgroundResource(R.drawable.yun_copy);

		//本地账号头像
		local_account_img_one = (ImageView) findViewById(R.id.local_account_img_one);
		//本地账号名
		local_account_one = (TextView) findViewById(R.id.local_account_one);
		// The local row shows the same name and avatar as the cloud row, since the created local
		// account uses the cloud account's name.
		local_account_one.setText(account);
		//设置头像
		imageLoader.displayImage(userFace, local_account_img_one, ImageLoaderOptions.headerOptions);
		local_account_ll_one = (LinearLayout) findViewById(R.id.local_account_ll_one);
		local_account_ll_one.setSelected(false);
		local_account_ll_one.setClickable(false);

		
		warn_info = (TextView) findViewById(R.id.warn_info);
		warn_info.setText(getResources().getString(R.string.local_relate_yun_left)+getResources().getString(R.string.app_name)+getResources().getString(R.string.local_relate_yun_right));
		//创建绑定
		btn_login_submit = (Button) findViewById(R.id.btn_login_submit);
		btn_login_submit.setText(getResources().getString(R.string.create_local_left)+getResources().getString(R.string.app_name)+getResources().getString(R.string.create_local_right));
	}
	
	/**
	 * 创建时的弹框确认离开
	 */
	private void judge(){
		// Cancel only closes the dialog. Confirm finishes with result code 1, which differs from
		// the 2 set after a successful bind, so the caller can tell leaving apart from binding.
		final CustomNewDialog customNewDialog = new CustomNewDialog(this, R.layout.yun_exit_info);
			TextView yun_exit_cancel=(TextView) customNewDialog.findViewById(R.id.yun_exit_cancel);
			TextView yun_exit_sure=(TextView) customNewDialog.findViewById(R.id.yun_exit_sure);
			customNewDialog.show();
			yun_exit_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customNewDialog.cancel();
				}
			});
			yun_exit_sure.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customNewDialog.cancel();
					Intent intent = new Intent("android.intent.action.BTTZY_WYLOGIN");
					intent.putExtra("refresh", "sto");
					sendBroadcast(intent);
					CreateLocalActivity.this.setResult(1);
					CreateLocalActivity.this.finish();
				}
			});
	}
	
	private void initListener() {
		// The top-right image and the Back key (see onKeyDown) both go through judge().
		rightImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				judge();
			}
		});
		
		/**
		 * 创建帐号并绑定
		 */
		btn_login_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A second confirmation repeats the account and avatar; only make_sure starts the
				// request.
				final CustomNewDialog customNewDialog = new CustomNewDialog(CreateLocalActivity.this, R.layout.create_account_info);
				customNewDialog.show();
				ImageView account_img=(ImageView) customNewDialog.findViewById(R.id.account_img);
				imageLoader.displayImage(userFace, account_img, ImageLoaderOptions.headerOptions);
				TextView tv_account=(TextView) customNewDialog.findViewById(R.id.tv_account);
				tv_account.setText(account);
				TextView warn_info = (TextView) customNewDialog.findViewById(R.id.warn_info);
				warn_info.setText(getResources().getString(R.string.yun_account_same_left)+getResources().getString(R.string.app_name)+getResources().getString(R.string.yun_account_same_right));
				TextView make_sure=(TextView) customNewDialog.findViewById(R.id.make_sure);
				make_sure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The task runs on the shared executor Constants.exec. This dialog closes
						// at once, and onProgressUpdate shows the loading dialog instead.
						new CreateBindAccountAsy().executeOnExecutor(Constants.exec);
						customNewDialog.cancel();
					}
				});
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Only the first Back event (repeat count 0) opens the dialog, so holding the key does not
	    // stack dialogs; returning true consumes the event so Back does not close the screen
	    // directly.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	    	judge();	
	    	return true;
	    }
	    return false;
	}
	

	@Override
	protected void onResume() {
	    super.onResume();
	    StatService.onResume(this);
	}
	 
	@Override
	protected void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	}
	
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.login_stay, R.anim.login_down_out);
	}
	

	/**
	 * doInBackground fills these fields, and onPostExecute reads them after it returns. msg starts
	 * as "", so the failure toast is empty when no reply was read.
	 */
	private class CreateBindAccountAsy extends AsyncTask<String, Integer, Boolean> {
		String oauth_token;
		String oauth_token_secret;
		int isTeacher;
		String studNum;
		String useruid;
		String useraccount;
		String email;
		String mobile;
		String gold;
		String signature;
		String sex;
		String cash;
		String idPhoto;
		String nickname;
		String userFace;
		String openId;
		String deviceId;
		String msg = "";
		@Override
		protected Boolean doInBackground(String... params) {
			boolean flag = false;
			// Makes onProgressUpdate open the loading dialog on the UI thread before the network
			// call.
			publishProgress(1);
			try {
				// Sends the device IMEI, the cloud uid, the literal "2" and the account name; the
				// reply is an encoded string that Decrypt_Utils turns into JSON text.
				String jsonStrDes = new CCM_File_down_up().addBindAccount(pu.getImeiNum(),uid,"2",account);
					if(!TextUtils.isEmpty(jsonStrDes))
					{	
						String jsonStr = Decrypt_Utils.decode("DES_KEY_PLACEHOLDER", jsonStrDes);
						JSONObject jsonO = new JSONObject(jsonStr);
						// msg is read before code is checked, so a failure reply's message can
						// still be toasted. Any missing key makes getString throw, and the catch
						// below turns that into false.
						String code=jsonO.getString("code");
						msg=jsonO.getString("msg");
						String data=jsonO.getString("data");
						// Success needs code "1000". Every profile field below is required, and
						// one missing key ends in the catch with false.
						if(code.equals("1000") && jsonO.has("data"))
						{
							JSONObject jsonData = new JSONObject(data);
							useraccount = jsonData.getString("account");
							useruid = jsonData.getString("uid");
							email = jsonData.getString("email");
							mobile = jsonData.getString("mobile");
							gold = jsonData.getString("gold");
							signature = jsonData.getString("signature");
							sex = jsonData.getString("sex");
							nickname = jsonData.getString("nickname");
							studNum = jsonData.getString("studNum");
							userFace = jsonData.getString("userface");
							deviceId = jsonData.getString("deviceId");
							oauth_token = jsonData.getString("oauth_token");
							oauth_token_secret = jsonData.getString("oauth_token_secret");
							isTeacher = jsonData.getInt("isTeacher");
							openId = jsonData.getString("openId");
							cash = jsonData.getString("cash");
							idPhoto = jsonData.getString("idPhoto");
							flag = true;
						}else{
							flag = false;
						}
				}		
			} catch (Exception e) {
				flag =false;
				e.printStackTrace();
			}
			return flag;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// Skips the dialog when the activity is already finishing, so no window opens on a
			// closing activity.
			if(values[0] == 1){
				if(!isFinishing()){
					//初始化进度条
					dialog = MyPublicDialog.createLoadingDialog(CreateLocalActivity.this);
					dialog.show();
				}
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// If the activity is finishing by now, nothing below runs: no dismiss, no profile
			// save, no toast.
			if(!isFinishing()){
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				if(result){
					// Finishes every activity registered in UILApplication.list before the new
					// login is stored.
					for (int i = 0; i < UILApplication.list.size(); i++) {
						UILApplication.list.get(i).finish();
					}
					Intent intent = new Intent("android.intent.action.BTTZY_WYLOGIN");
					intent.putExtra("refresh", "ref");
					sendBroadcast(intent);
					// The uid and openId in the reply must be decimal integer strings for
					// parseInt.
					pu.setUid(Integer.parseInt(useruid));
					pu.setOpenUid(Integer.parseInt(openId));
					pu.setIdPhoto(idPhoto);
			        pu.setStudentNum(studNum);
			        pu.setUname(nickname);
			        pu.setMotto(signature);
			        pu.setUface(userFace);
			        pu.setAccount(useraccount);
			        // A missing sex value, or the text "null", is stored as "male".
			        if(TextUtils.isEmpty(sex) || sex.equals("null")){
			        	sex = "male";
			        }
			        // isTeacher 1 gives user type 2 and 0 gives type 1; any other value leaves the
			        // stored type unchanged.
			        if(isTeacher == 1){
			        	pu.setUserType(2);
			        }else if(isTeacher == 0){
			        	pu.setUserType(1);
			        }
			        pu.setSex(sex);
			        pu.setBalance(cash);
			        pu.setCoin(gold);
			        pu.setPhone(mobile);
			        pu.setEmail(email); 
			        pu.setOauth_token(oauth_token);
			        pu.setOauth_token_secret(oauth_token_secret);
			        // Login marker: Base64 of the IMEI followed by oauth_token. For example, IMEI
			        // "123" and token "ab" encode "123ab" as "MTIzYWI=", and Base64.DEFAULT adds a
			        // trailing newline.
			        String devicesId = PublicUtils.getIMEI(CreateLocalActivity.this);
					String str =devicesId+oauth_token;
					String encodeStr = Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
			        pu.setIsLogin(encodeStr);
			        handler.sendEmptyMessage(1);
			        new LoginImAsynTask(CreateLocalActivity.this).execute();
					// Result 2 tells the caller the bind succeeded.
					CreateLocalActivity.this.setResult(2);
					finish();
				}else{
					PublicUtils.showToast(CreateLocalActivity.this, msg, Toast.LENGTH_SHORT);
				}
			}
		}
	} 
	
}
