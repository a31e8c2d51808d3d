/*
 * Plain record with public fields. Neither constructor sets id, so it stays 0 until assigned.
 */
package unnamed;

/**
 * One row of the recent_visit_forum table: a forum (fid, game id) and when it was last visited.
 */
public class RecentVisitForum {
    public int id;
    public int fid;
    public int gameId;
    public long visitTime;

    public RecentVisitForum() {
    }

    public RecentVisitForum(int fid, int gameId, long visitTime) {
        this.fid = fid;
        this.gameId = gameId;
        this.visitTime = visitTime;
    }
}
