/*
 * Holds one image's title, description, size and position, which go through default serialization.
 * The two transient Uri fields are not Serializable themselves, so the hooks below carry them as
 * strings.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class ImageInfo implements Serializable {
    public transient Uri source;
    public transient Uri uri;
    public String title;
    public String desc;
    public int width;
    public int height;
    public int index;

    public ImageInfo(Uri uri) {
        source = uri;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        // The strings follow the default fields in a fixed order, source then uri, and readObject
        // must read them in that same order. A null Uri is written as null and restored as null.
        out.writeObject(source == null ? null : source.toString());
        out.writeObject(uri == null ? null : uri.toString());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String s = (String) in.readObject();
        String u = (String) in.readObject();
        source = s == null ? null : Uri.parse(s);
        uri = u == null ? null : Uri.parse(u);
    }
}
