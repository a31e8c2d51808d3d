/*
 * Holds one game bookmark's fields, which BookmarkDao.addGameBookmark writes, and inherits
 * DatedItem's newest-first ordering.
 */
package unnamed;

import cn.brivovia.library.stat.StatInfo;

public final class GameBookmark extends DatedItem implements Cloneable {
    /**
     * Starts at -1, the value BookmarkDao's add methods return on failure.
     */
    public int rowId = -1;
    public String title;
    public String url;
    public String gameId;
    public String gameName;
    public String logo;
    public int status = 0;

    @Override
    protected final Object clone() throws CloneNotSupportedException {
        // The copy is shallow, so statInfo is shared with the original.
        return (GameBookmark)super.clone();
    }

    public GameBookmark(String title, String gameId, String gameName, String url, String lgo) {
        super();
        this.title = title;
        this.gameId = gameId;
        this.gameName = gameName;
        this.url = url;
        this.logo = lgo;
    }

    public StatInfo statInfo;
}
