/*
 * Main screen built without a layout file. A FrameLayout given the id R.id.content becomes the
 * content view and hosts a DiscoveryFragment.
 */
package com.coder.kzxt.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.widget.FrameLayout;

import com.coder.bttdzyjsxy.activity.R;
import com.coder.kzxt.utils.UILApplication;

/**
 * 主界面，显示发现页
 */
public class MainBottomTabPagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.content);
        setContentView(content);
        // Adds the fragment only on a fresh start. After recreation the FragmentManager restores
        // it on its own, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.content, new DiscoveryFragment()).commit();
        }
    }

    /**
     * Hands out the application-wide Handler held by UILApplication, not one owned by this
     * activity.
     */
    public Handler getHandler() {
        return UILApplication.getInstance().getHandler();
    }
}
