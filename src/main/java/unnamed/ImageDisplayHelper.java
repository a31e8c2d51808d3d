/*
 * Loads images into NGImageView widgets and chooses between a remote URL, a disk-cached copy and a
 * placeholder. In save-flow mode on a non-wifi network, only images already in the disk cache are
 * loaded; otherwise the view gets a placeholder and no URL. Every load goes through
 * displayImageInternal, which picks the URI and display options, attaches a ClickableImageListener
 * and triggers a reload. The save-flow setting lives in a static flag filled from shared
 * preferences.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;

import jiuyou.gx.R;

public final class ImageDisplayHelper {

    /**
     * Stays false until loadSaveFlowSetting has run.
     */
    private static boolean saveFlowEnabled = false;

    public static void displayImage(NGImageView imageView, String url) {
        ImageLoader.DisplayOptions options = ImageOptionsRegistry.getAvatarOptions(0, R.drawable.logo_default_group, R.drawable.default_pic);
        imageView.setImageUrlWithOptions(url, options);
    }


    /**
     * Displays the image, preferring the cached copy when it is available.
     *
     * @param street   image url
     * @param cacheUrl local cache path
     */
    private static void displayImageWithFallback(NGImageView imageView, String street, String cacheUrl) {
        displayImageInternal(imageView, street, cacheUrl, false, false);

    }


    private static void displayImageInternal(NGImageView imageView, String streeUrl, String cacheUrl, boolean saveFlow, boolean needDefaultImage) {
        String imageUri = null;
        if (!saveFlow) {
            // When both URLs are given, the cached URI is used if getDiskCacheFile finds a file
            // for it. Otherwise the remote URL is used.
            if (!TextUtils.isEmpty(cacheUrl) && !TextUtils.isEmpty(streeUrl)) {
                //display cache url first
                imageUri = ImageLoaderSingleton.getInstance().getDiskCacheFile(cacheUrl) != null ? ImageLoaderSingleton.normalizeUri(cacheUrl) : null;
                if (null == imageUri) {
                    imageUri = ImageLoaderSingleton.normalizeUri(streeUrl);
                }
            } else if (!TextUtils.isEmpty(cacheUrl)) {
                if (ImageLoaderSingleton.getInstance().getDiskCacheFile(cacheUrl) != null) {
                    imageUri = ImageLoaderSingleton.normalizeUri(cacheUrl);
                } else {
                    //normalize cacheUrl to large
                    streeUrl = ImageUrlBuilder.toLarge(cacheUrl);
                    imageUri = ImageLoaderSingleton.normalizeUri(streeUrl);
                }
            }
        }
        ImageLoader.DisplayOptions options;
        // In save-flow mode, imageUri stays null, so the view gets no URL and shows the save-flow
        // drawable. Without save flow, needDefaultImage changes only the first drawable passed,
        // which becomes 0.
        if (saveFlow) {
            options = ImageOptionsRegistry.createCircleOptions(R.drawable.bg_save_flow_default,R.drawable.bg_save_flow_default,R.drawable.bg_save_flow_default);
        } else {
            options = !needDefaultImage ? ImageOptionsRegistry.createCircleOptions(R.drawable.icon_im_image_msg_default, R.drawable.icon_im_image_msg_default, R.drawable.icon_im_image_msg_default) :
                    ImageOptionsRegistry.createCircleOptions(0, R.drawable.icon_im_image_msg_default, R.drawable.icon_im_image_msg_default);
        }
        // The fields are set before reload(), so the new URL, options and listener all apply to
        // this load.
        ClickableImageListener listener = new ClickableImageListener();
        imageView.url = imageUri;
        imageView.displayOptions = options;
        imageView.loadListener = listener;

        imageView.progressListener = null;
        imageView.loadRequested = true;
        imageView.reload();
    }


    public static void displayImageWithSaveFlow(NGImageView imageView, String url, String cacheUrl, boolean saveFlow, boolean needDefaultImage) {
        Context context = BrivoViaClientApplication.getInstance();
        // Save flow takes effect only when the network is up and its type is not "wifi". Even
        // then, a cached remote URL is preferred over a cached cache URL before falling back to
        // the placeholder.
        if (saveFlow && NetworkChecker.isNetworkAvailable(context)
                && !NetworkChecker.getNetworkType(context).equals("wifi")) {
            if (url != null && ImageLoaderSingleton.getInstance().getDiskCacheFile(url) != null) {
                displayImageWithFallback(imageView, url, cacheUrl);
            } else if (cacheUrl != null && ImageLoaderSingleton.getInstance().getDiskCacheFile(cacheUrl) != null) {
                displayImageWithFallback(imageView, null, cacheUrl);
            } else {
                displayImageInternal(imageView, null, null, true, needDefaultImage);
            }
        } else {
            displayImageInternal(imageView, url, cacheUrl, false, needDefaultImage);
        }
    }

    public static boolean isSaveFlowEnabled() {
        return saveFlowEnabled;
    }

    /**
     * Reads the flag from the shared multi-process "brivovia_im" preferences. It defaults to
     * false.
     */
    public static void loadSaveFlowSetting(Context context) {
        saveFlowEnabled = context.getSharedPreferences("brivovia_im", Context.MODE_MULTI_PROCESS)
                .getBoolean("pref_receive_im_save_flow", false);
    }

    public static String getImageUrl(String url) {
        return ImageLoaderSingleton.normalizeUri(url);
    }

}
