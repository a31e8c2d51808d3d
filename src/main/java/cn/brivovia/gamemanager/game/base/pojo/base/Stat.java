/*
 * Stat is a statistics record for an ad or button event: an action code, three extra strings and
 * the ad and slot ids, all held as text. Instances come only from the create factories or from a
 * Parcel, because the no-argument constructor is private. The factories that take a Game or an Adm
 * turn each id into its decimal text when it is above 0, and into an empty string otherwise.
 */
package cn.brivovia.gamemanager.game.base.pojo.base;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.Game;

import unnamed.StatCreator;
import unnamed.Logger;

public class Stat implements Parcelable{
    public static final String ACTION_AD_SHOW = "ad_show";
    public static final String ACTION_CLICK = "ad_click";
    public static final String ACTION_BTN_SHOW = "btn_show";
    public String action;
    public String a1;
    public String a2;
    public String a3;
    public String adm;
    public String adp;

    public Stat(Parcel in, StatCreator creator) {
        this(in);
    }

    private Stat() {
    }
    public static Stat create(String action,String extra1,String extra2,String extra3,String admId,String adpId){
        Stat stat = new Stat();
        stat.action = action;
        stat.a1 = extra1;
        stat.a2 = extra2;
        stat.a3 = extra3;
        stat.adm = admId;
        stat.adp = adpId;
        return stat;
    }
    /**
     * When game.adm is present, gameId, admId and adpId are copied; without it only gameId is
     * copied, and adm and adp are set to empty. For gameId 1024 and no adm, the result has a2
     * "1024", adm "" and adp "". Any exception, such as a null game.base, is logged and the partly
     * filled Stat is still returned. a3 stays null.
     */
    public static Stat create(Game game, String action, String extra1){
        Stat stat = new Stat();
        stat.action = action;
        stat.a1 = extra1;
        try {
            if(game.adm!=null) {
                stat.a2 = (game.base.gameId>0?String.valueOf(game.base.gameId):"");
                stat.adm = (game.adm.admId>0?String.valueOf(game.adm.admId):"");
                stat.adp = (game.adm.adpId>0?String.valueOf(game.adm.adpId):"");
            }else{
                stat.a2 = (game.base.gameId>0?String.valueOf(game.base.gameId):"");
                stat.adm = "";
                stat.adp = "";
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        return stat;
    }
    /**
     * Applies the same id rule to an Adm; an Adm from Adm.parse with a missing admId holds -1,
     * which gives adm "".
     */
    public static Stat create(Adm adm, String action, String extra1){
        Stat stat = new Stat();
        stat.action = action;
        stat.a1 = extra1;
        try {
                stat.a2 = (adm.gameId>0?String.valueOf(adm.gameId):"");
                stat.adm = (adm.admId>0?String.valueOf(adm.admId):"");
                stat.adp = (adm.adpId>0?String.valueOf(adm.adpId):"");
        } catch (Exception e) {
            Logger.error(e);
        }
        return stat;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.a1);
        dest.writeString(this.a2);
        dest.writeString(this.a3);
        dest.writeString(this.adm);
        dest.writeString(this.adp);
    }


    private Stat(Parcel in) {
        this.action = in.readString();
        this.a1 = in.readString();
        this.a2 = in.readString();
        this.a3 = in.readString();
        this.adm = in.readString();
        this.adp = in.readString();
    }

    public static final Parcelable.Creator<Stat> CREATOR = new StatCreator();
}
