package unnamed;

import android.os.Bundle;

import cn.brivovia.gamemanager.forum.fragment.PostsDetailFragment;
import cn.brivovia.genericframework.basic.IResultListener;

/**
 * OK in the close-thread tips dialog closes the thread.
 */
public final class CloseThreadConfirmListener extends IResultListener {
    final ForumAuthorityActionHandler handler;

    public CloseThreadConfirmListener(ForumAuthorityActionHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(Bundle bundle) {
        // The tips dialog answers 1 for OK and 0 for cancel.
        if (bundle != null && bundle.getInt("bundle_data") == 1) {
            PostsDetailFragment.requestAuthority(handler.fragment, 0, 0, 0, true, 0);
        }
    }
}
