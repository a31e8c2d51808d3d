/*
 * Draws a text label that moves, resizes and recolours between an expanded box and a collapsed box
 * as expandedFraction runs from 1 (expanded) to 0 (collapsed). Callers set both bounds, the two
 * text appearances and the text. calculateOffsets then measures the text at each size to fix a
 * start point for each state. recalculate blends position, size, colour and shadow for the current
 * fraction and posts a redraw. Below API 18, text drawn at a scale other than 1 also keeps a
 * cached bitmap of the label.
 */
package unnamed;

import android.support.v4.view.ViewCompat;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;

public final class CollapsingTextRenderer {
  private static final boolean useTextureFallback;
  private static final Paint defaultPaint;
  static {
        // Only platforms below API 18 switch to the bitmap path when the text is scaled.
        useTextureFallback = Build.VERSION.SDK_INT < 18;
        defaultPaint = null;
    }

  /**
   * Set by calculateCurrentSize from displayText and the view's layout direction; it decides which
   * side START and END gravity resolve to.
   */
  private boolean isRtl;

  // Provided data
  private final View view;
  public CharSequence text;
  public CharSequence displayText;
  public boolean useTexture;

  /**
   * Blended each frame by interpolate; its top takes the baselines collapsedY and expandedY rather
   * than the boxes' tops.
   */
  private final RectF currentBounds;
  private float textDescent;
  public final Rect expandedBounds;
  private int expandedColor;
  private float expandedTextSize;
  private int collapsedColor;
  private float collapsedTextSize;

  private Interpolator expandedInterpolator;
  public Interpolator textSizeInterpolator;
  public final Rect collapsedBounds;
  private float expandedShadowRadius;
  private float expandedShadowDx;
  private float expandedShadowDy;
  private float collapsedShadowRadius;
  private float collapsedShadowDx;
  private float collapsedShadowDy;
  private Typeface collapsedTypeface;
  private Typeface expandedTypeface;
  public final TextPaint textPaint;

  /**
   * 0 selects the collapsed state and 1 the expanded one; every lerp below takes it in that order.
   */
  public float expandedFraction;
  private int expandedShadowColor;
  private int collapsedShadowColor;

  private float collapsedY;
  private float expandedY;

  private float expandedX;
  private float collapsedX;


  public float currentX;
  public float currentY;
  public float currentTextSize;

  private Typeface currentTypeface;
  public float ascent;
  public float scale;
  public int expandedGravity = Gravity.CENTER_VERTICAL;
  public int collapsedGravity = Gravity.CENTER_VERTICAL;
  /**
   * Forces the next size calculation to re-ellipsize the text, but it is only cleared once a box
   * with positive width is available.
   */
  public boolean textSizeDirty;

  public Bitmap expandedTexture;
  public Paint texturePaint;
  /**
   * Refreshed by updateBoundsValid; false while either box is still empty.
   */
  public boolean boundsValid;

  /**
   * Both sizes start at 15 pixels and both colours at 0 until a text appearance supplies values.
   */
  public CollapsingTextRenderer(final View view) {
    collapsedTextSize = 15.0F;
    expandedTextSize = 15.0F;
    this.view = view;
    textPaint = new TextPaint();
    textPaint.setAntiAlias(true);
    expandedBounds = new Rect();
    collapsedBounds = new Rect();
    currentBounds = new RectF();
  }

  /**
   * Compares edge by edge, so new edge values can be checked against an existing Rect without
   * building another one.
   */
  public static boolean rectEquals(
      final Rect r, final int l, final int t, final int rr, final int bb) {
    return (r.left == l) && (r.top == t) && (r.right == rr) && (r.bottom == bb);
  }


  /**
   * Any zero or negative width or height in either box makes this false.
   */
  public final void updateBoundsValid() {
    boundsValid = (expandedBounds.width() > 0)
        && (expandedBounds.height() > 0)
        && (collapsedBounds.width() > 0)
        && (collapsedBounds.height() > 0);
  }

  /**
   * Colour and size are overwritten only when the style defines them, but the shadow values fall
   * back to 0 when absent, so an earlier shadow is cleared.
   */
  public final void setExpandedTextAppearance(final int textAppearanceResId) {
    final TypedArray a = view.getContext().obtainStyledAttributes(
        textAppearanceResId, ResourceIds.Styleable.textAppearance);
    if (a.hasValue(ResourceIds.Styleable.textAppearanceTextColor)) {
      expandedColor = a.getColor(ResourceIds.Styleable.textAppearanceTextColor, expandedColor);
    }
    if (a.hasValue(ResourceIds.Styleable.textAppearanceTextSize)) {
      expandedTextSize = a.getDimensionPixelSize(ResourceIds.Styleable.textAppearanceTextSize, (int) expandedTextSize);
    }
    expandedShadowColor = a.getInt(ResourceIds.Styleable.textAppearanceShadowColor, 0);
    expandedShadowDx = a.getFloat(ResourceIds.Styleable.textAppearanceShadowDx, 0);
    expandedShadowDy = a.getFloat(ResourceIds.Styleable.textAppearanceShadowDy, 0);
    expandedShadowRadius = a.getFloat(ResourceIds.Styleable.textAppearanceShadowRadius, 0);
    a.recycle();

    // fontFamily is read only on API 16 and above; on older platforms the previous typeface stays.
    if (Build.VERSION.SDK_INT >= 16) {
      expandedTypeface = loadTypeface(textAppearanceResId);
    }

    // Re-measures because the new size changes the text width, the ascent and the ellipsized text.
    calculateOffsets();
  }

  /**
   * Mirrors setExpandedTextAppearance for the collapsed state, with the same keep-or-reset rules
   * per attribute.
   */
  public final void setCollapsedTextAppearance(final int textAppearanceResId) {
    final TypedArray a =
        view
            .getContext()
            .obtainStyledAttributes(textAppearanceResId,
                ResourceIds.Styleable.textAppearance);
    if (a.hasValue(ResourceIds.Styleable.textAppearanceTextColor)) {
      collapsedColor = a.getColor(ResourceIds.Styleable.textAppearanceTextColor, collapsedColor);
    }
    if (a.hasValue(ResourceIds.Styleable.textAppearanceTextSize)) {
      collapsedTextSize = a.getDimensionPixelSize(ResourceIds.Styleable.textAppearanceTextSize, (int) collapsedTextSize);
    }
    collapsedShadowColor = a.getInt(ResourceIds.Styleable.textAppearanceShadowColor, 0);
    collapsedShadowDx = a.getFloat(ResourceIds.Styleable.textAppearanceShadowDx, 0);
    collapsedShadowDy = a.getFloat(ResourceIds.Styleable.textAppearanceShadowDy, 0);
    collapsedShadowRadius = a.getFloat(ResourceIds.Styleable.textAppearanceShadowRadius, 0);
    a.recycle();

    if (Build.VERSION.SDK_INT >= 16) {
      collapsedTypeface = loadTypeface(textAppearanceResId);
    }

    calculateOffsets();
  }

  /**
   * Returns null when the style has no fontFamily; the finally block recycles the TypedArray even
   * if Typeface.create throws.
   */
  private Typeface loadTypeface(final int textAppearanceResId) {
    final TypedArray a =
        view
            .getContext()
            .obtainStyledAttributes(textAppearanceResId, new int[] {android.R.attr.fontFamily});
    try {
      final String family = a.getString(0);
      if (family != null) {
        return Typeface.create(family, Typeface.NORMAL);
      }
    } finally {
      a.recycle();
    }
    return null;
  }

  /**
   * Reapplies the stored fraction, for use after bounds, text or appearance change.
   */
  public final void recalculate() {
    interpolate(expandedFraction);
  }

  /**
   * Each value is lerp(collapsed, expanded, fraction). Position uses expandedInterpolator, size
   * uses textSizeInterpolator and the shadow blends linearly.
   */
  private void interpolate(final float fraction) {
    // Interpolate the bounds
    currentBounds.left = lerp(collapsedBounds.left, expandedBounds.left, fraction,
        expandedInterpolator);
    currentBounds.top = lerp(collapsedY, expandedY, fraction,
        expandedInterpolator);
    currentBounds.right = lerp(collapsedBounds.right, expandedBounds.right, fraction,
        expandedInterpolator);
    currentBounds.bottom = lerp(collapsedBounds.bottom, expandedBounds.bottom, fraction,
        expandedInterpolator);

    currentX = lerp(collapsedX, expandedX, fraction,
        expandedInterpolator);
    currentY = lerp(collapsedY, expandedY, fraction,
        expandedInterpolator);

    // The argument is a text size, not a fraction; with sizes 15 and 30 and a linear fraction of
    // 0.5 it is 22.5.
    calculateTexture(lerp(collapsedTextSize, expandedTextSize, fraction,
        textSizeInterpolator));

    // Equal colours skip the blend and set the colour directly.
    if (expandedColor != collapsedColor) {
      // If the collapsed and expanded text colors are different, blend them based on the
      // fraction
      textPaint.setColor(
          blendColors(collapsedColor, expandedColor, fraction));
    } else {
      textPaint.setColor(expandedColor);
    }

    textPaint.setShadowLayer(
        lerp(collapsedShadowRadius, expandedShadowRadius, fraction, null),
        lerp(collapsedShadowDx, expandedShadowDx, fraction, null),
        lerp(collapsedShadowDy, expandedShadowDy, fraction, null),
        blendColors(collapsedShadowColor, expandedShadowColor, fraction));

    ViewCompat.postInvalidateOnAnimation(view);
  }

  /**
   * Blends each ARGB channel linearly and truncates. With ratio 0.25, alphas 255 and 0 give
   * 255*0.75 + 0 = 191.25, stored as 191.
   */
  private static int blendColors(
      final int color1, final int color2, final float ratio) {
    final float inverseRatio = 1f - ratio;
    final float a = (Color.alpha(color1) * inverseRatio) + (Color.alpha(color2) * ratio);
    final float r = (Color.red(color1) * inverseRatio) + (Color.red(color2) * ratio);
    final float g = (Color.green(color1) * inverseRatio) + (Color.green(color2) * ratio);
    final float b = (Color.blue(color1) * inverseRatio) + (Color.blue(color2) * ratio);
    return Color.argb((int) a, (int) r, (int) g, (int) b);
  }

  /**
   * The interpolator reshapes the fraction before the linear blend; null means a straight linear
   * blend.
   */
  private static float lerp(
      final float startValue, final float endValue, final float fraction,
      final Interpolator interpolator) {
    if (interpolator != null) {
      return Interpolations.lerp(startValue, endValue, interpolator.getInterpolation(fraction));
    }
    return Interpolations.lerp(startValue, endValue, fraction);
  }


  /**
   * Size and scale are set first, because the bitmap decision depends on the scale they produce.
   */
  private void calculateTexture(final float fraction) {
    calculateCurrentSize(fraction);
    // Scaled text is drawn from a bitmap texture on older platforms
    useTexture = useTextureFallback && scale != 1f;
    if (useTexture) {
      // Make sure we have an expanded texture if needed
      ensureExpandedTexture();
    }
    ViewCompat.postInvalidateOnAnimation(view);
  }

  /**
   * The parameter is the wanted text size. The paint is only ever set to the expanded or the
   * collapsed size. Any other size draws at the collapsed size times this.scale: collapsed 15 and
   * wanted 22.5 give scale 1.5. With no text the method returns before changing anything.
   */
  private void calculateCurrentSize(final float scale) {
    if (text == null) {
      return;
    }

    final float collapsedWidth;
    final float newTextSize;
    boolean updateDrawText = false;
    // Uses the expanded size, the expanded box's width and scale 1 only when the wanted size is
    // within 0.001 of expandedTextSize.
    if (nearlyEqual(scale, expandedTextSize)) {
      collapsedWidth = expandedBounds.width();
      newTextSize = expandedTextSize;
      this.scale = 1f;
      if (currentTypeface != expandedTypeface) {
        currentTypeface = expandedTypeface;
        updateDrawText = true;
      }
    } else {
      // The local named collapsedWidth holds the width available for ellipsizing in whichever
      // state is chosen.
      collapsedWidth = collapsedBounds.width();
      newTextSize = collapsedTextSize;
      if (currentTypeface != collapsedTypeface) {
        currentTypeface = collapsedTypeface;
        updateDrawText = true;
      }

      if (nearlyEqual(scale, collapsedTextSize)) {
        // If we're close enough to the collapsed text size, snap to it and use a scale of 1
        this.scale = 1f;
      } else {
        this.scale = scale / collapsedTextSize;
      }
    }

    // While the chosen box has no width, the size is not committed and textSizeDirty stays set, so
    // the text is ellipsized again once the bounds are known.
    if (collapsedWidth > 0) {
      updateDrawText = currentTextSize != newTextSize || textSizeDirty || updateDrawText;
      currentTextSize = newTextSize;
      textSizeDirty = false;
    }

    // The text is ellipsized again only when there is no cached displayText or the size, typeface
    // or dirty flag changed; otherwise the cached result is kept.
    if (displayText == null || updateDrawText) {

      textPaint.setTextSize(currentTextSize);

      textPaint.setTypeface(currentTypeface);

      // We then calculate the text width and ellipsize if necessary
      final CharSequence title =
          TextUtils.ellipsize(
              text, textPaint, collapsedWidth, TextUtils.TruncateAt.END);
      if (!TextUtils.equals(title, displayText)) {
        displayText = title;
        // The view's layout direction picks the RTL- or LTR-defaulting heuristic, which then
        // judges the whole of displayText.
        this.isRtl =
            (ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL
                ? TextDirections.FIRST_STRONG_RTL
                : TextDirections.FIRST_STRONG_LTR)
                .isRtl(displayText, 0, displayText.length());
      }
    }
  }

  /**
   * Without a laid-out view the box sizes are unknown, so the method returns and waits for a later
   * call.
   */
  public final void calculateOffsets() {
    if (view.getHeight() <= 0 || view.getWidth() <= 0) {
      // If we don't have a valid size yet, just return
      return;
    }
    // First, lets make a copy of the initial text size
    final float fraction = currentTextSize;

    // Now lets calculate the new offsets
    calculateCurrentSize(expandedTextSize);

    final float textWidth = displayText != null
        ? textPaint.measureText(displayText, 0, displayText.length())
        : 0;

    // Now we calculate the start point for the expanded state
    final int expandedAbsGrav =
        GravityHelper.getAbsoluteGravity(
            expandedGravity, isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    // Ascent is negative, so TOP places the baseline below the top edge. For CENTER, ascent -12
    // and descent 4 give height 16 and offset 8 - 4 = 4, so the baseline sits 4 pixels below
    // centerY.
    switch (expandedAbsGrav & Gravity.VERTICAL_GRAVITY_MASK) {
      case Gravity.BOTTOM:
        expandedY = expandedBounds.bottom;
        break;
      case Gravity.TOP:
        expandedY = expandedBounds.top - textPaint.ascent();
        break;
      case Gravity.CENTER_VERTICAL:
      default:
        final float textHeight = textPaint.descent() - textPaint.ascent();
        final float textOffset = (textHeight / 2) - textPaint.descent();
        expandedY = expandedBounds.centerY() + textOffset;
        break;
    }
    // Gravity is already resolved to absolute LEFT or RIGHT using isRtl, so START and END text
    // lands on the correct side.
    switch (expandedAbsGrav & Gravity.HORIZONTAL_GRAVITY_MASK) {
      case Gravity.CENTER_HORIZONTAL:
        expandedX = expandedBounds.centerX() - (textWidth / 2);
        break;
      case Gravity.RIGHT:
        expandedX = expandedBounds.right - textWidth;
        break;
      case Gravity.LEFT:
      default:
        expandedX = expandedBounds.left;
        break;
    }

    // Now lets calculate the new offsets
    calculateCurrentSize(collapsedTextSize);

    final float collapsedTextWidth = displayText != null
        ? textPaint.measureText(displayText, 0, displayText.length())
        : 0;

    // Now we calculate the start point for the collapsed state
    final int collapsedAbsGrav =
        GravityHelper.getAbsoluteGravity(
            collapsedGravity, isRtl ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
    switch (collapsedAbsGrav & Gravity.VERTICAL_GRAVITY_MASK) {
      case Gravity.BOTTOM:
        collapsedY = collapsedBounds.bottom;
        break;
      case Gravity.TOP:
        collapsedY = collapsedBounds.top - textPaint.ascent();
        break;
      case Gravity.CENTER_VERTICAL:
      default:
        final float textHeight = textPaint.descent() - textPaint.ascent();
        final float textOffset = (textHeight / 2) - textPaint.descent();
        collapsedY = collapsedBounds.centerY() + textOffset;
        break;
    }
    switch (collapsedAbsGrav & Gravity.HORIZONTAL_GRAVITY_MASK) {
      case Gravity.CENTER_HORIZONTAL:
        collapsedX = collapsedBounds.centerX() - (collapsedTextWidth / 2);
        break;
      case Gravity.RIGHT:
        collapsedX = collapsedBounds.right - collapsedTextWidth;
        break;
      case Gravity.LEFT:
      default:
        collapsedX = collapsedBounds.left;
        break;
    }

    // The bounds have changed so we need to clear the texture
    recycleTexture();

    // Now reset the text size back to the original
    calculateTexture(fraction);
    recalculate();
  }

  public final void setText(final CharSequence text) {
    // A null text always passes this check; text equal to the current one does nothing.
    if ((text == null) || !text.equals(this.text)) {
      this.text = text;
      // Clearing displayText forces calculateCurrentSize to ellipsize the new text.
      displayText = null;
      recycleTexture();
      calculateOffsets();
    }
  }

  private void recycleTexture() {
    if (expandedTexture != null) {
      expandedTexture.recycle();
      expandedTexture = null;
    }
  }

  /**
   * Does nothing when a bitmap already exists, the collapsed box is empty or there is no display
   * text.
   */
  private void ensureExpandedTexture() {
    if (expandedTexture != null || collapsedBounds.isEmpty() || TextUtils.isEmpty(displayText)) {
      return;
    }

    // Puts the paint in the collapsed state before measuring. That size snaps scale to 1, so the
    // nested calculateTexture does not call this method again.
    interpolate(0f);
    ascent = textPaint.ascent();
    textDescent = textPaint.descent();

    final int w = Math.round(textPaint.measureText(displayText, 0, displayText.length()));
    // With ascent -12 and descent 4 the bitmap is 16 pixels high and the baseline is drawn at 12,
    // leaving room for descenders.
    final int h = Math.round(textDescent - ascent);

    if (w <= 0 || h <= 0) {
      return; // If the width or height is 0, return
    }

    expandedTexture = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

    final Canvas c = new Canvas(expandedTexture);
    c.drawText(displayText, 0, displayText.length(), 0, h - textPaint.descent(), textPaint);

    if (texturePaint == null) {
      // Make sure we have a paint
      texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }
  }

  /**
   * Sizes within 0.001 count as equal, so 15.0005 snaps to 15.
   */
  private static boolean nearlyEqual(final float a, final float b) {
    return Math.abs(a - b) < 0.001f;
  }
}
