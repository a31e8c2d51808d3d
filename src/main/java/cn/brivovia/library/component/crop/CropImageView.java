/*
 * Draws the crop boxes held in highlightViews on top of the image that GestureView draws. Boxes
 * are painted in list order with their fillPaint, white when focused and black otherwise. The
 * focused box also dims the image around it.
 */
package cn.brivovia.library.component.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Region;
import android.util.AttributeSet;

import java.util.ArrayList;

import unnamed.GestureView;
import unnamed.ViewTransformHelper;

/** CropImageActivity's image with its crop boxes drawn over it; a focused box dims the image outside it. */
public class CropImageView extends GestureView {
    public final ArrayList<ViewTransformHelper> highlightViews = new ArrayList<ViewTransformHelper>();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (ViewTransformHelper box : highlightViews) {
            // Paint is set from the box's current radius and focus state on every draw, so a
            // change to either shows on the next frame.
            box.fillPaint.setStrokeWidth(box.radius);
            box.fillPaint.setColor(box.focused ? Color.WHITE : Color.BLACK);
            if (box.focused) {
                Rect outside = new Rect();
                getDrawingRect(outside);
                canvas.save();
                // Clipping away the box and filling the whole view rect shades only the outside.
                // save and restore keep the clip from affecting the box itself.
                canvas.clipRect(box.clipBounds, Region.Op.DIFFERENCE);
                canvas.drawRect(outside, box.borderPaint);
                canvas.restore();
            }
            // Drawn after the shading so the box edge lies on top of it.
            canvas.drawRect(box.clipBounds, box.fillPaint);
        }
    }
}
