/*
 * Hides the soft keyboard for an EditText when run. The window token is read at run time, and it
 * is null while the field is detached.
 */
package unnamed;

import android.content.Context;
import android.widget.EditText;

/**
 * 隐藏输入键盘
 */
public final class HideKeyboardRunnable implements Runnable {
    final Context context;
    final EditText input;

    public HideKeyboardRunnable(Context appContext, EditText editText) {
        context = appContext;
        input = editText;
    }

    @Override
    public final void run() {
        ToastUtil.hideSoftInput(context, input.getWindowToken());
    }
}
