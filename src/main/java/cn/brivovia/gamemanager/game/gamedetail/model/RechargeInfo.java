/*
 * Parses the gift pack and top-up panel texts and link from a response and carries them in
 * parcels. parse takes the four fields either from data.list[0] or from data itself, and cleans
 * the discount and guide texts. The four strings cross a parcel in one fixed order, which
 * writeToParcel and the Parcel constructor share.
 */
package cn.brivovia.gamemanager.game.gamedetail.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ForumUtils;
import unnamed.Logger;
import unnamed.RechargeInfoCreator;

/**
 * 礼包，充值信息
 */
public class RechargeInfo implements Parcelable {

    public String discountContent;//打折内容
    public String guideContent;//导语内容
    public String buyButtonContent;//按钮内容
    public String redirectUrl;//自定义跳转链接

    public RechargeInfo() {

    }

    public RechargeInfo(Parcel in) {
        discountContent = in.readString();
        guideContent = in.readString();
        buyButtonContent = in.readString();
        redirectUrl = in.readString();
    }

    public static final Creator<RechargeInfo> CREATOR = new RechargeInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(discountContent);
        dest.writeString(guideContent);
        dest.writeString(buyButtonContent);
        dest.writeString(redirectUrl);
    }


    /**
     * Returns null for null input, a missing or empty list, a null first item, or any exception;
     * exceptions are logged and swallowed.
     */
    public static RechargeInfo parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        try {
            RechargeInfo rechargeInfo = null;
            // 返回结构可能是 data/list/xx, 也可能是 data/xx
            data = data.optJSONObject("data");

            // Only the presence of the list key selects the nested form. A list key holding a
            // non-array value yields null rather than falling back to the flat fields.
            if (data.has("list")) {
                JSONArray jsonArray = data.optJSONArray("list");
                if (null != jsonArray && jsonArray.length() > 0) {
                    // Only the first list element is read; the rest are ignored.
                    JSONObject itemObject = jsonArray.optJSONObject(0);
                    if (null != itemObject){
                        rechargeInfo = new RechargeInfo();
                        // The whole text is lowercased before the replace, so an uppercase <BR>
                        // also becomes a newline, but every other letter is lowered too. For
                        // example, "Save<BR>Now" becomes "save\nnow".
                        rechargeInfo.discountContent = itemObject.optString("discountContent").toLowerCase().replace("<br>", "\n");
                        rechargeInfo.guideContent = ForumUtils.stripHtmlTags(itemObject.optString("guideContent"));
                        rechargeInfo.buyButtonContent = itemObject.optString("buyButtonContent");
                        rechargeInfo.redirectUrl = itemObject.optString("redirectUrl");
                    }
                }
            } else {
                // Flat form: the same four fields are read directly from data, using the same
                // cleaning.
                rechargeInfo = new RechargeInfo();
                rechargeInfo.discountContent = data.optString("discountContent").toLowerCase().replace("<br>", "\n");
                rechargeInfo.guideContent = ForumUtils.stripHtmlTags(data.optString("guideContent"));
                rechargeInfo.buyButtonContent = data.optString("buyButtonContent");
                rechargeInfo.redirectUrl = data.optString("redirectUrl");
            }

            return rechargeInfo;
        } catch (Exception e) {
            Logger.error(e);
        }
        return null;
    }
}
