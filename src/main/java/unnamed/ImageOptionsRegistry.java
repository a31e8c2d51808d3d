/*
 * Static factories for ImageLoader.DisplayOptions. Most start from createOptions, which sets the
 * three placeholders and turns on memory and disk caching. They then add a post-processor for
 * round shapes, a width and height for setMaxSize, or a bitmap config. The named variants only fix
 * arguments: the default avatar, the default_icon_9u icon or default_pic, and a radius of 4, 6 or
 * 10 pixels. getPlainOptions and getNoCacheOptions start from a bare options object instead.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import jiuyou.gx.R;

/**
 * The display options the screens share: placeholders (loading, failed, empty URI), caching, target size and
 * the shape they are drawn in (rounded corners or a circle). Every call builds a new options object, so a
 * caller may change its copy.
 */
public final class ImageOptionsRegistry {

    /**
     * There are no instances; every method is static.
     */
    private ImageOptionsRegistry() {
    }

    /** Placeholders for loading, failure and an empty URI (0: none); cached in memory and on disk. */
    public static ImageLoader.DisplayOptions createOptions(int loadingRes, int failRes, int emptyRes) {
        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        options.imageResOnLoading = loadingRes;
        options.imageResOnFail = failRes;
        options.imageResEmpty = emptyRes;
        options.cacheInMemory = true;
        options.cacheOnDisk = true;
        return options;
    }

    /** As createOptions, drawn in a circle. */
    public static ImageLoader.DisplayOptions createCircleOptions(int loadingRes, int failRes, int emptyRes) {
        ImageLoader.DisplayOptions options = createOptions(loadingRes, failRes, emptyRes);
        // The circle comes only from the post-processor; placeholders and caching are those of
        // createOptions.
        options.postProcessor = new CircleCropDisplayer();
        return options;
    }

    /** As createOptions, with corners of the given radius (pixels). */
    public static ImageLoader.DisplayOptions getSimpleRoundIconOptions(int loadingRes, int failRes, int emptyRes, int radius) {
        ImageLoader.DisplayOptions options = createOptions(loadingRes, failRes, emptyRes);
        // The radius is the first argument; the second is 0 for every rounded option here.
        options.postProcessor = new RoundedDrawableDisplayer(radius, 0);
        return options;
    }

    public static ImageLoader.DisplayOptions getAvatarOptions(int loadingRes, int failRes, int emptyRes) {
        // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, which halves avatar memory but
        // drops transparency.
        return createOptions(loadingRes, failRes, emptyRes).setBitmapConfig(Bitmap.Config.RGB_565);
    }

    public static ImageLoader.DisplayOptions getAvatarRoundOptions(int loadingRes, int failRes, int emptyRes) {
        // Same as createCircleOptions, with no change to the bitmap config.
        return createCircleOptions(loadingRes, failRes, emptyRes);
    }

    /** The user's own default avatar, in a circle. */
    public static ImageLoader.DisplayOptions getDefaultAvatarOptions() {
        return createCircleOptions(R.drawable.user_default_avatar, R.drawable.user_default_avatar, R.drawable.user_default_avatar);
    }

    /** The default avatar with corners of the given radius (pixels). */
    public static ImageLoader.DisplayOptions getRoundAvatarOptions(int radius) {
        return getSimpleRoundIconOptions(R.drawable.user_default_avatar, R.drawable.user_default_avatar, R.drawable.user_default_avatar, radius);
    }

    /** No placeholders; cached. */
    public static ImageLoader.DisplayOptions getBasicOptions() {
        // All placeholders are 0, so nothing shows while loading, on failure or for an empty URI.
        return createOptions(0, 0, 0);
    }

    public static ImageLoader.DisplayOptions getBasicIconOptions() {
        return createOptions(R.drawable.default_icon_9u, R.drawable.default_icon_9u, R.drawable.default_icon_9u);
    }

    public static ImageLoader.DisplayOptions getLeftIconOptions() {
        // Returns the same options as getBasicIconOptions.
        return getBasicIconOptions();
    }

    /** The options' own defaults: memory cache only, no placeholders. */
    public static ImageLoader.DisplayOptions getPlainOptions() {
        return new ImageLoader.DisplayOptions();
    }

    /** Keeps what the view shows until the new image is there (e.g. a background picture). */
    public static ImageLoader.DisplayOptions getEmptyOptions() {
        ImageLoader.DisplayOptions options = createOptions(0, 0, 0);
        // Only this factory sets resetViewBeforeLoading; all the others leave its default.
        options.resetViewBeforeLoading = false;
        return options;
    }

    /** Neither cache: for pictures that change under the same URI (e.g. a new local avatar). */
    public static ImageLoader.DisplayOptions getNoCacheOptions() {
        ImageLoader.DisplayOptions options = new ImageLoader.DisplayOptions();
        // Both caches are off and there are no placeholders, so every load fetches the image
        // again.
        options.cacheInMemory = false;
        options.cacheOnDisk = false;
        return options;
    }

    public static ImageLoader.DisplayOptions getLoadingOptions(int width, int height) {
        // Only the loading placeholder is set, so a failure or an empty URI shows nothing; width
        // and height go to setMaxSize.
        return createOptions(R.drawable.default_pic, 0, 0).setMaxSize(width, height);
    }

    public static ImageLoader.DisplayOptions getSizedOptions(int width, int height) {
        return createOptions(R.drawable.default_pic, R.drawable.default_pic, R.drawable.default_pic).setMaxSize(width, height);
    }

    public static ImageLoader.DisplayOptions getCustomSizeOptions(int width, int height, int placeholderRes) {
        return createOptions(placeholderRes, placeholderRes, placeholderRes).setMaxSize(width, height);
    }

    /** A circle of the given size; strokeWidth > 0 draws a white ring around it. */
    public static ImageLoader.DisplayOptions getSizedRoundOptions(int width, int height, int strokeWidth) {
        ImageLoader.DisplayOptions options = createOptions(0, 0, 0).setMaxSize(width, height);
        // The ring's radius is half the shorter side, so 80×60 gives 30; without a stroke, the
        // same circle as createCircleOptions is used.
        options.postProcessor = strokeWidth > 0
                ? new CircleCropDisplayer(Math.min(width, height) / 2f, strokeWidth, Color.WHITE)
                : new CircleCropDisplayer();
        return options;
    }

    public static ImageLoader.DisplayOptions getCustomRoundOptions(int width, int height, int strokeWidth, int placeholderRes) {
        ImageLoader.DisplayOptions options = getSizedRoundOptions(width, height, strokeWidth);
        // getSizedRoundOptions leaves every placeholder at 0, so all three are overwritten here
        // with one resource.
        options.imageResOnLoading = placeholderRes;
        options.imageResOnFail = placeholderRes;
        options.imageResEmpty = placeholderRes;
        return options;
    }

    /** A picture with corners of the given radius (pixels). */
    public static ImageLoader.DisplayOptions getPicOptions(int radius) {
        return getSimpleRoundIconOptions(R.drawable.default_pic, R.drawable.default_pic, R.drawable.default_pic, radius);
    }

    public static ImageLoader.DisplayOptions getPic9PatchOptions(int radius) {
        // Returns the same options as getPicOptions.
        return getPicOptions(radius);
    }

    public static ImageLoader.DisplayOptions getRoundOptions6() {
        return getPicOptions(6);
    }

    public static ImageLoader.DisplayOptions getRoundOptions10() {
        return getPicOptions(10);
    }

    /** An icon with corners of the given radius (pixels). */
    private static ImageLoader.DisplayOptions getRoundIconOptions(int radius) {
        return getSimpleRoundIconOptions(R.drawable.default_icon_9u, R.drawable.default_icon_9u, R.drawable.default_icon_9u, radius);
    }

    public static ImageLoader.DisplayOptions getRoundIcon4Options() {
        return getRoundIconOptions(4);
    }

    public static ImageLoader.DisplayOptions getRoundIcon10Options() {
        return getRoundIconOptions(10);
    }

    public static ImageLoader.DisplayOptions getIconRoundOptions() {
        // Radius 6, the value that getRoundOptions6 also uses for pictures.
        return getRoundIconOptions(6);
    }

    /** A game icon with the app's default corner radius. */
    public static ImageLoader.DisplayOptions getGameIconOptions(Context context) {
        // getDimensionPixelSize turns the dimension into whole pixels, so the corner scales with
        // screen density.
        return getRoundIconOptions(context.getResources().getDimensionPixelSize(R.dimen.default_corner_radius));
    }
}
