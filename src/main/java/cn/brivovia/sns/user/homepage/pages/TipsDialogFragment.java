/*
 * A dialog that shows a tip with an OK and a Cancel button and reports which one was pressed. The
 * title and both button labels come from the arguments, and an empty or missing value keeps the
 * layout's default text. A click stores 1 for OK or 0 for Cancel under "bundle_data", delivers it
 * through onResult, then dismisses the dialog.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseDialogFragment;

import jiuyou.gx.R;

public class TipsDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView titleView;
    private TextView okButton;
    private TextView cancelButton;

    /**
     * Argument keys for the button labels; the title uses "bundle_data", which is also the result
     * key.
     */
    public static String okTextKey = "ok_text";
    public static String cancelTextKey = "cancel_text";

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getBundleArguments();
        String title = bundle.getString("bundle_data");
        String okText = bundle.getString(okTextKey);
        String cancelText = bundle.getString(cancelTextKey);
        rootView = inflater.inflate(R.layout.dialog_tips, container, false);
        this.cancelButton = ((TextView) this.rootView.findViewById(R.id.btn_cancel));
        this.cancelButton.setOnClickListener(this);
        this.okButton = ((TextView) this.rootView.findViewById(R.id.btn_ok));
        this.okButton.setOnClickListener(this);
        this.titleView = ((TextView) this.rootView.findViewById(R.id.dialog_title));

        // TextUtils.isEmpty treats null and "" alike, so neither replaces the layout's text.
        if (!TextUtils.isEmpty(title)) {
            this.titleView.setText(title);
        }
        if (!TextUtils.isEmpty(okText)) {
            this.okButton.setText(okText);

        }
        if (!TextUtils.isEmpty(cancelText)) {
            this.cancelButton.setText(cancelText);
        }
        return this.rootView;
    }

    /**
     * Only the two buttons have this listener, so the switch always puts one of the two values in
     * the result.
     */
    public void onClick(View view) {
        int resId = view.getId();
        Bundle resultBundle = new Bundle();
        switch (resId) {
            case R.id.btn_cancel:
                resultBundle.putInt("bundle_data", 0);
                break;
            case R.id.btn_ok:
                resultBundle.putInt("bundle_data", 1);
                break;
        }
        // The result is delivered before dismiss, so it is sent while the dialog is still showing.
        onResult(resultBundle);
        dismiss();
    }
}
