/*
 * Adds pull-up loading to SwipeRefreshLayout. dispatchTouchEvent records where a touch began and
 * where it last moved. The release of the touch and each scroll of the attached list then check
 * for an upward drag of at least the touch slop while the last row shows. setFooterView must run
 * before setLoading, or before any check made with a listener set, because both use the list it
 * stores. The caller ends a load with setLoading(false), which removes the footer.
 */
package com.sollemex.engconver2;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A SwipeRefreshLayout that also loads more: when its list is pulled up at its last row while
 * neither loading nor refreshing, it shows the footer and calls onLoad once for that pull.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    public interface OnLoadListener {
        void onLoad();
    }

    private final int mTouchSlop;
    private ListView mListView;
    private View mFooterView;
    private OnLoadListener mOnLoadListener;
    private boolean isLoading = false;
    private int mYDown, mLastY;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A drag must move upward at least this many pixels to count as a pull.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFooterView(Activity activity, ListView listView, int layout) {
        mListView = listView;
        mFooterView = activity.getLayoutInflater().inflate(layout, listView, false);
        mListView.setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mOnLoadListener = listener;
    }

    /**
     * isLoading stays true until the caller passes false, so later scrolls and pulls start no
     * second load meanwhile.
     */
    public void setLoading(boolean loading) {
        isLoading = loading;
        if (loading) {
            mListView.addFooterView(mFooterView);
        } else {
            mListView.removeFooterView(mFooterView);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used, so the distance does not change as the list
                // scrolls under the finger.
                mYDown = mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mLastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                loadIfPulledUpAtEnd();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        loadIfPulledUpAtEnd();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    private void loadIfPulledUpAtEnd() {
        // Example: down at y 400 and moved to 200 gives 200, which is at least the slop, so a list
        // of 10 rows showing position 9 loads.
        if (mOnLoadListener != null && !isLoading && !isRefreshing() && mYDown - mLastY >= mTouchSlop
                && mListView.getCount() > 0 && mListView.getLastVisiblePosition() == mListView.getCount() - 1) {
            // one load a pull: the next needs a new pull
            mLastY = mYDown;
            setLoading(true);
            mOnLoadListener.onLoad();
        }
    }
}
