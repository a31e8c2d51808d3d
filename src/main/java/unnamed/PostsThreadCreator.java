package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.Medal;
import cn.brivovia.gamemanager.forum.model.pojo.PostsThread;

import java.util.ArrayList;

/**
 * Parcelable creator for PostsThread; reads every field by hand in the writer's order.
 */
public final class PostsThreadCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel paramParcel) {
        // Field order must match PostsThread's writer exactly; every later read depends on the
        // earlier ones.
        PostsThread localPostsThread = new PostsThread();
        localPostsThread.tid = paramParcel.readInt();
        localPostsThread.author = paramParcel.readInt();
        localPostsThread.authorName = paramParcel.readString();
        localPostsThread.subject = paramParcel.readString();
        localPostsThread.message = paramParcel.readString();
        localPostsThread.dateline = paramParcel.readInt();

        localPostsThread.nowTime = paramParcel.readInt();
        localPostsThread.isMark = paramParcel.readInt();
        localPostsThread.isFollow = paramParcel.readInt();
        localPostsThread.groupTitle = paramParcel.readString();
        localPostsThread.isAdmin = paramParcel.readInt();
        localPostsThread.views = paramParcel.readInt();
        localPostsThread.replies = paramParcel.readInt();
        localPostsThread.closed = paramParcel.readInt();
        localPostsThread.digest = paramParcel.readInt();
        localPostsThread.banned = paramParcel.readInt();
        localPostsThread.top = paramParcel.readInt();
        // isHot is the only boolean; it travels as a byte, and any nonzero value reads as true.
        localPostsThread.isHot = (paramParcel.readByte() != 0);
        localPostsThread.level = paramParcel.readInt();
        localPostsThread.levelName = paramParcel.readString();


        // PostsThread's class loader resolves the Medal and Attachment entries in the two arrays.
        ClassLoader localClassLoader = PostsThread.class.getClassLoader();

        int i = 0;
        // Medals come first, then attachments; only these two arrays are read, with no comment
        // list.
        Parcelable[] arrayOfParcelable1 = paramParcel.readParcelableArray(localClassLoader);
        if (arrayOfParcelable1 == null) {
            i = 0;
        } else {
            i = arrayOfParcelable1.length;
        }
        // A null or empty array leaves the list field unset rather than creating an empty list.
        if (i > 0) {
            localPostsThread.medalList = new ArrayList(i);
            for (int i1 = 0; i1 < i; i1++)
                localPostsThread.medalList.add((Medal) arrayOfParcelable1[i1]);
        }
        Parcelable[] arrayOfParcelable2 = paramParcel.readParcelableArray(localClassLoader);
        if (arrayOfParcelable2 == null)
            i = 0;
        else {
            i = arrayOfParcelable2.length;
        }
        if (i > 0) {
            localPostsThread.attachmentList = new ArrayList(i);
            for (int i1 = 0; i1 < i; i1++)
                localPostsThread.attachmentList.add((Attachment) arrayOfParcelable2[i1]);
        }
        return localPostsThread;
    }

    @Override
    public final Object[] newArray(int size) {
        return new PostsThread[size];
    }


}
