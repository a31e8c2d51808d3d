/*
 * Reapplies the menu window's layout params, recomputed from the current screen size; it is
 * scheduled 50 ms after command 23.
 */
package unnamed;

final class ReLayoutTask implements Runnable {

    final FloatMenuWindow window;

    ReLayoutTask(FloatMenuWindow floatMenuWindow) {
        window = floatMenuWindow;
    }

    @Override
    public void run() {
        window.getWindowManager().updateViewLayout(window.windowId,
                window.onRequestLayoutParams());
    }
}
