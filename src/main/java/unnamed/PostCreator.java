package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.Medal;
import cn.brivovia.gamemanager.forum.model.pojo.Post;

import java.util.ArrayList;

/**
 * Parcelable creator for Post; reads every field by hand in a fixed order.
 */
public final class PostCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel paramParcel) {
        // Fields must be read in exactly the order Post writes them; swapping or dropping one
        // shifts every later read.
        Post localPost = new Post();
        localPost.tid = paramParcel.readInt();
        localPost.pid = paramParcel.readInt();
        localPost.author = paramParcel.readInt();
        localPost.authorName = paramParcel.readString();
        localPost.dateline = paramParcel.readInt();
        localPost.message = paramParcel.readString();
        localPost.groupTitle = paramParcel.readString();

        localPost.floor = paramParcel.readInt();
        localPost.commentRemain = paramParcel.readInt();
        localPost.isMark = paramParcel.readInt();
        localPost.pageNum = paramParcel.readInt();
        // Booleans travel as one byte each; any nonzero byte reads as true.
        localPost.jumpAnimation = (paramParcel.readByte() != 0);
        localPost.isTemporary = (paramParcel.readByte() != 0);
        localPost.banned = paramParcel.readInt();
        localPost.level = paramParcel.readInt();
        localPost.levelName = paramParcel.readString();

        // Post's class loader is used to resolve the Comment, Medal and Attachment entries in the
        // arrays.
        ClassLoader localClassLoader = Post.class.getClassLoader();


        // The three arrays come in the order comments, medals, attachments.
        Parcelable[] arrayOfParcelable1 = paramParcel.readParcelableArray(localClassLoader);
        int len;
        if (arrayOfParcelable1 == null) {
            len = 0;
        } else {
            len = arrayOfParcelable1.length;
        }
        // On a null or empty array the list field is left untouched rather than set to an empty
        // list.
        if (len > 0) {
            localPost.commentList = new ArrayList(len);
            for (int i1 = 0; i1 < len; i1++)
                localPost.commentList.add((Comment) arrayOfParcelable1[i1]);
        }

        Parcelable[] arrayOfParcelable2 = paramParcel.readParcelableArray(localClassLoader);
        if (arrayOfParcelable2 == null) {
            len = 0;
        } else {
            len = arrayOfParcelable2.length;
        }
        if (len > 0) {
            localPost.medalList = new ArrayList(len);
            for (int i1 = 0; i1 < len; i1++)
                localPost.medalList.add((Medal) arrayOfParcelable2[i1]);
        }
        Parcelable[] arrayOfParcelable3 = paramParcel.readParcelableArray(localClassLoader);
        if (arrayOfParcelable3 == null) {
            len = 0;
        } else {
            len = arrayOfParcelable3.length;
        }
        if (len > 0) {
            localPost.attachmentList = new ArrayList(len);
            for (int i1 = 0; i1 < len; i1++)
                localPost.attachmentList.add((Attachment) arrayOfParcelable3[i1]);
        }
        // The attachment int comes after all three arrays, so it must stay last.
        localPost.attachment = paramParcel.readInt();
        return localPost;
    }

    @Override
    public final Object[] newArray(int size) {
        return new Post[size];
    }

}
