package cn.brivovia.guild.biz.management.authority.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.PositionInfoCreator;

/**
 * Position of a guild member: title level, name, privileges and an enabled flag.
 */
public class PositionInfo
  implements Parcelable
{
  /**
   * Only level, positionName and isEnabled survive parceling; privilege is not written, so it is
   * null after unparceling.
   */
  public static final Parcelable.Creator<PositionInfo> CREATOR = new PositionInfoCreator();
  private boolean isEnabled;
  private int level;
  private Privilege privilege;
  private String positionName;
  
  public PositionInfo(Parcel paramParcel, PositionInfoCreator paramPositionInfoCreator)
  {
    this(paramParcel);
  }
  
  /**
   * Returns null, not an empty list, when the array is null or empty; null elements are skipped.
   */
  public static ArrayList<PositionInfo> parse(org.json.JSONArray paramJSONArray)
  {
    int j;
    if (paramJSONArray != null) {
      j = paramJSONArray.length();
    } else {
      j = 0;
    }
    ArrayList localArrayList;
    if (j == 0)
    {
      localArrayList = null;
    }
    else
    {
      localArrayList = new ArrayList();
      for (int i = 0; i < j; i++)
      {
        PositionInfo localPositionInfo = parse(paramJSONArray.optJSONObject(i));
        if (localPositionInfo != null) {
          localArrayList.add(localPositionInfo);
        }
      }
    }
    return localArrayList;
  }
  
  /**
   * Reads level, name and privilege but not isEnabled, which stays false here.
   */
  public static PositionInfo parse(JSONObject paramJSONObject)
  {
    PositionInfo localPositionInfo;
    if (paramJSONObject == null)
    {
      localPositionInfo = null;
    }
    else
    {
      localPositionInfo = new PositionInfo();
      localPositionInfo.level = paramJSONObject.optInt("titleLevel");
      localPositionInfo.positionName = paramJSONObject.optString("positionName");
      localPositionInfo.privilege = Privilege.parse(paramJSONObject);
    }
    return localPositionInfo;
  }
  
  /**
   * Like parse(JSONArray) but reads isEnabled instead of privilege; "isEnabled" is true only when
   * it equals 1.
   */
  public static ArrayList<PositionInfo> parseOptionalPosition(org.json.JSONArray paramJSONArray)
  {
    int j;
    if (paramJSONArray != null) {
      j = paramJSONArray.length();
    } else {
      j = 0;
    }
    ArrayList localArrayList;
    if (j == 0)
    {
      localArrayList = null;
    }
    else
    {
      localArrayList = new ArrayList();
      for (int i = 0; i < j; i++)
      {
        JSONObject localJSONObject = paramJSONArray.optJSONObject(i);
        if (localJSONObject != null)
        {
          PositionInfo localPositionInfo = new PositionInfo();
          localPositionInfo.level = localJSONObject.optInt("titleLevel");
          localPositionInfo.positionName = localJSONObject.optString("positionName");
          localPositionInfo.isEnabled = (localJSONObject.optInt("isEnabled") == 1);
          localArrayList.add(localPositionInfo);
        }
      }
    }
    return localArrayList;
  }
  
  public Privilege getPrivilege()
  {
    return this.privilege;
  }
  
  public void setPrivilege(Privilege paramPrivilege)
  {
    this.privilege = paramPrivilege;
  }
  
  public int getLevel()
  {
    return this.level;
  }
  
  public void setLevel(int paramInt)
  {
    this.level = paramInt;
  }
  
  public String getPositionName()
  {
    return this.positionName;
  }
  
  public void setPositionName(String paramString)
  {
    this.positionName = paramString;
  }
  
  public boolean isEnabled()
  {
    return this.isEnabled;
  }
  
  public void setEnabled(boolean paramBoolean)
  {
    this.isEnabled = paramBoolean;
  }
  
  public int describeContents()
  {
    return 0;
  }
  
  /**
   * Field order must match the private Parcel constructor exactly.
   */
  public void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeInt(this.level);
    paramParcel.writeString(this.positionName);
    // Booleans travel as an int, 1 for true and 0 for false.
    paramParcel.writeInt(this.isEnabled ? 1 : 0);
  }
  
  public PositionInfo() {}
  
  private PositionInfo(Parcel paramParcel)
  {
    this.level = paramParcel.readInt();
    this.positionName = paramParcel.readString();
    this.isEnabled = (paramParcel.readInt() == 1);
  }
}
