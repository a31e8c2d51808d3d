/*
 * Holds an image item's name and a timeout that starts at the default of 60.
 */
package unnamed;

public final class ImageItemInfo {
    public String name;

    private int defaultTimeout;
    private int timeout;

    public ImageItemInfo(String name) {
        this(name, (byte) 0);
    }

    private ImageItemInfo(String name, byte flag) {
        this.name = name;
        defaultTimeout = 60;
        timeout = defaultTimeout;
    }
}
