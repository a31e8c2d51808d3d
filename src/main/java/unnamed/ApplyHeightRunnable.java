/*
 * Stretches three panels of the module editor to the current gallery limit height and then
 * recomputes dependent layout. KeyboardListener posts it only when that limit has just changed.
 * The keyboard padding, the main layout and the emotion selector each get the new height through
 * the edit layout's updateViewLayout, then the fragment re-applies its image count limit and
 * content height.
 */
package unnamed;

import android.widget.LinearLayout;

import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

final class ApplyHeightRunnable implements Runnable {

    final KeyboardListener listener;

    ApplyHeightRunnable(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Any exception here is logged instead of thrown, including a ClassCastException if a
        // panel's layout params are not LinearLayout params.
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ModuleEditFragment.getKeyboardPadding(this.listener.fragment).getLayoutParams();
            layoutParams.height = ModuleEditFragment.getGalleryLimit(this.listener.fragment);
            ModuleEditFragment.getEditLayout(this.listener.fragment).updateViewLayout(ModuleEditFragment.getKeyboardPadding(this.listener.fragment), layoutParams);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ModuleEditFragment.getMainLayout(this.listener.fragment).getLayoutParams();
            layoutParams1.height = ModuleEditFragment.getGalleryLimit(this.listener.fragment);
            ModuleEditFragment.getEditLayout(this.listener.fragment).updateViewLayout(ModuleEditFragment.getMainLayout(this.listener.fragment), layoutParams1);
            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) ModuleEditFragment.getEmotionSelector(this.listener.fragment).getLayoutParams();
            layoutParams2.height = ModuleEditFragment.getGalleryLimit(this.listener.fragment);
            // The selector's inner pager gets the same height, so its pages fit the resized
            // selector.
            ModuleEditFragment.getEmotionSelector(this.listener.fragment).setViewPagerHeight(ModuleEditFragment.getGalleryLimit(this.listener.fragment));
            ModuleEditFragment.getEditLayout(this.listener.fragment).updateViewLayout(ModuleEditFragment.getEmotionSelector(this.listener.fragment), layoutParams2);
            // These two run after all three heights are applied, so they see the new sizes.
            this.listener.fragment.applyMaxImageCount();
            this.listener.fragment.adjustContentHeight();
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
