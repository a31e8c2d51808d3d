/*
 * Carries a fragment, a drawable and an image view. Running it does no drawing itself: it posts a
 * GrayIconApplyTask to the main thread, which grays the drawable and puts it on the view.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import cn.brivovia.gamemanager.download.fragment.MyGamesUpgradeFragment;

/**
 * Apply gray icon task.
 */
public final class GrayIconTask implements Runnable {
    final MyGamesUpgradeFragment fragment;
    final Drawable drawable;
    final ImageView imageView;

    public GrayIconTask(final MyGamesUpgradeFragment fragment,
                        final Drawable drawable,
                        final ImageView imageView) {
        this.fragment = fragment;
        this.drawable = drawable;
        this.imageView = imageView;
    }

    @Override
    public final void run() {
        // View changes must happen on the main thread, so this runnable can be run from any
        // thread.
        ThreadPools.postToMain(new GrayIconApplyTask(this));
    }
}
