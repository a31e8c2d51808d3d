/*
 * Turns a user's choice in ChatHomeWindow's header radio group into a ViewPager page change: the
 * left button shows page 0 and the middle button shows page 1.
 */
package unnamed;

import android.widget.RadioGroup;

import jiuyou.gx.R;

final class HeaderCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final ChatHomeWindow fragment;

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // Checks made by onPageSelected are skipped, because the pager is already on the right
        // page and calling setCurrentItem again would be redundant.
        if(!fragment.programmaticCheck){
            fragment.userChecked = true;
            switch (checkedId) {
                case R.id.radio_btn_left:
                    fragment.viewPager.setCurrentItem(0);
                    break;
                case R.id.radio_btn_middle:
                    fragment.viewPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    }

    HeaderCheckedListener(ChatHomeWindow fragment) {
        this.fragment = fragment;
    }

}
