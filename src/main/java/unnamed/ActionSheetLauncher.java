/*
 * Shows a list of ActionSheet entries in an ActionDialog. An adapter renders each entry's text and
 * color, and ItemActionListener receives row clicks. The dialog can be cancelled, closes on
 * outside taps, and is already showing when returned, so callers can keep it to dismiss later.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jiuyou.gx.R;

/**
 * 把一组 ActionSheet 菜单项显示成列表弹窗：点一项回调它的 ConfirmListener 并关闭弹窗。
 */
public final class ActionSheetLauncher {

    private ActionSheetLauncher() {
    }

    public static ActionDialog show(Context context, List<ActionSheet> items) {
        // The default style is LIST, which puts the dialog at the bottom at full width.
        return show(context, items, ActionDialog.ButtonStyle.LIST);
    }

    public static ActionDialog show(Context context, List<ActionSheet> items, ActionDialog.ButtonStyle style) {
        ActionDialog.ActionDialogBuilder<ListDialogView> builder = new ActionDialog.ActionDialogBuilder<ListDialogView>(context);
        builder.contentView = new ListDialogView();
        builder.cancelable = true;
        builder.canceledOnTouchOutside = true;
        builder.buttonStyle = style;
        builder.setAdapter(new ItemsAdapter(items));
        // Because an item callback is set here, build does not fall back to the adapter for one.
        builder.itemClickCallback = new ItemActionListener(items);
        ActionDialog dialog = builder.build();
        dialog.show();
        return dialog;
    }

    static final class ItemsAdapter extends BaseAdapter {
        private final List<ActionSheet> items;

        ItemsAdapter(List<ActionSheet> items) {
            // The list is kept by reference, so later changes to it show after
            // notifyDataSetChanged.
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids shift when entries are inserted or removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are reused and only a null convertView inflates a new one; text and color
                // are set every time, so a reused row never keeps old values.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.ng_dialog_simple_list_item, parent, false);
            }
            // The row layout must contain a TextView with the id android.R.id.text1.
            TextView label = (TextView) convertView.findViewById(android.R.id.text1);
            ActionSheet item = items.get(position);
            if (item.textRes != 0) {
                label.setText(item.textRes);
            } else {
                // Null data shows as an empty string; any other data shows as String.valueOf of
                // it.
                label.setText(item.text == null ? "" : String.valueOf(item.text));
            }
            // A color of 0 falls back to the default dialog text color.
            label.setTextColor(parent.getResources().getColor(item.colorRes != 0 ? item.colorRes : R.color.uilib_dialog_text));
            return convertView;
        }
    }
}
