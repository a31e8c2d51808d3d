/*
 * Plain mutable holder with public fields and no logic; each field keeps its Java default until a
 * caller sets it.
 */
package unnamed;

/**
 * One entry of the promote splash list, as SplashManager rebuilds it from the stored JSON.
 * urlType 1 is an image page, 2 a local HTML page.
 */
public final class SplashInfo {
    public String localPath;
    public String code;
    public String name;
    public String url;
    public int urlType;
    public String clickUrl;
    public int clickType;
    public int gameId;
}
