/*
 * A popup bubble built on BasePopupView that shows a message preview text with an optional close
 * button. It inflates its layout once and refreshes the text and close button on each show. As its
 * own SideListener, it mirrors its background and margins to match the side the base class
 * chooses, and emoticons in the text are rendered as spans. Tapping close records statistics,
 * notifies the floating window service and counts taps in shared preferences; the second counted
 * tap turns new-message previews off.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.floating.FloatWindowService;

import jiuyou.gx.R;

public final class MessagePopupView extends BasePopupView implements View.OnClickListener, BasePopupView.SideListener {
    /**
     * Set by the caller before showAroundView; it must not be null because updateContent calls
     * toString on it.
     */
    CharSequence text;
    TextView textView;
    ImageView closeButton;
    /**
     * True by default and cleared for manual previews, which hides the close button.
     */
    boolean showClose;

    public MessagePopupView(Context context) {
        super(context);
        this.showClose = true;
    }

    @Override
    public final PopupWindow createPopupWindow(View contentView) {
        // Unlike the base window it is not focusable, and its background is transparent so only
        // the bubble drawable is visible.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }

    @Override
    final View createContentView(Context context) {
        // The views are looked up once here and kept in fields for updateContent and
        // onSideChanged.
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_popup_message, null);
        this.textView = (TextView) contentView.findViewById(R.id.tv_msg);
        this.closeButton = (ImageView) contentView.findViewById(R.id.iv_msg_close);
        this.closeButton.setOnClickListener(this);
        return contentView;
    }

    @Override
    final boolean updateContent() {
        // Only text that contains an emoticon is wrapped in a SpannableStringBuilder for
        // applyEmoticons; other text is set as it is.
        if (EmoticonUtils.containsEmoticon(this.context, this.text.toString())) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(this.text);
            EmoticonUtils.applyEmoticons(this.textView, spannableStringBuilder);
            this.textView.setText(spannableStringBuilder);
        } else {
            this.textView.setText(this.text);
        }

        if (showClose) {
            this.closeButton.setVisibility(View.VISIBLE);
        } else {
            this.closeButton.setVisibility(View.GONE);
        }
        // Always returns false, and the base class ignores the result.
        return false;
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_msg_close:
                StatManager.getInstance().recordEvent("btn_closemsg", "xgj_xxyl");

                FloatWindowService.sendData(context, FloatWindowService.class, NavigateWindow.class, FloatWindowService.class);

                SharedPreferences pref = this.context.getSharedPreferences("brivovia_floating", Context.MODE_MULTI_PROCESS);
                // Counts close taps across calls: from 0 the first tap stores 1, and the next tap
                // sees 1, turns new-message previews off, shows a tip and resets the count to 0.
                int clickCloseCount = pref.getInt("shared_prefs_new_msg_preview_click_close_count", 0);

                if (clickCloseCount > 0) {
                    StatManager.getInstance().recordEvent("btn_turnoff", "xgj_gbxxxyl");
                    // FloatMessagePreviewHelper reads this key into newMsgPreview on resume.
                    pref.edit().putBoolean("shared_prefs_new_msg_preview", false).commit();
                    ToastUtil.showTextRes(R.string.close_previews_tips);
                    pref.edit().putInt("shared_prefs_new_msg_preview_click_close_count", 0).commit();
                } else {
                    pref.edit().putInt("shared_prefs_new_msg_preview_click_close_count", 1).commit();
                }

                return;
            default:
                return;
        }
    }

    @Override
    protected final BasePopupView.SideListener getSideListener() {
        return this;
    }

    /**
     * left is true when the popup opens left of the anchor. The bubble background and margins are
     * mirrored so the side away from the anchor gets 8 dp and the side facing it 4 dp, and the
     * close button is realigned to the matching edge of the text view.
     */
    @Override
    public final void onSideChanged(boolean left) {
        RelativeLayout.LayoutParams textParams = (RelativeLayout.LayoutParams) this.textView.getLayoutParams();
        RelativeLayout.LayoutParams closeParams = (RelativeLayout.LayoutParams) this.closeButton.getLayoutParams();
        Context context = this.textView.getContext();

        if (left) {
            this.textView.setBackgroundResource(R.drawable.bg_message_popup_left);
            textParams.setMargins(ToastUtil.dpToPx(context, 8.0F), ToastUtil.dpToPx(context, 8.0F), ToastUtil.dpToPx(context, 4.0F), 0);
            // Rule 7 is cleared and rule 5 set against the text view; the other branch swaps them,
            // so the two alignments never apply at once.
            closeParams.addRule(7, 0);
            closeParams.addRule(5, this.textView.getId());
        } else {
            this.textView.setBackgroundResource(R.drawable.bg_message_popup_right);
            textParams.setMargins(ToastUtil.dpToPx(context, 4.0F), ToastUtil.dpToPx(context, 8.0F), ToastUtil.dpToPx(context, 8.0F), 0);
            closeParams.addRule(5, 0);
            closeParams.addRule(7, this.textView.getId());
        }

        // Setting the close button's params again requests a layout that uses the changed rules.
        this.closeButton.setLayoutParams(closeParams);
    }
}
