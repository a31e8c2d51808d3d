/*
 * Replaces the reply screen's gallery pick with ForumReplyFragment.openLocalAlbum and returns true
 * on every call.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;
import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;

/**
 * 论坛回复的相册菜单监听器，通过相册打开
 */
public final class ForumReplyGalleryMenuListener implements GalleryMenuFragment.ImagePickInterceptor {
    /** Fragment类的具体内容 */
    final ForumReplyFragment fragment;

    /** 论坛回复帖子的监听器 */
    public ForumReplyGalleryMenuListener(ForumReplyFragment forumreplyfragment) {
        fragment = forumreplyfragment;
    }

    /** 当点击本地相册的按键 */
    @Override
    public final boolean intercept() {
        ForumReplyFragment.openLocalAlbum(fragment);
        return true;
    }
}
