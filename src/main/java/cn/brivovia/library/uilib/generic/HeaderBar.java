/*
 * Header bar that turns clicks on its known child ids into calls on one listener; clicks are
 * ignored while no listener is set.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import jiuyou.gx.R;

/**
 * 标题栏，分发返回、标题和右侧操作按钮的点击事件
 */
public class HeaderBar extends RelativeLayout implements View.OnClickListener {
    private OnHeaderActionListener actionListener;

    public HeaderBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View view) {
        if (actionListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.header_back_btn:
                actionListener.onBackClicked();
                break;
            // The edit, search, right-hand and more buttons all map to onMoreClicked, so the
            // listener cannot tell them apart.
            case R.id.header_op_edit_btn:
            case R.id.header_op_search_btn:
            case R.id.btn_comm_right:
            case R.id.btnMore:
                actionListener.onMoreClicked();
                break;
            case R.id.title_bar_layout:
                // There is no break here, but default only breaks, so nothing else runs.
                actionListener.onTitleClicked();
            default:
                break;
        }
    }

    /**
     * 回调接口，待实现
     */
    public interface OnHeaderActionListener {

        /**
         * 返回箭头点击时的回调函数
         */
        void onBackClicked();

        /**
         * 标题栏点击的回调函数
         */
        void onTitleClicked();

        void onMoreClicked();
    }

}
