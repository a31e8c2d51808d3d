/*
 * Reads a game's feature flags, database URL, offline flag and modify time from JSON and carries
 * them across Android parcels. JSON flags are ints where only 1 means true. The parcel order
 * differs from the parse order, but writeToParcel and the Parcel constructor match field by field,
 * so any new field must go at the same position in both.
 */
package cn.brivovia.gamemanager.game.mygame.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.GameExtraInfoCreator;

public class GameExtraInfo
  implements Parcelable
{
  public static final Parcelable.Creator<GameExtraInfo> CREATOR = new GameExtraInfoCreator();
  public int gameId;
  public boolean hasForum;
  public boolean hasGameDB;
  public String gameDBUrl;
  public boolean hasIMGroup;
  public boolean hasKa;
  public boolean hasIncrKa;
  public boolean hasStrategy;
  public long modifyTime;
  public boolean offFlag = false;

  public static GameExtraInfo parse(JSONObject json)
  {
    GameExtraInfo extraInfo = new GameExtraInfo();
    // A null object returns the defaults: gameId 0, modifyTime 0, all flags false and gameDBUrl
    // null.
    if (json == null)
      return extraInfo;
    extraInfo.gameId = json.optInt("gameId");
    // Any value other than 1, such as 2 or a missing key read as 0, gives false.
    extraInfo.hasForum = (json.optInt("hasForum") == 1);
    extraInfo.hasStrategy = (json.optInt("hasStrategy") == 1);
    extraInfo.hasKa = (json.optInt("hasKa") == 1);
    extraInfo.hasIMGroup = (json.optInt("hasIMGroup") == 1);
    extraInfo.hasGameDB = (json.optInt("hasGameDB") == 1);
    extraInfo.modifyTime = json.optLong("modifyTime");
    extraInfo.offFlag = (json.optInt("offFlag") == 1);
    extraInfo.hasIncrKa = (json.optInt("hasIncrKa") == 1);
    extraInfo.gameDBUrl = json.optString("gameDBUrl");
    return extraInfo;
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.gameId);
    // Each boolean takes one byte, 1 or 0, and the reader treats any nonzero byte as true.
    parcel.writeByte((byte)(this.hasIMGroup ? 1 : 0));
    parcel.writeByte((byte)(this.hasForum ? 1 : 0));
    parcel.writeByte((byte)(this.hasKa ? 1 : 0));
    parcel.writeByte((byte)(this.hasStrategy ? 1 : 0));
    parcel.writeByte((byte)(this.hasIncrKa ? 1 : 0));
    parcel.writeByte((byte)(this.offFlag ? 1 : 0));
    parcel.writeByte((byte)(this.hasGameDB ? 1 : 0));
    parcel.writeString(this.gameDBUrl);
    parcel.writeLong(this.modifyTime);
  }

  public GameExtraInfo()
  {
  }

  public GameExtraInfo(Parcel parcel)
  {
    this.gameId = parcel.readInt();
    this.hasIMGroup = parcel.readByte() != 0;
    this.hasForum = parcel.readByte() != 0;
    this.hasKa = parcel.readByte() != 0;
    this.hasStrategy = parcel.readByte() != 0;
    this.hasIncrKa = parcel.readByte() != 0;
    this.offFlag = parcel.readByte() != 0;
    this.hasGameDB = parcel.readByte() != 0;
    this.gameDBUrl = parcel.readString();
    this.modifyTime = parcel.readLong();
  }
}
