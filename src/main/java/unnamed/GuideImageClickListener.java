/*
 * Tap handler for guide images that reads the SplashInfo set as the view's tag and hands it to the
 * fragment's static loadSplashItem.
 */
package unnamed;

import android.view.View;

import cn.brivovia.gamemanager.startup.fragment.RemoteSplashFragment;

/**
 * A tap on a guide image opens what its SplashInfo (the view's tag) links to, once IPC is ready.
 */
public final class GuideImageClickListener implements View.OnClickListener {
    final RemoteSplashFragment fragment;

    public GuideImageClickListener(RemoteSplashFragment remoteSplashFragment) {
        this.fragment = remoteSplashFragment;
    }

    @Override
    public final void onClick(View view) {
        Object tag = view.getTag();
        // Taps on views whose tag is null or of another type are ignored, so the tag must be set
        // before taps arrive.
        if (tag instanceof SplashInfo) {
            RemoteSplashFragment.loadSplashItem(this.fragment, (SplashInfo) tag);
        }
    }
}
