/*
 * Checks the header's middle radio button when it is clicked, unless ChatHomeWindow is setting the
 * check itself.
 */
package unnamed;

import android.view.View;

import jiuyou.gx.R;

final class MiddleButtonClickListener implements View.OnClickListener {
    final ChatHomeWindow fragment;
    @Override
    public final void onClick(View v) {
        if(!fragment.programmaticCheck){
            // Checking the button reaches HeaderCheckedListener, which switches the pager to page
            // 1.
            fragment.headerRadioGroup.check(R.id.radio_btn_middle);
        }
    }

    MiddleButtonClickListener(ChatHomeWindow fragment) {
        this.fragment = fragment;
    }

}
