/*
 * Contract for a popular tags panel: bind it to a string list model, then set its visibility.
 */
package unnamed;

import cn.brivovia.library.component.adapter.model.ListDataModel;

public interface PopularTagsView {
    void bindTags(ListDataModel<String> model);

    void setVisible(int i);
}
