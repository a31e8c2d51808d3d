/*
 * Logs the IPC connection and passes it to the client's status listener when one is set.
 */
package unnamed;

public final class IpcClientConnectionForwarder implements ConnectionListener {
    final IpcClient client;

    public IpcClientConnectionForwarder(IpcClient owner) {
        this.client = owner;
    }

    @Override
    public final void onConnected() {
        Logger.log("IPC#initForeProcessProxy connected", new Object[0]);
        // Nothing is forwarded while the client has no callback set.
        if (this.client.statusListener != null) {
            this.client.statusListener.onConnected();
        }
    }
}
