/*
 * Turns forum attachment JSON into Attachment objects and carries them between Android components
 * as a Parcelable. The array parser runs the object parser on each entry and drops null results.
 * The object parser fills fields with org.json opt defaults and then derives aurl from asurl.
 * writeToParcel and the private Parcel constructor must use the same field order, and CREATOR
 * rebuilds instances from that order.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AttachmentCreator;
import unnamed.ImageUrlBuilder;
import unnamed.ToastUtil;

public class Attachment implements Parcelable {
    /** Integer ；附件 ID */
    public int aid;
    /** String ；文件名 */
    public String fileName;
    /** Integer ；文件大小 */
    public int fileSize;
    /** Integer ；是否为图片，1 图片，0 普通附件 */
    public int isImage;
    /** String ；附件绝对路径 */
    public String aurl;
    /** String ；相对路径 */
    public String asurl;

    /**
     * Returns null, not an empty list, when the array is null or has no entries. Entries that come
     * back null from the object parser are skipped, so the list can be shorter than the array.
     */
    public static ArrayList<Attachment> parse(JSONArray attachmentsArray) {
        ArrayList<Attachment> attachments = null;
        int count = attachmentsArray != null ? attachmentsArray.length() : 0;

        if (count != 0) {
            attachments = new ArrayList<Attachment>();
            for (int i = 0; i < count; i++) {
                Attachment attachment = parse(ToastUtil.getJsonObject(attachmentsArray, i));
                if (attachment != null) {
                    attachments.add(attachment);
                }
            }
        }

        return attachments;
    }

    /**
     * Returns null only for a null object. Missing keys give 0 through optInt and an empty string
     * through optString.
     */
    public static Attachment parse(JSONObject attachment) {
        Attachment attachment1 = null;

        if (attachment != null) {
            attachment1 = new Attachment();
            attachment1.aid = attachment.optInt("aid");
            attachment1.fileName = attachment.optString("fileName");
            attachment1.fileSize = attachment.optInt("fileSize");
            attachment1.isImage = attachment.optInt("isImage");
            // aurl is never read from JSON. With isImage 1 and a non-empty asurl, it becomes
            // ImageUrlBuilder.toMiddle(asurl). With isImage 0 or an empty asurl, it is a plain
            // copy of asurl.
            attachment1.asurl = attachment.optString("asurl");

            // 图片附件的绝对路径由相对路径生成
            attachment1.aurl = attachment1.isImage == 1 && !TextUtils.isEmpty(attachment1.asurl)
                    ? ImageUrlBuilder.toMiddle(attachment1.asurl)
                    : attachment1.asurl;
        }

        return attachment1;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.aid);
        dest.writeString(this.fileName);
        dest.writeInt(this.fileSize);
        dest.writeInt(this.isImage);
        dest.writeString(this.aurl);
        dest.writeString(this.asurl);
    }

    public Attachment() {
    }

    /**
     * Public entry point that only forwards to the private Parcel reader. The creator argument is
     * ignored.
     */
    public Attachment(Parcel in, AttachmentCreator creator) {
        this(in);
    }

    /**
     * Reads the fields in the order writeToParcel writes them. Changing one side without the other
     * shifts every later field.
     */
    private Attachment(Parcel in) {
        this.aid = in.readInt();
        this.fileName = in.readString();
        this.fileSize = in.readInt();
        this.isImage = in.readInt();
        this.aurl = in.readString();
        this.asurl = in.readString();
    }

    public static final Parcelable.Creator<Attachment> CREATOR = new AttachmentCreator();
}
