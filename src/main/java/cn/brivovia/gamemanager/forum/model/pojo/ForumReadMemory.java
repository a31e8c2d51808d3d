/*
 * Holds per-thread reading state in public fields and moves it between components as a Parcelable.
 * Nothing here parses JSON.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ForumReadMemoryCreator;

public class ForumReadMemory implements Parcelable {


    // Integer ；主题 ID
    public int tid;

    // Integer ；回帖 ID
    public int pid;

    // Integer ；是否置顶
    public int top;

    // 最后阅读时间
    public long lastTime;

    public int ucId;

    //是否有下一页
    public int hasNextPage;

    /**
     * Public entry point that forwards to the private Parcel reader. The creator argument is not
     * used.
     */
    public ForumReadMemory(Parcel in, ForumReadMemoryCreator creator) {
        this(in);
    }

    public ForumReadMemory() {
    }

    /**
     * Reads five ints and one long in the exact order writeToParcel writes them. lastTime sits
     * fourth, so its type and position must match on both sides.
     */
    private ForumReadMemory(Parcel in) {
        this.tid = in.readInt();
        this.pid = in.readInt();
        this.top = in.readInt();
        this.lastTime = in.readLong();
        this.ucId = in.readInt();
        this.hasNextPage = in.readInt();
    }

    public static final Parcelable.Creator<ForumReadMemory> CREATOR = new ForumReadMemoryCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tid);
        dest.writeInt(this.pid);
        dest.writeInt(this.top);
        dest.writeLong(this.lastTime);
        dest.writeInt(this.ucId);
        dest.writeInt(this.hasNextPage);
    }
}
