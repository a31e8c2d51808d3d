/*
 * Trial describes a trial version of a game by a name, a size text and a screen orientation, and
 * moves between JSON and Parcel forms in the same way as the sibling pojos.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TrialCreator;
import unnamed.Logger;

public class Trial implements Parcelable {
    /**试玩名称**/
    public String name;
    /**试玩尺寸长*宽 ****/
    public String fileSize;
    /**试玩横竖屏 landscape:横屏 portrait:竖屏**/
    public String orientation;


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.fileSize);
        dest.writeString(this.orientation);
    }

    public Trial() {
    }

    public Trial(Parcel in, TrialCreator creator) {
        this(in);
    }

    /**
     * The three strings must be read in the order writeToParcel writes them: name, fileSize,
     * orientation.
     */
    private Trial(Parcel in) {
        this.name = in.readString();
        this.fileSize = in.readString();
        this.orientation = in.readString();
    }

    public static final Parcelable.Creator<Trial> CREATOR = new TrialCreator();
    /**
     * Missing keys become empty strings. orientation is copied as sent, so values other than
     * landscape or portrait pass through unchecked.
     */
    public static Trial parse(JSONObject jo) {
        Trial t = new Trial();
        t.name = jo.optString("name");
        t.fileSize = jo.optString("fileSize");
        t.orientation = jo.optString("orientation");
        return t;
    }
    /**
     * The key names match those read by parse, so parse(toJSONObject()) restores all three fields.
     */
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();
        try
        {
            jo.put("name", name);
            jo.put("fileSize", fileSize);
            jo.put("orientation", orientation);
        } catch (JSONException e) {
            Logger.error(e);
        }
        return jo;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
