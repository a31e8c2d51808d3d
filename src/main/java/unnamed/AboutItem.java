/*
 * Plain data row for the about list; an empty extra means the row shows its content text.
 */
package unnamed;

public final class AboutItem {
  public String content;
  public String category;
  public String label;
  public String extra;
}
