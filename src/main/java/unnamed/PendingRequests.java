/*
 * Collects results per request type, keyed by type id. Each recordResult call stores the latest
 * result for its type. Results 1 and 3 hand the type's pending flag to the state listener and
 * reset that type, and they run the complete listener once the number of distinct reported types
 * equals the expected count. Results 2 and others are only stored.
 */
package unnamed;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

public final class PendingRequests {
    CompleteListener completeListener;
    private int expectedCount;
    private SparseIntArray results;
    public StateListener stateListener;
    private SparseBooleanArray pendingFlags;

    /**
     * The total is both the expected count of distinct types and the initial capacity of both
     * arrays.
     */
    public PendingRequests(int totalRequests) {
        expectedCount = totalRequests;
        results = new SparseIntArray(expectedCount);
        pendingFlags = new SparseBooleanArray(expectedCount);
    }

    public final void recordResult(int requestType, int result) {
        int known = 0;
        SparseIntArray sparseIntArray = this.results;
        // A linear scan of the stored keys decides whether this type has reported before; only a
        // first report sets its pending flag to true.
        for (int keyIndex = 0; keyIndex < sparseIntArray.size(); keyIndex++) {
            if (requestType == sparseIntArray.keyAt(keyIndex)) {
                known = 1;
                break;
            }
        }
        if (known == 0) {
            this.pendingFlags.append(requestType, true);
        }
        this.results.append(requestType, result);
        switch (result) {
            case 1:
            case 3:
                if (this.stateListener != null) {
                    this.stateListener.onResult(this.pendingFlags.get(requestType));
                    // The flag becomes false and the result 0 only when a state listener is set,
                    // so a later 1 or 3 result for the same type passes false.
                    this.pendingFlags.append(requestType, false);
                    this.results.append(requestType, 0);
                }
                // Completion counts distinct types, not calls. With expectedCount 2, two results
                // of 1 for type A leave size at 1 and do not finish, but a 2 for A followed by a 1
                // for B does. Entries are never removed, so each later 1 or 3 result calls
                // onFinished again.
                if (this.completeListener != null && this.expectedCount == this.results.size()) {
                    for (int index = 0; index < this.results.size(); index++) {
                        if (this.pendingFlags.get(this.results.keyAt(index))) {
                            break;
                        }
                    }
                    for (int index = 0; index < this.results.size(); index++) {
                        this.results.valueAt(index);
                    }
                    this.results.size();
                    this.completeListener.onFinished();
                    return;
                }
                return;
            case 2:
                return;
            default:
                return;
        }
    }

    /**
     * Called on a 1 or 3 result once the number of reported types equals the expected count.
     */
    public interface CompleteListener {
        void onFinished();
    }

    /**
     * Receives true if this type has not yet had a 1 or 3 result passed on, false otherwise.
     */
    public interface StateListener {
        void onResult(boolean pending);
    }
}
