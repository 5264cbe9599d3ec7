/*
 * Static helpers that show a one-button CustomNewDialog that neither an outside touch nor the back
 * key can dismiss, so the button is the only way out. restartLogin first clears the saved user
 * info and then sends the user to LoginActivity. The other two methods only close their dialog.
 * The static pu field is replaced by a new PublicUtils on each call to restartLogin or
 * showErrDialog.
 */
package com.coder.kzxt.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.activity.LoginActivity;
import com.coder.kzxt.views.CustomNewDialog;

public class DialogUtil {
    public static PublicUtils pu;

    /**
     * The context must be an Activity, because the click handler casts it in order to set its
     * result and finish it.
     */
    public static void restartLogin(final Context context) {
        pu = new PublicUtils(context);
        pu.clearUserInfo();

        final CustomNewDialog dialog = new CustomNewDialog(context);
        dialog.setMessage("您需要重新登录账号");
        dialog.setButtonOne(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network the user only sees a toast and the current screen stays open,
                // but the dialog still closes.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    // Result code 1 is set on the current screen before it finishes, so a caller
                    // waiting for a result receives it.
                    context.startActivity(new Intent(context, LoginActivity.class));
                    ((Activity) context).setResult(1);
                    ((Activity) context).finish();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.net_inAvailable), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });

    }

    //显示视频初始化的错误弹框
    public static void showErrDialog(final Context context) {
        pu = new PublicUtils(context);
        final CustomNewDialog dialog = new CustomNewDialog(context);
        dialog.setMessage(context.getResources().getString(R.string.init_av_sdk));
        dialog.setButtonOne(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();
    }

    /**
     * Shows the given tip text, and the single button cancels the dialog.
     */
    public static void tipShowTextDialog(final Context context, String tip) {

        final CustomNewDialog dialog = new CustomNewDialog(context);
        dialog.setMessage(tip);
        dialog.setButtonOne(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.show();

    }
}
