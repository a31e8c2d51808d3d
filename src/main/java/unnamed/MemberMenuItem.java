/*
 * A menu entry: display text plus an id that menu handlers compare with resource integers.
 */
package unnamed;

public final class MemberMenuItem {
    public String text;
    public int id;

    public MemberMenuItem(String text, int id) {
        this.text = text;
        this.id = id;
    }
}
