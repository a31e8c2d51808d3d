/*
 * Holds an id, a name and a type string, parsed from JSON singly or as an array and moved through
 * a Parcel in the order id, name, type.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.TypeCreator;

@SuppressWarnings("all") public class Type implements Parcelable {
    public int id;
    public String name;
    public String type;

    /**
     * Entry point for the creator; the creator argument is unused and the work goes to the private
     * Parcel constructor.
     */
    public Type(Parcel in, TypeCreator creator) {
        this(in);
    }

    public Type() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(type);
    }

    private Type(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readString();
    }

    public static final Parcelable.Creator<Type> CREATOR = new TypeCreator();

    /**
     * Expects a non-null object: a null argument throws NullPointerException at the first optInt.
     */
    public static Type parse(JSONObject json) {
        Type type = new Type();
        type.id = json.optInt("id");
        type.name = json.optString("name");
        type.type = json.optString("type");
        return type;
    }

    /**
     * A null array gives an empty list. Each element must be a JSON object, because optJSONObject
     * returns null for other values and the single-object parse then throws.
     */
    public static ArrayList<Type> parse(JSONArray array) {
        ArrayList<Type> list = new ArrayList<Type>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                list.add(Type.parse(array.optJSONObject(i)));
            }
        }
        return list;
    }
}
