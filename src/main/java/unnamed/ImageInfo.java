package unnamed;

import android.net.Uri;

import java.io.Serializable;

public final class ImageInfo implements Serializable {
    public Uri source;
    public Uri uri;
    public String title;
    public String desc;
    public int width;
    public int height;
    public int index;

    /**
     * Only source is set; the other fields stay at defaults until set.
     */
    public ImageInfo(Uri uri) {
        source = uri;
    }
}
