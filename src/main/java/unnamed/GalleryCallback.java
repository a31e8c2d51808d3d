/*
 * Keeps the module editor in step with the gallery picker. Adding and removing an image apply the
 * same layout: edit and main layouts shown, emotion selector and keyboard padding hidden. Then the
 * image count is updated, compression for that uri is queued or cancelled, and the submit state is
 * refreshed. Refreshing last means the submit check sees the new count.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import cn.brivovia.gamemanager.forum.fragment.GalleryMenuFragment;
import cn.brivovia.guild.biz.home.fragment.ModuleEditFragment;

public final class GalleryCallback implements GalleryMenuFragment.OnImageChangeListener {

    final ModuleEditFragment fragment;

    public GalleryCallback(ModuleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImageAdded(Uri uri, int count) {
        ModuleEditFragment.getEditLayout(this.fragment).setVisibility(View.VISIBLE);
        ModuleEditFragment.getMainLayout(this.fragment).setVisibility(View.VISIBLE);
        ModuleEditFragment.getEmotionSelector(this.fragment).setVisibility(View.GONE);
        ModuleEditFragment.getKeyboardPadding(this.fragment).setVisibility(View.GONE);
        ModuleEditFragment.updateImageCount(this.fragment, count);
        ModuleEditFragment.enqueueCompress(this.fragment, uri);
        ModuleEditFragment.refreshSubmitState(this.fragment);
    }

    @Override
    public final void onImageRemoved(Uri uri, int count) {
        ModuleEditFragment.getEditLayout(this.fragment).setVisibility(View.VISIBLE);
        ModuleEditFragment.getMainLayout(this.fragment).setVisibility(View.VISIBLE);
        ModuleEditFragment.getEmotionSelector(this.fragment).setVisibility(View.GONE);
        ModuleEditFragment.getKeyboardPadding(this.fragment).setVisibility(View.GONE);
        ModuleEditFragment.updateImageCount(this.fragment, count);
        // The removed image's pending compression is cancelled, so its size is never added to the
        // total later.
        ModuleEditFragment.cancelCompress(this.fragment, uri);
        ModuleEditFragment.refreshSubmitState(this.fragment);
    }
}
