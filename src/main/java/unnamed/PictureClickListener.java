/*
 * Opens the image viewer at the picture whose URL is stored as the clicked view's String tag, and
 * records a picture-click statistic. The imageUrls list takes priority, and its contents are
 * copied into items on each such click. items is used only while imageUrls is null. Any exception,
 * including a tag that is not a String, is logged rather than thrown.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;

/**
 * 图片预览的OnClickListener
 */
public final class PictureClickListener implements View.OnClickListener {
    /**
     * Prepended to the statistic key; left empty, the key is plain "tzxqy_all".
     */
    public String statPrefix = "";
    ArrayList<String> imageUrls;
    String[] items;
    private int statId;

    public PictureClickListener(ArrayList<String> imageUrls, int statId) {
        this.imageUrls = imageUrls;
        this.statId = statId;
    }

    @Override
    public final void onClick(View view) {
        try {
            String tag = (String) view.getTag();
            if (imageUrls != null && !TextUtils.isEmpty(tag)) {
                int count = imageUrls.size();
                if (count > 0) {
                    int index = 0;
                    // Finds the first URL equal to the tag; when none matches, the viewer opens at
                    // position 0.
                    for (int i = 0; i < count; i++) {
                        String url = imageUrls.get(i);
                        if (tag.equals(url)) {
                            index = i;
                            break;
                        }
                    }
                    // A new array is made on each click, so later changes to imageUrls don't alter
                    // what the viewer got, and it is kept for the fallback branch below.
                    items = new String[count];
                    imageUrls.toArray(items);
                    ViewUtils.openImageViewer(items, index);
                }
                // Recorded whenever imageUrls is set and the tag is non-empty, even when the list
                // is empty and no viewer opens.
                StatManager
                    .getInstance()
                    .recordEventFull("btn_picture", statPrefix + "tzxqy_all", statId + "", "");
            } else if (items != null && !TextUtils.isEmpty(tag)) {
                // Same lookup over the array kept from an earlier click or set directly, used only
                // while imageUrls is null.
                int count = items.length;
                if (count > 0) {
                    int index = 0;
                    for (int i = 0; i < count; i++) {
                        String url = items[i];
                        if (tag.equals(url)) {
                            index = i;
                            break;
                        }
                    }
                    ViewUtils.openImageViewer(items, index);
                }
                StatManager
                    .getInstance()
                    .recordEventFull("btn_picture", statPrefix + "tzxqy_all", statId + "", "");
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


}
