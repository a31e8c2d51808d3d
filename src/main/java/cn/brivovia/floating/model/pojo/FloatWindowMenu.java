/*
 * Models one float-window menu item, built either from a JSON object by parse and parseList or
 * from a Parcel written by writeToParcel. The item's behaviour comes from the pageType query
 * parameter of contentUrl: getPageType extracts it, and the is*Window predicates compare it
 * against fixed strings. equals compares the five fields that are parsed and parceled; index is
 * left out of both.
 */
package cn.brivovia.floating.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.FloatWindowMenuCreator;

/**
 * Menu info of float window.
 */
public class FloatWindowMenu implements Parcelable {
    public String statistic = ""; // 该菜单项的统计信息
    public int needLogin = 0; // 0:不要求登录 1：要求登录
    public String name = ""; // menu name
    public String iconUrl = ""; // icon url
    public String contentUrl = ""; // content url
    public int index = -1;

    /**
     * Regular constructor.
     */
    public FloatWindowMenu() {
    }

    /**
     * Construct a <code>FloatWindowMenu</code> instance out of a <code>Parcel</code>, used by the creator.
     * @param in A <code>Parcel</code> object to read data from.
     * @param creator The calling creator.
     */
    public FloatWindowMenu(Parcel in, FloatWindowMenuCreator creator) {
        this(in);
    }

    /**
     * Construct a <code>FloatWindowMenu</code> instance out of a <code>Parcel</code>.
     * @param in A <code>Parcel</code> object to read data from.
     */
    private FloatWindowMenu(Parcel in) {
        // Reads must follow the exact order of writeToParcel (string, int, three strings); index
        // is not carried, so a copy read back keeps -1.
        statistic = in.readString();
        needLogin = in.readInt();
        name = in.readString();
        iconUrl = in.readString();
        contentUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(statistic);
        dest.writeInt(needLogin);
        dest.writeString(name);
        dest.writeString(iconUrl);
        dest.writeString(contentUrl);
    }

    public String getPageType() {
        // has() is checked first so a missing pageType yields null rather than optString's
        // empty-string default.
        JSONObject paramsJsonObject = AppUtils.parseQueryParams(contentUrl, true);
        return paramsJsonObject.has("pageType") ? paramsJsonObject.optString("pageType") : null;
    }

    public boolean isLargeWindow() {
        // Any pageType other than "floatchat", including null, counts as a large window, so this
        // is always the inverse of isImWindow.
        if ("floatchat".equals(getPageType())) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isImWindow() {
        if ("floatchat".equals(getPageType())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isSettingWindow() {
        if ("float_setting".equals(getPageType())) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isScriptWindow() {
        if ("touchscript".equals(getPageType())) {
            return true;
        } else {
            return false;
        }
    }

    public static final String PROPERTY_STATISTIC = "statistic";
    public static final String PROPERTY_NEED_LOGIN = "needLogin";
    public static final String PROPERTY_NAME = "name";
    public static final String PROPERTY_ICON_URL = "itemShowIcon";
    public static final String PROPERTY_CONTENT_URL = "itemUrl";

    /**
     * Returns null only for a null object; missing keys fall back to "" for strings and 0 for
     * needLogin, so fields are not left null.
     */
    public static FloatWindowMenu parse(JSONObject data) {
        if (data == null) {
            return null;
        }

        FloatWindowMenu menuData = new FloatWindowMenu();
        menuData.statistic = data.optString(PROPERTY_STATISTIC);
        menuData.needLogin = data.optInt(PROPERTY_NEED_LOGIN);
        menuData.name = data.optString(PROPERTY_NAME);
        menuData.iconUrl = data.optString(PROPERTY_ICON_URL);
        menuData.contentUrl = data.optString(PROPERTY_CONTENT_URL);
        return menuData;
    }

    /**
     * A null array gives an empty list; elements that are not JSON objects make optJSONObject
     * return null and are skipped, e.g. [{"name":"a"}, 5] yields one menu.
     */
    public static ArrayList<FloatWindowMenu> parseList(JSONArray data) {
        ArrayList<FloatWindowMenu> configList = new ArrayList<FloatWindowMenu>();
        if (data != null) {
            for (int i = 0; i < data.length(); i++) {
                FloatWindowMenu menu = parse(data.optJSONObject(i));
                if (menu != null) {
                    configList.add(menu);
                }
            }
        }

        return configList;
    }

    public static final Parcelable.Creator<FloatWindowMenu> CREATOR = new FloatWindowMenuCreator();

    @Override
    public boolean equals(Object o) {
        if (o instanceof FloatWindowMenu) {
            FloatWindowMenu f = (FloatWindowMenu) o;
            // Calls equals on this instance's string fields, which parse never leaves null; index
            // is ignored.
            return this.statistic.equals(f.statistic) && this.needLogin == f.needLogin && this.name.equals(f.name)
                    && this.iconUrl.equals(f.iconUrl) && this.contentUrl.equals(f.contentUrl);
        }
        return false;
    }
}
