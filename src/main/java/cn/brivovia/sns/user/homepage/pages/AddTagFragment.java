/*
 * Shows a dialog where the user types a tag. onCreateView wires the cancel and confirm buttons,
 * starts confirm disabled, and attaches a text watcher and a posted keyboard task, both of which
 * receive this fragment. Confirm hands the typed text back through onResult under "bundle_data"
 * and closes the dialog. truncateByWidth is a static helper that cuts a string to at most
 * maxTagLength width units, counting CJK characters as two.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.sns.user.homepage.widget.ClearEditText;

import jiuyou.gx.R;

import unnamed.AddTagKeyboardHider;
import unnamed.AddTagTextWatcher;
import unnamed.AppUtils;
import unnamed.StatManager;
import unnamed.UiHelper;

/**
 * 添加标签弹出框
 */
public class AddTagFragment extends BaseDialogFragment implements View.OnClickListener {

    ///EditText编辑框和btn_ok确定按钮  更改enable时引用
    private ClearEditText tagEditText;
    /**
     * Width budget read by truncateByWidth; it is public and static, so changing it affects every
     * caller in the process.
     */
    public static int maxTagLength = 24;
    private TextView cancelButton;
    private TextView okButton;
    private TextView titleView;
    private View rootView;

    /**
     * These static accessors expose the private edit box and confirm button to code outside the
     * class, such as the helpers built here with this.
     */
    public static ClearEditText getTagEditText(AddTagFragment addTagFragment) {
        return addTagFragment.tagEditText;
    }

    public static TextView getOkButton(AddTagFragment addTagFragment) {
        return addTagFragment.okButton;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_user_eidt_add_tag, container, false);

        // 取消按钮
        cancelButton = (TextView) rootView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
        // 确定按钮
        okButton = (TextView) rootView.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        // Starts disabled, so nothing can be confirmed until other code enables the button.
        okButton.setEnabled(false);
        // 弹出框标题
        titleView = (TextView) rootView.findViewById(R.id.dialog_title);
        titleView.setText(BrivoViaClientApplication.getInstance().getString(R.string.text_add_tag));
        // 标签输入框
        tagEditText = (ClearEditText) rootView.findViewById(R.id.edit_tag_content);
        //添加文本改变监听器
        tagEditText.addTextChangedListener(new AddTagTextWatcher(this));

        // Queued on the view's message queue, so it runs after this method returns and the view is
        // attached.
        rootView.post(new AddTagKeyboardHider(this));

        return rootView;
    }

    /**
     * 按宽度截断字符串，cjk算2个,其他字符算1个，总宽度不超过maxTagLength
     */
    public static String truncateByWidth(String param) {
        // Defaults to the whole string, so input that never exceeds the budget, including an empty
        // string, comes back unchanged.
        int targetLength = param.length();
        // 已累计的宽度
        int overCount = 0;
        for (int i = 0; i < param.length(); i++) {
            if (AppUtils.isCjkChar(param.charAt(i))) {
                overCount += 2;
            } else {
                overCount += 1;
            }
            // 长度够了就break
            if (overCount > maxTagLength) {
                // Keeps characters 0..i-1, dropping the one that pushed the width over. Example
                // with the default of 24: twelve CJK characters reach 24 and are kept; a following
                // "x" makes 25 at i = 12, so substring(0, 12) is returned. Eleven CJK characters
                // plus "ab" total exactly 24 and stay whole.
                targetLength = i;
                break;
            }
        }
        return param.substring(0, targetLength);
    }


    /**
     * 添加标签页面取消，确定
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 取消
            case R.id.btn_cancel:
                UiHelper.hideKeyboard(tagEditText);
                dismiss();
                break;
            // 确定
            case R.id.btn_ok:
                UiHelper.hideKeyboard(tagEditText);
                // Read after the keyboard is hidden; the caller receives the raw text, not
                // trimmed.
                String input = String.valueOf(tagEditText.getText());
                Bundle bundle = new Bundle();
                bundle.putString("bundle_data", input);
                onResult(bundle);
                this.dismiss();
                //点击了确定事件
                StatManager.getInstance().recordEventFull("btn_cfmcustominterest", "all_wdxq", "", "");
                break;
        }
    }

}
