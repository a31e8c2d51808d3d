/*
 * Runnable that sends the stored election result through the bound remote service, logs the return
 * value or any throwable, and then unbinds the connection's ServiceConnection from the shared
 * ElectionService context.
 */
package unnamed;

import android.util.Log;

final class ElectionResultSender implements Runnable {
    final ElectionService.ElectionConnection connection;

    ElectionResultSender(ElectionService.ElectionConnection connection) {
        this.connection = connection;
    }

    @Override
    public final void run() {
        try {
            Log.d("ElectionService", "onConnected running tid:" + Thread.currentThread().getId());
            Log.d("ElectionService", "sendElectionResult:ret=" + connection.service.sendElectionResult(connection.result));
        } catch (Throwable th) {
            Log.e("ElectionService", "send error", th);
        } finally {
            // Unbinding sits in finally, so the binding is released even when the send throws.
            ElectionService.context.unbindService(connection.serviceConnection);
        }
    }
}
