/*
 * Reacts to input-method layout changes in the module editor by resizing and swapping the panels
 * under the text fields. Each change stores the new height and reads the layout's on-screen y. An
 * oldHeight of -3 may recompute the gallery limit and post ApplyHeightRunnable, then always posts
 * ShowPanelRunnable. An oldHeight of -2 posts ResetPanelRunnable after 100 ms.
 */
package unnamed;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;
import cn.brivovia.library.uilib.generic.InputMethodRelativeLayout;

public final class KeyboardListener implements InputMethodRelativeLayout.LayoutChangeListener {

    final ModuleEditFragment fragment;

    public KeyboardListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLayoutChanged(int oldHeight, int newHeight, int maxHeight) {
        ModuleEditFragment.setAvailableHeight(this.fragment, newHeight);
        int[] location = new int[2];
        ModuleEditFragment.getInputMethodLayout(this.fragment).getLocationOnScreen(location);
        // The first y seen while the stored value is still 0 becomes the baseline; later calls
        // keep it.
        if (ModuleEditFragment.getPendingImageCount(this.fragment) == 0) {
            ModuleEditFragment.setPendingImageCount(this.fragment, location[1]);
        }
        if (-3 == oldHeight) {
            // The limit is the height lost (maxHeight - newHeight) minus how far the layout has
            // moved from its baseline. With max 1800, new 1000, y 300 and baseline 200, it is 800
            // - 100 = 700.
            if (ModuleEditFragment.getGalleryLimit(this.fragment) != ((maxHeight - newHeight) - (location[1] - ModuleEditFragment.getPendingImageCount(this.fragment)))) {
                ModuleEditFragment.setGalleryLimit(this.fragment, (maxHeight - newHeight) - (location[1] - ModuleEditFragment.getPendingImageCount(this.fragment)));
                // Posting ApplyHeightRunnable before ShowPanelRunnable queues the resize ahead of
                // the panel switch.
                ModuleEditFragment.getEditLayout(this.fragment).postDelayed(new ApplyHeightRunnable(this), 1);
            }
            ModuleEditFragment.getEditLayout(this.fragment).postDelayed(new ShowPanelRunnable(this), 1);
        } else if (-2 == oldHeight) {
            ModuleEditFragment.getEditLayout(this.fragment).postDelayed(new ResetPanelRunnable(this), 100);
        }
    }
}
