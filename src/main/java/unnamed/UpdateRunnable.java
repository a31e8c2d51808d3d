/*
 * Defers a call to the owner's showTipsAtLocation with the given view and value to whichever
 * thread runs it.
 */
package unnamed;

import android.view.View;

final class UpdateRunnable implements Runnable {

    final View view;
    final NavigateWindow owner;
    final int value;

    UpdateRunnable(NavigateWindow navigateWindow, View view, int value) {
        owner = navigateWindow;
        this.view = view;
        this.value = value;
    }

    @Override
    public void run() {
        owner.showTipsAtLocation(view, this.value);
    }
}
