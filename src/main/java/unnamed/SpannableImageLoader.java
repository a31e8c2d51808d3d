/*
 * Handles the callbacks for one inline image load started by ForumUtils.loadInlineImages and turns
 * each callback into spans over the matched tag's text range. Every callback picks a bitmap,
 * passes it to the loader's removeFromMemory and scales it with
 * PostImageGetter.calculateScaledSize. When both bitmap and size exist, it sets an ImageSpan from
 * start to end. A non-null imageTags adds a VideoUrlSpan carrying the URL and tag list over the
 * same range. An attached EditText gets the updated text through a SetTextRunnable posted to the
 * main thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

import jiuyou.gx.R;

final class SpannableImageLoader implements ImageLoader.LoadingListener {
    final Context context;
    final Spannable spannable;
    /**
     * Start and end of the matched tag inside spannable; an ImageSpan draws over exactly this
     * range.
     */
    final int start;
    final int end;
    final List imageTags;
    /**
     * The URL loadInlineImages passed through ImageUrlBuilder.toLarge. It is only stored in the
     * VideoUrlSpan and is not used for loading.
     */
    final String imageUrl;
    final EditText editText;
    /**
     * Cursor position restored in editText after every text update.
     */
    final int cursorPosition;

    SpannableImageLoader(Context context, Spannable spannable, int start, int end, List imageTags,
                         String imageUrl, EditText editText, int cursorPosition) {
        this.context = context;
        this.spannable = spannable;
        this.start = start;
        this.end = end;
        this.imageTags = imageTags;
        this.imageUrl = imageUrl;
        this.editText = editText;
        this.cursorPosition = cursorPosition;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
        // While loading, a placeholder decoded from resources fills the range, scaled the same way
        // as a real image.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.bbs_icon_imgloading);
        ImageLoaderSingleton.getInstance().removeFromMemory(bitmap);
        ImageSize calculatedScaledSize = PostImageGetter.calculateScaledSize(bitmap, context);
        if (bitmap != null && calculatedScaledSize != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setBounds(0, 0, calculatedScaledSize.getWidth(), calculatedScaledSize.getHeight());
            spannable.setSpan(new ImageSpan(bitmapDrawable), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (imageTags != null) {
                spannable.setSpan(new VideoUrlSpan(imageUrl, imageTags), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (editText != null) {
                ThreadPools.postToMain(new SetTextRunnable(editText, spannable, cursorPosition));
            }
        }
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
        // On failure a different resource drawable fills the range in the same way.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.bbs_icon_mapcracking);
        ImageLoaderSingleton.getInstance().removeFromMemory(bitmap);
        ImageSize calculatedScaledSize = PostImageGetter.calculateScaledSize(bitmap, context);
        if (bitmap != null && calculatedScaledSize != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setBounds(0, 0, calculatedScaledSize.getWidth(), calculatedScaledSize.getHeight());
            spannable.setSpan(new ImageSpan(bitmapDrawable), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (imageTags != null) {
                spannable.setSpan(new VideoUrlSpan(imageUrl, imageTags), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (editText != null) {
                ThreadPools.postToMain(new SetTextRunnable(editText, spannable, cursorPosition));
            }
        }
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        ImageLoaderSingleton.getInstance().removeFromMemory(loadedImage);
        ImageSize calculatedScaledSize = PostImageGetter.calculateScaledSize(loadedImage, context);
        // A null bitmap or a null scaled size leaves the range without any new span.
        if (loadedImage != null && calculatedScaledSize != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(loadedImage);
            bitmapDrawable.setBounds(0, 0, calculatedScaledSize.getWidth(), calculatedScaledSize.getHeight());
            spannable.setSpan(new ImageSpan(bitmapDrawable), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (imageTags != null) {
                spannable.setSpan(new VideoUrlSpan(imageUrl, imageTags), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (editText != null) {
                ThreadPools.postToMain(new SetTextRunnable(editText, spannable, cursorPosition));
            }
        }
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
        Bitmap bitmap;
        // Cancellation reuses the first bitmap already cached for this URI if one exists.
        // Otherwise it falls back to the same resource as onLoadingFailed.
        List<Bitmap> bitmaps = ImageLoaderSingleton.getInstance().loadBitmaps(imageUri);
        if (bitmaps == null || bitmaps.isEmpty()) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.bbs_icon_mapcracking);
        } else {
            bitmap = bitmaps.get(0);
        }
        ImageLoaderSingleton.getInstance().removeFromMemory(bitmap);
        ImageSize calculatedScaledSize = PostImageGetter.calculateScaledSize(bitmap, context);
        if (bitmap != null && calculatedScaledSize != null) {
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            bitmapDrawable.setBounds(0, 0, calculatedScaledSize.getWidth(), calculatedScaledSize.getHeight());
            spannable.setSpan(new ImageSpan(bitmapDrawable), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (imageTags != null) {
                spannable.setSpan(new VideoUrlSpan(imageUrl, imageTags), start, end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (editText != null) {
                ThreadPools.postToMain(new SetTextRunnable(editText, spannable, cursorPosition));
            }
        }
    }
}
