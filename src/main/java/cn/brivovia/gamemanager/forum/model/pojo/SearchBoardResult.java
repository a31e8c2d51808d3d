/*
 * Holds one board returned by a board search, built from JSON by parse or rebuilt from a Parcel.
 * The array overload fetches each element with ToastUtil.getJsonObject, parses it with the object
 * overload and keeps non-null results. writeToParcel and the private Parcel constructor must list
 * fields in the same order, which here matches declaration order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.SearchBoardResultCreator;
import unnamed.ToastUtil;

public class SearchBoardResult implements Parcelable {

    public int fid;

    public String name;

    public String forumUrl;

    public int threads;

    public int favtimes;

    public String imageUrl;

    public int gameId;

    public int starUcid;

    public int type;

    /**
     * Public route into the private Parcel constructor; the creator argument is unused.
     */
    public SearchBoardResult(Parcel in, SearchBoardResultCreator creator) {
        this(in);
    }

    /**
     * Returns null, not an empty list, for a null or zero-length array, so callers must check
     * before iterating.
     */
    public static ArrayList<SearchBoardResult> parse(final JSONArray inputarray) {

        final int i = (inputarray != null) ? inputarray.length() : 0;
        if (i == 0) {
            return null;
        }

        ArrayList<SearchBoardResult> searchBoardResultList = new ArrayList<SearchBoardResult>();
        SearchBoardResult searchBoardResult;
        JSONObject object;

        for (int index = 0; index < i; index++) {
            object = ToastUtil.getJsonObject(inputarray, index);
            searchBoardResult = parse(object);
            if (searchBoardResult != null) {
                searchBoardResultList.add(searchBoardResult);
            }
        }
        return searchBoardResultList;
    }

    public static SearchBoardResult parse(final JSONObject object) {
        if (object == null) {
            return null;
        }

        SearchBoardResult searchBoardResult = new SearchBoardResult();
        // Keys here match field names, such as fid and favtimes. Missing numbers become 0 and
        // missing strings become an empty string.
        searchBoardResult.fid = object.optInt("fid");
        searchBoardResult.name = object.optString("name");
        searchBoardResult.forumUrl = object.optString("forumUrl");
        searchBoardResult.threads = object.optInt("threads");
        searchBoardResult.favtimes = object.optInt("favtimes");
        searchBoardResult.imageUrl = object.optString("imageUrl");
        searchBoardResult.gameId = object.optInt("gameId");
        searchBoardResult.starUcid = object.optInt("starUcid");
        searchBoardResult.type = object.optInt("type");
        return searchBoardResult;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All nine values are ints or strings, so reading them back needs no class loader.
        dest.writeInt(fid);
        dest.writeString(name);
        dest.writeString(forumUrl);
        dest.writeInt(threads);
        dest.writeInt(favtimes);
        dest.writeString(imageUrl);
        dest.writeInt(gameId);
        dest.writeInt(starUcid);
        dest.writeInt(type);
    }

    /**
     * Reads the same nine values in the order writeToParcel wrote them; a mismatch would misread
     * every later field.
     */
    private SearchBoardResult(Parcel in) {
        this.fid = in.readInt();
        this.name = in.readString();
        this.forumUrl = in.readString();
        this.threads = in.readInt();
        this.favtimes = in.readInt();
        this.imageUrl = in.readString();
        this.gameId = in.readInt();
        this.starUcid = in.readInt();
        this.type = in.readInt();
    }

    public SearchBoardResult() {
    };

    public static final Parcelable.Creator<SearchBoardResult> CREATOR = new SearchBoardResultCreator();
}
