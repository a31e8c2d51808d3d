/*
 * Adds a row of up to four recommendation pictures, with their image URLs and exposure stats, to
 * the game icon list of its parent. parse fills the inherited lists from the icon section, then
 * the pictures from the picture section. The parcel form writes the parent fields first, then
 * these three.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;

import cn.brivovia.gamemanager.game.base.pojo.base.Adm;
import cn.brivovia.gamemanager.game.base.pojo.base.Stat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 编辑推荐
 */
public class IndexEditorRecommendData extends IndexGameListData {

    /**
     * 图片最多个数
     */
    private static final int MAX_GAME_ITEM_COUNT = 4;

    public AdTextPic gamePics;
    public ArrayList<ExposureStat> gamePicExStat;
    public String[] imageUrls;

    public static IndexEditorRecommendData parse(JSONObject gamePicsJsonObj, JSONObject gameIconsJsonObj) {
        IndexEditorRecommendData data = new IndexEditorRecommendData();
        // Uses the default list parse: no game cap, stat position sy, no adpId binding, and
        // download records attached. The result is never null, so both inherited lists are set
        // even with no icon section.
        IndexGameListData temp = IndexGameListData.parse(gameIconsJsonObj);
        data.dataWrapperList = temp.dataWrapperList;
        data.exposureStats = temp.exposureStats;
        data.gamePics = AdTextPic.parse(gamePicsJsonObj);

        if (data.gamePics != null && data.gamePics.adms != null) {

            List<Adm> gamePicsAdmList = data.gamePics.adms;

            int picLen = gamePicsAdmList.size();
            // Pictures beyond four are ignored: six ads give four URLs and at most four stats.
            if (picLen > MAX_GAME_ITEM_COUNT) {
                picLen = MAX_GAME_ITEM_COUNT;
            }

            data.imageUrls = new String[picLen];
            data.gamePicExStat = new ArrayList<>(picLen);

            for (int i = 0; i < picLen; i++) {
                Adm adm = gamePicsAdmList.get(i);
                // A null ad leaves its URL slot null and adds no stat, so gamePicExStat can be
                // shorter than imageUrls and the two are then not index-aligned.
                if (adm != null) {
                    data.imageUrls[i] = adm.imageUrl;
                    data.gamePicExStat.add(ExposureStat.create(Stat.create(adm, "ad_show", "sy")));
                }
            }
        }
        return data;
    }

    public static final Creator<IndexEditorRecommendData> CREATOR = new Creator<IndexEditorRecommendData>() {
        public IndexEditorRecommendData createFromParcel(Parcel source) {
            return new IndexEditorRecommendData(source);
        }

        public IndexEditorRecommendData[] newArray(int size) {
            return new IndexEditorRecommendData[size];
        }
    };

    public IndexEditorRecommendData() {
    }

    public IndexEditorRecommendData(Parcel source) {
        // Parent fields are read first, matching writeToParcel. createTypedArrayList and
        // createStringArray return null when null was written.
        super(source);
        gamePics = source.readParcelable(AdTextPic.class.getClassLoader());
        gamePicExStat = source.createTypedArrayList(ExposureStat.CREATOR);
        imageUrls = source.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(gamePics, 0);
        dest.writeTypedList(gamePicExStat);
        dest.writeStringArray(imageUrls);
    }
}
