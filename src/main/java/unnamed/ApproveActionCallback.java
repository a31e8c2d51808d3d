/*
 * Declares a single no-argument callback, execute, for implementers to run on demand.
 */
package unnamed;

public interface ApproveActionCallback {
    void execute();
}
