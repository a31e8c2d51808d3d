/*
 * Pairs a view container with a position value that callers set.
 */
package unnamed;

import android.view.ViewGroup;

public final class ContainerHolder {

    private final ViewGroup container;
    public int position;

    public ContainerHolder(ViewGroup container) {
        this.container = container;
    }
}
