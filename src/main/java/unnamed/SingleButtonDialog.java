/*
 * Modal single-button message dialog over a dimmed full-screen background; its button runs the
 * public callback, then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import jiuyou.gx.R;

public final class SingleButtonDialog extends Dialog {
    /**
     * Null means the button only dismisses the dialog.
     */
    public SingleButtonCallback callback = null;
    public Button confirmButton = null;
    public TextView messageView = null;
    

    public SingleButtonDialog(Context context) {
        super(context, android.R.style.Theme_NoTitleBar);
        // 0x99000000 is ARGB black with alpha 0x99, dimming the screen behind.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        setContentView(R.layout.single_button_dialog);
        messageView = (TextView) findViewById(R.id.tvMsg);
        confirmButton = (Button) findViewById(R.id.btn);
        confirmButton.setOnClickListener(new SingleButtonClickListener(this));
    }

    /**
     * The click listener ignores this result, so returning false does not keep the dialog open.
     */
    public interface SingleButtonCallback {
        /**
         * 确认回调
         */
        public boolean onConfirm();
    }
}
