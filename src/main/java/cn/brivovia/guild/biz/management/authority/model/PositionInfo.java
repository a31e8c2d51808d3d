/*
 * Holds one guild position (level, name, enabled flag and privilege) parsed from JSON and passed
 * between Android components as a Parcelable. The array parser sends each element through
 * parse(JSONObject), which reads the privilege. parseOptionalPosition reads the enabled flag
 * instead and leaves privilege null. Both list parsers return null rather than an empty list when
 * the array is null or empty. writeToParcel and the private Parcel constructor must handle the
 * same fields in the same order, and the public two-argument constructor only delegates to the
 * private one.
 */
package cn.brivovia.guild.biz.management.authority.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PositionInfoCreator;

public class PositionInfo
  implements Parcelable
{
  public static final Parcelable.Creator<PositionInfo> CREATOR = new PositionInfoCreator();
  private boolean isEnabled;
  private int level;
  private Privilege privilege;
  private String positionName;
  
  public PositionInfo(Parcel parcel, PositionInfoCreator creator)
  {
    this(parcel);
  }
  
  public static ArrayList<PositionInfo> parse(org.json.JSONArray jsonArray)
  {
    // A null array counts as zero elements, so it takes the same path as an empty one.
    int count;
    if (jsonArray != null) {
      count = jsonArray.length();
    } else {
      count = 0;
    }
    ArrayList positions;
    // Callers get null, not an empty list, for zero elements and must check for it.
    if (count == 0)
    {
      positions = null;
    }
    else
    {
      positions = new ArrayList();
      for (int i = 0; i < count; i++)
      {
        // optJSONObject returns null for elements that are not objects, and parse then returns
        // null, so those elements are skipped; three elements with one string give a list of two.
        PositionInfo position = parse(jsonArray.optJSONObject(i));
        if (position != null) {
          positions.add(position);
        }
      }
    }
    return positions;
  }
  
  public static PositionInfo parse(JSONObject json)
  {
    PositionInfo position;
    if (json == null)
    {
      position = null;
    }
    else
    {
      position = new PositionInfo();
      // Missing keys fall back to optInt's 0 and optString's empty string, so an incomplete object
      // still yields a position.
      position.level = json.optInt("titleLevel");
      position.positionName = json.optString("positionName");
      position.privilege = Privilege.parse(json);
    }
    return position;
  }
  
  public static ArrayList<PositionInfo> parseOptionalPosition(org.json.JSONArray jsonArray)
  {
    int count;
    if (jsonArray != null) {
      count = jsonArray.length();
    } else {
      count = 0;
    }
    ArrayList positions;
    if (count == 0)
    {
      positions = null;
    }
    else
    {
      positions = new ArrayList();
      for (int i = 0; i < count; i++)
      {
        JSONObject positionJson = jsonArray.optJSONObject(i);
        if (positionJson != null)
        {
          PositionInfo position = new PositionInfo();
          position.level = positionJson.optInt("titleLevel");
          position.positionName = positionJson.optString("positionName");
          // Only the exact value 1 counts as enabled; a missing key or 2 gives false.
          position.isEnabled = (positionJson.optInt("isEnabled") == 1);
          positions.add(position);
        }
      }
    }
    return positions;
  }
  
  public Privilege getPrivilege()
  {
    return this.privilege;
  }
  
  public void setPrivilege(Privilege privilege)
  {
    this.privilege = privilege;
  }
  
  public int getLevel()
  {
    return this.level;
  }
  
  public void setLevel(int level)
  {
    this.level = level;
  }
  
  public String getPositionName()
  {
    return this.positionName;
  }
  
  public void setPositionName(String positionName)
  {
    this.positionName = positionName;
  }
  
  public boolean isEnabled()
  {
    return this.isEnabled;
  }
  
  public void setEnabled(boolean enabled)
  {
    this.isEnabled = enabled;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  public void writeToParcel(Parcel parcel, int flags)
  {
    // Only level, name and enabled flag are written, in this order, and the constructor below
    // reads them back in the same order.
    parcel.writeInt(this.level);
    parcel.writeString(this.positionName);
    // The boolean travels as an int, 1 for true and 0 for false.
    parcel.writeInt(this.isEnabled ? 1 : 0);
  }
  
  public PositionInfo() {}
  
  private PositionInfo(Parcel parcel)
  {
    this.level = parcel.readInt();
    this.positionName = parcel.readString();
    this.isEnabled = (parcel.readInt() == 1);
  }
}
