/*
 * An NGImageView whose zoom and pan are driven by a PhotoViewAttacher. The view itself stays in
 * MATRIX scaling, each image change asks the attacher to recompute its matrix, and the scale type
 * and long-click listener are kept on the attacher rather than on the view. Scale types set while
 * the super constructor runs are buffered and applied once the attacher exists.
 */
package cn.brivovia.sns.user.homepage.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;

import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import unnamed.IPhotoView;
import unnamed.PhotoViewAttacher;

public class PhotoView extends NGImageView implements IPhotoView {

    public final PhotoViewAttacher attacher;

    /**
     * Buffers a scale type set during super construction; having no initializer, the value stored
     * then is still present when this class's constructor body runs.
     */
    private ScaleType pendingScaleType;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public PhotoView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        // Calls super directly, because the override below only changes the attacher's scale type
        // and would leave the ImageView itself unchanged.
        super.setScaleType(ScaleType.MATRIX);
        attacher = new PhotoViewAttacher(this);

        if (null != pendingScaleType) {
            setScaleType(pendingScaleType);
            pendingScaleType = null;
        }
    }

    @Override
    public ScaleType getScaleType() {
        return attacher.scaleType;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The null check covers calls made while the super constructor is still running, before
        // attacher has been assigned.
        super.setImageDrawable(drawable);
        // update attacher's matrix
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        if (null != attacher) {
            attacher.update();
        }
    }

    @Override
    public void setOnLongClickListener(OnLongClickListener l) {
        // The listener is stored only on the attacher and is not registered on the view through
        // super.
        this.attacher.onLongClickListener = l;
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (null != attacher) {
            // Unsupported types and the type already in use are ignored, so no needless matrix
            // update runs.
            if (PhotoViewAttacher.isSupportedScaleType(scaleType) && scaleType != attacher.scaleType) {
                attacher.scaleType = scaleType;
                attacher.update();
            }
        } else {
            // the attacher is not created yet while the super constructor runs
            pendingScaleType = scaleType;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // The attacher is cleaned up before the view's own detach handling runs.
        attacher.cleanup();
        super.onDetachedFromWindow();
    }
}
