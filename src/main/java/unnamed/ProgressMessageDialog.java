/*
 * A dialog with a progress bar on a 0 to 100 scale and a text view, both public so the caller can
 * update them. show and dismiss log and swallow exceptions from the base Dialog, so a failure in
 * either does not reach the caller.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;
import android.widget.TextView;

import jiuyou.gx.R;

public final class ProgressMessageDialog extends Dialog {
    public ProgressBar progressBar;
    public TextView progressText;

    public ProgressMessageDialog(Activity activity) {
        super(activity, android.R.style.Theme_NoTitleBar);
        getWindow().setBackgroundDrawable(new ColorDrawable(-1728053248));
        setContentView(R.layout.progress_bar_message_box);
        this.progressBar = (ProgressBar) findViewById(R.id.downloadBar);
        this.progressText = (TextView) findViewById(R.id.tvProgress);
        // The bar starts empty with a max of 100, so callers pass a percentage, for example 42 for
        // 42%.
        this.progressBar.setMax(100);
        this.progressBar.setProgress(0);
    }

    public final void show() {
        try {
            super.show();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    public final void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
