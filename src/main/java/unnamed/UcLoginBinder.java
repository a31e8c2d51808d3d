/*
 * Sets up a text view as a login entry with a fixed label, a left icon and a click listener. The
 * listener opens login page 6 with the dialog flag given to setup.
 */
package unnamed;

import android.widget.TextView;

import jiuyou.gx.R;

/**
 * Uc登录入口
 *
 */
public final class UcLoginBinder {

    public TextView view;

    public UcLoginBinder(final TextView view) {
        this.view = view;
    }


    public final void setup(final boolean showDialog) {
        final String asBtnText = "UC号登录";
        view.setText(asBtnText);
        view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.account_img_smarticon_uc, 0, 0, 0);
        view.setOnClickListener(new UcLoginClickListener(this, showDialog));
    }
}
