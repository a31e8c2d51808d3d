/*
 * Holds one nested interface for objects that expose items, a loaded flag and their source.
 */
package unnamed;

import java.util.List;

final class ConversationListHolder {
    interface ListProvider {
        List<Object> getItems();
        boolean isLoaded();
        Object getSource();
    }
}
