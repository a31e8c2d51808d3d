/*
 * Holds the child views of a MessageDialog window. MessageDialog's constructor fills the
 * package-private fields by id, and the setters below then change text, visibility and listeners
 * on them. Every setter dereferences its field directly, so if the layout lacks one of these ids,
 * that setter throws NullPointerException.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 消息弹窗的视图集合
 */
public final class DialogViews {

    View dialogView;
    ViewGroup container;
    View titleLayout;
    TextView titleView;
    ImageView closeButton;
    public TextView contentView;
    TextView subContentView;
    public CheckBox checkBox;
    Button leftButton;
    Button rightButton;
    View defaultContentView;
    public View dividerView;

    Context context;

    /**
     * 设置标题内容
     */
    public final void setTitle(CharSequence title) {
        this.titleView.setText(title);
    }


    /**
     * 设置关闭按钮是否显示及其点击事件
     */
    public final void setCloseButton(boolean visible, View.OnClickListener listener) {
        // The listener is attached even when the button is hidden, and it replaces any earlier
        // one.
        closeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        closeButton.setOnClickListener(listener);
    }


    /**
     * 设置内容
     */
    public final void setContent(CharSequence content) {
        this.contentView.setText(content);
    }

    /**
     * 设置左侧按钮的文字，为空则不显示
     */
    public final void setLeftButtonText(CharSequence text) {
        // Visibility follows the text: null or "" hides the button, while "OK" shows it; the text
        // is set either way.
        leftButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        leftButton.setText(text);
    }


    /**
     * 设置左测按钮的监听器
     */
    public final void setLeftButtonListener(View.OnClickListener listener) {
        leftButton.setOnClickListener(listener);
    }

}
