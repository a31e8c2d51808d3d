/*
 * Static helpers that apply string-named colors and drawables to views through ResourceResolver,
 * so plugin resources are tried before host ones. A miss gives 0 or null, which the helpers pass
 * on to the view, except setBackground, which leaves the background as it is.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewStyler extends ViewStyleBase {

    /**
     * 设置View背景
     *
     * @param view       View instance
     * @param drawableId 背景ID
     */
    public static void setBackground(View view, String drawableId) {

        // 获取Drawable
        Drawable drawable = ResourceResolver.getDrawable(drawableId);

        // 设置Drawable
        if (view != null && drawable != null) {
            // View.setBackground exists from API 16 (Jelly Bean); older devices use the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(drawable);
            } else {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * 设置View背景染色
     *
     * @param view  View instance
     * @param color 背景颜色
     */
    public static void setBackgroundColor(View view, String color) {
        // A missing color name yields 0, which makes the background fully transparent; a malformed
        // "#" string throws from parseColor.
        view.setBackgroundColor(ResourceResolver.parseColor(color));
    }

    /**
     * 设置字体颜色
     *
     * @param textView  TextView instance
     * @param colorStrings 文本颜色
     */
    public static void setTextColor(TextView textView, String colorStrings) {
        textView.setTextColor(ResourceResolver.parseColor(colorStrings));
    }

    public static void setTextColorStateList(TextView textView, String colorResName) {
        textView.setTextColor(ResourceResolver.getColorStateList(colorResName));
    }

    public static void setCompoundDrawable(TextView view, String imageResName) {
        // Only the top slot gets the named image; getDrawable(null) returns null for the left,
        // right and bottom slots, so those are cleared.
        view.setCompoundDrawablesWithIntrinsicBounds(ResourceResolver.getDrawable(null), ResourceResolver.getDrawable(imageResName), ResourceResolver.getDrawable(null), ResourceResolver.getDrawable(null));
    }

    public static void setImageDrawable(ImageView view, String drawableId) {
        view.setImageDrawable(ResourceResolver.getDrawable(drawableId));
    }
}
