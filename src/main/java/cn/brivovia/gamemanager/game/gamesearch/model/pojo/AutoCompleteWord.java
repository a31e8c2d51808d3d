/*
 * Holds one autocomplete suggestion, a game id and a display name. It is filled either from a JSON
 * object by parse or from a Parcel by the private constructor. writeToParcel writes the id and
 * then the name, and the Parcel constructor reads them in that same order, so the two must change
 * together.
 */
package cn.brivovia.gamemanager.game.gamesearch.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.AutoCompleteWordCreator;

public class AutoCompleteWord implements Parcelable {

    public int gameId;
    
    public String name;

    /**
     * Delegates to the private Parcel constructor, so both constructors read the same fields in
     * the same order.
     */
    public AutoCompleteWord(Parcel in, AutoCompleteWordCreator creator) {
        this(in);
    }

    public AutoCompleteWord() {
        
    }

    public static final Parcelable.Creator<AutoCompleteWord> CREATOR = new AutoCompleteWordCreator();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(this.gameId);
        out.writeString(this.name);
    }

    private AutoCompleteWord(Parcel in) {
    	this.gameId = in.readInt();
    	this.name = in.readString();
    }
    
    public static AutoCompleteWord parse(JSONObject json) {
        
        AutoCompleteWord game = new AutoCompleteWord();
        
        // A missing key gives 0 for the id and an empty string for the name, not an exception.
        game.gameId = json.optInt("gameId");
    	game.name = json.optString("name");
        
        return game;
    }
}
