/*
 * Wraps the "user_info" SharedPreferences with typed getters and setters for the logged-in user.
 * It also adds static helpers for toasts, Gson parsing, the device id, decrypting replies into
 * BaseResult, and showing prices. Getters fall back to defaults when nothing is stored: 0 for uid,
 * empty strings for tokens and the login flag, and "0" for balance, coin and coupons. Module
 * config lives in a separate preferences file, so clearUserInfo on logout leaves it in place.
 */
package com.coder.kzxt.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.entity.BaseResult;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 保存登录用户的信息（SharedPreferences），以及一些公共方法
 */
public class PublicUtils {
    /** 用户信息 */
    private static final String USER_INFO = "user_info";
    /** 模块配置，退出登录时保留 */
    private static final String MODULE_CONFIG = "module_config";
    /** 服务器返回数据的密钥 */
    private static final String DES_KEY = "DES_KEY_PLACEHOLDER";

    private final Context context;
    /**
     * Opened once per instance in private mode; every key of this class except moduleConfig lives
     * here.
     */
    private final SharedPreferences sp;

    public PublicUtils(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
    }

    private void put(String key, String value) {
        // Each write is its own edit and is applied asynchronously. Readers in the same process
        // see the value at once, while the disk write follows later.
        sp.edit().putString(key, value).apply();
    }

    private void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public int getUid() {
        // 0 means no uid is stored.
        return sp.getInt("uid", 0);
    }

    public void setUid(int uid) {
        put("uid", uid);
    }

    public void setOpenUid(int openUid) {
        put("openUid", openUid);
    }

    public String getOauth_token() {
        return sp.getString("oauth_token", "");
    }

    public void setOauth_token(String oauth_token) {
        put("oauth_token", oauth_token);
    }

    public String getOauth_token_secret() {
        return sp.getString("oauth_token_secret", "");
    }

    public void setOauth_token_secret(String oauth_token_secret) {
        put("oauth_token_secret", oauth_token_secret);
    }

    public String getIsLogin() {
        return sp.getString("isLogin", "");
    }

    public void setIsLogin(String isLogin) {
        put("isLogin", isLogin);
    }

    public String getImeiNum() {
        // Returns getIMEI's value, which is the ANDROID_ID setting or "0".
        return getIMEI(context);
    }

    public String getBalance() {
        return sp.getString("balance", "0");
    }

    public void setBalance(String balance) {
        put("balance", balance);
    }

    public String getCoin() {
        return sp.getString("coin", "0");
    }

    public void setCoin(String coin) {
        put("coin", coin);
    }

    public String getCoupons() {
        return sp.getString("coupons", "0");
    }

    public void setCoupons(String coupons) {
        put("coupons", coupons);
    }

    public void setIdPhoto(String idPhoto) {
        put("idPhoto", idPhoto);
    }

    public void setStudentNum(String studentNum) {
        put("studentNum", studentNum);
    }

    public void setUname(String uname) {
        put("uname", uname);
    }

    public void setMotto(String motto) {
        put("motto", motto);
    }

    public void setUface(String uface) {
        put("uface", uface);
    }

    public void setAccount(String account) {
        put("account", account);
    }

    public void setUserType(int userType) {
        put("userType", userType);
    }

    public void setSex(String sex) {
        put("sex", sex);
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public String getModuleConfig() {
        // Reads from the separate module_config file; nothing in this class writes it, and an
        // empty string means no config is stored.
        return context.getSharedPreferences(MODULE_CONFIG, Context.MODE_PRIVATE).getString("moduleConfig", "");
    }

    /** 退出登录：清除用户信息 */
    public void clearUserInfo() {
        // Empties user_info only; the module_config file is not touched.
        sp.edit().clear().apply();
    }

    public static String getIMEI(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID serves as the device id; null or empty becomes "0".
        return TextUtils.isEmpty(id) ? "0" : id;
    }

    public static void showToast(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }

    public static void makeToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static Object JsonToBean(String json, Class<?> cls) {
        // Parses with a new Gson on each call; the caller casts the result to cls.
        return new Gson().fromJson(json, cls);
    }

    /** 解密服务器返回的数据；为空或无法解析时 code 为 0 */
    public static BaseResult getJsonString(String jsonStrDes) {
        BaseResult result = new BaseResult();
        // Empty input skips decryption and returns the defaults: code 0, empty msg and serverTime
        // "0".
        if (TextUtils.isEmpty(jsonStrDes)) {
            return result;
        }
        try {
            // Decrypts with this class's DES_KEY; a wrong key or malformed text throws and lands
            // in the catch.
            String json = Decrypt_Utils.decode(DES_KEY, jsonStrDes);
            JSONObject jsonObject = new JSONObject(json);
            // allMsg is set before code is read, so a decrypted reply without an int code keeps
            // its text while code stays 0.
            result.setAllMsg(json);
            result.setCode(jsonObject.getInt("code"));
            result.setMsg(jsonObject.optString("msg"));
            result.setServerTime(jsonObject.optString("serverTime", "0"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /** 价格为 0 时显示免费 */
    public static void setCoursePrice(Context context, TextView textView, String price) {
        // Empty text or any value equal to zero, such as "0" or "0.00", shows the free string;
        // text that is not a number throws NumberFormatException.
        if (TextUtils.isEmpty(price) || Double.parseDouble(price) == 0) {
            textView.setText(context.getResources().getString(R.string.free));
        } else {
            // Other prices show ¥ followed by Utility.formatFloat's rendering of the parsed
            // number.
            textView.setText("¥" + Utility.formatFloat(Double.parseDouble(price)));
        }
    }
}
