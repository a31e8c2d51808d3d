/*
 * The membership test is keyed by the numeric ucid rather than by a user object.
 */
package unnamed;

/**
 * A star board list (post bar admins, user rank, blog actives) that can tell whether a user is in
 * it.
 */
public interface StarUserMembership {
    boolean containUser(long ucid);
}
