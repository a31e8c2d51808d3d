/*
 * Holds the answer to an html_template query (an upgrade flag, a version number and a download
 * url). It is built from JSON by parse and carried between components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order:
 * upgrade byte, version int, url string. HtmlTemplateResultCreator reaches the private constructor
 * through the public two-argument one.
 */
package cn.brivovia.gamemanager.startup.init;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.HtmlTemplateResultCreator;

/**
 * 查询html_template的结果
 */

public class HtmlTemplateResult implements Parcelable {

    /**
     * 是否升级
     */

    public boolean upgrade;

    /**
     * 最新版本号
     */


    public int version;

    /**
     * 下载链接
     */

    public String url = "";

    public static final Parcelable.Creator<HtmlTemplateResult> CREATOR = new HtmlTemplateResultCreator();

    /**
     * 供 HtmlTemplateResultCreator 从 Parcel 创建实例
     */
    public HtmlTemplateResult(Parcel parcel, HtmlTemplateResultCreator creator) {
        this(parcel);
    }

    public HtmlTemplateResult() {
    }

    private HtmlTemplateResult(Parcel parcel) {
        // A boolean travels as one byte, 1 for true and 0 for false, so any nonzero byte reads
        // back as true.
        upgrade = parcel.readByte() != 0;
        version = parcel.readInt();
        url = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeByte(upgrade ? (byte) 1 : (byte) 0);
        parcel.writeInt(version);
        parcel.writeString(url);
    }

    public static HtmlTemplateResult parse(JSONObject data) {
        HtmlTemplateResult result = new HtmlTemplateResult();
        // The opt getters never throw on a missing key: an absent upgrade gives false, version
        // gives 0 and url gives an empty string.
        result.upgrade = data.optBoolean("upgrade");
        result.version = data.optInt("version");
        result.url = data.optString("url");
        return result;
    }

}
