/*
 * Carries the text, duration, icon and layout of an animated toast, together with its gravity and
 * whether to wait for the user guide, across a Parcel. The Parcel constructor must read the fields
 * in exactly the order writeToParcel writes them.
 */
package cn.brivovia.library.uilib.adapter.toast;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AnimationsToastInfoCreator;

/**
 * 动画提示的内容：标题、正文、显示时长、图标和布局。写入 Parcel 的顺序是标题、正文、时长、图标、布局、位置、是否等新手引导结束。
 */
public class AnimationsToastInfo implements Parcelable {
    /**
     * The creator is expected to build instances with the Parcel constructor below.
     */
    public static final Parcelable.Creator CREATOR = new AnimationsToastInfoCreator();

    public String title;
    public String content;
    public int duration;
    public int iconDrawableId;
    public int layoutId;
    /** 提示显示的位置；0 时用默认位置 */
    public int gravity;
    /** 等新手引导结束后再显示 */
    public boolean showAfterUserGuide;

    public AnimationsToastInfo() {
    }

    /**
     * This constructor leaves gravity at 0, so the default position is used, and
     * showAfterUserGuide false.
     */
    public AnimationsToastInfo(String title, String content, int duration, int iconDrawableId, int layoutId) {
        this.title = title;
        this.content = content;
        this.duration = duration;
        this.iconDrawableId = iconDrawableId;
        this.layoutId = layoutId;
    }

    public AnimationsToastInfo(Parcel parcel) {
        title = parcel.readString();
        content = parcel.readString();
        duration = parcel.readInt();
        iconDrawableId = parcel.readInt();
        layoutId = parcel.readInt();
        gravity = parcel.readInt();
        // The boolean is stored as an int, where any non-zero value reads as true.
        showAfterUserGuide = parcel.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeInt(duration);
        dest.writeInt(iconDrawableId);
        dest.writeInt(layoutId);
        dest.writeInt(gravity);
        dest.writeInt(showAfterUserGuide ? 1 : 0);
    }
}
