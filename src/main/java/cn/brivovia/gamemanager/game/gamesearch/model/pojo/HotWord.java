/*
 * Parcelable for one popular search word. The single hotword string is written and read in the
 * same place, and HotWordCreator builds instances, which lets PopularQueries read typed lists of
 * them.
 */
package cn.brivovia.gamemanager.game.gamesearch.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.HotWordCreator;

/**
 * One popular search word of the game.search.getHotWord answer.
 */
public class HotWord implements Parcelable {
    public String hotword;

    public HotWord() {
    }

    public HotWord(Parcel in) {
        this.hotword = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hotword);
    }

    public static final Parcelable.Creator<HotWord> CREATOR = new HotWordCreator();
}
