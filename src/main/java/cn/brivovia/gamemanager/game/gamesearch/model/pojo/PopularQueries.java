/*
 * Parcelable wrapper around the list of hot words. It writes the list as a typed list, and the
 * Parcel constructor reads it back through HotWord.CREATOR.
 */
package cn.brivovia.gamemanager.game.gamesearch.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import unnamed.PopularQueriesCreator;

/**
 * The game.search.getHotWord answer: the list of popular search words.
 */
public class PopularQueries implements Parcelable {
    public List<HotWord> list;

    public PopularQueries() {
    }

    public PopularQueries(Parcel in) {
        // The list is created here, so an unparceled object never has a null list.
        this.list = new ArrayList<HotWord>();
        in.readTypedList(this.list, HotWord.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    public static final Parcelable.Creator<PopularQueries> CREATOR = new PopularQueriesCreator();
}
