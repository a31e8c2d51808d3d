/*
 * A marker interface over the raw Queue type that adds no methods.
 */
package unnamed;

import java.util.Queue;

public interface TaskQueue3 extends Queue {
}
