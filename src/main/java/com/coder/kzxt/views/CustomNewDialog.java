/*
 * Title-less dialog built from a given layout and placed in its window by gravity. The
 * one-argument form uses a layout with message text and left and right buttons, and its left
 * button cancels. The setters look up ids from that layout, so they need a layout that contains
 * those views.
 */
package com.coder.kzxt.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.coder.bttdzyjsxy.activity.R;

/**
 * 自定义对话框：默认布局为提示文字加左右两个按钮，也可传入自己的布局
 */
public class CustomNewDialog extends Dialog {

    public CustomNewDialog(Context context) {
        this(context, R.layout.dlg_custom_new_view);
        // Runs after the chained constructor has set the content, so the button can be found.
        findViewById(R.id.leftBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public CustomNewDialog(Context context, int layout) {
        this(context, layout, Gravity.CENTER);
    }

    public CustomNewDialog(Context context, int layout, int gravity) {
        super(context);
        // Must come before setContentView, because Android rejects a feature request once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layout);
        getWindow().setGravity(gravity);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(R.id.content)).setText(message);
    }

    /** 只显示右边一个按钮 */
    public void setButtonOne(boolean one) {
        findViewById(R.id.leftBtn).setVisibility(one ? View.GONE : View.VISIBLE);
    }

    public void setRightClick(View.OnClickListener listener) {
        findViewById(R.id.rightBtn).setOnClickListener(listener);
    }
}
