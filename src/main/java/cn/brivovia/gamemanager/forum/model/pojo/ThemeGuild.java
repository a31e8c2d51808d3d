/*
 * Carries a guild's id and name, read from JSON by parse or moved through a Parcel in the order id
 * then name.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.ThemeGuildCreator;

@SuppressWarnings("all") public class ThemeGuild implements Parcelable {
    public int id;
    public String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    public ThemeGuild() {
    }

    public ThemeGuild(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Parcelable.Creator<ThemeGuild> CREATOR = new ThemeGuildCreator();

    /**
     * Always returns an object. When json is null, id stays 0 and name null, so a null check
     * cannot detect a missing guild.
     */
    public static ThemeGuild parse(JSONObject json) {
        ThemeGuild threadGuild = new ThemeGuild();
        if (json != null) {
            threadGuild.id = json.optInt("id");
            threadGuild.name = json.optString("name");
        }
        return threadGuild;
    }
}
