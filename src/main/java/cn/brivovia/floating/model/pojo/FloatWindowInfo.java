package cn.brivovia.floating.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONObject;

import unnamed.FloatWindowInfoCreator;

/**
 * Game info of float window.
 */
public class FloatWindowInfo implements Parcelable {
    public int gameId = -1; // game id
    public String pkgName = ""; // package name
    public int isBlack = 0; // current game is in black list or not.
    public String showIconUrl = ""; // "悬浮球logo显示时" URL
    public String hideIconUrl = ""; // "悬浮球logo隐藏时" URL
    public String minimumIconUrl = ""; // "二级返回icon" URL
    public String expiredTime = ""; // expired time
    public String gameConfigData = ""; // game config data, a JSON format string.
    public ArrayList<FloatWindowMenu> configList = new ArrayList<FloatWindowMenu>();
    public static final String PROPERTY_GAME_ID = "gameId";
    public static final String PROPERTY_PKG_NAME = "pkgName";
    public static final String PROPERTY_IS_BLACK = "isBlack";
    public static final String PROPERTY_SHOW_ICON_URL = "showIconUrl";
    public static final String PROPERTY_HIDE_ICON_URL = "hideIconUrl";
    public static final String PROPERTY_MINI_ICON_URL = "minimumIconUrl";
    public static final String PROPERTY_EXPIRED_TIME = "expiredTime";
    /**
     * The JSON key for the menu list is "items", not the field name.
     */
    public static final String PROPERTY_CONFIG_LIST = "items";

    /**
     * Regular constructor.
     */
    public FloatWindowInfo() {
    }

    /**
     * Construct a <code>FloatWindowInfo</code> instance out of a <code>Parcel</code>, used by the creator.
     * @param in A <code>Parcel</code> object to read data from.
     * @param creator The calling creator.
     */
    public FloatWindowInfo(Parcel in, FloatWindowInfoCreator creator) {
        this(in);
    }

    /**
     * Construct a <code>FloatWindowInfo</code> instance out of a <code>Parcel</code>.
     * @param in A <code>Parcel</code> object to read data from.
     */
    private FloatWindowInfo(Parcel in) {
        // Read order must match writeToParcel exactly: int, string, int, five strings, then the
        // menu list.
        gameId = in.readInt();
        pkgName = in.readString();
        isBlack = in.readInt();
        showIconUrl = in.readString();
        hideIconUrl = in.readString();
        minimumIconUrl = in.readString();
        expiredTime = in.readString();
        gameConfigData = in.readString();
        // Menus are parceled without their index, so index returns to -1 on the receiving side.
        in.readTypedList(configList, FloatWindowMenu.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(gameId);
        dest.writeString(pkgName);
        dest.writeInt(isBlack);
        dest.writeString(showIconUrl);
        dest.writeString(hideIconUrl);
        dest.writeString(minimumIconUrl);
        dest.writeString(expiredTime);
        dest.writeString(gameConfigData);
        dest.writeTypedList(configList);
    }

    public static FloatWindowInfo parse(JSONObject data) {
        if (data == null) {
            return null;
        }

        FloatWindowInfo floatWindow = new FloatWindowInfo();
        // A missing gameId becomes 0 here, not the field default of -1.
        floatWindow.gameId = data.optInt(PROPERTY_GAME_ID);
        floatWindow.pkgName = data.optString(PROPERTY_PKG_NAME);
        // A missing isBlack becomes 0.
        floatWindow.isBlack = data.optInt(PROPERTY_IS_BLACK, 0);
        floatWindow.showIconUrl = data.optString(PROPERTY_SHOW_ICON_URL);
        floatWindow.hideIconUrl = data.optString(PROPERTY_HIDE_ICON_URL);
        floatWindow.minimumIconUrl = data.optString(PROPERTY_MINI_ICON_URL);
        floatWindow.expiredTime = data.optString(PROPERTY_EXPIRED_TIME);
        // The whole source object is kept as a string, so keys not mapped to fields stay available
        // later.
        floatWindow.gameConfigData = data.toString(); // 保存所有json数据
        // parseList never returns null, so configList stays non-null even when "items" is absent.
        floatWindow.configList = FloatWindowMenu.parseList(data.optJSONArray(PROPERTY_CONFIG_LIST));
        return floatWindow;
    }

    public static final Parcelable.Creator<FloatWindowInfo> CREATOR = new FloatWindowInfoCreator();
}
