/*
 * Click handler that makes the public account info fragment load its info again; the clicked view
 * is not read.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.publicaccount.BasePublicAccountInfoFragment;

public final class InfoClickListener implements View.OnClickListener {

    final BasePublicAccountInfoFragment fragment;


    public InfoClickListener(BasePublicAccountInfoFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(View view) {
        fragment.loadInfo();
    }

}
