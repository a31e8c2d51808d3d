/*
 * Marker type for feed holders; it adds nothing to java.util.Observer's update method.
 */
package unnamed;

import java.util.Observer;

public interface ItemObserver extends Observer {
}
