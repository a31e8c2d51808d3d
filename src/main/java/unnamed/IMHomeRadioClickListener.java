/*
 * On click, checks the right header radio button unless the fragment reports a tab switch in
 * progress.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;

import jiuyou.gx.R;

public final class IMHomeRadioClickListener implements View.OnClickListener {
    final IMHomeFragment fragment;

    public IMHomeRadioClickListener(IMHomeFragment iMHomeFragment) {
        this.fragment = iMHomeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        if (!IMHomeFragment.isTabSwitching(this.fragment)) {
            // RadioGroup.check fires its checked-change listener only when the checked id changes,
            // so clicking while already checked does nothing further.
            IMHomeFragment.getHeaderRadioGroup(this.fragment).check(R.id.radio_btn_right);
        }
    }
}
