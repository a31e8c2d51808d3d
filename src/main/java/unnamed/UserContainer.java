/*
 * Lets callers ask whether a user, given by ucid, is contained.
 */
package unnamed;

public interface UserContainer {
    boolean containUser(long ucid);
}
