package unnamed;

/**
 * One colour of an image with the number of pixels that have it; hsv is filled in on demand.
 */
public final class ColorInfo {
    public final int red;
    public final int green;
    public final int blue;
    public int population;
    public float[] hsv;

    public ColorInfo(int red, int green, int blue, int population) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.population = population;
    }
}
