/*
 * Supplies drawables for the img tags of HTML text and sizes the pictures once they arrive.
 * getDrawable returns an empty zero-sized holder at once and starts an asynchronous load through
 * ImageLoaderSingleton. When the load completes, the listener stores the bitmap in the holder,
 * gives it the size from calculateScaledSize and makes the container lay out or redraw. The holder
 * draws the stored bitmap itself, scaled into its bounds.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * Sizes of pictures inside posts, and the image getter that loads a post's &lt;img&gt; pictures into its text.
 * A picture is shown at its size in dp (bitmap pixels times the screen density), at most the screen's width, with
 * its proportions kept.
 */
public final class PostImageGetter implements Html.ImageGetter {

    private final View container;

    public PostImageGetter(View container) {
        this.container = container;
    }

    /**
     * Scales the bitmap's pixel width by the screen density and caps it at the screen width. For
     * example, a 400 px wide bitmap at density 2 gives 800, which a 720 px screen caps to 720.
     */
    public static int calcWidth(Bitmap bitmap, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(Math.round(bitmap.getWidth() * metrics.density), metrics.widthPixels);
    }

    public static int calcHeight(Bitmap bitmap, Context context) {
        // Keeps the aspect ratio by scaling the height by the same factor as calcWidth. A 400x300
        // bitmap that gets width 720 ends up 720*300/400 = 540 high. Math.max(1, ...) keeps a
        // zero-width bitmap from dividing by zero.
        return Math.round((float) calcWidth(bitmap, context) * bitmap.getHeight() / Math.max(1, bitmap.getWidth()));
    }

    /** The size to show the bitmap at, or null without a bitmap. */
    public static ImageSize calculateScaledSize(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        return new ImageSize(calcWidth(bitmap, context), calcHeight(bitmap, context));
    }

    /** An empty picture that the loader fills in; the text is laid out again once it has arrived. */
    @Override
    public Drawable getDrawable(String source) {
        final RecyclableBitmapHolder holder = new RecyclableBitmapHolder(container.getResources());
        // Zero bounds make the picture take no space in the text until a bitmap has arrived. A
        // failed or cancelled load leaves it that way, because those callbacks do nothing.
        holder.setBounds(0, 0, 0, 0);
        ImageLoaderSingleton.getInstance().loadImageWithSize(ImageLoaderSingleton.normalizeUri(source), null, null,
                new ImageLoader.LoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // With no bitmap the holder keeps its zero bounds and draws nothing. A
                        // non-null bitmap here also guarantees calculateScaledSize below returns a
                        // size rather than null.
                        if (loadedImage == null) {
                            return;
                        }
                        holder.originalBitmap = loadedImage;
                        ImageSize size = calculateScaledSize(loadedImage, container.getContext());
                        // The bitmap is stored before the bounds are set, so the next draw already
                        // has something to paint at the new size.
                        holder.setBounds(0, 0, size.getWidth(), size.getHeight());
                        // Setting a TextView's text to its own text makes it lay out its spans
                        // again and pick up the holder's new bounds. For any other view a redraw
                        // is all that is done.
                        if (container instanceof TextView) {
                            TextView text = (TextView) container;
                            text.setText(text.getText());
                        } else {
                            container.invalidate();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                }, null);
        return holder;
    }

    /**
     * The drawable of one picture in a post's text. It draws the loaded bitmap itself, so getBitmap() stays null;
     * getOriginalBitmap() gives the bitmap back to the loader when the text goes away.
     */
    public static class RecyclableBitmapHolder extends BitmapDrawable {
        Bitmap originalBitmap;

        public RecyclableBitmapHolder(Resources res) {
            super(res, (Bitmap) null);
        }

        public Bitmap getOriginalBitmap() {
            return originalBitmap;
        }

        @Override
        public void draw(Canvas canvas) {
            // Drawing a recycled bitmap throws, so a holder whose bitmap has already been recycled
            // draws nothing. The null source rectangle draws the whole bitmap stretched into the
            // bounds set by the loader.
            if (originalBitmap != null && !originalBitmap.isRecycled()) {
                canvas.drawBitmap(originalBitmap, null, getBounds(), getPaint());
            }
        }
    }
}
