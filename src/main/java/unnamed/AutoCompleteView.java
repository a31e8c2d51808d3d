/*
 * Contract for an autocomplete panel: it shows or clears top download suggestions for a keyword,
 * exposes their adapter, passes download notifications to them and sets the panel's visibility.
 */
package unnamed;

import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.util.List;
import java.util.Map;

public interface AutoCompleteView<D> {
    void initViews();

    void showSuggestions(List<DownLoadItemDataWrapper> list, String str);

    DownloadManagerAdapter getAdapter();

    void handleNotification(Notification n, Map<String, DownLoadItemDataWrapper> map);

    void clearSuggestions();

    void setSuggestionVisibility(int i);
}
