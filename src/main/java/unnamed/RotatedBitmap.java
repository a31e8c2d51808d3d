/*
 * Bitmap paired with a rotation. It gives the display size and the matrix that draws the bitmap
 * rotated inside that size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public final class RotatedBitmap {
    public Bitmap bitmap;
    int rotation;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Rotation is reduced modulo 360 but keeps its sign, so -90 stays -90. isSideways still
        // treats it as a quarter turn, because -1 % 2 is nonzero.
        this.rotation = (rotation % 360);
    }

    public final Matrix createMatrix() {
        Matrix matrix = new Matrix();
        if ((this.bitmap != null) && (this.rotation != 0)) {
            // Moves the bitmap's center to the origin, rotates, then centers it in the display
            // box. A 200x100 bitmap at 90 degrees ends up inside a 100x200 box.
            matrix.preTranslate(-this.bitmap.getWidth() / 2, -this.bitmap.getHeight() / 2);
            matrix.postRotate(this.rotation);
            matrix.postTranslate(getDisplayWidth() / 2, getDisplayHeight() / 2);
        }
        return matrix;
    }

    private boolean isSideways() {
        return this.rotation / 90 % 2 != 0;
    }

    public final int getDisplayHeight()
    {
        return this.bitmap == null ? 0 : isSideways() ? this.bitmap.getWidth() : this.bitmap.getHeight();
    }

    public final int getDisplayWidth()
    {
        return this.bitmap == null ? 0 : isSideways() ? this.bitmap.getHeight() : this.bitmap.getWidth();
    }

    public final void recycle(){
        if (this.bitmap != null)
        {
            this.bitmap.recycle();
            this.bitmap = null;
        }
    }
}
