/*
 * Builds the ordered list of top-level sections shown on the home page and lets each section
 * travel through a Parcel. parse reads one home-page JSON object and asks each section class to
 * parse its part. For each result it appends an entry with an item type, a title from app
 * resources and the parsed Parcelable data, in a fixed display order. It depends on the
 * application singleton being available for resources. The parcel form is the title, then the
 * encoded item type, then the section data, written and read in that order.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.home.main.model.pojo.EntranceListInfo;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.ApiResponse;
import unnamed.ItemType;

/**
 * 首页顶级列表中的单个项目数据，对应 {@link #itemType}
 */
public class IndexData implements Parcelable {

    public String title;
    public int itemType;
    /**
     * Holds any of the section types built in parse. writeParcelable records the concrete class,
     * so a reader does not need to know it in advance.
     */
    public Parcelable data;

    /**
     * Entries are added in the order the sections appear below, and a section that yields nothing
     * is left out, so a section's position in the list can differ between responses. The returned
     * list is never null and always starts with the navigation entry.
     */
    public static ArrayList<IndexData> parse(JSONObject jsonObject) {
        BrivoViaClientApplication app = BrivoViaClientApplication.getInstance();
        ArrayList<IndexData> list = new ArrayList<>();

        // 导航栏
        IndexData indexData = new IndexData();
        indexData.itemType = ItemType.NAVIGATE;
        IndexNavigateData navigateData = new IndexNavigateData();
        // Navigation labels come from the nav_names string array resource, not from the JSON, so
        // this entry is present even for an empty response.
        navigateData.navigateArray = app.getResources().getStringArray(R.array.nav_names);
        indexData.data = navigateData;
        list.add(indexData);

        // 活动区域
        AdTextPic activityPanelData = AdTextPic.parse(jsonObject.optJSONObject("activityPanel"));
        // An activity panel without ads is dropped rather than shown empty.
        if (activityPanelData != null && activityPanelData.adms != null) {
            indexData = new IndexData();
            indexData.itemType = ItemType.ACTIVITY;
            indexData.data = activityPanelData;
            list.add(indexData);
        }

        // 头条
        Headline headline = Headline.parse(jsonObject.optJSONObject("headlinesPics"), jsonObject.optJSONObject("headlinesWords"));
        if (headline != null) {
            indexData = new IndexData();
            indexData.itemType = ItemType.HEADLINE;
            indexData.title = app.getString(R.string.index_headline);
            indexData.data = headline;
            list.add(indexData);
        }

        // 入口列表
        final JSONObject entrance = jsonObject.optJSONObject("entrance_list");
        if (entrance != null) {
            // The entrance_list section is wrapped as its own API response. Only when it reports
            // success is its data turned into EntranceListInfo with fastjson, and the entry is
            // kept only if that info has a list.
            ApiResponse response = new ApiResponse(entrance.toString());
            if (response.isSuccess()) {
                final EntranceListInfo entranceListInfo = JSON.parseObject(response.data.toString(), EntranceListInfo.class);
                if (entranceListInfo != null && entranceListInfo.getList() != null) {
                    indexData = new IndexData();
                    indexData.itemType = ItemType.ENTRANCE_LIST;
                    indexData.data = entranceListInfo;
                    list.add(indexData);
                }
            }
        }

        // 今日推荐
        IndexGameListData dailyRecommendData = IndexGameListData.parse(jsonObject.optJSONObject("dailyRecommendIcons"), 1);
        // IndexGameListData.parse always returns an object, so this check always passes and the
        // daily entry is added even when the section is missing, holding empty lists. The same
        // holds for the editor, rank and expect entries below, whose parsers also always return an
        // object. The count argument 1 keeps at most one game.
        if (dailyRecommendData != null) {
            indexData = new IndexData();
            indexData.itemType = ItemType.DAILY_RECOMMEND;
            indexData.title = app.getString(R.string.index_daily_recommend);
            indexData.data = dailyRecommendData;
            list.add(indexData);
        }
        // 小编推荐
        IndexEditorRecommendData editorRecommendData = IndexEditorRecommendData.parse(jsonObject.optJSONObject("hotGamePics"), jsonObject.optJSONObject("hotGameIcons"));
        if (editorRecommendData != null) {
            indexData = new IndexData();
            indexData.itemType = ItemType.EDITOR_RECOMMEND;
            indexData.title = app.getString(R.string.index_editor_recommend);
            indexData.data = editorRecommendData;
            list.add(indexData);
        }
        // 新游第一时间
        IndexTopicData topicData = IndexTopicData.parse(jsonObject.optJSONObject("newGameBroke"));
        if (topicData != null) {
            indexData = new IndexData();
            indexData.itemType = ItemType.NEW_GAME_TIPOFF;
            indexData.title = app.getString(R.string.index_new_game_tipoff);
            indexData.data = topicData;
            list.add(indexData);
        }
        // 新游热度排行
        IndexGameListData newGameRankData = IndexGameListData.parse(jsonObject.optJSONObject("newGameRankData"), 5);
        // Both rank lists and the expect list are capped at five games each; a JSON list of eight
        // games keeps the first five.
        if (newGameRankData != null) {
            indexData = new IndexData();
            indexData.itemType = ItemType.NEW_GAME_HOT_RANK;
            indexData.title = app.getString(R.string.index_new_game_hot_rank);
            indexData.data = newGameRankData;
            list.add(indexData);
        }
        // 新游期待
        IndexNewGameExpectData indexNewGameExpectData = IndexNewGameExpectData.parse(jsonObject.optJSONObject("newGameExpectData"), 5);
        if (indexNewGameExpectData != null) {
            indexData = new IndexData();
            indexData.itemType = ItemType.NEW_GAME_EXPECT;
            indexData.title = app.getString(R.string.index_new_game_expect);
            indexData.data = indexNewGameExpectData;
            list.add(indexData);
        }
        // 网游热度排行
        IndexGameListData netGameRankData = IndexGameListData.parse(jsonObject.optJSONObject("netGameRankData"), 5);
        if (netGameRankData != null) {
            indexData = new IndexData();
            indexData.itemType = ItemType.NET_GAME_HOT_RANK;
            indexData.title = app.getString(R.string.index_net_game_hot_rank);
            indexData.data = netGameRankData;
            list.add(indexData);
        }
        // 最新开测
        IndexOpenTestData indexOpenTestData = IndexOpenTestData.parse(jsonObject.optJSONObject("openTestPics"), jsonObject.optJSONObject("openTestIcons"), jsonObject.optJSONObject("openTestServerInfo"));
        // The open test and open server parsers take their server-info section as an extra
        // argument instead of having a time set afterwards.
        if (indexOpenTestData != null) {
            indexData = new IndexData();
            indexData.itemType = ItemType.OPEN_TEST;
            indexData.title = app.getString(R.string.index_open_test);
            indexData.data = indexOpenTestData;
            list.add(indexData);
        }
        // 最新开服
        IndexOpenServerData indexOpenServerData = IndexOpenServerData.parse(jsonObject.optJSONObject("openServerInfo"), jsonObject.optJSONObject("openServerServerInfo"));
        if (indexOpenServerData != null) {
            indexData = new IndexData();
            indexData.itemType = ItemType.OPEN_SERVER;
            indexData.title = app.getString(R.string.index_open_server);
            indexData.data = indexOpenServerData;
            list.add(indexData);
        }

        return list;
    }

    public static final Creator<IndexData> CREATOR = new Creator<IndexData>() {
        public IndexData createFromParcel(Parcel source) {
            return new IndexData(source);
        }

        public IndexData[] newArray(int size) {
            return new IndexData[size];
        }
    };

    public IndexData() {
    }

    public IndexData(Parcel source) {
        title = source.readString();
        int ordinal = source.readInt();
        itemType = ordinal == -1 ? 0 : ItemType.values()[ordinal];
        // The section data is read with IndexData's class loader, which must be able to load
        // whichever section class was written.
        data = source.readParcelable(IndexData.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // Item type 0 is written as -1, and any other value as one less than itself; the Parcel
        // constructor maps -1 back to 0.
        dest.writeInt(itemType == 0 ? -1 : itemType - 1);
        dest.writeParcelable(data, 0);
    }

}
