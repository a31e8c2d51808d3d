/*
 * Copies the string form of the given object to the system clipboard, so null becomes "null". When
 * a stat is set, it also records the stat's action and a1 as an event.
 */
package unnamed;

import android.text.ClipboardManager;

import cn.brivovia.framework.BrivoViaClientApplication;

public class CopyTextAction extends BaseAction {

    @Override
    public final void execute(Object text) {
        ((ClipboardManager) BrivoViaClientApplication.getInstance().getSystemService("clipboard")).setText(String.valueOf(text));
        if (stat != null) {
            StatManager.getInstance().recordEvent(stat.action, stat.a1);
        }
    }
}
