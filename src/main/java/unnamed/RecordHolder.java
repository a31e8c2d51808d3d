/*
 * Mutable holder of six int fields and one string label, with no behavior.
 */
package unnamed;

public final class RecordHolder {
  public int count;
  public int limit;
  public int offset;
  public int page;
  public int total;
  public int type;
  public String label;
}
