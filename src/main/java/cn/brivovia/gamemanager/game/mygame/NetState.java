/*
 * Holds a status code and message read from a JSON object and carries them across Android parcels.
 * writeToParcel and the private Parcel constructor must keep the same int-then-string order.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.NetStateCreator;

public class NetState
  implements Parcelable
{
  public static final Parcelable.Creator<NetState> CREATOR = new NetStateCreator();
  public int code;
  public String msg;

  /**
   * Only delegates to the private Parcel constructor.
   */
  public NetState(Parcel parcel, NetStateCreator creator)
  {
    this(parcel);
  }

  public static NetState parse(JSONObject json)
  {
    NetState netState = new NetState();
    netState.code = json.optInt("code");
    netState.msg = json.optString("msg");
    return netState;
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    parcel.writeInt(this.code);
    parcel.writeString(this.msg);
  }

  public NetState()
  {
  }

  private NetState(Parcel parcel)
  {
    this.code = parcel.readInt();
    this.msg = parcel.readString();
  }
}
