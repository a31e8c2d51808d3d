/*
 * Data holder for one entry of the more-menu popup. fromJson builds an entry from JSON, and
 * compareTo orders entries by their order field. Each entry carries display data (type, title,
 * icon, colour) and red-point badge state. Web-driven entries also carry click params, stat info
 * and the target WebView.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.browser.WebViewEx;

import org.json.JSONObject;

/**
 * 更多弹窗菜单条目
 */
public final class MenuItem implements Comparable {
    
    public MenuType type;
    public String title;

    public int iconRes = -1;

    /** Title colour; -1 leaves the popup's default colour. */
    public int textColor = -1;

    public int order;

    public int redPointType = 2;
    public boolean showRedPoint = false;
    public int redPointNumber = 0;

    public int sortIndex = -1;

    public boolean callback;
    public JSONObject params;
    public JSONObject statInfo;
    public WebViewEx webView;
    
    public int id;
    
    @Override
    public int compareTo(Object another) {
        // Compares by subtracting orders, so orders 1 and 5 give -4 and the lower order sorts
        // first.
        return this.order - ((MenuItem) another).order;
    }

    public static MenuItem fromJson(JSONObject jSONObject) {
        MenuItem menuItem = new MenuItem();
        menuItem.id = jSONObject.optInt("id");
        // valueOf throws if the type string is not an exact MenuType constant name.
        menuItem.type = MenuType.valueOf(jSONObject.optString("type"));
        menuItem.title = jSONObject.optString("title");
        MenuController.getInstance();
        String iconName = jSONObject.optString("icon");
        BrivoViaClientApplication context = BrivoViaClientApplication.getInstance();
        // getIdentifier returns 0 when no drawable with that name exists in the app package.
        menuItem.iconRes = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        // A missing order defaults to -1. Other missing numbers become 0, and missing flags become
        // false.
        menuItem.order = jSONObject.optInt("order", -1);
        menuItem.redPointType = jSONObject.optInt("redPointType");
        menuItem.showRedPoint = jSONObject.optBoolean("isShowRedPoint");
        menuItem.redPointNumber = jSONObject.optInt("redPointNumber");
        menuItem.callback = jSONObject.optBoolean("isCallback");
        menuItem.params = jSONObject.optJSONObject("params");
        menuItem.statInfo = jSONObject.optJSONObject("statInfo");
        return menuItem;
    }
}
