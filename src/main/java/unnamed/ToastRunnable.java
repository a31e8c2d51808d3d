/*
 * Runnable that shows the given text through ToastBuilder with a duration of 2000, so it can be
 * posted to the main thread.
 */
package unnamed;

import android.content.Context;

final class ToastRunnable implements Runnable {
    final Context context;
    final String text;
    ToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public final void run() {
        ToastBuilder.makeText(context, this.text, 2000).show();
    }
}
