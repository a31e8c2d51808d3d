package cn.brivovia.gamemanager.game.mygame.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.GameExtraInfoCreator;

/**
 * Per-game flags for which features a game has, read from JSON where each flag is 1 for yes.
 */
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

  /**
   * A null object gives a default instance with all flags false; any value other than 1, including
   * a missing key, also reads as false.
   */
  public static GameExtraInfo parse(JSONObject paramJSONObject)
  {
    GameExtraInfo localGameExtraInfo = new GameExtraInfo();
    if (paramJSONObject == null)
      return localGameExtraInfo;
    localGameExtraInfo.gameId = paramJSONObject.optInt("gameId");
    localGameExtraInfo.hasForum = (paramJSONObject.optInt("hasForum") == 1);
    localGameExtraInfo.hasStrategy = (paramJSONObject.optInt("hasStrategy") == 1);
    localGameExtraInfo.hasKa = (paramJSONObject.optInt("hasKa") == 1);
    localGameExtraInfo.hasIMGroup = (paramJSONObject.optInt("hasIMGroup") == 1);
    localGameExtraInfo.hasGameDB = (paramJSONObject.optInt("hasGameDB") == 1);
    // Read as long; a missing key gives 0.
    localGameExtraInfo.modifyTime = paramJSONObject.optLong("modifyTime");
    localGameExtraInfo.offFlag = (paramJSONObject.optInt("offFlag") == 1);
    localGameExtraInfo.hasIncrKa = (paramJSONObject.optInt("hasIncrKa") == 1);
    localGameExtraInfo.gameDBUrl = paramJSONObject.optString("gameDBUrl");
    return localGameExtraInfo;
  }

  public int describeContents()
  {
    return 0;
  }

  /**
   * Write order is gameId, the seven flags as bytes, gameDBUrl, then modifyTime; the Parcel
   * constructor reads in exactly this order, and it is not the field order, so both must change
   * together.
   */
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.gameId);
    // Each boolean is stored as one byte, 1 or 0, and read back as true for any nonzero value.
    paramParcel.writeByte((byte)(this.hasIMGroup ? 1 : 0));
    paramParcel.writeByte((byte)(this.hasForum ? 1 : 0));
    paramParcel.writeByte((byte)(this.hasKa ? 1 : 0));
    paramParcel.writeByte((byte)(this.hasStrategy ? 1 : 0));
    paramParcel.writeByte((byte)(this.hasIncrKa ? 1 : 0));
    paramParcel.writeByte((byte)(this.offFlag ? 1 : 0));
    paramParcel.writeByte((byte)(this.hasGameDB ? 1 : 0));
    paramParcel.writeString(this.gameDBUrl);
    paramParcel.writeLong(this.modifyTime);
  }

  public GameExtraInfo()
  {
  }

  public GameExtraInfo(Parcel paramParcel)
  {
    this.gameId = paramParcel.readInt();
    this.hasIMGroup = paramParcel.readByte() != 0;
    this.hasForum = paramParcel.readByte() != 0;
    this.hasKa = paramParcel.readByte() != 0;
    this.hasStrategy = paramParcel.readByte() != 0;
    this.hasIncrKa = paramParcel.readByte() != 0;
    this.offFlag = paramParcel.readByte() != 0;
    this.hasGameDB = paramParcel.readByte() != 0;
    this.gameDBUrl = paramParcel.readString();
    this.modifyTime = paramParcel.readLong();
  }
}
