/*
 * Runnable that carries one log call onto a background thread and, when run, forwards it to the
 * Logger method for its level.
 */
package unnamed;

final class LogTask implements Runnable {
    final int level;
    final Object[] args;
    final String message;

    LogTask(final int level, final String message, final Object[] args) {
        this.level = level;
        this.message = message;
        this.args = args;
    }

    @Override
    public final void run() {
        // Levels match android.util.Log numbering, 2 verbose up to 6 error; any other value is
        // dropped without output.
        switch (this.level) {
            case 6: {
                Logger.error(this.message, this.args);
                break;
            }
            case 5: {
                Logger.warn(this.message, this.args);
                break;
            }
            case 3: {
                Logger.debug(this.message, this.args);
                break;
            }
            case 4: {
                Logger.info(this.message, this.args);
                break;
            }
            case 2: {
                Logger.verbose(this.message, this.args);
                break;
            }
        }
    }
}
