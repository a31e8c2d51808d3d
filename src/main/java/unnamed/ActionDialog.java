package unnamed;

import android.app.Dialog;
import android.content.Context;

public class ActionDialog extends Dialog {
    public ActionDialog(Context context) {
        super(context);
    }

    public static class ActionDialogBuilder<T extends ListDialogContent> {
        public ActionDialogBuilder(Context context) {
        }
    }

    public enum ButtonStyle {
    }

    public interface DialogItemClickListener {
        void onItemClick();
    }
}
