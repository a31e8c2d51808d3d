package cn.brivovia.floating.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.floating.model.pojo.FloatWindowMenu;

import java.util.ArrayList;

import unnamed.TransitionObjectCreator;

/**
 * Carries the floating ball's animation start and end points and menu state between components
 * through a Parcel.
 */
public class TransitionObject implements Parcelable {
    public String iconUrl; // 悬浮球的url
    public Float fromX; // 悬浮球开始横坐标
    public Float toX; // 悬浮球结束横坐标
    public Float fromY; // 悬浮球开始纵坐标
    public Float toY; // 悬浮球结束纵坐标
    public Boolean hasPoint; // 是否有红点
    public Boolean isRight; // 如果为true,意味着打开菜单在右边，false为左边
    public Boolean isBack;
    public ArrayList<FloatWindowMenu> configList = new ArrayList<FloatWindowMenu>();

    /**
     * Regular constructor.
     */
    public TransitionObject() {
    }

    /**
     * Construct a <code>TransitionObject</code> instance out of a <code>Parcel</code>, used by the creator.
     * @param in A <code>Parcel</code> object to read data from.
     * @param creator The calling creator.
     */
    public TransitionObject(Parcel in, TransitionObjectCreator creator) {
        this(in);
    }

    /**
     * Construct a <code>TransitionObject</code> instance out of a <code>Parcel</code>.
     * @param in A <code>Parcel</code> object to read data from.
     */
    private TransitionObject(Parcel in) {
        iconUrl = in.readString();
        // Reading always unboxes into non-null values, even if the sender's fields were null.
        fromX = in.readFloat();
        toX = in.readFloat();
        fromY = in.readFloat();
        toY = in.readFloat();
        hasPoint = in.readByte() != 0;
        isRight = in.readByte() != 0;
        isBack = in.readByte() != 0;
        // readTypedList fills the list already created by the field initializer, so it is never
        // null after unparceling.
        in.readTypedList(configList, FloatWindowMenu.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(iconUrl);
        // The boxed Float and Boolean fields are unboxed here, so any null field throws
        // NullPointerException while writing.
        dest.writeFloat(fromX);
        dest.writeFloat(toX);
        dest.writeFloat(fromY);
        dest.writeFloat(toY);
        dest.writeByte((byte) (hasPoint ? 1 : 0));
        dest.writeByte((byte) (isRight ? 1 : 0));
        dest.writeByte((byte) (isBack ? 1 : 0));
        dest.writeTypedList(configList);
    }

    public static final Parcelable.Creator<TransitionObject> CREATOR = new TransitionObjectCreator();
}
