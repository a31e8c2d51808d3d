/*
 * Replaces the gallery menu's own image pick with the edit fragment's album picker and returns
 * true on every call.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;

/**
 * 监听相册按钮
 */
public final class ForumEditMenuListener implements GalleryMenuFragment.ImagePickInterceptor {
    /** Fragment类 */
    final ForumEditFragment fragment;

    /** 论坛编辑菜单 */
    public ForumEditMenuListener(ForumEditFragment forumeditfragment) {
        fragment = forumeditfragment;
    }

    /** 打开本地相册 */
    @Override
    public final boolean intercept() {
        // The picker is opened before true is returned.
        ForumEditFragment.openAlbumPicker(this.fragment);
        return true;
    }
}
