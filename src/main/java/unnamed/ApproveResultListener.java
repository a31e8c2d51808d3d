/*
 * Declares two callbacks, onApprove and onReject, each taking one int.
 */
package unnamed;

public interface ApproveResultListener {
    void onApprove(int i);

    void onReject(int i);
}
