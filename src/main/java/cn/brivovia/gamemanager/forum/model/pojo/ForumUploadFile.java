/*
 * Tracks one file upload: the Uri to send, a key, an optional originUri and the aId from a reply.
 * The three-argument constructor fills the local side, and parse reads only aid from a JSON reply.
 * The Parcel methods carry all four fields.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

import unnamed.ForumUploadFileCreator;

public class ForumUploadFile implements Parcelable {

    /**
     * Integer 上传成功后的id
     */
    public int aId;
    /**
     * 需要上传的文件
     */
    public Uri uri;
    /**
     * 上传文件的key
     */
    public String key;

    /**
     * Neither constructor nor parse assigns this field. In this class it is only written to and
     * read from the Parcel.
     */
    public Uri originUri;

    public ForumUploadFile(Parcel in, ForumUploadFileCreator creator) {
        this(in);
    }

    public ForumUploadFile() {
    }

    public ForumUploadFile(int aId, Uri uri, String key){
        this.aId = aId;
        this.uri = uri;
        this.key = key;
    }

    /**
     * Requires a non-null object. Only aId is filled, from the aid key, so uri, key and originUri
     * stay null in the returned instance.
     */
    public static ForumUploadFile parse(JSONObject object){
        ForumUploadFile forumUploadFile = new ForumUploadFile();
        forumUploadFile.aId = object.optInt("aid");
        return forumUploadFile;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.aId);
        // Each Uri is written with writeParcelable and flags 0 and read back with the Uri class
        // loader. A null Uri goes through the round trip as null.
        dest.writeParcelable(this.uri, 0);
        dest.writeString(this.key);
        dest.writeParcelable(this.originUri, 0);
    }

    /**
     * Field order here must match writeToParcel: int, Uri, string, Uri.
     */
    private ForumUploadFile(Parcel in) {
        this.aId = in.readInt();
        this.uri = in.readParcelable(Uri.class.getClassLoader());
        this.key = in.readString();
        this.originUri = in.readParcelable(Uri.class.getClassLoader());
    }

    public static final Parcelable.Creator<ForumUploadFile> CREATOR = new ForumUploadFileCreator();
}
