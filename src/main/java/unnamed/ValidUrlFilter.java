/*
 * Accepts a URL match only when it does not follow '@' and UrlSecurityChecker.isUrlSecure accepts
 * the matched text.
 */
package unnamed;

final class ValidUrlFilter implements LinkifyUtil.MatchFilter {
    @Override
    public final boolean accept(CharSequence s, int start, int end) {
        boolean mayUseThis = LinkifyUtil.NOT_AFTER_AT_FILTER.accept(s, start, end);
        if (mayUseThis) {
            CharSequence url = s.subSequence(start, end);
            UrlSecurityChecker.getInstance();
            mayUseThis = UrlSecurityChecker.isUrlSecure(String.valueOf(url));
        }
        return mayUseThis;
    }
}
