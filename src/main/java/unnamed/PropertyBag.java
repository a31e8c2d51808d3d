/*
 * Holds a flag that starts false and an empty map of values keyed by string.
 */
package unnamed;

import java.util.HashMap;

final class PropertyBag {

    private boolean enabled = false;

    private HashMap<String, Object> values = new HashMap();

}
