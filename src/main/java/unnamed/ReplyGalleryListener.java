/*
 * Keeps the reply screen in step with the gallery of attached images. Adding and removing an image
 * both show the bottom and main layouts, hide the emotion selector and keyboard padding, and
 * display the new image count. The two differ only in calling addCompressTask or
 * removeCompressTask for that Uri.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.ForumReplyFragment;
import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;

public final class ReplyGalleryListener implements GalleryMenuFragment.OnImageChangeListener {
    final ForumReplyFragment fragment;

    public ReplyGalleryListener(ForumReplyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImageAdded(Uri path, int counter) {
        ForumReplyFragment.getBottomLayout(fragment).setVisibility(View.VISIBLE);
        ForumReplyFragment.getMainLayout(fragment).setVisibility(View.VISIBLE);
        ForumReplyFragment.getEmotionSelector(fragment).setVisibility(View.GONE);
        ForumReplyFragment.getKeyboardPadding(fragment).setVisibility(View.GONE);
        ForumReplyFragment.showImageCount(fragment, counter);
        ForumReplyFragment.addCompressTask(fragment, path);
        // Runs last, so the submit state is computed after the compress task for this image has
        // been added.
        ForumReplyFragment.updateSubmitState(fragment);
    }

    @Override
    public final void onImageRemoved(Uri path, int count) {
        ForumReplyFragment.getBottomLayout(fragment).setVisibility(View.VISIBLE);
        ForumReplyFragment.getMainLayout(fragment).setVisibility(View.VISIBLE);
        ForumReplyFragment.getEmotionSelector(fragment).setVisibility(View.GONE);
        ForumReplyFragment.getKeyboardPadding(fragment).setVisibility(View.GONE);
        ForumReplyFragment.showImageCount(fragment, count);
        ForumReplyFragment.removeCompressTask(fragment, path);
        // Runs last, so the submit state is computed after the compress task for this image has
        // been removed.
        ForumReplyFragment.updateSubmitState(fragment);
    }
}
