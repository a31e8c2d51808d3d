/*
 * RecyclerView subclass with no behaviour of its own: each of its three constructors passes its
 * arguments straight to the matching RecyclerView constructor, the three-argument one marked for
 * Lollipop.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class InnerRecyclerView extends RecyclerView {

    private int scrollOffset = 0;

    public InnerRecyclerView(Context context) {
        super(context);
    }

    public InnerRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InnerRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
