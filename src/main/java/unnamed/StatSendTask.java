/*
 * Uploads stored stats once on a pool thread. It calls sendStats with the chosen priority on every
 * flusher registered with StatSendThread. Whatever happens, it clears the thread's sending flag so
 * that a later tick can start another upload.
 */
package unnamed;

final class StatSendTask implements Runnable {
    final StatSendThread owner;
    final int type;

    StatSendTask(StatSendThread statSendThread, int priority) {
        this.owner = statSendThread;
        this.type = priority;
    }

    @Override
    public final void run() {
        try {
            for (StatFlusher flusher : StatSendThread.flushers)
                flusher.sendStats(this.type);

        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // Clearing the flag in finally keeps a failed send from blocking every later upload.
            this.owner.sending = false;
        }

    }
}
