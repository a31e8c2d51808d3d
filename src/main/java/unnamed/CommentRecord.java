/*
 * Plain holder for one row of the local comment table.
 */
package unnamed;

public final class CommentRecord {
    public String comment;
    public int commentId;
    public long commentTime;
    public int gameId;
    public int rating;
}
