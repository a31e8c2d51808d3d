/*
 * Holds a server time and a list of ad entries, parsed from an API response or passed through a
 * Parcel. parse returns null when the response or its "data" object is missing. It copies the
 * response's adpId into each Adm and skips entries that Adm.parse returns as null. getAdm gives
 * bounds-checked access to the list.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdTextPicCreator;

public class AdTextPic implements Parcelable {

    public long currTime;
    public List<Adm> adms;

    public AdTextPic(Parcel in, AdTextPicCreator creator) {
        this(in);
    }

    public AdTextPic() {

    }

    /**
     * Reads currTime and then the list, the same order writeToParcel writes them. The two must
     * stay in sync.
     */
    private AdTextPic(Parcel in) {
        currTime = in.readLong();
        adms = new ArrayList<Adm>();
        in.readTypedList(adms, Adm.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(currTime);
        out.writeTypedList(adms);
    }

    public static final Creator<AdTextPic> CREATOR = new AdTextPicCreator();

    public static AdTextPic parse(JSONObject response) {
        if (response == null) return null;

        JSONObject data = response.optJSONObject("data");
        if (data == null) return null;

        AdTextPic item = new AdTextPic();
        item.currTime = data.optLong("currTime");
        // optInt gives 0 when "adpId" is missing, and that 0 is stamped on every ad.
        int adpId = data.optInt("adpId");
        JSONArray admArray = data.optJSONArray("adms");
        // When "adms" is missing or empty, adms stays null rather than an empty list.
        if (admArray != null && admArray.length() > 0) {
            int count = admArray.length();
            item.adms = new ArrayList<Adm>(count);
            for(int i = 0; i < count; i++) {
                Adm adm = Adm.parse(admArray.optJSONObject(i));
                if (adm != null) {
                    adm.adpId = adpId;
                    item.adms.add(adm);
                }
            }
        }

        return item;
    }

    /**
     * Returns null for a null list or an index out of range. For example, index 2 on a list of 2
     * gives null.
     */
    public Adm getAdm(int index) {
        return (adms != null && index >= 0 && index < adms.size()) ? adms.get(index) : null;
    }
}
