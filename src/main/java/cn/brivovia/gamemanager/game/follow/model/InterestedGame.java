/*
 * InterestedGame is one followed-game entry, built from a server JSON object by parse or from
 * stored values by the long constructor, and sent between components as a Parcelable. createTime
 * holds epoch milliseconds and createTimeText the same moment as "yyyy-MM-dd HH:mm:ss" text; each
 * construction path derives one from the other. equals and hashCode use the same set of fields,
 * which keeps them consistent with each other.
 */
package cn.brivovia.gamemanager.game.follow.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import unnamed.InterestedGameCreator;

public class InterestedGame implements Parcelable {

    public int _id; // PrimaryKey

    public int gameId;

    public String packageName = "";

    public String gameName = "";

    public String summary = "";

    public String logourl = "";

    public String iconDestPath = "";

    /**
     * Neither parse nor either constructor sets this, and it is not written to the Parcel, so
     * copies read back from a parcel have it null.
     */
    public DownLoadItemDataWrapper downLoadItemDataWrapper;

    public int ucId;

    public long createTime = 0;

    public String createTimeText = "";

    /**
     * Defaults to true; parse sets it from the JSON type key.
     */
    public boolean isFollow = true;

    public InterestedGame(Parcel in, InterestedGameCreator creator) {
        this(in);
    }

    /**
     * Keys come from the constants at the end of the class, and createTimeText keeps the raw
     * createTime string. The text is parsed in the device's default time zone. If it is missing or
     * does not match the pattern, the ParseException is caught and createTime keeps 0. summary and
     * iconDestPath are not read and keep their empty-string defaults.
     */
    public static InterestedGame parse(JSONObject jsonObject) {
        InterestedGame game = new InterestedGame();
        game.gameName = jsonObject.optString(GAME_NAME);
        game.gameId = jsonObject.optInt(GAME_ID);
        game.packageName = jsonObject.optString(PACKAGE_NAME);
        game.logourl = jsonObject.optString(ICON_URL);
        game.createTimeText = jsonObject.optString("createTime");
        // 转换时间格式
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(game.createTimeText);
            game.createTime = date.getTime();
        } catch (ParseException e) {
        }
        // A missing type counts as 1, so only an explicit value other than 1, such as 0 or 2,
        // marks the game as not followed.
        int type = jsonObject.optInt(FOLLOW_TYPE, 1);
        if (type == 1) {
            game.isFollow = true;
        } else {
            game.isFollow = false;
        }
        return game;
    }

    public InterestedGame() {

    }

    /**
     * title is stored in gameName and iconUrl in logourl. createTimeText is derived by formatting
     * createTime in the default time zone, so a createTime of 0 gives the epoch moment in local
     * time rather than an empty text. isFollow keeps its default of true.
     */
    public InterestedGame(int _id, int gameId, String packageName, String title, String summary, String iconUrl,
                          String iconDestPath, int ucId, long createTime) {
        super();
        this._id = _id;
        this.gameId = gameId;
        this.packageName = packageName;
        this.gameName = title;
        this.summary = summary;
        this.logourl = iconUrl;
        this.iconDestPath = iconDestPath;
        this.ucId = ucId;
        this.createTime = createTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.createTimeText = sdf.format(new Date(this.createTime));
    }

    @Override
    public String toString() {
        return "InterestedGame [_id=" + _id + ", ucId=" + ucId + ", gameId=" + gameId + ", packageName=" + packageName
                + ", title=" + gameName + ", summary=" + summary + ", iconUrl=" + logourl
                + ", iconDestPath=" + iconDestPath + ", createTime=" + createTime + ", createTimeText=" + createTimeText + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this._id);
        dest.writeInt(this.gameId);
        dest.writeString(this.packageName);
        dest.writeString(this.gameName);
        dest.writeString(this.summary);
        dest.writeString(this.logourl);
        dest.writeString(this.iconDestPath);
        dest.writeInt(this.ucId);
        // The boolean travels as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        dest.writeByte(this.isFollow ? (byte) 1 : (byte) 0);
        dest.writeLong(this.createTime);
        dest.writeString(this.createTimeText);
    }

    /**
     * Reads the fields in writeToParcel's order, including the isFollow byte between ucId and
     * createTime. A null string written for any text field comes back null, replacing the
     * empty-string default.
     */
    private InterestedGame(Parcel in) {
        this._id = in.readInt();
        this.gameId = in.readInt();
        this.packageName = in.readString();
        this.gameName = in.readString();
        this.summary = in.readString();
        this.logourl = in.readString();
        this.iconDestPath = in.readString();
        this.ucId = in.readInt();
        this.isFollow = in.readByte() != 0;
        this.createTime = in.readLong();
        this.createTimeText = in.readString();
    }

    public static final Parcelable.Creator<InterestedGame> CREATOR = new InterestedGameCreator();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InterestedGame that = (InterestedGame) o;

        if (_id != that._id) return false;
        if (gameId != that.gameId) return false;
        if (createTime != that.createTime) return false;
        if (ucId != that.ucId) return false;
        if (isFollow != that.isFollow) return false;
        if (packageName != null ? !packageName.equals(that.packageName) : that.packageName != null) return false;
        if (gameName != null ? !gameName.equals(that.gameName) : that.gameName != null) return false;
        if (summary != null ? !summary.equals(that.summary) : that.summary != null) return false;
        if (logourl != null ? !logourl.equals(that.logourl) : that.logourl != null) return false;
        if (iconDestPath != null ? !iconDestPath.equals(that.iconDestPath) : that.iconDestPath != null) return false;
        if (createTimeText != null ? !createTimeText.equals(that.createTimeText) : that.createTimeText != null)
            return false;
        // The wrapper is compared with its own equals, so two entries with identical data differ
        // if only one has a wrapper attached.
        return !(downLoadItemDataWrapper != null ? !downLoadItemDataWrapper.equals(that.downLoadItemDataWrapper) : that.downLoadItemDataWrapper != null);

    }

    @Override
    public int hashCode() {
        int result = _id;
        result = 31 * result + gameId;
        result = 31 * result + (packageName != null ? packageName.hashCode() : 0);
        result = 31 * result + (gameName != null ? gameName.hashCode() : 0);
        result = 31 * result + (summary != null ? summary.hashCode() : 0);
        result = 31 * result + (logourl != null ? logourl.hashCode() : 0);
        result = 31 * result + (iconDestPath != null ? iconDestPath.hashCode() : 0);
        result = 31 * result + (createTimeText != null ? createTimeText.hashCode() : 0);
        // Folds the 64-bit createTime into an int by xoring its high and low halves. For
        // createTime 4294967296 (1L<<32) the halves are 1 and 0, which gives 1.
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        result = 31 * result + ucId;
        result = 31 * result + (isFollow ? 1 : 0);
        result = 31 * result + (downLoadItemDataWrapper != null ? downLoadItemDataWrapper.hashCode() : 0);
        return result;
    }

    public static final String ICON_URL = "logourl";

    public static final String GAME_NAME = "gameName";

    public static final String GAME_ID = "gameId";

    public static final String PACKAGE_NAME = "packageName";

    public static final String FOLLOW_TYPE = "type";

    public static final String PKG_NAME = "pkgName";

    public static final String IS_FOLLOW = "isFollow";
}
