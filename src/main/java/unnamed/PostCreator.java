/*
 * Parcelable creator that rebuilds a Post field by field: the scalar fields first, then the
 * comment, medal and attachment arrays, then the attachment int. Every read must keep the exact
 * order the writing side used, because a Parcel has no field names and one shifted read misaligns
 * everything after it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.Attachment;
import cn.brivovia.gamemanager.forum.model.pojo.Comment;
import cn.brivovia.gamemanager.forum.model.pojo.Medal;
import cn.brivovia.gamemanager.forum.model.pojo.Post;

import java.util.ArrayList;

public final class PostCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        Post post = new Post();
        post.tid = parcel.readInt();
        post.pid = parcel.readInt();
        post.author = parcel.readInt();
        post.authorName = parcel.readString();
        post.dateline = parcel.readInt();
        post.message = parcel.readString();
        post.groupTitle = parcel.readString();

        post.floor = parcel.readInt();
        post.commentRemain = parcel.readInt();
        post.isMark = parcel.readInt();
        post.pageNum = parcel.readInt();
        // Booleans travel as bytes, and any nonzero byte reads as true.
        post.jumpAnimation = (parcel.readByte() != 0);
        post.isTemporary = (parcel.readByte() != 0);
        post.banned = parcel.readInt();
        post.level = parcel.readInt();
        post.levelName = parcel.readString();

        // All three arrays are unmarshalled with Post's class loader.
        ClassLoader classLoader = Post.class.getClassLoader();


        Parcelable[] comments = parcel.readParcelableArray(classLoader);
        int len;
        // A null or empty comments array leaves commentList unassigned rather than setting an
        // empty list.
        if (comments == null) {
            len = 0;
        } else {
            len = comments.length;
        }
        if (len > 0) {
            post.commentList = new ArrayList(len);
            for (int i = 0; i < len; i++)
                post.commentList.add((Comment) comments[i]);
        }

        Parcelable[] medals = parcel.readParcelableArray(classLoader);
        if (medals == null) {
            len = 0;
        } else {
            len = medals.length;
        }
        if (len > 0) {
            post.medalList = new ArrayList(len);
            for (int i = 0; i < len; i++)
                post.medalList.add((Medal) medals[i]);
        }
        Parcelable[] attachments = parcel.readParcelableArray(classLoader);
        if (attachments == null) {
            len = 0;
        } else {
            len = attachments.length;
        }
        if (len > 0) {
            post.attachmentList = new ArrayList(len);
            for (int i = 0; i < len; i++)
                post.attachmentList.add((Attachment) attachments[i]);
        }
        // The attachment int comes after the three arrays in the parcel, so it must be read last.
        post.attachment = parcel.readInt();
        return post;
    }

    @Override
    public final Object[] newArray(int size) {
        return new Post[size];
    }

}
