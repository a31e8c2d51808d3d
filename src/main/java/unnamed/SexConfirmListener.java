/*
 * Callback for the gender confirm dialog. onPositiveClick only logs an "n" stat. onResult logs
 * "y", writes the chosen text into the sex view, and submits the basic info.
 */
package unnamed;

import cn.brivovia.sns.user.homepage.pages.UserInfoEditFragment;

public final class SexConfirmListener implements MessageBoxDialog.MessageBoxCallback {
    final UserInfoEditFragment fragment;
    final String text;

    public SexConfirmListener(UserInfoEditFragment fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onPositiveClick() {
        StatManager.getInstance().recordEventFull("btn_cfmsex", "bjzl_jbzl", "n", "");
    }

    @Override
    public void onResult(boolean okClicked) {
        StatManager.getInstance().recordEventFull("btn_cfmsex", "bjzl_jbzl", "y", "");
        // okClicked is ignored, so every result applies the text and submits.
        fragment.getSexView().setText(this.text);
        UserInfoEditFragment.submitBasicInfo(fragment);
    }
}
