package unnamed;

/**
 * A width and height in pixels.
 */
public final class ImageSize2 {
    public final int width;
    public final int height;

    public ImageSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
