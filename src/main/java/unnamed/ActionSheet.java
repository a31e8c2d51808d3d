/*
 * Menu entry type plus a builder that appends entries in order; the builder's list can be handed
 * straight to the launcher. T only types the attached data, and the list holds raw ActionSheet
 * values, so entries with different data types can share one menu.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作菜单的一项：文字（字符串资源，或 text 本身）、文字颜色、附带的数据和选中时的回调。ActionSheetLauncher 把一组项显示成菜单。
 */
public class ActionSheet<T> {
    /**
     * 0 means no string resource, and the adapter then shows the attached data as the text;
     * colorRes 0 likewise means the default color.
     */
    public final int textRes;
    public final int colorRes;
    /** 附带的数据；没有文字资源时也是显示的文字 */
    public final T text;
    public final ConfirmListener listener;

    public ActionSheet(int textRes, int colorRes, T text, ConfirmListener listener) {
        this.textRes = textRes;
        this.colorRes = colorRes;
        this.text = text;
        this.listener = listener;
    }

    /** 选中一项时回调 */
    public interface ConfirmListener {
        /**
         * The chosen item itself is passed, so the listener can read its attached data.
         */
        void onConfirm(ActionSheet item);
    }

    /** 依次收集菜单项 */
    public static class ActionSheetBuilder<T> {
        public final List<ActionSheet> items = new ArrayList<ActionSheet>();

        public ActionSheetBuilder<T> addItem(ActionSheet item) {
            items.add(item);
            return this;
        }

        /** 文字就是 label 本身的一项 */
        public ActionSheetBuilder<T> addItem(CharSequence label, ConfirmListener listener) {
            // Resource and color are both 0, so the label itself is shown in the default text
            // color.
            items.add(new ActionSheet<CharSequence>(0, 0, label, listener));
            return this;
        }

        public ActionSheetBuilder<T> addItem(int textRes, int colorRes, Object data, ConfirmListener listener) {
            items.add(new ActionSheet<Object>(textRes, colorRes, data, listener));
            return this;
        }
    }
}
