/*
 * Handles the answer to the save prompt in UserInfoEditTagFragment. The answer is read as an int
 * under "bundle_data" and needs a non-null bundle. A missing key reads as 0 and therefore takes
 * the discard branch.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;

import unnamed.StatManager;

class SaveTagsConfirmListener extends IResultListener {
    final UserInfoEditTagFragment fragment;

    SaveTagsConfirmListener(UserInfoEditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle resultData) {
        // A result of 1 saves; any other value discards edits by restoring the snapshot and leaves
        // the page.
        int confirm = resultData.getInt("bundle_data");
        if (confirm == 1) {
            // saveTags is static and takes the fragment, and the confirm-save stat event is
            // recorded only on this branch.
            UserInfoEditTagFragment.saveTags(fragment);
            StatManager.getInstance().recordEvent("btn_cfmsave", "all_wdxq");
        } else {
            // The list is refilled in place because it is the same object the edit layout and page
            // arguments hold.
            fragment.selectedTags.clear();
            fragment.selectedTags.addAll(fragment.originalTags);
            // Only the discard branch leaves the page here.
            fragment.popCurrentFragment();
        }
    }
}
