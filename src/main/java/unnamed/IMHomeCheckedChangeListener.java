/*
 * Maps the header radio buttons to pager pages, the left button to page 0 and the right button to
 * page 1.
 */
package unnamed;

import android.widget.RadioGroup;

import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;

import jiuyou.gx.R;

public final class IMHomeCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final IMHomeFragment fragment;

    public IMHomeCheckedChangeListener(IMHomeFragment iMHomeFragment) {
        this.fragment = iMHomeFragment;
    }

    @Override // android.widget.RadioGroup.OnCheckedChangeListener
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // While the fragment reports a tab switch in progress, checked changes are ignored; ids
        // other than the two buttons fall to the default case and do nothing.
        if (!IMHomeFragment.isTabSwitching(this.fragment)) {
            switch (i) {
                case R.id.radio_btn_left:
                    IMHomeFragment.getViewPager(this.fragment).setCurrentItem(0);
                    return;
                case R.id.radio_btn_right:
                    IMHomeFragment.getViewPagerAlt(this.fragment).setCurrentItem(1);
                    return;
                default:
                    return;
            }
        }
    }
}
