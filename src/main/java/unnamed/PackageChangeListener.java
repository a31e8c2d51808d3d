/*
 * Base for listeners told about foreground package changes, with public settings fields a caller
 * may read or change.
 */
package unnamed;

import java.util.List;

public abstract class PackageChangeListener {
    /**
     * Set to the wall-clock time at construction; interval starts at 1000 and enabled at true.
     */
    public long timestamp = System.currentTimeMillis();
    public long interval = 1000L;
    public boolean enabled = true;
    public List<String> tags = null;

    /**
     * A null argument is ignored, so once tags are set this method cannot clear them.
     */
    public final void setTags(List<String> tags) {
        if (tags != null) {
            this.tags = tags;
        }

    }

    public abstract void onLaunchChanged(String currentPackage, String previousPackage, String tag);
}
