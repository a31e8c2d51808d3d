/*
 * Runs on the activity handler and builds the initial crop highlight. It centres a rectangle that
 * is four fifths of the shorter image side and shapes it to the requested aspect. It then
 * configures a ViewTransformHelper with that rectangle, the view's current display matrix and its
 * paints, and adds it to the image view. Finally, if the view has exactly one highlight, it makes
 * that highlight the activity's focused crop highlight.
 */
package unnamed;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import cn.brivovia.library.component.crop.CropImageActivity;
import cn.brivovia.library.component.crop.CropImageView;

public final class CropViewInitRunnable implements Runnable {
    final CropImageActivity.HighlightSetup owner;
    CropViewInitRunnable(final CropImageActivity.HighlightSetup owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CropImageActivity.HighlightSetup owner = this.owner;
        if(CropImageActivity.getRotateBitmap(owner.activity) != null) {
            ViewTransformHelper helper = new ViewTransformHelper(CropImageActivity.getImageView(owner.activity));
            int width = CropImageActivity.getRotateBitmap(owner.activity).getDisplayWidth();
            int height = CropImageActivity.getRotateBitmap(owner.activity).getDisplayHeight();
            Rect bounds = new Rect(0, 0, width, height);
            // The multiply and divide are done in int arithmetic before the float conversion, so
            // the result is truncated. For example, min 601 gives 2404 / 5 = 480.
            float size = ((float)(Math.min(width, height) * 4 / 5));
            float ratioSpacing;
            // In the branches below, size ends up as the rectangle's width and ratioSpacing as its
            // height. A zero aspect on either axis leaves a free-form square.
            if(CropImageActivity.getAspectX(owner.activity) == 0f || CropImageActivity.getAspectY(owner.activity) == 0f) {
                ratioSpacing = size;
            }
            else if(CropImageActivity.getAspectX(owner.activity) > CropImageActivity.getAspectY(owner.activity)) {
                // For a wider-than-tall aspect the width stays at size. For example, size 480 with
                // aspect 16:9 gives a height of 480 * 9 / 16 = 270.
                ratioSpacing = size * CropImageActivity.getAspectY(owner.activity) / CropImageActivity.getAspectX(owner.activity);
            }
            else {
                // For a tall or square aspect the height stays at size and the width shrinks. For
                // example, size 480 with aspect 3:4 gives 360 wide by 480 tall.
                float scaledSize = size * CropImageActivity.getAspectX(owner.activity) / CropImageActivity.getAspectY(owner.activity);
                ratioSpacing = size;
                size = scaledSize;
            }

            // This centres the rectangle in the image. For example, a 1000x600 image with a
            // 480x270 rectangle gives left 260 and top 165.
            float left = (width - size) / 2f;
            float top = (height - ratioSpacing) / 2f;
            RectF rectF = new RectF(left, top, size + left, ratioSpacing + top);
            Matrix matrix = CropImageActivity.getImageView(owner.activity).getDisplayMatrix();
            // visible is true only when both aspect values are nonzero, which is the same test
            // that chose the free-form square above.
            boolean visible = CropImageActivity.getAspectX(owner.activity) == 0f || CropImageActivity.getAspectY(owner.activity) == 0f ? false : true;
            // The display matrix is copied, so later changes to the view's matrix do not change
            // the helper's copy.
            helper.matrix = new Matrix(matrix);
            helper.sourceRect = rectF;
            helper.displayRect = new RectF(bounds);
            helper.visible = visible;
            // startX holds the rectangle's width-to-height ratio. For example, 480x270 gives about
            // 1.78.
            helper.startX = helper.sourceRect.width() / helper.sourceRect.height();
            // clipBounds is computed only after matrix and sourceRect have been assigned.
            helper.clipBounds = helper.computeBounds();
            helper.borderPaint.setARGB(125, 50, 50, 50);
            helper.fillPaint.setStyle(Paint.Style.STROKE);
            helper.fillPaint.setAntiAlias(true);
            helper.radius = helper.dpToPx(2f);
            helper.shadowPaint.setColor(Color.WHITE);
            helper.shadowPaint.setStyle(Paint.Style.FILL);
            helper.shadowPaint.setAntiAlias(true);
            helper.startY = helper.dpToPx(8f);
            helper.mode = ViewTransformHelper.DisplayMode.NORMAL;
            CropImageView view = CropImageActivity.getImageView(owner.activity);
            view.highlightViews.add(helper);
            view.invalidate();
        }

        // The view is invalidated even when no bitmap was present and nothing was added.
        CropImageActivity.getImageView(this.owner.activity).invalidate();
        // The focus is assigned only when exactly one highlight exists. With zero or several
        // highlights, the crop highlight is left as it was.
        if(CropImageActivity.getImageView(this.owner.activity).highlightViews.size() == 1) {
            CropImageActivity.setCropHighlight(this.owner.activity, CropImageActivity.getImageView(this.owner.activity).highlightViews.get(0));
            CropImageActivity.getCropHighlight(this.owner.activity).focused = true;
        }
    }
}
