/*
 * Parcelable creator that rebuilds a PostsThread from a parcel: twenty scalar fields in fixed
 * order, then the medal and attachment arrays. The reads must follow the writing order exactly,
 * since a Parcel carries no field names.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.Medal;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;

import java.util.ArrayList;

public final class PostsThreadCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        PostsThread thread = new PostsThread();
        thread.tid = parcel.readInt();
        thread.author = parcel.readInt();
        thread.authorName = parcel.readString();
        thread.subject = parcel.readString();
        thread.message = parcel.readString();
        thread.dateline = parcel.readInt();

        thread.nowTime = parcel.readInt();
        thread.isMark = parcel.readInt();
        thread.isFollow = parcel.readInt();
        thread.groupTitle = parcel.readString();
        thread.isAdmin = parcel.readInt();
        thread.views = parcel.readInt();
        thread.replies = parcel.readInt();
        thread.closed = parcel.readInt();
        thread.digest = parcel.readInt();
        thread.banned = parcel.readInt();
        thread.top = parcel.readInt();
        // isHot travels as a byte, and any nonzero value reads as true.
        thread.isHot = (parcel.readByte() != 0);
        thread.level = parcel.readInt();
        thread.levelName = parcel.readString();


        // Both arrays are read with PostsThread's class loader.
        ClassLoader classLoader = PostsThread.class.getClassLoader();

        // count is reused for both arrays and is reset from each one before use.
        int count = 0;
        Parcelable[] medals = parcel.readParcelableArray(classLoader);
        // A null or empty array leaves medalList unassigned instead of empty, so readers get
        // whatever PostsThread holds by default.
        if (medals == null) {
            count = 0;
        } else {
            count = medals.length;
        }
        if (count > 0) {
            thread.medalList = new ArrayList(count);
            for (int i = 0; i < count; i++)
                thread.medalList.add((Medal) medals[i]);
        }
        Parcelable[] attachments = parcel.readParcelableArray(classLoader);
        if (attachments == null)
            count = 0;
        else {
            count = attachments.length;
        }
        // Attachments follow the same rule. Their elements are cast, so an unexpected type throws
        // a ClassCastException.
        if (count > 0) {
            thread.attachmentList = new ArrayList(count);
            for (int i = 0; i < count; i++)
                thread.attachmentList.add((Attachment) attachments[i]);
        }
        return thread;
    }

    @Override
    public final Object[] newArray(int size) {
        return new PostsThread[size];
    }


}
