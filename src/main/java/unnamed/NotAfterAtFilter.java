/*
 * Rejects a match directly preceded by '@', so the domain part of an email is not linked as a web
 * URL; a match at index 0 is accepted.
 */
package unnamed;

final class NotAfterAtFilter implements LinkifyUtil.MatchFilter {
    @Override
    public final boolean accept(CharSequence s, int start, int end) {
        return start == 0 || s.charAt(start - 1) != '@';
    }
}
