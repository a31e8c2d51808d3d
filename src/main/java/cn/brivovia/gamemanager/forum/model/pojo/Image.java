/*
 * Parses image JSON into Image objects and carries them as Parcelables. The array parser runs the
 * object parser on every slot. The object parser copies the id, name, size and asurl keys and
 * derives aurl from asurl. writeToParcel and the private Parcel constructor share one five-field
 * order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ImageCreator;
import unnamed.ImageUrlBuilder;

public class Image implements Parcelable {
    /** Integer；图片 ID */
    public int id;
    /** String；图片名称 */
    public String name;
    /** Integer；图片大小 */
    public int size;
    /** String；图片绝对路径 */
    public String aurl;
    /** String；图片相对路径 */
    public String asurl;

    public Image(Parcel in, ImageCreator creator) {
        this(in);
    }

    /**
     * Always returns an Image. A null object gives one with id and size 0 and null strings. A
     * non-empty asurl becomes aurl through ImageUrlBuilder.toMiddle, while an empty asurl is
     * copied as it is.
     */
    public static Image parse(JSONObject object) {
        Image image = new Image();
        if (object != null) {
            image.id = object.optInt("id");
            image.name = object.optString("name");
            image.size = object.optInt("size");
            image.asurl = object.optString("asurl");
            image.aurl = !TextUtils.isEmpty(image.asurl) ? ImageUrlBuilder.toMiddle(image.asurl) : image.asurl;
        }


        return image;
    }

    /**
     * Returns an empty list rather than null, and adds one Image per array slot. A slot that is
     * not an object reaches parse(null) and becomes an empty Image, so the list length equals
     * array.length().
     */
    public static ArrayList<Image> parse(JSONArray array) {
        ArrayList<Image> images = new ArrayList<Image>();

        if (array != null) {
            int count = array.length();
            for (int i = 0; i < count; i++) {
                images.add(parse(array.optJSONObject(i)));
            }
        }


        return images;
    }

    public Image() {
    }

    /**
     * Reads id, name, size, aurl and asurl in the order writeToParcel writes them.
     */
    private Image(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.size = in.readInt();
        this.aurl = in.readString();
        this.asurl = in.readString();
    }

    public static final Parcelable.Creator<Image> CREATOR = new ImageCreator();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.size);
        dest.writeString(this.aurl);
        dest.writeString(this.asurl);
    }
}
