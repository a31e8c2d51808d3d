/*
 * Routes header clicks by view id: the more button calls bindToolBar and the back button calls
 * onBackPressed, and any other id is ignored.
 */
package unnamed;

import android.view.View;

import cn.brivovia.im.biz.imhomefragment.IMHomeFragment;

import jiuyou.gx.R;

public final class IMHomeClickListener implements View.OnClickListener {
    final IMHomeFragment fragment;

    public IMHomeClickListener(IMHomeFragment iMHomeFragment) {
        this.fragment = iMHomeFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnMore:
                this.fragment.bindToolBar();
                return;
            case R.id.header_back_btn:
                this.fragment.onBackPressed();
                return;
            default:
                return;
        }
    }
}
