/*
 * ListView subclass whose only change is in detaching from the window: an IllegalArgumentException
 * thrown there is passed to Logger instead of propagating, while the four constructors pass
 * straight through to ListView.
 */
package cn.brivovia.sns.feed.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.util.AttributeSet;
import android.widget.ListView;

import unnamed.Logger;

/**
 * 包装一个ListView，对onDetachedFromWindow中抛出来的IllegalArgumentException进行过滤，防止直接导致程序crash。
 *
 */
public class CatchListView extends ListView {

    public CatchListView(Context context) {
        super(context);
    }

    public CatchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CatchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(VERSION_CODES.LOLLIPOP)
    public CatchListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            // Other exception types still propagate; only IllegalArgumentException is swallowed,
            // and any detach work after the point of the throw is skipped.
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            Logger.logThrowable(e);
        }
    }
}
