/*
 * Parcelable.Creator that rebuilds a NewGamePkgInfo from a Parcel, reading its fields in a fixed
 * order and parsing the last string as JSON.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.packagemanager.NewGamePkgInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewGamePkgInfoCreator
implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return NewGamePkgInfoCreator.readNewGamePkgInfo(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NewGamePkgInfo[size];
    }

    /**
     * Reads five fields and then a JSON string, in the order they were written. If the string is
     * not valid JSON, the exception is logged as a warning and newGameJson is left unset, while
     * the other fields are kept.
     */
    private static NewGamePkgInfo readNewGamePkgInfo(Parcel parcel) {
        NewGamePkgInfo newGamePkgInfo = new NewGamePkgInfo();
        newGamePkgInfo.pkgName = parcel.readString();
        newGamePkgInfo.versionName = parcel.readString();
        newGamePkgInfo.description = parcel.readString();
        newGamePkgInfo.fileLength = parcel.readLong();
        newGamePkgInfo.gameId = parcel.readInt();
        try {
            newGamePkgInfo.newGameJson = new JSONObject(parcel.readString());
        }
        catch (JSONException jsonException) {
            Logger.warn(jsonException);
        }
        return newGamePkgInfo;
    }
}
