/*
 * One detected link: the URL to open and its [start, end) range in the source text.
 */
package unnamed;

final class LinkMatch {
    String text;
    int start;
    int end;
}
