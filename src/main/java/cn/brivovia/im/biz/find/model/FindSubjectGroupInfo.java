/*
 * Holds one group entry read from JSON and passed between Android components as a Parcelable.
 * parse reads six keys from one JSONObject with the opt getters, so a missing key gives 0 or an
 * empty string instead of throwing, and parseArrays runs parse over each element of a JSONArray.
 * writeToParcel and the Parcel constructor must handle the same six fields in the same order (int,
 * four strings, int). CREATOR, built by a separate class, is what the platform uses to rebuild
 * instances.
 */
package cn.brivovia.im.biz.find.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.FindSubjectGroupInfoCreator;
import unnamed.Logger;

public class FindSubjectGroupInfo implements Parcelable {
    
    public int id;
    public String name;
    public String logoUrl;
    public String totalMember;
    public String ownerName;
    /**
     * The only non-public field, so other code reaches it through its getter and setter; it
     * travels as the last int in the Parcel.
     */
    private int memberLimit;
    
    /**
     * getId:
     * @return the id
     */
    public int getId() {
        return id;
    }
    /**
     * setId：
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }
    /**
     * getName:
     * @return the name
     */
    public String getName() {
        return name;
    }
    /**
     * setName：
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }
    /**
     * getLogoUrl:
     * @return the logoUrl
     */
    public String getLogoUrl() {
        return logoUrl;
    }
    /**
     * setLogoUrl：
     * @param logoUrl the logoUrl to set
     */
    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }
    /**
     * getTotalMember:
     * @return the totalMember
     */
    public String getTotalMember() {
        return totalMember;
    }
    /**
     * setTotalMember：
     * @param totalMember the totalMember to set
     */
    public void setTotalMember(String totalMember) {
        this.totalMember = totalMember;
    }
    /**
     * getOwnerName:
     * @return the ownerName
     */
    public String getOwnerName() {
        return ownerName;
    }
    /**
     * setOwnerName：
     * @param ownerName the ownerName to set
     */
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
    /**
     * getMemberLimit:
     * @return the memberLimit
     */
    public int getMemberLimit() {
        return memberLimit;
    }
    /**
     * setMemberLimit：
     * @param memberLimit the memberLimit to set
     */
    public void setMemberLimit(int memberLimit) {
        this.memberLimit = memberLimit;
    }
    /**
     * Never returns null. A missing or non-numeric id or memberLimit becomes 0, and a missing
     * string key becomes an empty string.
     */
    public static FindSubjectGroupInfo parse(JSONObject jsonObject) {
        FindSubjectGroupInfo find = new FindSubjectGroupInfo();
        find.setId(jsonObject.optInt("id"));
        find.setName(jsonObject.optString("name"));
        find.setLogoUrl(jsonObject.optString("logoUrl"));
        find.setTotalMember(jsonObject.optString("totalMember"));
        find.setOwnerName(jsonObject.optString("ownerName"));
        find.setMemberLimit(jsonObject.optInt("memberLimit"));
        return find;
    }
    
    public static ArrayList<FindSubjectGroupInfo> parseArrays(JSONArray array) {
        ArrayList<FindSubjectGroupInfo> findGroups = null;    
        // Null or empty input gives null, not an empty list, so callers must check for null.
        if (array == null || array.length() == 0)
            return findGroups;
        
        findGroups = new ArrayList<FindSubjectGroupInfo>();
        
        for (int i = 0; i < array.length(); i++) {
            // An element that is not a JSON object throws here, is logged and skipped, so the
            // result can be shorter than the input; a three-element array whose middle item is a
            // plain string yields two entries.
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                FindSubjectGroupInfo info = FindSubjectGroupInfo.parse(jsonObject);
                if (info != null) {
                    findGroups.add(info);
                }
                
            } catch (Exception e) {
                Logger.logException(e);
                continue;
            }
        }
        
        return findGroups;
    }
    
    @Override
    public int describeContents() {
        // 0 means the Parcel carries no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order here must match the read order in the Parcel constructor.
        parcel.writeInt(id);
        parcel.writeString(name);
        parcel.writeString(logoUrl);
        parcel.writeString(totalMember);
        parcel.writeString(ownerName);
        parcel.writeInt(memberLimit);
    }
    
    /**
     * Used by parse; the fields start as 0 and null until the setters run.
     */
    public FindSubjectGroupInfo() {

    }
    
    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing one side without the
     * other shifts every later field.
     */
    public FindSubjectGroupInfo(Parcel parcel) {
        id = parcel.readInt();
        name = parcel.readString();
        logoUrl = parcel.readString();
        totalMember = parcel.readString();
        ownerName = parcel.readString();
        memberLimit = parcel.readInt();
    }
    
    public static final Parcelable.Creator<FindSubjectGroupInfo> CREATOR = new FindSubjectGroupInfoCreator();
}
