/*
 * Drives one page of the photo pager while its full image loads: on start it shows a cached
 * thumbnail or a default icon and puts the title and progress views into loading state, and on
 * completion or failure it switches them again. The pairs passed to setProgressVisibility use the
 * View constants 0 (VISIBLE) and 8 (GONE).
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import cn.brivovia.sns.user.homepage.pages.PhotoViewFragment;
import cn.brivovia.sns.user.homepage.widget.RoundProgressBar;
import cn.brivovia.sns.user.homepage.widget.photoview.PhotoView;
import cn.brivovia.sns.user.info.model.pojo.UserPhoto;

import java.util.List;

import jiuyou.gx.R;

public final class PhotoLoadingListener implements ImageLoader.LoadingListener {
    final PhotoViewFragment.PhotoPagerAdapter owner;
    final UserPhoto photo;
    final PhotoView imageView;
    final TextView titleView;
    final RoundProgressBar progressBar;

    public PhotoLoadingListener(PhotoViewFragment.PhotoPagerAdapter photoPagerAdapter, UserPhoto userPhoto, PhotoView photoView, TextView textView, RoundProgressBar roundProgressBar) {
        owner = photoPagerAdapter;
        photo = userPhoto;
        imageView = photoView;
        titleView = textView;
        progressBar = roundProgressBar;
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null or recycled bitmap counts as a failed load and gets the same 0, 8 pair as
        // onLoadingFailed; a usable bitmap gets 8, 8, hiding both views.
        if (bitmap == null || bitmap.isRecycled()) {
            PhotoViewFragment.PhotoPagerAdapter.setProgressVisibility(titleView, progressBar, 0, 8);
        } else {
            PhotoViewFragment.PhotoPagerAdapter.setProgressVisibility(titleView, progressBar, 8, 8);
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
        // After the shared helper, the title is also made visible and the bar gone directly.
        PhotoViewFragment.PhotoPagerAdapter.setProgressVisibility(titleView, progressBar, 0, 8);
        titleView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        Bitmap bitmap;
        // Only the first cached bitmap for the thumbnail URL is used, and only if it is not
        // recycled; a null or empty list or a recycled first bitmap falls back to the default
        // icon.
        List<Bitmap> loadBitmaps = ImageLoaderSingleton.getInstance().loadBitmaps(photo.thumbnailsUrl);
        if (loadBitmaps == null || loadBitmaps.size() <= 0 || loadBitmaps.get(0).isRecycled()) {
            bitmap = null;
        } else {
            bitmap = loadBitmaps.get(0);
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(R.drawable.default_icon_9u);
        }
        PhotoViewFragment.PhotoPagerAdapter.setProgressVisibility(titleView, progressBar, 8, 0);
    }
}
