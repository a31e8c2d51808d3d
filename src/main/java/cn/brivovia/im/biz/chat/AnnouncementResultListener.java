/*
 * Shows a group announcement from a result bundle in the chat screen's alert bar, reusing the
 * AlertViewHolder held by the owning ChatViewsHandler. onResult builds the text from the bundle's
 * "content" entry behind a fixed bold prefix, then sets up the close button, the text view and the
 * root view in one pass.
 */
package cn.brivovia.im.biz.chat;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.AlertCloseClickListener;
import unnamed.AlertViewHolder;
import unnamed.AnnouncementRemoveListener;
import unnamed.ChatViewsHandler;
import unnamed.DisplayUtils;

public class AnnouncementResultListener extends IResultListener {
    public final ChatViewsHandler owner;

    public AnnouncementResultListener(ChatViewsHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(Bundle bundle) {
        // A null bundle leaves the alert bar untouched.
        if (bundle != null) {
            AlertViewHolder alert = owner.alertView;
            String text = "[群公告]" + bundle.getString("content");
            // This listener is built before the dismissed check, but it is only attached to the
            // close button when the bar is shown.
            AnnouncementRemoveListener removeListener = new AnnouncementRemoveListener(this);
            // While the alert holder is marked dismissed, no later result shows the announcement
            // again.
            if (!alert.isDismissed) {
                alert.inflateAlertView();
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                // The range 0..5 covers only the prefix.
                builder.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                alert.closeButton.setVisibility(View.VISIBLE);
                alert.closeButton.setOnClickListener(new AlertCloseClickListener(alert, removeListener));
                // Clears any drawables and click handler that an earlier use of this shared text
                // view may have left. It then allows up to three lines at 14sp with 8dp vertical
                // padding.
                alert.alertText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                alert.alertText.setText(builder);
                alert.alertText.setVisibility(View.VISIBLE);
                alert.alertText.setOnClickListener(null);
                int padding = DisplayUtils.dpToPx(alert.alertText.getContext(), 8.0F);
                alert.alertText.setPadding(0, padding, 0, padding);
                alert.alertText.setSingleLine(false);
                alert.alertText.setMaxLines(3);
                alert.alertText.setTextSize(14.0F);
                alert.root.setVisibility(View.VISIBLE);
                alert.isHidden = true;
            }
        }
    }
}
