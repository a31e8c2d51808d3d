/*
 * Holds picture ads and text ads built from two API responses. parse pre-builds an "ad_show"
 * exposure stat in "sy" for the first picture ad and for every text ad. Only the two ad lists go
 * through the Parcel.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.HeadlineCreator;

/**
 * 头条图片和文字广告及其曝光统计
 */
public class Headline implements Parcelable {

    public AdTextPic headlinesPics;
    public AdTextPic headlinesWords;
    public ArrayList<ExposureStat> exposureStats;

    public Headline(Parcel in, HeadlineCreator creator) {
        this(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * exposureStats is not written, so a Headline read from a Parcel has null exposureStats.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(headlinesPics, flags);
        out.writeParcelable(headlinesWords, flags);
    }

    public Headline() {

    }

    private Headline(Parcel in) {
        headlinesPics = in.readParcelable(AdTextPic.class.getClassLoader());
        headlinesWords = in.readParcelable(AdTextPic.class.getClassLoader());
    }

    public static final Creator<Headline> CREATOR = new HeadlineCreator();

    public static Headline parse(JSONObject pics, JSONObject words) {
        // Each response goes through AdTextPic.parse, so a null or data-less response leaves that
        // part null.
        Headline item = new Headline();
        item.headlinesPics = AdTextPic.parse(pics);
        item.headlinesWords = AdTextPic.parse(words);

        // The list is always created here. For example, one picture ad and three text ads give
        // four entries.
        item.exposureStats = new ArrayList<ExposureStat>();
        Adm pic = item.getHeadlinesPicAdm();
        if (pic != null) {
            item.exposureStats.add(ExposureStat.create(Stat.create(pic, "ad_show", "sy")));
        }
        List<Adm> wordAdmList = item.getHeadlinesWordAdms();
        if (wordAdmList != null) {
            for (Adm word : wordAdmList) {
                item.exposureStats.add(ExposureStat.create(Stat.create(word, "ad_show", "sy")));
            }
        }

        return item;
    }

    /**
     * Only the ad at index 0 is used. The result is null if there are no pictures or the list is
     * empty.
     */
    public Adm getHeadlinesPicAdm() {
        return (headlinesPics != null) ? headlinesPics.getAdm(0) : null;
    }

    public List<Adm> getHeadlinesWordAdms() {
        return (headlinesWords != null && headlinesWords.adms != null) ? headlinesWords.adms : null;
    }
}
