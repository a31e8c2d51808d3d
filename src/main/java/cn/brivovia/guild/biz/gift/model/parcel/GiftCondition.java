/*
 * Describes one condition with a type, a value and an enabled flag, and passes it across a Parcel.
 * It also turns a list of conditions into a JSON array, building each entry with toJsonObj under
 * the keys type, value and enabled.
 */
package cn.brivovia.guild.biz.gift.model.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ToastUtil;

/**
 * DataPath : cn.brivovia.guild.biz.gift.model.parcel.GiftCondition
 */
public class GiftCondition implements Parcelable {

    public final static int TYPE_CONTRIBUTION = 1;//贡献
    public final static int TYPE_FUND = 2;//资金

    public int type;
    public int value;
    /**
     * New conditions start enabled; the Parcel constructor overwrites this with the stored flag.
     */
    public boolean enabled = true;

    public GiftCondition() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(type);
        parcel.writeInt(value);
        // The boolean travels as one byte, 1 or 0, and the reader treats any nonzero byte as true.
        parcel.writeByte(enabled ? (byte) 1 : (byte) 0);
    }

    public static final Creator<GiftCondition> CREATOR = new Creator<GiftCondition>() {
        public GiftCondition createFromParcel(Parcel in) {
            return new GiftCondition(in);
        }

        public GiftCondition[] newArray(int size) {
            return new GiftCondition[size];
        }
    };

    public GiftCondition(Parcel in) {
        type = in.readInt();
        value = in.readInt();
        enabled = in.readByte() != 0;
    }

    public JSONObject toJsonObj() {
        JSONObject object = new JSONObject();
        ToastUtil.put(object, "type", type);
        ToastUtil.put(object, "value", value);
        ToastUtil.put(object, "enabled", enabled);
        return object;
    }

    public static JSONArray toJSONArr(List<GiftCondition> conditionList) {
        int count = conditionList != null ? conditionList.size() : 0;
        // A null or empty list gives null rather than an empty array, so callers must handle a
        // null result.
        if (count == 0) {
            return null;
        }
        JSONArray worker = new JSONArray();
        for (GiftCondition condition : conditionList) {
            JSONObject object = condition.toJsonObj();
            if (object != null) {
                worker.put(object);
            }
        }
        return worker;
    }
}
