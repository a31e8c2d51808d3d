/*
 * Keeps the edit screen's image panel in step with the gallery picker. On each add or remove it
 * shows the edit panel and image area, hides the emotion selector and keyboard spacer, and records
 * the new image count. It then starts or drops compression for that image and refreshes the
 * counters.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumEditFragment;
import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;

/**
 * 图库功能
 */
public final class ForumEditGalleryListener implements GalleryMenuFragment.OnImageChangeListener {
    /** Fragment类 */
    final ForumEditFragment fragment;

    /** 图像回调类 */
    public ForumEditGalleryListener(ForumEditFragment forumeditfragment) {
        fragment = forumeditfragment;
    }

    /** 当图片选中之后 */
    @Override
    public final void onImageAdded(Uri urishow, int count) {
        ForumEditFragment.getEditPanel(fragment).setVisibility(View.VISIBLE);
        ForumEditFragment.getMainLayout(fragment).setVisibility(View.VISIBLE);
        ForumEditFragment.getEmotionSelector(fragment).setVisibility(View.GONE);
        ForumEditFragment.getKeyboardPadding(fragment).setVisibility(View.GONE);
        ForumEditFragment.updateImageCount(fragment, count);
        // A new image starts compression work; its compressed copy is tracked per picked uri.
        ForumEditFragment.queueCompress(fragment, urishow);
        ForumEditFragment.refreshCounters(fragment);
    }

    /** 当图片被删除之后 */
    @Override
    public final void onImageRemoved(Uri urishow, int count) {
        ForumEditFragment.getEditPanel(fragment).setVisibility(View.VISIBLE);
        ForumEditFragment.getMainLayout(fragment).setVisibility(View.VISIBLE);
        ForumEditFragment.getEmotionSelector(fragment).setVisibility(View.GONE);
        ForumEditFragment.getKeyboardPadding(fragment).setVisibility(View.GONE);
        ForumEditFragment.updateImageCount(fragment, count);
        // A removed image drops its compressed entry instead of queueing work, and the counters
        // are refreshed against the lowered count.
        ForumEditFragment.removeCompressed(fragment, urishow);
        ForumEditFragment.refreshCounters(fragment);
    }
}
