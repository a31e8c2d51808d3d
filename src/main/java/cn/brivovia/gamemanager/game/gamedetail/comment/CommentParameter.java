/*
 * Carries what CommentDialogPage needs through a Bundle: the dialog type, game id and version, the
 * root comment id and nickname for replies, and stat info. These are written to a Parcel and read
 * back in the same order.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.library.stat.StatInfo;

import unnamed.CommentParameterCreator;

public class CommentParameter implements Parcelable {
    public static final Creator<CommentParameter> CREATOR = new CommentParameterCreator();

    /**
     * CommentDialogPage compares this against CommentType.SCORE - 1, so a value of 1 selects the
     * reply dialog and any other value the rating dialog.
     */
    public int type;
    public String gameId;
    public String gameVersion;

    /**
     * comment reply params
     */
    public String rootId;
    public String nickName;
    
    /**
     * stat params
     */
    public StatInfo statInfo;

    public static final class CommentType {
        public static final int REPLY = 1;
        public static final int SCORE = 2;
        private static final int VALUES[] = { REPLY, SCORE };

        protected CommentType() {
        }
    }

    public CommentParameter() {
    	
    }
    
    @Override
    public int describeContents() {
      return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int parcelableFlags) {
      dest.writeInt(type);
      dest.writeString(gameId);
      dest.writeString(gameVersion);
      dest.writeString(rootId);
      dest.writeString(nickName);
      dest.writeParcelable(statInfo, parcelableFlags);
    }

    public CommentParameter(Parcel source, CommentParameterCreator creator) {
        this(source);
    }

    private CommentParameter(Parcel in) {
    	type = in.readInt();
    	gameId = in.readString();
    	gameVersion = in.readString();
    	rootId = in.readString();
    	nickName = in.readString();
    	// The StatInfo class loader is needed to unparcel the nested object; a null statInfo
    	// written by writeParcelable reads back as null.
    	statInfo = in.readParcelable(StatInfo.class.getClassLoader());
    }
}
