/*
 * Pull-to-refresh list built on PtrFrameLayout, with a WaterDropHeader as the pull header and one
 * frame that holds a BottomLoadListView and a sticky section header drawn over the list's top. The
 * list's scroll events come to this class, which updates the sticky header from the first visible
 * row and then forwards the event to every listener registered through addScrollListener. The
 * sticky header view is created lazily on the first scroll callback.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import jiuyou.gx.R;

import unnamed.Logger;
import unnamed.WaterDropHeader;

public class PtrListView extends PtrFrameLayout implements AbsListView.OnScrollListener {
    public Context context;
    public BottomLoadListView listView;
    private WaterDropHeader header;
    public FrameLayout headerContainer;
    public TextView stickyHeader;

    public PtrListView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PtrListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        this.context = context;
        // The header serves both as the refresh header view and as a UI handler, so it receives
        // the pull and refresh state changes.
        header = new WaterDropHeader(context);
        setHeaderView(header);
        addPtrUIHandler(header);
        headerContainer = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        headerContainer.setLayoutParams(layoutParams);
        headerContainer.setBackgroundResource(android.R.color.transparent);
        // The list gets the same attributes and style as this view.
        listView = new BottomLoadListView(context, attrs, defStyle);
        headerContainer.addView(listView);
        // Only one content child is added here: the container, so the list and the sticky header
        // share one frame.
        addView(headerContainer);
        // Called by hand because the children were added in code. The framework calls
        // onFinishInflate only after XML inflation, and calling it here lets the parent's
        // post-inflation setup see them.
        onFinishInflate();
    }

    public final void setHeaderTitle(String rawText) {
        header.text = rawText;
    }

    public static void noOpFirst() {
    }

    public static void noOpSecond() {
    }

    private ArrayList<AbsListView.OnScrollListener> scrollListeners = new ArrayList<AbsListView.OnScrollListener>();

    public final void addScrollListener(AbsListView.OnScrollListener listener) {
        // Makes this view the list's scroll listener on every call, replacing any listener set
        // directly on listView; the list sends its events here for fan-out.
        listView.setOnScrollListener(this);
        // A listener already registered is not added twice.
        if (!scrollListeners.contains(listener)) {
            scrollListeners.add(listener);
        }
    }

    public final void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // A failed state restore is logged instead of propagating.
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        for (int i = 0; i < scrollListeners.size(); i++) {
            scrollListeners.get(i).onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The first visible row decides the header. If it has a tv_catalog view with a tag, the
        // tag's text is shown; otherwise, or when there are no rows, the header is hidden.
        View target = view.getChildAt(0);
        if (target != null) {
            TextView tv = (TextView) target.findViewById(R.id.tv_catalog);
            if (tv != null && tv.getTag() != null) {
                getStickyHeader().setVisibility(View.VISIBLE);
                getStickyHeader().setText(tv.getTag().toString());
            } else {
                getStickyHeader().setVisibility(View.GONE);
            }
        } else {
            getStickyHeader().setVisibility(View.GONE);
        }
        // Forwarded after the sticky header update, in registration order.
        for (int i = 0; i < scrollListeners.size(); i++) {
            scrollListeners.get(i).onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    private TextView getStickyHeader() {
        if (stickyHeader == null) {
            // Inflated without a parent, so its layout params are set explicitly. It is added
            // after the list, so it draws above the list at the top of the frame.
            stickyHeader = (TextView) LayoutInflater.from(context).inflate(R.layout.stick_list_view_header_forum, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    context.getResources().getDimensionPixelOffset(
                            R.dimen.home_page_open_server_list_column_3_button_height));
            stickyHeader.setLayoutParams(layoutParams);
            headerContainer.addView(stickyHeader);
        }
        return stickyHeader;
    }
}
