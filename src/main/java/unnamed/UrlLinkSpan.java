/*
 * A LinkSpan that also carries the url string its link points to.
 */
package unnamed;

public class UrlLinkSpan extends LinkSpan {
    public String url;
}
