/*
 * Intercepts image picking in the gallery menu and opens the device's local album in its place.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;
import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

public final class GalleryDismissListener implements GalleryMenuFragment.ImagePickInterceptor {

    final ModuleEditFragment fragment;

    public GalleryDismissListener(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean intercept() {
        ModuleEditFragment.openLocalAlbum(this.fragment);
        // Always reports the pick as intercepted.
        return true;
    }
}
