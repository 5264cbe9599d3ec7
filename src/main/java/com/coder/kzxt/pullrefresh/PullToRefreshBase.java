/*
 * Vertical LinearLayout that puts a hidden loading header above a content view made by the
 * subclass and turns a downward drag into a refresh request. onInterceptTouchEvent records where
 * the touch went down and takes over the gesture once the content is at its top and the finger has
 * moved down more than the touch slop. onTouchEvent then shows the header while dragging; on
 * release past the slop it sets refreshing and calls onPullDownToRefresh. The refreshing flag
 * blocks further pulls until onPullDownRefreshComplete clears it and hides the header.
 */
package com.coder.kzxt.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coder.bttdzyjsxy.activity.R;

/**
 * 下拉刷新的容器：内容在顶部时下拉超过一定距离即开始刷新
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView headerView;
    private final int touchSlop;
    private OnRefreshListener<T> refreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;
    private boolean scrollLoadEnabled;
    /**
     * Set on a successful release and cleared only by onPullDownRefreshComplete. While it is true,
     * canPullDown is false, so a second refresh cannot start.
     */
    private boolean refreshing;
    /**
     * Y of the last ACTION_DOWN, the starting point for every drag distance.
     */
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Platform minimum drag distance in pixels; smaller movements count as taps or jitter, not
        // pulls.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setText(R.string.loading);
        headerView.setGravity(Gravity.CENTER);
        headerView.setVisibility(GONE);
        // The header is added first so it sits above the content in this vertical layout.
        addView(headerView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Called from the constructor, before any subclass field initialisers have run, so
        // implementations must not depend on their own fields.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 内容是否已在顶部，可以下拉 */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
        this.refreshListener = refreshListener;
    }

    public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public void setPullLoadEnabled(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
    }

    public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
        this.scrollLoadEnabled = scrollLoadEnabled;
    }

    /** 下拉刷新结束 */
    public void onPullDownRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    private boolean canPullDown() {
        // All three must hold: pulling enabled, no refresh running, and the subclass reporting its
        // content at the top.
        return pullRefreshEnabled && !refreshing && isReadyForPullDown();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Intercepts only a downward drag past the slop. With a slop of 16, a down at y=100
            // and a move to y=120 gives 20 > 16, and the gesture moves to onTouchEvent; upward
            // drags stay with the child.
            return canPullDown() && ev.getY() - downY > touchSlop;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture only when a pull could start; returning false lets the event
                // go elsewhere.
                return canPullDown();
            case MotionEvent.ACTION_MOVE:
                // The header follows the drag live and shows once the finger is more than the slop
                // below the start.
                headerView.setVisibility(ev.getY() - downY > touchSlop ? VISIBLE : GONE);
                return true;
            case MotionEvent.ACTION_UP:
                // canPullDown is checked again on release, so content that is no longer at the top
                // or a refresh already running cancels the pull.
                if (canPullDown() && ev.getY() - downY > touchSlop) {
                    refreshing = true;
                    headerView.setVisibility(VISIBLE);
                    if (refreshListener != null) {
                        // The listener must later call onPullDownRefreshComplete; until then
                        // refreshing stays true and pulling stays blocked.
                        refreshListener.onPullDownToRefresh(this);
                    }
                } else {
                    headerView.setVisibility(GONE);
                }
                return true;
            default:
                // Other actions, such as ACTION_CANCEL, put the header back to match the
                // refreshing state.
                headerView.setVisibility(refreshing ? VISIBLE : GONE);
                return true;
        }
    }
}
