/*
 * Ends the whole process when a toast is dismissed; the stored application reference is not
 * consulted, since exiting goes through a static call.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

final public class ApplicationInitCallback implements ToastBuilder.DismissListener {
    final BrivoViaClientApplication application;

    public ApplicationInitCallback(BrivoViaClientApplication application) {
        this.application = application;
    }

    @Override
    public final void onDismiss() {
        BrivoViaClientApplication.exitProcess();
    }
}
