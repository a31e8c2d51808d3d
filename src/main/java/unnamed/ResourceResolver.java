/*
 * Turns string names into colors, drawables and color state lists. Each lookup tries the loaded
 * plugin package first and then the host app, both read from the PluginResourceManager singleton
 * that AppInitializer.init fills in. Literal "#" colors are parsed and cached in the manager's
 * string cache, and every name-to-id step goes through Resources.getIdentifier. Failures in the
 * resolve paths are caught, so a miss gives 0 for a color and null for a drawable or color list.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

// Allow use of deprecated functions for backwards compatibility

/**
 * Resource resolver class to allow resolution of android resources
 */

@SuppressWarnings("deprecation")
public final class ResourceResolver {

    /**
     * 获取颜色值
     *
     * @param parseString String instance
     * @return Integer instance
     */
    public static int parseColor(String parseString) {
        // Null and empty strings both give 0, the same value a failed lookup returns, so callers
        // can't tell the two apart.
        if (TextUtils.isEmpty(parseString)) {
            return 0;
        }
        // 是否直接是色值
        if (parseString.startsWith("#")) {
            // 缓存色值
            if (PluginResourceManager.getInstance().getStringIdCache().get(parseString) == null) {
                // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB; a malformed string
                // throws IllegalArgumentException here, before anything is cached, and the
                // exception reaches the caller.
                PluginResourceManager.getInstance().getStringIdCache().put(parseString, Color.parseColor(parseString));
            }
            // On a cache hit, parsing is skipped: a second call with "#FF0000" reads the Integer
            // the first call stored and unboxes it.
            return PluginResourceManager.getInstance().getStringIdCache().get(parseString);
        } else {
            // 解析颜色
            return resolveColor(parseString);
        }
    }

    /**
     * 获取Drawable资源
     *
     * @param resource String instance
     * @return Drawable instance
     */
    public static Drawable getDrawable(String resource) {
        return (TextUtils.isEmpty(resource)) ? null : resolveDrawable(resource);
    }

    /**
     * 解析颜色
     *
     * @param colorString 颜色名
     * @return Integer instance
     */
    private static int resolveColor(String colorString) {
        int colorId = 0;
        int color = 0;
        if (!TextUtils.isEmpty(colorString)) {
            // 处理如：@color/xxx
            if (colorString.startsWith("@color/")) {
                // replace strips every occurrence of the prefix, so "@color/accent" becomes
                // "accent", the bare name that getIdentifier expects with type "color".
                colorString = colorString.replace("@color/", "");
            }
            try {
                // 尝试解析
                if (PluginResourceManager.getInstance().pluginResources == null ||
                        TextUtils.isEmpty(PluginResourceManager.getInstance().packageName)) {
                    // With no plugin resources or no plugin package name, the plugin can't be
                    // searched, so only the host is tried.
                    return resolveColorFallback(colorString);
                }
                colorId = findColorId(PluginResourceManager.getInstance().pluginResources, colorString, PluginResourceManager.getInstance().packageName);
                // getIdentifier returns 0 when the plugin has no color of that name, so 0 here
                // means falling back to the host.
                if (colorId == 0) {
                    // Fallback to resolve in host
                    color = resolveColorFallback(colorString);
                } else {
                    color = PluginResourceManager.getInstance().pluginResources.getColor(colorId);
                }
            } catch (final Throwable e) {
            }
        }
        // Stays 0 when the name is empty or any step above throws; as an ARGB value, 0 is fully
        // transparent.
        return color;
    }

    /**
     * 解析颜色
     *
     * @param colorString 颜色名
     * @return Integer instance
     */
    private static int resolveColorFallback(String colorString) {
        int color = 0;

        // 从缓存获取
        if (PluginResourceManager.getInstance().getIdMap().get(colorString) != null) {
            // A value the manager's idMap already holds for this name is returned without a
            // Resources lookup; this method only reads the map.
            color = PluginResourceManager.getInstance().getIdMap().get(colorString);
            return color;
        }

        int colorId = 0;
        try {
            // 尝试解析
            colorId = findColorId(PluginResourceManager.getInstance().getHostResources(), colorString, PluginResourceManager.getInstance().hostPackageName);
            // When the host has no such color, colorId is 0 and getColor throws
            // Resources.NotFoundException, so the catch leaves color at 0.
            color = PluginResourceManager.getInstance().getHostResources().getColor(colorId);
        } catch (final Throwable e) {
        }
        return color;
    }

    /**
     * 解析Drawable
     *
     * @param drawableId 图片ID
     * @return Drawable instance
     */
    private static Drawable resolveDrawable(String drawableId) {
        int drawableResId = 0;
        Drawable drawable = null;
        if (!TextUtils.isEmpty(drawableId)) {
            // 处理类似 @drawable/xxx
            if (drawableId.startsWith("@drawable/")) {
                drawableId = drawableId.replace("@drawable/", "");
            }
            try {
                // 尝试解析
                if (PluginResourceManager.getInstance().pluginResources == null ||
                        TextUtils.isEmpty(PluginResourceManager.getInstance().packageName)) {
                    return resolveDrawableFallback(drawableId);
                }
                drawableResId = findDrawableId(PluginResourceManager.getInstance().pluginResources, drawableId, PluginResourceManager.getInstance().packageName);
                if (drawableResId == 0) {
                    // Fallback to resolve in host
                    drawable = resolveDrawableFallback(drawableId);
                } else {
                    // The id came from the plugin's Resources, so the drawable is fetched from
                    // that same Resources object.
                    drawable = PluginResourceManager.getInstance().pluginResources.getDrawable(drawableResId);
                }
            } catch (final Throwable e) {
            }
        }
        return drawable;
    }

    /**
     * 解析Drawable
     *
     * @param drawableId 图片ID
     * @return Drawable instance
     */
    private static Drawable resolveDrawableFallback(String drawableId) {
        Drawable drawable = null;
        try {
            // 尝试解析
            int drawableResId = findDrawableId(PluginResourceManager.getInstance().getHostResources(), drawableId, PluginResourceManager.getInstance().hostPackageName);
            // Unlike the color fallback, the id is checked before fetching, so a missing drawable
            // gives null without an exception.
            if (drawableResId != 0) {
                // 取得Drawable
                drawable = PluginResourceManager.getInstance().getHostResources().getDrawable(drawableResId);
            }
        } catch (final Throwable e) {
        }
        return drawable;
    }

    /**
     * 解析颜色列表
     *
     * @param colorResName 颜色列表名
     * @return ColorStateList instance
     */
    public static ColorStateList getColorStateList(String colorResName) {
        int colorStateListResId = 0;
        ColorStateList colorStateList = null;
        // The name is passed as given, without the "@color/" stripping that parseColor's path
        // applies.
        try {
            // 尝试在插件中解析
            colorStateListResId = findColorId(PluginResourceManager.getInstance().pluginResources, colorResName, PluginResourceManager.getInstance().packageName);
            // findColorId also returns 0 for null plugin resources or an empty plugin package
            // name, so this branch covers the no-plugin case and goes straight to the host.
            if (colorStateListResId == 0) {
                // 尝试在宿主中解析
                colorStateListResId = findColorId(PluginResourceManager.getInstance().getHostResources(), colorResName, PluginResourceManager.getInstance().hostPackageName);
                if (colorStateListResId != 0) {
                    colorStateList = PluginResourceManager.getInstance().getHostResources().getColorStateList(colorStateListResId);
                }
            } else {
                colorStateList = PluginResourceManager.getInstance().pluginResources.getColorStateList(colorStateListResId);
            }
        } catch (final Throwable e) {
        }
        return colorStateList;
    }

    /**
     * 获取Drawable ID
     *
     * @param drawableResources Resources instance
     * @param name              String instance
     * @param pkg               String instance
     * @return Drawable ID
     */
    private static int findDrawableId(Resources drawableResources, String name, String pkg) {
        // Returns 0, the value getIdentifier uses for "not found", so callers treat missing inputs
        // and missing resources alike.
        if (drawableResources == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(pkg)) {
            return 0;
        }
        return drawableResources.getIdentifier(name, "drawable", pkg);
    }

    /**
     * 获取颜色ID
     *
     * @param res     Resources instance
     * @param colorId 颜色名
     * @param pkg     String instance
     * @return Color ID
     */
    private static int findColorId(Resources res, String colorId, String pkg) {
        // Same guards as findDrawableId; type "color" also covers color state lists defined as
        // color XML resources.
        if (res == null || TextUtils.isEmpty(colorId) || TextUtils.isEmpty(pkg)) {
            return 0;
        }
        return res.getIdentifier(colorId, "color", pkg);
    }
}
