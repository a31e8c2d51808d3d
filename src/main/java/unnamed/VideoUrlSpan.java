/*
 * Clickable span for a URL in text: if the URL carries a video query value, a click opens that
 * video; otherwise it opens the image viewer over the shared list of non-video links, starting at
 * this link.
 */
package unnamed;

import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jiuyou.gx.R;

public final class VideoUrlSpan extends ClickableSpan {
    private List<String> urlList = new ArrayList<>();
    private String rawText;
    private String videoUrl;

    /**
     * A given list is used as is and this URL is appended, so spans built with one list all add to
     * it; with null, the span starts its own list.
     */
    public VideoUrlSpan(String url, List<String> urlList) {
        this.rawText = url;
        this.videoUrl = parseVideoUrl(url);
        if (urlList != null) {
            this.urlList = urlList;
        }
        this.urlList.add(url);
    }

    @Override
    public void onClick(View widget) {
        // A true long-click tag swallows this one click and resets the tag to false.
        Object isLongClick = widget.getTag(R.id.event_long_click);
        if (isLongClick != null && isLongClick.equals(true)) {
            widget.setTag(R.id.event_long_click, false);
            return;
        }
        if (TextUtils.isEmpty(this.videoUrl)) {
            List<String> image_urls = this.urlList;
            if (image_urls != null && image_urls.size() != 0) {
                Iterator<String> iterator = image_urls.iterator();
                // Removes video links from the shared list itself, so later clicks see the reduced
                // list.
                while (iterator.hasNext()) {
                    String url = parseVideoUrl(iterator.next());
                    if (!TextUtils.isEmpty(url)) {
                        iterator.remove();
                    }
                }
            } else {
                image_urls = null;
            }
            String[] imgUrlArray = new String[image_urls.size()];
            image_urls.toArray(imgUrlArray);
            String[] resolvedImgUrlArray = ForumUtils.resolveSources(imgUrlArray);
            int imgIndex;
            for (imgIndex = 0; imgIndex < image_urls.size(); imgIndex++) {
                // Example: list [a, v, c] where v has a video value, with c clicked: v is removed,
                // leaving [a, c], and the viewer opens at index 1.
                if (rawText.equals(image_urls.get(imgIndex))) {
                    break;
                }
            }
            // not in the list: start at the first image
            if (imgIndex >= image_urls.size()) {
                imgIndex = 0;
            }

            ViewUtils.openImageViewer(resolvedImgUrlArray, imgIndex);
            return;
        }

        AppNavigator.openVideo(this.videoUrl);
    }

    private static String parseVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String videoUrl = AppUtils.parseQueryParams(url, false).optString("video");
        return videoUrl;
    }
}
