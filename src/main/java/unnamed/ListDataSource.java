/*
 * Supplies conversation list data from CompatWrapper's static state. isLoaded and getSource
 * delegate to static methods of that class. getItems copies each NodeInfoWrapper's info into a new
 * list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据提供
 * 
 */
final class ListDataSource implements ConversationListHolder.ListProvider {

    final CompatWrapper mLoader;
    final CompatWrapper.ImplApi16 mCategory;

    ListDataSource(CompatWrapper.ImplApi16 category, CompatWrapper loader) {
        mCategory = category;
        mLoader = loader;
    }

    @Override
    public boolean isLoaded() {
        return CompatWrapper.isSupported();
    }

    @Override
    public List<Object> getItems() {
        // Each call returns a fresh list, so callers can change it without affecting the wrapper's
        // own list.
        final List<NodeInfoWrapper> items = CompatWrapper.getList();
        List<Object> copy = new ArrayList<Object>();
        int lastPos = items.size();
        for (int i = 0; i < lastPos; i++) {
            copy.add(items.get(i).info);
        }
        return copy;
    }

    @Override
    public Object getSource() {
        return CompatWrapper.getDefault();
    }
}
