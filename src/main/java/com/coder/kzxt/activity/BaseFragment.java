/*
 * Fragment base that calls lazyLoad whenever it becomes visible: once in onStart if it is not
 * hidden, and again each time onHiddenChanged reports it shown. Subclasses may therefore load more
 * than once and must tolerate that.
 */
package com.coder.kzxt.activity;

import android.app.Fragment;

/**
 * 懒加载的 Fragment：显示出来时调用 lazyLoad()
 */
public abstract class BaseFragment extends Fragment {
    /** 当前是否可见 */
    protected boolean isVisible;

    @Override
    public void onStart() {
        super.onStart();
        if (!isHidden()) {
            isVisible = true;
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        isVisible = !hidden;
        if (isVisible) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
