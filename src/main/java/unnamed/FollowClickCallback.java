/*
 * Receives a follow-button click's "y"/"n" status and its stat name.
 */
package unnamed;

public interface FollowClickCallback {
    void onFollowClick(String status, String statName);
}
