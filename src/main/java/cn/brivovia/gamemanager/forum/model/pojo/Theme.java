/*
 * Represents one forum thread, built either from a server JSON object through parse or from a
 * Parcel when passed between Android components. parse fills the fields from JSON, cleans names
 * and text through ForumUtils, and hands nested images, recent posts, vote details and guild to
 * their own parse methods. writeToParcel and the private Parcel constructor share one fixed field
 * order that must stay identical in both. pageNum and state are never set by parse and only travel
 * through the Parcel.
 */
package cn.brivovia.gamemanager.forum.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ForumUtils;
import unnamed.ThemeCreator;

@SuppressWarnings("all") public class Theme implements Parcelable {

    /**
     * Values for state; parse leaves state at 0, which equals FORUM_POST_STATE_SUCCESS.
     */
    public static final int FORUM_POST_STATE_SUCCESS = 0;
    public static final int FORUM_POST_STATE_FAILD = 1;

    public int tid;
    public int authorId;
    public String authorName;
    public String authorTitle;
    public String subject;
    public String summary;
    public long lastPostTime;
    /**
     * 最后回复用户uid
     */
    public long lastPosterId;
    /**
     * 帖子pv
     */
    public int views;
    /**
     * 回复数
     */
    public int replies;
    public int attachment;
    public int displayOrder;
    public boolean digest;
    public String highlight;
    public String dateline;
    public int closed;
    public int special;

    public ArrayList<Image> imageList;

    public ArrayList<Post> lastPostList;

    public boolean praised;
    public int praises;
    public int level;
    public String levelName;
    public String url;
    public String tag;
    public int nowTime;
    public VoteDetail voteDetail;
    public ThemeGuild themeGuild;

    /**
     * 页数
     */
    public int pageNum;

    public int state;

    /**
     * Entry point for the creator: the creator argument is ignored and all reading is done by the
     * private Parcel constructor.
     */
    public Theme(Parcel in, ThemeCreator creator) {
        this(in);
    }

    public Theme() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order defines the Parcel layout, and the private constructor reads fields in exactly
     * this sequence, so a change on one side must be mirrored on the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tid);
        dest.writeInt(authorId);
        dest.writeString(authorName);
        dest.writeString(authorTitle);
        dest.writeString(subject);
        dest.writeString(summary);
        dest.writeLong(lastPostTime);
        dest.writeLong(lastPosterId);
        dest.writeInt(views);
        dest.writeInt(replies);
        dest.writeInt(attachment);
        dest.writeString(dateline);
        dest.writeInt(special);
        dest.writeTypedList(imageList);
        dest.writeTypedList(lastPostList);
        // Booleans are stored as one byte, 1 for true and 0 for false, and read back as true for
        // any nonzero byte.
        dest.writeByte((byte) (praised ? 1 : 0));
        dest.writeInt(praises);
        dest.writeString(url);
        dest.writeInt(displayOrder);
        dest.writeString(highlight);
        dest.writeByte((byte) (digest ? 1 : 0));
        dest.writeInt(closed);
        dest.writeString(tag);
        dest.writeInt(nowTime);
        dest.writeInt(pageNum);
        dest.writeInt(state);
        // The nested objects may be null; writeParcelable records that, so the reader gets null
        // back.
        dest.writeParcelable(voteDetail, 0);
        dest.writeParcelable(themeGuild,0);
        dest.writeInt(level);
        dest.writeString(levelName);
    }

    public static final Parcelable.Creator<Theme> CREATOR = new ThemeCreator();

    private Theme(Parcel in) {
        tid = in.readInt();
        authorId = in.readInt();
        authorName = in.readString();
        authorTitle = in.readString();
        subject = in.readString();
        summary = in.readString();
        lastPostTime = in.readLong();
        lastPosterId = in.readLong();
        views = in.readInt();
        replies = in.readInt();
        attachment = in.readInt();
        dateline = in.readString();
        special = in.readInt();
        // Fresh lists are made first because readTypedList fills an existing list rather than
        // creating one.
        imageList = new ArrayList<Image>();
        in.readTypedList(imageList, Image.CREATOR);
        lastPostList = new ArrayList<Post>();
        in.readTypedList(lastPostList, Post.CREATOR);
        praised = in.readByte() != 0;
        praises = in.readInt();
        url = in.readString();
        displayOrder = in.readInt();
        highlight = in.readString();
        digest = in.readByte() != 0;
        closed = in.readInt();
        tag = in.readString();
        nowTime = in.readInt();
        pageNum = in.readInt();
        state = in.readInt();
        voteDetail = in.readParcelable(VoteDetail.class.getClassLoader());
        themeGuild=in.readParcelable(ThemeGuild.class.getClassLoader());
        level=in.readInt();
        levelName=in.readString();
    }

    /**
     * Never returns null: a null json yields a Theme whose fields keep their Java defaults. Absent
     * keys take the optX defaults, so a missing tid becomes 0.
     */
    public static Theme parse(JSONObject json) {
        Theme theme = new Theme();
        if (json != null) {
            theme.tid = json.optInt("tid");
            theme.authorId = json.optInt("authorId");
            theme.authorName = ForumUtils.htmlToPlainText(json.optString("authorName"));
            theme.authorTitle = json.optString("authorTitle");
            // Subject and summary go through cleanText while authorName goes through
            // htmlToPlainText; authorTitle, url and the other strings are kept as received.
            theme.subject = ForumUtils.cleanText(json.optString("subject"));
            theme.summary = ForumUtils.cleanText(json.optString("summary"));
            theme.lastPostTime = json.optLong("lastPostTime");
            theme.lastPosterId = json.optLong("lastPosterId");
            theme.views = json.optInt("views");
            theme.replies = json.optInt("replies");
            theme.attachment = json.optInt("attachment");
            theme.dateline = json.optString("dateline");
            theme.special = json.optInt("special");
            theme.imageList = Image.parse(json.optJSONArray("imageList"));
            theme.lastPostList = Post.parse(json.optJSONArray("lastPostList"));
            theme.praised = json.optBoolean("praised");
            theme.praises = json.optInt("praises");
            theme.url = json.optString("url");
            theme.displayOrder = json.optInt("displayOrder");
            theme.highlight = json.optString("highlight");
            // digest arrives as a number and becomes true for any nonzero value, so 2 gives true
            // and 0 gives false; praised, by contrast, is read with optBoolean.
            theme.digest = json.optInt("digest") != 0 ? true : false;
            theme.closed = json.optInt("closed");
            theme.tag = json.optString("tag");
            theme.nowTime = json.optInt("nowTime");
            theme.voteDetail = VoteDetail.parse(json.optJSONObject("voteDetail"));
            // The guild comes from the key guild. ThemeGuild.parse returns an object even when
            // that key is absent, whereas VoteDetail.parse above returns null when there is no
            // vote data.
            theme.themeGuild=ThemeGuild.parse(json.optJSONObject("guild"));
            theme.level=json.optInt("level");
            theme.levelName = json.optString("levelName");
        }
        return theme;
    }

    /**
     * Keeps one Theme per array slot. A non-object element gives null from optJSONObject, which
     * parse turns into a default Theme, so the list length always equals the array length. A null
     * array gives an empty list.
     */
    public static ArrayList<Theme> parse(JSONArray array) {
        ArrayList<Theme> list = new ArrayList<Theme>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                Theme theme = Theme.parse(array.optJSONObject(i));
                list.add(theme);
            }
        }
        return list;
    }
}
