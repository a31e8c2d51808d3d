/*
 * Parses a JSON array of search suggestions into an optional leading game and a list of
 * AutoCompleteWord entries, and carries that result across a Parcel. parse looks at the first
 * element to decide whether it is a full game record or already a word. The Parcel constructor
 * reads the game and then the typed list, in the order writeToParcel writes them.
 */
package cn.brivovia.gamemanager.game.gamesearch.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.Logger;
import unnamed.SearchAutoCompleteDataCreator;

public class SearchAutoCompleteData implements Parcelable {
    public Game firstGame;
    public List<AutoCompleteWord> words;

    public SearchAutoCompleteData(Parcel in, SearchAutoCompleteDataCreator creator) {
        this(in);
    }

    public SearchAutoCompleteData() {
    }

    public static final Parcelable.Creator<SearchAutoCompleteData> CREATOR = new SearchAutoCompleteDataCreator();

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(this.firstGame, flags);
        out.writeTypedList(this.words);
    }

    private SearchAutoCompleteData(Parcel in) {
        this.firstGame = in.readParcelable(Game.class.getClassLoader());
       
        // readTypedList fills a list it is given, so the list must exist before the call.
        this.words = new ArrayList<AutoCompleteWord>();
        in.readTypedList(this.words, AutoCompleteWord.CREATOR);
    }
    
    public static SearchAutoCompleteData parse(JSONArray json) {
        // Null or empty input gives null, not an empty object, so callers must check for null.
        if (json == null || json.length() <= 0) {
            return null;
        }

        int size = json.length(), offset = 0;

        SearchAutoCompleteData data = new SearchAutoCompleteData();

        JSONObject jFirstGame = json.optJSONObject(0);
        // An element 0 with no "gameId" key is treated as a game record. Offset 1 then skips it
        // even when Game.parse returns null. For example, a 5-element array with such a head
        // yields at most 4 words.
        if (jFirstGame != null && !jFirstGame.has("gameId")) {
            Logger.debug(jFirstGame.toString());
            Game firstGame = Game.parse(jFirstGame);
            if (firstGame != null) {
                data.firstGame = firstGame;
            }
            offset = 1;
        }

        // The capacity matches the number of elements left to read, though skipped elements can
        // leave the list shorter.
        data.words = new ArrayList<AutoCompleteWord>(size - offset);

        for (int index = offset; index < size; index++) {
            // A null or non-object element is skipped.
            JSONObject jWord = json.optJSONObject(index);
            if (jWord != null) {
                data.words.add(AutoCompleteWord.parse(jWord));
            }
        }

        return data;
    }
}
