/*
 * Shows a titled list dialog built with MessageDialog and reports the chosen row through a
 * ListDialogCallback. showListDialog converts its lists to arrays and defers to showArrayDialog.
 * showArrayDialog inflates the list layout, hides the right button, clears the left one and
 * attaches a ListDialogItemClickListener.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.List;

import jiuyou.gx.R;

/**
 * 显示list类型的dlg的工具类
 *
 */
public final class ListDialogUtils {
    public interface ListDialogCallback {
        void onItemSelected(Dialog dlg, int position, int data, Object userData);
    }

    public static void showListDialog(Activity activity, CharSequence cs, List<CharSequence> cList, List<Integer> values,
                                      Object data, ListDialogCallback callback) {

        // values must be non-null and free of null entries, since each one is unboxed. It may be
        // shorter than cList, in which case the later rows report their position.
        int [] nValues = new int[values.size()];
        for (int i = 0; i < nValues.length; i++) {
            nValues[i] = values.get(i).intValue();
        }

        ListDialogUtils.showArrayDialog(activity,cs,cList.toArray(new CharSequence[cList.size()]),nValues,data,callback);
    }

    public static void showArrayDialog(final Activity activity, CharSequence title, CharSequence[] items, int[] values, final Object data, final ListDialogCallback outer) {
        MessageDialog.Builder builder = new MessageDialog.Builder(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.im_dialog_listv_view, null);
        ListView listView = (ListView) contentView.findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter(activity, R.layout.im_dialog_text_view, items));
        final Dialog dlg = builder.setContentView(contentView).setTitle(title).setRightButtonVisible(false).clearLeftButton().create();
        dlg.show();
        // The listener is given the created dialog, which it dismisses after reporting the tap.
        listView.setOnItemClickListener(new ListDialogItemClickListener(values, outer, dlg, data));
    }
}
