/*
 * Image-load listener that sets an OtherForumFragment's background image. On success it passes the
 * loaded bitmap and the bundled other_forum_bg drawable to BitmapUtils.tintByDominantHue and shows
 * the resulting bitmap. On failure, or when that work runs out of memory, it falls back to a
 * drawable resource loaded through the image loader. Start and cancel do nothing.
 */
package unnamed;

import com.nostra13.universalimageloader.core.download.ImageDownloader;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.fragment.OtherForumFragment;

import jiuyou.gx.R;

public final class OtherForumImageLoadListener implements ImageLoader.LoadingListener {
    final OtherForumFragment fragment;

    public OtherForumImageLoadListener(OtherForumFragment otherForumFragment) {
        this.fragment = otherForumFragment;
    }

    @Override
    public final void onLoadingStarted(String str, View view) {
    }

    @Override
    public final void onLoadingFailed(String str, View view) {
        // The fallback is a drawable resource id wrapped in the loader's drawable scheme, shown
        // with the fragment's display options.
        OtherForumFragment.getBackgroundImage(this.fragment).setImageUrlWithOptions(ImageDownloader.Scheme.DRAWABLE.wrap("2130838494"), OtherForumFragment.getDisplayOptions(this.fragment));
    }

    @Override
    public final void onLoadingComplete(String str, View view, Bitmap bitmap) {
        // A null or recycled bitmap is skipped, which leaves the background as it was.
        if (bitmap != null && !bitmap.isRecycled()) {
            try {
                // Decoding the bundled background and building the tinted copy allocate full
                // bitmaps; an OutOfMemoryError from either is caught below.
                Bitmap decodeResource = BitmapFactory.decodeResource(BrivoViaClientApplication.getInstance().getResources(), R.drawable.other_forum_bg);
                OtherForumFragment.getBackgroundImage(this.fragment).setImageDrawable(new BitmapDrawable(BitmapUtils.tintByDominantHue(bitmap, decodeResource)));
            } catch (OutOfMemoryError e) {
                // Same fallback as a failed load, so the background still gets an image.
                OtherForumFragment.getBackgroundImage(this.fragment).setImageUrlWithOptions(ImageDownloader.Scheme.DRAWABLE.wrap("2130838494"), OtherForumFragment.getDisplayOptions(this.fragment));
            }
        }
    }

    @Override
    public final void onLoadingCancelled(String str, View view) {
    }
}
