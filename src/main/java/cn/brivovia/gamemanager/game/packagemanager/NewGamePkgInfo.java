/*
 * Holds one game's upgrade offer: new version name, description text, incremental and full sizes,
 * game id and the latest game JSON. writeToParcel flattens it into a Parcel for
 * NewGamePkgInfoCreator to rebuild.
 */
package cn.brivovia.gamemanager.game.packagemanager;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.NewGamePkgInfoCreator;

/**
 * 游戏版本升级信息类，继承自Parcelable，方便传递参数
 */
public class NewGamePkgInfo implements Parcelable {

    public String pkgName; // 包名

    public String versionName; // 最新版本名

    public String description; // 升级文本

    public long fileLength; // 文件长度，增量更新 字节数

    public long fileLengthAll; // 整包更新的文件大小

    public int gameId;

    public JSONObject newGameJson; // 最新游戏信息

    public NewGamePkgInfo() {
    };

    public NewGamePkgInfo(String pkgName, String versionName, String description, long fileLength, int gameId, JSONObject newGameJson, long fileLengthAll) {
        this.pkgName = pkgName;
        this.versionName = versionName;
        this.description = description;
        this.fileLength = fileLength;
        this.gameId = gameId;
        this.newGameJson = newGameJson;
        this.fileLengthAll = fileLengthAll;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(pkgName);
        out.writeString(versionName);
        out.writeString(description);
        out.writeLong(fileLength);
        out.writeInt(gameId);
        // A null JSON object is written as an empty string, so the JSON travels as text and the
        // reading side sees empty text rather than null.
        out.writeString(newGameJson == null ? "" : newGameJson.toString());
    }

    public static final Parcelable.Creator<NewGamePkgInfo> CREATOR = new NewGamePkgInfoCreator();
}
