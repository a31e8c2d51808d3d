/*
 * Plain data holder: a resolution's name, width, height and URL.
 */
package unnamed;

public final class ResolutionInfo
{
    public String name;
    public int    width;
    public int    height;
    public String url;
}
