/*
 * Simple holder for paging values (page, size and sort order) that converts itself into the
 * {"page","size","order"} JSON object the server expects.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class PageParams {
    public PageParams(int pageValue, int pageSize, String order) {
        this.page = pageValue;
        this.size = pageSize;
        this.order = order;
    }

    public int page;
    public int size;
    public String order;

    public final JSONObject toJsonObject() {
        final JSONObject pageJson = new JSONObject();
        try {
            pageJson.put("page", page);
            pageJson.put("size", size);
            // A null order leaves out the "order" key, because org.json's put with a null value
            // removes the mapping.
            pageJson.put("order", order);
        } catch (JSONException e) {
        }
        return pageJson;
    }
}
