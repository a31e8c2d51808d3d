/*
 * Extracts the favorite state passed from a web page: parse walks a JSON array of entries, picks
 * the first whose "id" is "favor" and that has a "params" object, and keeps its "isFavor" flag and
 * its "favorInfo" object as raw JSON text. The result can travel between Android components as a
 * Parcelable, with the flag stored as a single byte.
 */
package cn.brivovia.sns.favorite.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ToastUtil;
import unnamed.Logger;
import unnamed.WebFavoriteParameterInfoCreator;

public class WebFavoriteParameterInfo implements Parcelable {
    public static final String PARAMS = "params";
    public static final String FAVOR_INFO = "favorInfo";
    public static final String ISFAVOR = "isFavor";
    public static final String FAVOR = "favor";

    private boolean isFavor;

    private String favoriteInfo;

    public static WebFavoriteParameterInfo parse(JSONArray response){

        int length = 0;
        if(response != null){
            length = response.length();
        }
        // Example: for [{"id":"share"},{"id":"favor","params":{"isFavor":true}}] the first entry
        // is skipped and the second gives isFavor true with favoriteInfo null. Null or empty
        // input, no matching entry, or any exception, which is logged, all return null.
        if(length != 0){
            try {
                for (int i = 0; i < length; i++) {
                    JSONObject rootJson = ToastUtil.getJsonObject(response,i);
                    if(rootJson != null){
                        String id = rootJson.optString("id");
                        if(FAVOR.equals(id)){
                            JSONObject paramsJson = rootJson.optJSONObject("params");
                            // An entry with id "favor" but no params object is passed over and the
                            // scan goes on to the next entry.
                            if(paramsJson != null){
                                WebFavoriteParameterInfo info = new WebFavoriteParameterInfo();
                                info.setIsFavor(paramsJson.optBoolean(ISFAVOR));

                                JSONObject favoriteInfoJson = paramsJson.optJSONObject(FAVOR_INFO);
                                if(favoriteInfoJson != null){
                                    info.setFavoriteInfo(favoriteInfoJson.toString());
                                }
                                return info;
                            }
                        }
                    }
                }
            }catch (Exception e){
                Logger.error(e);
            }
        }
        return null;
    }

    public void setIsFavor(boolean isFavor) {
        this.isFavor = isFavor;
    }

    public void setFavoriteInfo(String favoriteInfo) {
        this.favoriteInfo = favoriteInfo;
    }

    public boolean isFavor() {
        return isFavor;
    }

    public String getFavoriteInfo() {
        return favoriteInfo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes in as byte 1 or 0, and the Parcel constructor turns any non-zero byte
        // back into true.
        dest.writeByte(isFavor ? (byte) 1 : (byte) 0);
        dest.writeString(favoriteInfo);
    }

    public WebFavoriteParameterInfo() {
    }

    public static final Creator<WebFavoriteParameterInfo> CREATOR = new WebFavoriteParameterInfoCreator();

    public WebFavoriteParameterInfo(Parcel source){
        isFavor = source.readByte() != 0;
        favoriteInfo = source.readString();

    }
}
