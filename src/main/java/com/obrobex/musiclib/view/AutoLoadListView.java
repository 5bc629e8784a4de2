/*
 * A ListView that asks its OnLoadListener for more rows when the user scrolls down near the end.
 * The loading flag blocks repeat requests until the owner calls hideFooter, which removes the
 * footer and clears the flag. setEnable turns the trigger off entirely, and the footer view is
 * shown only while a load is pending.
 */
package com.obrobex.musiclib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import stretching.stretch.exercises.back.R;
import app.listener2.StringDecoder;

public class AutoLoadListView extends ListView implements AbsListView.OnScrollListener {
    private static final String TAG = AutoLoadListView.class.getSimpleName();

    private View loadingFooter;
    private int lastFirstVisibleItem = 0;
    private OnLoadListener loadListener;
    private boolean enabled = true;
    private boolean loading = false;

    public AutoLoadListView(Context context) {
        super(context);
        init();
    }

    public AutoLoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        loadingFooter = LayoutInflater.from(getContext()).inflate(R.layout.load_more_footer, null);
        addFooterView(loadingFooter, null, false);
        setOnScrollListener(this);
        // The footer is attached and then removed at once, so a new list starts with no footer and
        // loading false.
        hideFooter();
    }

    private void loadMore() {
        Log.d(TAG, StringDecoder.decode("", ""));
        loading = true;
        addFooterView(loadingFooter, null, false);
        if (loadListener != null) {
            loadListener.onLoadMore();
        }
    }

    /**
     * Owners must call this when a load finishes; until then loading stays true and onScroll never
     * asks again.
     */
    public void hideFooter() {
        Log.d(TAG, StringDecoder.decode("", ""));
        loading = false;
        removeFooterView(loadingFooter);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a rise in the first visible position since the last callback counts as scrolling
        // down. A small scroll that leaves the top row unchanged triggers nothing.
        boolean isScrollingDown = firstVisibleItem > lastFirstVisibleItem;

        // Example: first 10, visible 8, total 19 gives 18 >= 18, so a load starts. totalItemCount
        // includes header and footer views.
        if (enabled && !loading && isScrollingDown && firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
            loadMore();
        }

        lastFirstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void setEnable(boolean enable) {
        enabled = enable;
    }

    public void setOnLoadListener(OnLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public interface OnLoadListener {
        public void onLoadMore();
    }
}
