/*
 * Wraps a BottomLoadListView in a PtrFrameLayout so the list can be pulled to refresh. Each
 * constructor builds the inner list from the same context, attributes and style and adds it as the
 * frame's child. The refresh header is attached only when initRefresh is called afterwards.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.Logger;
import unnamed.WaterDropHeader;

/**
 * 下拉刷新，加载更多的listView
 */
public class PtrListViewNormal extends PtrFrameLayout {

    /**
     * listView内层
     */
    public BottomLoadListView listView;

    public PtrListViewNormal(Context context) {
        super(context);
        initListView(context, null, 0);
    }

    public PtrListViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListView(context, attrs, 0);
    }

    public PtrListViewNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListView(context, attrs, defStyle);
    }

    private void initListView(Context context, AttributeSet attrs, int defStyle) {
        // The inner list gets this view's attributes and style, so attributes set on this view in
        // XML also reach the list.
        listView = new BottomLoadListView(context, attrs, defStyle);
        addView(listView);
    }

    // gives the frame the water-drop pull header, as PtrListView has
    public final void initRefresh() {
        WaterDropHeader header = new WaterDropHeader(getContext());
        setHeaderView(header);
        // The header is registered as a UI handler as well as set as the header view, so it is
        // told of the pull and refresh state changes it animates.
        addPtrUIHandler(header);
    }

    // 恢复状态时出现的异常被捕获并记录，不向外抛出
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        try {
            super.onRestoreInstanceState(state);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
