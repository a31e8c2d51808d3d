/*
 * Holds the outcome of a posting-permission check and carries it across Android components as a
 * Parcelable. This covers the captcha key, thread and reply permissions, and attachment quotas.
 * The fields are public and assigned directly, since the class has no parsing method.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CheckPostResultCreator;

public class CheckPostResult implements Parcelable {
    public String captchaKey;   //验证码要用到
    public int allowNewthread;//是否可以发布新帖
    public int allowReply;//回复
    public int secodeType;
    public String allowAttach;//是否允许上传到附件：0 不允许，1 允许
    public float attachSizeRemain;//附件剩余大小，小于0表示不限
    public int attachCountRemain;//附件余量，小于0表示不限
    public int attachSizeLimit;//单个附件的大小 0 表示不限
    public String allowUpload; // 允许上传文件的扩展名：* 表示任意扩展名，其它则为扩展名，多个以逗号相隔
    public int type;

    /**
     * The only named value for secodeType in this class. Other values have no constant here.
     */
    public static final int SECODE_TYPE_NO_NEED = 0;


    public static final Parcelable.Creator<CheckPostResult> CREATOR = new CheckPostResultCreator();

    /**
     * Public entry point that forwards to the private Parcel reader. The creator argument is not
     * used.
     */
    public CheckPostResult(Parcel in, CheckPostResultCreator creator) {
        this(in);
    }

    public CheckPostResult() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with attachSizeRemain as a
     * float between two strings and the int fields. Editing one side alone misaligns every field
     * after the change.
     */
    private CheckPostResult(Parcel in) {
        this.captchaKey = in.readString();
        this.allowNewthread = in.readInt();
        this.allowReply = in.readInt();
        this.secodeType = in.readInt();
        this.allowAttach = in.readString();
        this.attachSizeRemain = in.readFloat();
        this.attachCountRemain = in.readInt();
        this.attachSizeLimit = in.readInt();
        this.allowUpload = in.readString();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.captchaKey);
        dest.writeInt(this.allowNewthread);
        dest.writeInt(this.allowReply);
        dest.writeInt(this.secodeType);
        dest.writeString(this.allowAttach);
        dest.writeFloat(this.attachSizeRemain);
        dest.writeInt(this.attachCountRemain);
        dest.writeInt(this.attachSizeLimit);
        dest.writeString(this.allowUpload);
        dest.writeInt(this.type);
    }
}
