/*
 * Represents one entry of a discovery list: icon and label, a badge (flag) type and number,
 * summary, image, link, group and item codes, the last-click time, and login prompt data.
 * Instances are built from JSON by parse and move between components as Parcelables.
 * parseDiscoveryBundleData turns a JSON array string into a Bundle list, skipping "message"
 * entries and filling badge numbers for two codes. The Parcel constructor and writeToParcel must
 * keep the same field order, and equals and hashCode both cover all thirteen fields.
 */
package cn.brivovia.gamemanager.home.discovery;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.FrameworkFacade;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DiscoveryItemModelCreator;
import unnamed.Logger;
import unnamed.ShareUtils;

public class DiscoveryItemModel implements Parcelable {

    /**
     * code
     */
    public static final String KEY_CODE = "code";

    /**
     * flagType
     */
    public static final String KEY_FLAG_TYPE = "flagType";

    /**
     * flagNum
     */
    public static final String KEY_FLAG_NUM = "flagNum";

    /**
     * lasttime
     */
    public static final String KEY_LAST_TIME = "lasttime";

    /**
     * 无效的角标类型设置
     */
    public static final int FLAG_TYPE_NO = 0x00;

    /**
     * 显示数字的角标类型设置
     */
    public static final int FLAG_TYPE_NUM = 0x01;

    /**
     * 显示红点的角标类型设置
     */
    public static final int FLAG_TYPE_POINT = 0x02;

    /**
     * 显示new的角标类型设置
     */
    public static final int FLAG_TYPE_NEW = 0x03;

    /**
     * Leaves every field at its declared default; parse starts from here and then overwrites all
     * of them.
     */
    public DiscoveryItemModel() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. If one order changes and
     * the other does not, values land in the wrong fields, or a string is read where an int was
     * written.
     */
    public DiscoveryItemModel(Parcel in) {
        iconUrl = in.readString();
        name = in.readString();
        flagType = in.readInt();
        flagNum = in.readInt();
        summary = in.readString();
        imageUrl = in.readString();
        url = in.readString();
        groupCode = in.readString();
        code = in.readString();
        lastTime = in.readString();
        effectType = in.readInt();
        loginFlag = in.readInt();
        loginWord = in.readString();
    }

    /**
     * Missing keys do not throw: optString yields an empty string and optInt yields 0. A parsed
     * item therefore has effectType and loginFlag at 0, not the -1 field default, when those keys
     * are absent.
     */
    public static DiscoveryItemModel parse(JSONObject json) {
        DiscoveryItemModel item = new DiscoveryItemModel();
        item.iconUrl = json.optString("iconUrl");
        item.name = json.optString("name");
        item.flagType = json.optInt("flagType");
        item.flagNum = json.optInt("flagNum");
        item.summary = json.optString("summary");
        item.imageUrl = json.optString("imageUrl");
        item.url = json.optString("url");
        item.groupCode = json.optString("groupCode");
        item.code = json.optString("code");
        // The JSON key is all lower case, the same as KEY_LAST_TIME, while the field is lastTime.
        item.lastTime = json.optString("lasttime");
        item.effectType = json.optInt("effectType");

        item.loginFlag = json.optInt("loginFlag");
        item.loginWord = json.optString("loginWord");
        return item;
    }

    private String iconUrl = null; // 列表项图标url
    private String name = null; // 列表项文字显示
    private int flagType = 0; // 角标类型，0：无效取值，不显示角标，1：显示消息数角标，2：显示红点
    private int flagNum = 0; // 角标上显示的数字
    private String summary = null; // 结合描述
    private String imageUrl = null; // 点击展示图片url
    private String url = null; // schema
    private String groupCode = null; // 板块代码
    private String code = null; // item代码
    private String lastTime = null; // 最后为点击时间
    /**
     * Stays -1 only on instances that were not filled by parse or the Parcel constructor.
     */
    private int effectType = -1;
    private int loginFlag = -1;//登陆提示状态
    private String loginWord = null;//登陆判断提示文案

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFlagType() {
        return flagType;
    }

    public void setFlagType(int flagType) {
        this.flagType = flagType;
    }

    public int getFlagNum() {
        return flagNum;
    }

    public void setFlagNum(int flagNum) {
        this.flagNum = flagNum;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLastTime() {
        return lastTime;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public int getEffectType() {
        return effectType;
    }

    public void setEffectType(int effectType) {
        this.effectType = effectType;
    }

    public int getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(int loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getLoginWord() {
        return loginWord;
    }

    public void setLoginWord(String loginWord) {
        this.loginWord = loginWord;
    }

    /**
     * Returns 0 because only strings and ints are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconUrl);
        dest.writeString(name);
        dest.writeInt(flagType);
        dest.writeInt(flagNum);
        dest.writeString(summary);
        dest.writeString(imageUrl);
        dest.writeString(url);
        dest.writeString(groupCode);
        dest.writeString(code);
        dest.writeString(lastTime);
        dest.writeInt(effectType);
        dest.writeInt(loginFlag);
        dest.writeString(loginWord);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DiscoveryItemModel that = (DiscoveryItemModel) o;

        if (flagType != that.flagType) return false;
        if (flagNum != that.flagNum) return false;
        if (effectType != that.effectType) return false;
        if (loginFlag != that.loginFlag) return false;
        if (iconUrl != null ? !iconUrl.equals(that.iconUrl) : that.iconUrl != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (summary != null ? !summary.equals(that.summary) : that.summary != null) return false;
        if (imageUrl != null ? !imageUrl.equals(that.imageUrl) : that.imageUrl != null)
            return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (groupCode != null ? !groupCode.equals(that.groupCode) : that.groupCode != null)
            return false;
        if (code != null ? !code.equals(that.code) : that.code != null) return false;
        if (lastTime != null ? !lastTime.equals(that.lastTime) : that.lastTime != null)
            return false;
        // The double negation returns true only when loginWord matches, which covers the case
        // where both are null.
        return !(loginWord != null ? !loginWord.equals(that.loginWord) : that.loginWord != null);

    }

    @Override
    public int hashCode() {
        // Folds the same fields as equals, each step multiplying by 31, so equal objects hash
        // alike. A null string adds 0, and int overflow simply wraps.
        int result = iconUrl != null ? iconUrl.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + flagType;
        result = 31 * result + flagNum;
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (imageUrl != null ? imageUrl.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (groupCode != null ? groupCode.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (lastTime != null ? lastTime.hashCode() : 0);
        result = 31 * result + effectType;
        result = 31 * result + loginFlag;
        result = 31 * result + (loginWord != null ? loginWord.hashCode() : 0);
        return result;
    }

    /**
     * Parcel and Bundle readers look up this field to rebuild instances written by writeToParcel.
     */
    public static final Creator<DiscoveryItemModel> CREATOR = new DiscoveryItemModelCreator();

    /**
     * The result is always a Bundle holding an ArrayList under "discovery_body_data". Any
     * exception, such as invalid JSON or an element that is not an object, is logged and ends the
     * loop. Items added before the failure are kept, so a bad third element still yields the first
     * two.
     */
    public static Bundle parseDiscoveryBundleData(String data) {
        List<DiscoveryItemModel> listData = new ArrayList<DiscoveryItemModel>();
        try {
            JSONArray jsonArray = new JSONArray(data);
            final int size = jsonArray.length();
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    DiscoveryItemModel item = DiscoveryItemModel.parse(jsonArray
                            .getJSONObject(i));
                    // Entries whose code is "message" never reach the list.
                    if ("message".equals(item.getCode())) {
                        // 消息不在这里取
                        continue;
                    }
                    // For "yxlt", the badge number from the JSON is replaced by the count from
                    // ShareUtils.
                    if ("yxlt".equals(item.getCode())) {
                        // 设置消息数
                        item.setFlagNum(ShareUtils.getMessageCount());
                    }
                    // For "feed", the count comes from a synchronous framework message. If there
                    // is no reply Bundle, the JSON flagNum stays.
                    if ("feed".equals(item.getCode())) {
                        // 未读动态通知数
                        Bundle outBundle = FrameworkFacade.getInstance()
                                .getEnvironment().sendMessageSync(
                                        "guild_msg_get_unread_feed_notification_count");
                        if (outBundle != null) {
                            // Bundle.getInt returns 0 when "count" is absent, so a reply without
                            // that key clears the badge number.
                            item.setFlagNum(outBundle.getInt("count"));
                        }
                    }
                    listData.add(item);
                }
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        Bundle outBundle = new Bundle();
        // The cast holds because listData was created as an ArrayList.
        outBundle.putParcelableArrayList("discovery_body_data", (ArrayList<? extends Parcelable>) listData);
        return outBundle;
    }

    /**
     * Returns true only for a non-empty lastTime that differs from the all-zero timestamp. For
     * example, null, "" and "0000-00-00 00:00:00" all give false.
     */
    public boolean isClicked() {
        if (!TextUtils.isEmpty(lastTime) && !"0000-00-00 00:00:00".equals(lastTime)) {
            return true;
        } else {
            return false;
        }
    }

}
