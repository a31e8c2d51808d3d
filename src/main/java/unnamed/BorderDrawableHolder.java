/*
 * Wraps a GradientDrawable and keeps its stroke in step with the stored width and color; setting
 * the color reapplies both values.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

public final class BorderDrawableHolder {
    public GradientDrawable background;
    public int borderColor;
    public int borderWidth;

    public BorderDrawableHolder(GradientDrawable drawable) {
        this.background = drawable;
    }

    public final void setBorderColor(int color) {
        this.borderColor = color;
        this.background.setStroke(this.borderWidth, this.borderColor);
    }
}
