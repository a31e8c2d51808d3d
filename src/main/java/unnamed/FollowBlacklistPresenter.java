/*
 * Holds two integer states and three views, and every access goes through static methods that take
 * the presenter. showActionBarFor makes the bar visible and refreshes the buttons.
 * refreshButtonsFor enables each button while its state is 0 or 2 and disables it for any other
 * value. scheduleHideActionBar hides the bar on a later pass of the bar's message queue.
 */
package unnamed;

import android.view.View;

/**
 * Keeps the follow and blacklist states of the chat partner and drives the action bar that offers
 * both: the bar shows while neither relation is set (states 0 and 2) and goes away once one is.
 */
public final class FollowBlacklistPresenter {
    private final View actionBar;
    private final View followButton;
    private final View blacklistButton;
    private int followState;
    private int blacklistState;

    /**
     * followButton and blacklistButton may be null; refreshButtonsFor skips a missing button.
     */
    public FollowBlacklistPresenter(View actionBar, View followButton, View blacklistButton) {
        this.actionBar = actionBar;
        this.followButton = followButton;
        this.blacklistButton = blacklistButton;
    }

    public static void setFollowState(FollowBlacklistPresenter presenter, int state) {
        // Setting a state does not refresh the buttons; refreshButtonsFor or showActionBarFor must
        // follow for the views to change.
        presenter.followState = state;
    }

    public static int getFollowState(FollowBlacklistPresenter presenter) {
        return presenter.followState;
    }

    public static void setBlacklistState(FollowBlacklistPresenter presenter, int state) {
        presenter.blacklistState = state;
    }

    public static int getBlacklistState(FollowBlacklistPresenter presenter) {
        return presenter.blacklistState;
    }

    public static void showActionBarFor(FollowBlacklistPresenter presenter) {
        presenter.actionBar.setVisibility(View.VISIBLE);
        // Showing the bar also brings the buttons in line with the current states.
        refreshButtonsFor(presenter);
    }

    /**
     * The bar is hidden on the next pass of the view's queue, after the result that set the
     * relation has been shown on the buttons.
     */
    public static void scheduleHideActionBar(final FollowBlacklistPresenter presenter) {
        presenter.actionBar.post(new Runnable() {
            @Override
            public void run() {
                presenter.actionBar.setVisibility(View.GONE);
            }
        });
    }

    public static void refreshButtonsFor(FollowBlacklistPresenter presenter) {
        if (presenter.followButton != null) {
            // For example, a followState of 1 disables the follow button, while 0 or 2 keep it
            // enabled.
            presenter.followButton.setEnabled(presenter.followState == 0 || presenter.followState == 2);
        }
        if (presenter.blacklistButton != null) {
            presenter.blacklistButton.setEnabled(presenter.blacklistState == 0 || presenter.blacklistState == 2);
        }
    }
}
