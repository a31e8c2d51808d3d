/*
 * Shows an emoticon image inline in text. Each getDrawable call asks the EmoticonRepository
 * singleton for the drawable matching code, then sizes it to the fixed width and height, aligned
 * to the bottom of the line.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * An emoticon in text: the image at code (an emoticon icon path), drawn at width x height.
 */
public final class EmoticonSpan extends DynamicDrawableSpan {
    private final Context context;
    public final String code;
    public final int width;
    public final int height;

    public EmoticonSpan(Context context, String code, int width, int height) {
        super(DynamicDrawableSpan.ALIGN_BOTTOM);
        // The application context is kept instead of the caller's, so a span held in text does not
        // keep an Activity alive.
        this.context = context.getApplicationContext();
        this.code = code;
        this.width = width;
        this.height = height;
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = EmoticonRepository.getInstance().getDrawable(context, code);
        // DynamicDrawableSpan measures and draws from these bounds, so they must be set before the
        // drawable is returned.
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }
}
