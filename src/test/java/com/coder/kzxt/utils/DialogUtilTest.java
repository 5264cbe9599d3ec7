/*
 * Opens each tip dialog on a bare Activity, then checks the latest dialog: its content text, a
 * GONE leftBtn, and that rightBtn dismisses it.
 */
package com.coder.kzxt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.coder.bttdzyjsxy.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The one-button tip dialogs: their text, no left button, and the right button closes them. */
@RunWith(RobolectricTestRunner.class)
public class DialogUtilTest {

    @Test
    public void tipDialogsShowTextAndCloseOnRightButton() {
        // A plain Activity is enough to host the dialogs, so no app screen is started.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogUtil.showErrDialog(activity);
        check(activity.getString(R.string.init_av_sdk));
        DialogUtil.tipShowTextDialog(activity, "提示内容");
        check("提示内容");
    }

    /**
     * Reads ShadowDialog's latest dialog, so each dialog must be checked before the next one is
     * shown.
     */
    private static void check(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text, ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.leftBtn).getVisibility());
        dialog.findViewById(R.id.rightBtn).performClick();
        assertFalse(dialog.isShowing());
    }
}
