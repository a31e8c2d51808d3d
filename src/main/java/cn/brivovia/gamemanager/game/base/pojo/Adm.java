/*
 * Holds one ad record and moves it between three forms: a JSON object read by parse, an Android
 * Parcel written by writeToParcel and read back through the private Parcel constructor, and a JSON
 * object rebuilt by toJSONObject, which toString also uses. A Parcel stores values without names,
 * so the read order must match the write order field by field.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PojoAdmCreator;
import unnamed.Logger;

/**
 * <p>Description: 广告的信息对象 &lt;Adm&gt;<br>
 * </p>
 * <p/>
 * <pre>
 * admId	：广告订单id
 * adpId	：广告点位id
 * adWord	：广告词
 * admTypeId	：广告类型id
 * imageUrl	：显示图像外链
 * publishTime ：发布时间
 * url	：跳转连接
 * </pre>
 */
public class Adm implements Parcelable {

    public int admId;
    public int adpId;
    public String adWord;
    public int admTypeId;
    public String imageUrl;
    public String publishTime;
    public String url;

    /**
     * 从json中获取对应实例
     */
    public static Adm parse(JSONObject jo) {
        // A missing key becomes optInt's 0 or optString's empty string, so parse never fails on a
        // partial object and never leaves these strings null.
        Adm adm = new Adm();
        adm.admId = jo.optInt("admId");
        adm.adpId = jo.optInt("adpId");
        adm.adWord = jo.optString("adWord");
        adm.admTypeId = jo.optInt("admTypeId");
        adm.imageUrl = jo.optString("imageUrl");
        adm.publishTime = jo.optString("publishTime");
        adm.url = jo.optString("url");
        return adm;
    }

    public Adm() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int, int, string, int, then three strings.
     * A new field has to go in at the same position in both places.
     */
    private Adm(Parcel in) {
        admId = in.readInt();
        adpId = in.readInt();
        adWord = in.readString();
        admTypeId = in.readInt();
        imageUrl = in.readString();
        publishTime = in.readString();
        url = in.readString();
    }

    /** 供CREATOR调用 */
    public Adm(Parcel in, PojoAdmCreator creator) {
        // Forwards to the private Parcel reader, so code outside this class can build an instance
        // from a Parcel.
        this(in);
    }

    public static final Creator<Adm> CREATOR = new PojoAdmCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(admId);
        parcel.writeInt(adpId);
        parcel.writeString(adWord);
        parcel.writeInt(admTypeId);
        parcel.writeString(imageUrl);
        parcel.writeString(publishTime);
        parcel.writeString(url);
    }

    /**
     * @return the JSON object representation of this instance.
     * @see #parse(org.json.JSONObject)
     */
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();

        try {
            // JSONObject.put with a null value removes the key, so a null string field is left out
            // here and comes back as an empty string through parse.
            jo.put("admId", this.admId);
            jo.put("adpId", this.adpId);
            jo.put("adWord", this.adWord);
            jo.put("admTypeId", this.admTypeId);
            jo.put("imageUrl", this.imageUrl);
            jo.put("publishTime", this.publishTime);
            jo.put("url", this.url);
        } catch (JSONException e) {
            Logger.log(e);
        }
        return jo;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
