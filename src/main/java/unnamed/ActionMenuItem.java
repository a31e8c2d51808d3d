/*
 * Plain mutable holder for one menu entry's text, action type and enabled flag, all set together
 * by the constructor.
 */
package unnamed;

/**
 * 弹出操作菜单中的一项：显示的文字、操作类型和是否可用（不可用时文字置灰）
 */
public final class ActionMenuItem {
    public String text;
    public int type;
    public boolean enabled;

    public ActionMenuItem(String text, int type, boolean enabled) {
        this.text = text;
        this.type = type;
        this.enabled = enabled;
    }
}
