/*
 * One method is called per outcome, and neither returns anything to the caller.
 */
package unnamed;

/**
 * Callback carrying an int code for both the success and the failure outcome.
 */
public interface FollowGameResultListener {
    public void onSuccess(int code);

    public void onFailure(int code);
}
