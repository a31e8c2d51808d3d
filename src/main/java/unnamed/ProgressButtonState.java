/*
 * Snapshots a CircularProgressButton's enabled flag and progress at construction; applyChanges
 * compares the button with that snapshot.
 */
package unnamed;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;

public final class ProgressButtonState {
    private boolean wasEnabled;
    public float lastProgress;
    public int loadingStyle = -1;

    public ProgressButtonState(CircularProgressButton button) {
        this.wasEnabled = button.isEnabled();
        this.lastProgress = button.progress;
    }

    /**
     * A progress change takes precedence and is reapplied without animation using loadingStyle,
     * default -1. Only when progress is unchanged is a changed enabled flag set again.
     */
    public final void applyChanges(CircularProgressButton button) {
        if (button.progress != this.lastProgress) {
            button.setProgress(button.progress, false, this.loadingStyle);
        } else if (button.isEnabled() != this.wasEnabled) {
            button.setEnabled(button.isEnabled());
        }
    }
}
