/*
 * Switches the module editor to keyboard layout and, the first time only, loads its initial
 * images.
 */
package unnamed;

import android.view.View;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

import java.util.List;

final class ShowPanelRunnable implements Runnable {

    final KeyboardListener listener;

    ShowPanelRunnable(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        ModuleEditFragment.getEditLayout(this.listener.fragment).setVisibility(View.VISIBLE);
        ModuleEditFragment.getEmotionSelector(this.listener.fragment).setVisibility(View.GONE);
        ModuleEditFragment.getMainLayout(this.listener.fragment).setVisibility(View.GONE);
        // The padding panel is shown, and the emotion selector and main layout are hidden.
        ModuleEditFragment.getKeyboardPadding(this.listener.fragment).setVisibility(View.VISIBLE);
        this.listener.fragment.adjustContentHeight();
        if (!ModuleEditFragment.isInitialImagesLoaded(this.listener.fragment)) {
            // The loaded flag is set before setImages, so later runs skip loading even if this
            // call fails.
            ModuleEditFragment.markInitialImagesLoaded(this.listener.fragment);
            this.listener.fragment.setImages((List)ModuleEditFragment.getImageUris(this.listener.fragment));
        }
    }
}
