package cn.brivovia.gamemanager.game.mygame;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.NetStateCreator;

/**
 * Status code and message of a network response.
 */
public class NetState
  implements Parcelable
{
  public static final Parcelable.Creator<NetState> CREATOR = new NetStateCreator();
  public int code;
  public String msg;

  public NetState(Parcel paramParcel, NetStateCreator paramNetStateCreator)
  {
    this(paramParcel);
  }

  /**
   * Missing keys give code 0 and an empty message, because optInt and optString return defaults.
   */
  public static NetState parse(JSONObject paramJSONObject)
  {
    NetState localNetState = new NetState();
    localNetState.code = paramJSONObject.optInt("code");
    localNetState.msg = paramJSONObject.optString("msg");
    return localNetState;
  }

  public int describeContents()
  {
    return 0;
  }

  /**
   * The field order must match the private Parcel constructor.
   */
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.code);
    paramParcel.writeString(this.msg);
  }

  public NetState()
  {
  }

  private NetState(Parcel paramParcel)
  {
    this.code = paramParcel.readInt();
    this.msg = paramParcel.readString();
  }
}
