/*
 * Plain holder for a link's index, url and title, kept in public mutable fields.
 */
package unnamed;

public final class PageLinkInfo
{
	public int index;
	public String url;
	public String title;
}
