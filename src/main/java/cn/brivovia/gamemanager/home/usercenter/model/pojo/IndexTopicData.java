/*
 * Parses the topic section of the home data into a list of Topic objects and parcels that list.
 * parse walks block.data.list, hands each element to Topic.parse and drops any null results. The
 * list can therefore hold fewer topics than the JSON has, even none.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新游第一时间：专题列表
 */
public class IndexTopicData implements Parcelable {

    public ArrayList<Topic> topicList;

    /**
     * Returns null when the block, its "data" or a non-empty "list" is absent, so the section is
     * left out of the home list.
     */
    public static IndexTopicData parse(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return null;
        }
        JSONArray list = data.optJSONArray("list");
        if (list == null || list.length() == 0) {
            return null;
        }
        IndexTopicData topicData = new IndexTopicData();
        // Sized to the JSON length as an upper bound; skipped entries just leave unused capacity.
        topicData.topicList = new ArrayList<>(list.length());
        for (int i = 0; i < list.length(); i++) {
            // optJSONObject gives null for an element that is not an object; whatever Topic.parse
            // returns for it, a null result is skipped, not added.
            Topic topic = Topic.parse(list.optJSONObject(i));
            if (topic != null) {
                topicData.topicList.add(topic);
            }
        }
        return topicData;
    }

    public static final Creator<IndexTopicData> CREATOR = new Creator<IndexTopicData>() {
        public IndexTopicData createFromParcel(Parcel source) {
            return new IndexTopicData(source);
        }

        public IndexTopicData[] newArray(int size) {
            return new IndexTopicData[size];
        }
    };

    public IndexTopicData() {
    }

    public IndexTopicData(Parcel source) {
        // createTypedArrayList gives null if writeTypedList was given null, so a null topicList
        // reads back as null.
        topicList = source.createTypedArrayList(Topic.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(topicList);
    }
}
