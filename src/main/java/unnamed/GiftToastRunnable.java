/*
 * Runs on the main thread after a successful gift check and, if the popup's activity is alive,
 * shows an AnimationToast over its decor view. The toast view from ToastAnimationHolder gets a
 * line with the game name in title1, a partly colored call to action in title2 and the gift icon.
 * Its duration field is set to 1, and a tap opens the gift list through GiftListClickListener.
 */
package unnamed;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jiuyou.gx.R;

final class GiftToastRunnable implements Runnable {
    final GiftCheckRunnable checkTask;

    GiftToastRunnable(GiftCheckRunnable giftCheckRunnable) {
        this.checkTask = giftCheckRunnable;
    }

    public final void run() {
        // The activity can finish during the network check, so this checks again before touching
        // its window.
        if (this.checkTask.popup.isActivityAlive()) {
            AnimationToast create = AnimationToast.create(this.checkTask.popup.activity, this.checkTask.popup.activity.getWindow().getDecorView());
            ToastAnimationHolder toastAnimationHolder = new ToastAnimationHolder(this.checkTask.popup.activity);
            String str = "[" + this.checkTask.popup.record.appName + "]有可领礼包，";
            TextView textView = (TextView) toastAnimationHolder.toastView.findViewById(R.id.title1);
            // title1 and title2 are looked up by id and skipped when the layout lacks them, but
            // the image view is not checked.
            if (textView != null) {
                textView.setText(str);
            }
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("请点击领取");
            // Colors characters 1 through the end of "请点击领取" orange (0xFFFF8800), leaving the
            // first character plain.
            spannableStringBuilder.setSpan(new ForegroundColorSpan(-30720), 1, "请点击领取".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView = (TextView) toastAnimationHolder.toastView.findViewById(R.id.title2);
            if (textView != null) {
                if (!TextUtils.isEmpty(null)) {
                    textView.setText(null);
                } else if (TextUtils.isEmpty(spannableStringBuilder)) {
                    textView.setVisibility(View.GONE);
                    textView.setSingleLine(false);
                } else {
                    textView.setText(spannableStringBuilder);
                }
            }
            ((ImageView) toastAnimationHolder.toastView.findViewById(R.id.image)).setBackgroundDrawable(toastAnimationHolder.context.getResources().getDrawable(R.drawable.toast_icon_gift));
            // The holder's view becomes the toast content, so the content view fetched below is
            // this same view.
            create.setContentView(toastAnimationHolder.toastView);
            create.duration = 1;
            // The listener goes on the whole content view, so a tap anywhere on the toast opens
            // the gift list and dismisses the toast.
            create.popupWindow.getContentView().setOnClickListener(new GiftListClickListener(this, create));
            create.show();
        }
    }
}
