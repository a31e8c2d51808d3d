/*
 * Builds a game from up to fourteen optional parts, each parsed by its own type, and moves the
 * whole game between JSON and an Android Parcel. parse fills only the parts whose key holds an
 * object and leaves the others null. The getters then return a default for any absent part, and
 * getGameType and getGameFileSize combine several parts into one answer. Static helpers read the
 * same facts straight from raw JSON, looking inside a "gameInfo" wrapper when there is one, so
 * callers need not build a Game first.
 */
package cn.brivovia.gamemanager.game.base.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GameCreator;
import unnamed.Logger;

/**
 * <p>Description: 游戏数据对象&lt;Game&gt;，对使用方来说最主要的对象<br>
 * </p>
 * <pre>
 * Base base	：游戏基本信息
 * Detail detail	：游戏详细内容
 * Rank rank：游戏排行信息
 * Evaluation evaluation：关于游戏的评论信息
 * Gift gift：礼包子模块信息
 * Op op	：游戏状态
 * Time time：时间的对象
 * PkgBase pkgBase：主安装包信息
 * ArrayList[PkgData] pkgDatas:游戏资源包的信息
 * PkgDetail pkgDetail：打包描述
 * Group group：社区子模块信息
 * Event event ： 活动信息
 * Adm adm ： 广告信息
 * Trial trial ： 试玩信息
 * </pre>
 */
public class Game implements Parcelable {
    /** 如果是网游或者是未知的，PkgBase的downloadUrl为空的时候，就说明尚未发布安装包*/
    public static final int GAME_TYPE_NO_PKG_WILL_OPEN = 0;
    /** 有安装包并且可下载 */
    public static final int GAME_TYPE_HAS_PKG_DOWNLOAD = 1;
    /** 没有安装包，跳转H5 */
    public static final int GAME_TYPE_NO_PKG_HTML = 2;

    public Base base;
    public Detail detail;
    public Rank rank;
    public Evaluation evaluation;
    public Gift gift;
    public Op op;
    public Time time;
    public PkgBase pkgBase;
    public ArrayList<PkgData> pkgDatas;
    public PkgDetail pkgDetail;
    public Group group;
    public Event event;
    public Adm adm;
    public Trial trial;

    /**
     * 从json中获取对应实例
     */
    public static Game parse(JSONObject jo) {
        // A null input gives null rather than an empty Game, so callers must check the result.
        if (jo == null) {
            return null;
        }
        Game game = new Game();
        // Each part is set only when its key holds a JSON object. A missing key, or a value of
        // another type, leaves that field null.
        JSONObject joBase = jo.optJSONObject("base");
        if (joBase != null) {
            game.base = Base.parse(joBase);
        }

        JSONObject joDetail = jo.optJSONObject("detail");
        if (joDetail != null) {
            game.detail = Detail.parse(joDetail);
        }

        JSONObject joRank = jo.optJSONObject("rank");
        if (joRank != null) {
            game.rank = Rank.parse(joRank);
        }

        JSONObject evaluationObj = jo.optJSONObject("evaluation");
        if (evaluationObj != null) {
            game.evaluation = Evaluation.parse(evaluationObj);
        }

        JSONObject giftObj = jo.optJSONObject("gift");
        if (giftObj != null) {
            game.gift = Gift.parse(giftObj);
        }

        JSONObject opObj = jo.optJSONObject("op");
        if (opObj != null) {
            game.op = Op.parse(opObj);
        }

        JSONObject timeObj = jo.optJSONObject("time");
        if (timeObj != null) {
            game.time = Time.parse(timeObj);
        }

        JSONObject pkgBaseObj = jo.optJSONObject("pkgBase");
        if (pkgBaseObj != null) {
            game.pkgBase = PkgBase.parse(pkgBaseObj);
        }

        // pkgDatas stays null when the key is absent or not an array, but becomes an empty list
        // for an empty array, so the two cases can be told apart.
        JSONArray datasObj = jo.optJSONArray("pkgDatas");
        if (datasObj != null) {
            int len = datasObj.length();
            game.pkgDatas = new ArrayList<PkgData>();
            for (int i = 0; i < len; i++) {
                // optJSONObject returns null for an element that is not an object, and that null
                // is passed on to PkgData.parse as it is.
                game.pkgDatas.add(PkgData.parse(datasObj.optJSONObject(i)));
            }
        }

        JSONObject pkgObj = jo.optJSONObject("pkgDetail");
        if (pkgObj != null) {
            game.pkgDetail = PkgDetail.parse(pkgObj);
        }

        JSONObject groupObj = jo.optJSONObject("group");
        if (groupObj != null) {
            game.group = Group.parse(groupObj);
        }

        JSONObject eventObj = jo.optJSONObject("event");
        if (eventObj != null) {
            game.event = Event.parse(eventObj);
        }
        
        JSONObject admObj = jo.optJSONObject("adm");
        if (admObj != null) {
        	game.adm = Adm.parse(admObj);
        }
        
        JSONObject trialObj = jo.optJSONObject("trial");
        if (trialObj != null) {
        	game.trial = Trial.parse(trialObj);
        }
        
        return game;
    }

    public Game() {
    }

    private Game(Parcel in) {
        // Each part is read with its own class loader, in the same order writeToParcel writes
        // them. A part written as null reads back as null.
        base = in.readParcelable(Base.class.getClassLoader());
        detail = in.readParcelable(Detail.class.getClassLoader());
        rank = in.readParcelable(Rank.class.getClassLoader());
        evaluation = in.readParcelable(Evaluation.class.getClassLoader());
        gift = in.readParcelable(Gift.class.getClassLoader());
        op = in.readParcelable(Op.class.getClassLoader());
        time = in.readParcelable(Time.class.getClassLoader());
        pkgBase = in.readParcelable(PkgBase.class.getClassLoader());
        // pkgDatas goes through writeList and readArrayList rather than the Parcelable calls, and
        // keeps its position between pkgBase and pkgDetail.
        pkgDatas = in.readArrayList(PkgData.class.getClassLoader());
        pkgDetail = in.readParcelable(PkgDetail.class.getClassLoader());
        group = in.readParcelable(Group.class.getClassLoader());
        event = in.readParcelable(Event.class.getClassLoader());
        adm = in.readParcelable(Adm.class.getClassLoader());
        trial = in.readParcelable(Trial.class.getClassLoader());
    }

    /** 供CREATOR调用 */
    public Game(Parcel in, GameCreator creator) {
        this(in);
    }

    public String getCategory() {
        // These getters return a fixed default (an empty string, 0 or false) when the part holding
        // the value is null, and otherwise pass through whatever that part holds.
        return base != null ? base.category : "";
    }

    public int getGameId() {
        return base != null ? base.gameId : 0;
    }

    public String getGameName() {
        return base != null ? base.name : "";
    }

    public String getPackageName() {
        return pkgBase != null ? pkgBase.pkgName : "";
    }

    public int getVersionCode() {
        return pkgBase != null ? pkgBase.versionCode : 0;
    }

    public String getIconUrl() {
        return base != null ? base.iconUrl : "";
    }

    public String getDescription() {
        return detail != null ? detail.description : "";
    }

    public boolean getIsSimple() {
        return base != null ? base.isSimple : false;
    }

    public boolean getIsFollowEnable() {
        return base != null ? base.isFollowEnable : false;
    }

    public String getTrialName() {
        return trial != null ? trial.name : "";
    }

    public String getOrientation() {
        return trial != null ? trial.orientation : "";
    }

    public String getDownLoadUrl() {
        return pkgBase != null ? pkgBase.downloadUrl : "";
    }

    public String getShortName() {
        return base != null ? base.shortName : "";
    }

    public String getStatus() {
        return op != null ? op.status : "";
    }

    public boolean getIsExcellent() {
        return evaluation != null ? evaluation.isExcellent : false;
    }

    public String getAvgScore() {
        return evaluation != null ? evaluation.avgScore : "";
    }

    public int getCommentCount() {
        return evaluation != null ? evaluation.commentCount : 0;
    }
    
    public String getServerUrl() {
        return base != null ? base.serverUrl : "";
    }

    /**
     * @return 该游戏的大文件总大小
     */
    public long getFileSize() {
        return pkgBase != null ? pkgBase.bigFileSize : 0L;
    }

    /**
     * 根据Base和PkgBase信息来判断游戏类型,目前有三种情况，一种是安装包可下载的，
     * 一种是安装包将要发布，一种是要跳转到H5展示的
     */
    public int getGameType() {
        // -1 marks a missing base. serverUrl is then null as well, so the H5 branch below cannot
        // fire for a game without a base.
        int playType = base == null ? -1 : base.playType;
        String serverUrl = base == null ? null : base.serverUrl;
        String downloadUrl = pkgBase == null ? null : pkgBase.downloadUrl;

        // Example: playType 0 or 1 with a non-empty downloadUrl gives 1. playType -1 with a
        // non-empty serverUrl gives 2 whatever downloadUrl holds. playType 2 fails both tests and
        // gives 0, as does any case with neither URL set.
        if ((playType == GAME_TYPE_HAS_PKG_DOWNLOAD || playType == GAME_TYPE_NO_PKG_WILL_OPEN)
                && !TextUtils.isEmpty(downloadUrl)) {
            // 有安装包并且可以安装
            return GAME_TYPE_HAS_PKG_DOWNLOAD;
        } else if (playType == -1 && !TextUtils.isEmpty(serverUrl)) {// 跳转H5游戏
            return GAME_TYPE_NO_PKG_HTML;
        } else {
            // 安装包尚未发布
            return GAME_TYPE_NO_PKG_WILL_OPEN;
        }
    }

    /**
     * 计算游戏的整个大小,包含主包和各个子包，并且包括可选包
     */
    public long getGameFileSize() {
        // Sub-package sizes are added only when pkgBase exists, so pkgDatas alone count for
        // nothing. Example: pkgBase 100 with pkgDatas of 20 and 30 gives 150, while a null pkgBase
        // gives 0.
        long gameFileSize = 0L;
        if (pkgBase != null) {
            gameFileSize = pkgBase.bigFileSize;

            // 计算其他可选包的大小
            if (pkgDatas != null) {
                for (PkgData data : pkgDatas) {
                    gameFileSize += data.bigFileSize;
                }
            }
        }
        return gameFileSize;
    }
    /**
     * Check if the JSON object contains a "gameInfo" object, and call
     * 	{@link #parseGameInfoJSONObjectImpl(JSONObject)} on it if true, else call
     * 	{@link #parse(JSONObject)}.
     * @see #parseGameInfoJSONObjectImpl(JSONObject)
     * @see #parse(JSONObject)
     */
    public static Game parseGameInfoJSONObject(JSONObject jo) {
        if (jo == null) { // 校验jo
            return null;
        }

        // has tests only for the key, so a "gameInfo" value that is not an object gives null from
        // the Impl call instead of falling back to parse on the outer object.
        if (jo.has("gameInfo")) {
            return parseGameInfoJSONObjectImpl(jo.optJSONObject("gameInfo"));
        } else {
            return Game.parse(jo);
        }

    }

    /**
     * 把gameinfo中的json对象转换成Game对象，并补充pkgBase中的overrideChId
     */
    public static Game parseGameInfoJSONObjectImpl(JSONObject jo) {
        if (jo == null) {
            return null;
        }

        // parse runs first and the override is applied to its result, so the value set here
        // replaces whatever PkgBase.parse put in overrideChId.
        Game gameExtInfo = parse(jo);

        // 解析pkgBase中的overrideChId
        JSONObject joPkgBase = jo.optJSONObject("pkgBase");
        if (joPkgBase != null && gameExtInfo.pkgBase != null) {
            // optString yields an empty string when the key is missing, so after this line
            // overrideChId is never null.
            gameExtInfo.pkgBase.overrideChId = joPkgBase.optString("overrideChId");
        }

        return gameExtInfo;
    }

    public static final Creator<Game> CREATOR = new GameCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here must match the private Parcel constructor. writeParcelable records each
        // part's class, so each part is rebuilt by its own CREATOR.
        parcel.writeParcelable(base, 0);
        parcel.writeParcelable(detail, 0);
        parcel.writeParcelable(rank, 0);
        parcel.writeParcelable(evaluation, 0);
        parcel.writeParcelable(gift, 0);
        parcel.writeParcelable(op, 0);
        parcel.writeParcelable(time, 0);
        parcel.writeParcelable(pkgBase, 0);
        parcel.writeList(pkgDatas);
        parcel.writeParcelable(pkgDetail, 0);
        parcel.writeParcelable(group, 0);
        parcel.writeParcelable(event, 0);
        parcel.writeParcelable(adm, 0);
        parcel.writeParcelable(trial, 0);
    }

    public String getEventType() {
        // Example: an ad word "hot" wins over an event type "open". With adm null or an empty ad
        // word, the event type is returned, and the result is null when event is also null.
        String admAdwordType = adm == null ? null : adm.adWord;
        String type = event == null ? null : event.type;
        return !TextUtils.isEmpty(admAdwordType) ? admAdwordType : type;
    }

    public void setAdpId(int adpId) {
        // Does nothing when there is no ad part. Otherwise it writes straight into the held Adm
        // object, so any other holder of that same object sees the change.
        if (adm != null) {
            adm.adpId = adpId;
        }
    }

    public String getGameIdStr() {
        int gid = getGameId();

        // Ids of 0 or below give an empty string, and 0 is what getGameId returns when base is
        // absent. Example: 1024 gives "1024", while 0 gives "".
        if (gid > 0) {
            return String.valueOf(gid);
        }

        return "";
    }

    /**
     * @return the JSON object representation of this instance.
     * @see #parse(JSONObject)
     */
    public JSONObject toJSONObject() {
        JSONObject jo = new JSONObject();

        try {
            // Only non-null parts are written, so parse on this output leaves the same parts null.
            // An empty pkgDatas list is still written, as an empty array.
            if (this.base != null) {
                jo.put("base", this.base.toJSONObject());
            }
            if (this.detail != null) {
                jo.put("detail", this.detail.toJSONObject());
            }
            if (this.rank != null) {
                jo.put("rank", this.rank.toJSONObject());
            }
            if (this.evaluation != null) {
                jo.put("evaluation", this.evaluation.toJSONObject());
            }
            if (this.gift != null) {
                jo.put("gift", this.gift.toJSONObject());
            }
            if (this.op != null) {
                jo.put("op", this.op.toJSONObject());
            }
            if (this.time != null) {
                jo.put("time", this.time.toJSONObject());
            }
            if (this.pkgBase != null) {
                jo.put("pkgBase", this.pkgBase.toJSONObject());
            }
            if (this.pkgDatas != null) {
                JSONArray joPkgDatas = new JSONArray();
                for (PkgData pkgData : this.pkgDatas) {
                    joPkgDatas.put(pkgData.toJSONObject());
                }
                jo.put("pkgDatas", joPkgDatas);
            }
            if (this.pkgDetail != null) {
                jo.put("pkgDetail", this.pkgDetail.toJSONObject());
            }
            if (this.group != null) {
                jo.put("group", this.group.toJSONObject());
            }
            if (this.event != null) {
                jo.put("event", this.event.toJSONObject());
            }
            if (this.adm != null) {
                jo.put("adm", this.adm.toJSONObject());
            }
            if (this.trial != null) {
                jo.put("trial", this.trial.toJSONObject());
            }
        } catch (JSONException e) {
            // A JSONException from any put is logged, and the parts added so far are returned, so
            // the result can be partial instead of an error.
            Logger.log(e);
        }
        return jo;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }

    /**
     * 根据游戏JSON（可能包在gameInfo中）判断游戏类型
     */
    public static int getGameType(JSONObject gameJson) {
        // Unlike the instance version, a present "base" without playType gives optInt's 0, not -1.
        // -1 remains only when base is absent or itself holds -1.
        int playType = -1;
        String serverUrl = null;
        String downloadUrl = null;
        if (gameJson != null) {
            // This uses optJSONObject instead of has, so a "gameInfo" that is not an object falls
            // back to the outer "base" and "pkgBase".
            JSONObject infoObject = gameJson.optJSONObject("gameInfo");
            JSONObject baseObject;
            JSONObject pkgBaseObject;
            if (infoObject != null) {
                baseObject = infoObject.optJSONObject("base");
                pkgBaseObject = infoObject.optJSONObject("pkgBase");
            } else {
                baseObject = gameJson.optJSONObject("base");
                pkgBaseObject = gameJson.optJSONObject("pkgBase");
            }

            if (baseObject != null) {
                playType = baseObject.optInt("playType");
                serverUrl = baseObject.optString("serverUrl");
            }
            if (pkgBaseObject != null) {
                downloadUrl = pkgBaseObject.optString("downloadUrl");
            }
        }

        // This is the same three-way choice as the instance getGameType, and both must change
        // together for the two to keep agreeing.
        if ((playType == GAME_TYPE_HAS_PKG_DOWNLOAD || playType == GAME_TYPE_NO_PKG_WILL_OPEN)
                && !TextUtils.isEmpty(downloadUrl)) {
            return GAME_TYPE_HAS_PKG_DOWNLOAD;
        } else if (playType == -1 && !TextUtils.isEmpty(serverUrl)) {// 跳转H5游戏
            return GAME_TYPE_NO_PKG_HTML;
        } else {
            return GAME_TYPE_NO_PKG_WILL_OPEN;
        }
    }

    /**
     * 从游戏信息数据结构（base可能包在gameInfo中）获取icon
     */
    public static String getGameIcon(JSONObject json) {
        JSONObject baseObject = null;
        String iconUrl = null;
        if (json != null) {
            // has decides the branch, so a "gameInfo" key whose value is not an object leaves
            // baseObject null and returns the default, with no fallback to the outer "base".
            if (json.has("gameInfo")) {
                baseObject = json.optJSONObject("gameInfo") != null ? json.optJSONObject("gameInfo").optJSONObject("base") : null;
            } else {
                baseObject = json.optJSONObject("base");
            }

            if (baseObject != null) {
                // Returns null when no base object is found, but an empty string when a base
                // exists without iconUrl.
                iconUrl = baseObject.optString("iconUrl");
            }
        }
        return iconUrl;
    }

    /**
     * 从游戏信息数据结构（base可能包在gameInfo中）获取游戏的名字
     */
    public static String getGameName(JSONObject json) {
        JSONObject baseObject = null;
        String name = null;
        if (json != null) {
            if (json.has("gameInfo")) {
                baseObject = json.optJSONObject("gameInfo") != null ? json.optJSONObject("gameInfo").optJSONObject("base") : null;
            } else {
                baseObject = json.optJSONObject("base");
            }

            if (baseObject != null) {
                // Uses the same lookup as getGameIcon: null with no base, and an empty string for
                // a base without a name.
                name = baseObject.optString("name");
            }
        }
        return name;

    }

    /**
     * 从游戏信息数据结构（pkgBase可能包在gameInfo中）获取游戏的包名字段
     */
    public static String getPkgName(JSONObject json) {
        JSONObject pkgBaseObject = null;
        // Unlike the icon and name helpers, the default here is an empty string, so no case
        // returns null.
        String pkgName = "";
        if (json != null) {
            if (json.has("gameInfo")) {
                pkgBaseObject = json.optJSONObject("gameInfo") != null ? json.optJSONObject("gameInfo").optJSONObject("pkgBase") : null;
            } else {
                pkgBaseObject = json.optJSONObject("pkgBase");
            }

            if (pkgBaseObject != null) {
                pkgName = pkgBaseObject.optString("pkgName");
            }
        }
        return pkgName;
    }

    /**
     * 从游戏信息数据结构（pkgBase可能包在gameInfo中）获取游戏的版本号
     */
    public static int getVersionCode(JSONObject json) {
        JSONObject pkgBaseObject = null;
        // -1 means no pkgBase was found, while a pkgBase without versionCode gives optInt's 0
        // instead.
        int versionCode = -1;
        if (json != null) {
            if (json.has("gameInfo")) {
                pkgBaseObject = json.optJSONObject("gameInfo") != null ? json.optJSONObject("gameInfo").optJSONObject("pkgBase") : null;
            } else {
                pkgBaseObject = json.optJSONObject("pkgBase");
            }

            if (pkgBaseObject != null) {
                versionCode = pkgBaseObject.optInt("versionCode");
            }
        }
        return versionCode;
    }

    /**
     * 从游戏信息数据结构（base可能包在gameInfo中）获取游戏的ID
     */
    public static int getGameId(JSONObject json) {
        JSONObject baseObject = null;
        // -1 marks a missing base, while a base without gameId gives 0. The instance getGameId
        // differs: it returns 0 when base is absent.
        int gameId = -1;

        if (json != null) {
            if (json.has("gameInfo")) {
                baseObject = json.optJSONObject("gameInfo") != null ? json.optJSONObject("gameInfo").optJSONObject("base") : null;
            } else {
                baseObject = json.optJSONObject("base");
            }
            if (baseObject != null) {
                gameId = baseObject.optInt("gameId");
            }
        }
        return gameId;

    }

    /**
     * 从游戏信息数据结构（pkgBase可能包在gameInfo中）获取游戏的版本名
     */
    public static String getVersionName(JSONObject json) {
        JSONObject pkgBaseObject = null;
        // Returns null with no pkgBase, and an empty string for a pkgBase without versionName.
        String versionName = null;

        if (json != null) {
            if (json.has("gameInfo")) {
                pkgBaseObject = json.optJSONObject("gameInfo") != null ? json.optJSONObject("gameInfo").optJSONObject("pkgBase") : null;
            } else {
                pkgBaseObject = json.optJSONObject("pkgBase");
            }

            if (pkgBaseObject != null) {
                versionName = pkgBaseObject.optString("versionName");
            }
        }
        return versionName;
    }

}
