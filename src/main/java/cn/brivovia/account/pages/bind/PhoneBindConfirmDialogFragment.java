/*
 * Confirmation dialog in the phone-binding flow. It reads the phone number, nickname and ucid from
 * a nested "args" bundle and builds a prompt with the ucid and nickname masked and each shown
 * value highlighted. Cancel and confirm are wired to their listener classes.
 */
package cn.brivovia.account.pages.bind;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jiuyou.gx.R;

import unnamed.BindStatsTracker;
import unnamed.PhoneBindConfirmCancelClickListener;
import unnamed.PhoneBindConfirmClickListener;
import unnamed.RichTextBuilder;
import unnamed.StringUtil;

public class PhoneBindConfirmDialogFragment extends PhoneBindBaseDialogFragment {
    /**
     * Empty defaults keep nulls out of the formatted prompt.
     */
    private String phoneNumber = "";
    private String nickName = "";
    private int ucid;
    private View cancelButton;
    private View confirmButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once; on later calls the layout params saved at first inflation are put
        // back.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.phone_bind_confirm_dialog, container, false);
            cachedLayoutParams = contentView.getLayoutParams();
        } else if (cachedLayoutParams != null) {
            contentView.setLayoutParams(cachedLayoutParams);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        BindStatsTracker.getInstance().trackInt("where", 4);
        // Returns the nested "args" bundle; when it is absent, the fields keep their defaults.
        if (getBundleArguments() != null) {
            phoneNumber = getBundleArguments().getString("phoneNumber");
            nickName = getBundleArguments().getString("nickName");
            if (phoneNumber == null) {
                phoneNumber = "";
            }
            if (nickName == null) {
                nickName = "";
            }
            // Bundle.getInt yields 0 when the key is absent.
            ucid = getBundleArguments().getInt("ucid");
        }
        cancelButton = findViewSafe(R.id.btn_cancel);
        confirmButton = findViewSafe(R.id.btn_confirm_send_sms);

        // The close button is hidden, so the base abort path cannot be triggered from it in this
        // dialog.
        findViewSafe(R.id.account_dialog_close).setVisibility(View.GONE);
        ((TextView) findViewSafe(R.id.account_dialog_title)).setText(R.string.bind_phone);

        String phoneStr = phoneNumber;
        String ucidStr = String.valueOf(ucid);

        String displayText = app.getString(R.string.tips_weather_continue_binding_phone,
                phoneStr,
                StringUtil.maskString(ucidStr),
                StringUtil.maskString(nickName));
        RichTextBuilder richText = new RichTextBuilder(getActivity()).append((CharSequence) displayText)
                .setColor(R.color.orange_text);
        // Each value is highlighted only if non-empty, and the nickname is searched for wrapped in
        // parentheses.
        if (!TextUtils.isEmpty(phoneStr)) {
            richText.highlight(phoneStr);
        }
        if (!TextUtils.isEmpty(StringUtil.maskString(ucidStr))) {
            richText.highlight(StringUtil.maskString(ucidStr));
        }

        if (!TextUtils.isEmpty(StringUtil.maskString(nickName))) {
            richText.highlight("(" + StringUtil.maskString(nickName) + ")");
        }
        ((TextView) findViewSafe(R.id.tv_content)).setText(richText.text);

        cancelButton.setOnClickListener(new PhoneBindConfirmCancelClickListener(this));
        confirmButton.setOnClickListener(new PhoneBindConfirmClickListener(this));
        // super runs only after all views and listeners are set.
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public Bundle getBundleArguments() {
        // The result of super must be non-null, or this call throws.
        return super.getBundleArguments().getBundle("args");
    }
}
