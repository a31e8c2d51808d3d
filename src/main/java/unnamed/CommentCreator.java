/*
 * Rebuilds a Comment from a Parcel by reading each field directly, and allocates Comment arrays
 * for unparcelling lists.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.forum.model.pojo.Comment;

public final class CommentCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Comment comment = new Comment();
        // Reads must match the writer's order and types exactly: int, string, int, string, string,
        // int, int. One mismatch misreads every later field.
        comment.author = parcel.readInt();
        comment.authorName = parcel.readString();
        comment.toUcid = parcel.readInt();
        comment.toName = parcel.readString();
        comment.message = parcel.readString();
        comment.dateline = parcel.readInt();
        comment.cid = parcel.readInt();
        return comment;
    }

    @Override
    public final Object[] newArray(int i) {
        return new Comment[i];
    }
}
