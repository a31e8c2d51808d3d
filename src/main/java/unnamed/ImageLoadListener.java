/*
 * Image loader callback that shows a finished bitmap as the view's background rather than its
 * image content; start, failure and cancellation do nothing.
 */
package unnamed;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView's own bitmap is cleared first so only the background shows. View.setBackground
 * exists from API 16, so older devices use setBackgroundDrawable; a null view is ignored.
 */
final class ImageLoadListener implements ImageLoader.LoadingListener {   final DownloadManagerAdapter adapter; @Override public final void onLoadingStarted(String imageUri, View view) {}  @Override public final void onLoadingFailed(String imageUri, View view) {}  @Override @TargetApi(16) public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {    if (view != null) {      if ((view instanceof ImageView)) {        ((ImageView)view).setImageBitmap(null);      }      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {        view.setBackgroundDrawable(new BitmapDrawable(loadedImage));      } else {        view.setBackground(new BitmapDrawable(loadedImage));      }    }  }   @Override public final void onLoadingCancelled(String imageUri, View view) {}    ImageLoadListener(DownloadManagerAdapter adapter)  {this.adapter = adapter;}}
