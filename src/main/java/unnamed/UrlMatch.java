/*
 * Holds a matched URL's type code and captured value; only types 1 through 13 count as valid.
 */
package unnamed;

public final class UrlMatch {
    public int type = 0;
    public String value = null;

    public static boolean isValid(UrlMatch match) {
        boolean rs = false;

        if (match != null) {
            rs = (match.type > 0) && (match.type <= 13);
        }

        return rs;
    }
}
