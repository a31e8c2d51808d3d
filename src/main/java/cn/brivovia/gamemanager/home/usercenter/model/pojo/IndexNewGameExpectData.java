/*
 * Parses the new-game expect list like its parent and then sets the label each item shows. The
 * label is built from the event type and start date, or from the game's op status, with a resource
 * string as the fallback. Nothing beyond the parent fields is parcelled.
 */
package cn.brivovia.gamemanager.home.usercenter.model.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.base.pojo.Event;
import cn.brivovia.gamemanager.game.base.pojo.Op;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.TimeFormatter;

/**
 * 新游期待
 */
public class IndexNewGameExpectData extends IndexGameListData {

    private static final String SERVER_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String DISPLAY_TIME_FORMAT = "MM-dd";

    public static IndexNewGameExpectData parse(JSONObject gameList, int maxGame) {
        IndexNewGameExpectData data = new IndexNewGameExpectData();
        IndexGameListData temp = IndexGameListData.parse(gameList, maxGame);
        data.dataWrapperList = temp.dataWrapperList;
        data.exposureStats = temp.exposureStats;

        // dataWrapperList is never null after the parent parse, so this loop needs no guard.
        for (DownLoadItemDataWrapper wrapper : data.dataWrapperList) {
            setTvGameTypeText(wrapper);
        }
        return data;
    }

    /**
     * With no event, the label is the op status or else the default text. With an event but no
     * type, the same fallback applies. With a type, the start time reformatted to month-day and a
     * space go before it, or the type stands alone if the date cannot be formatted.
     */
    public static void setTvGameTypeText(DownLoadItemDataWrapper wrapper) {
        if (null != wrapper) {
            final Event event = wrapper.getEvent();
            final Op op = wrapper.getGame() != null ? wrapper.getGame().op : null;
            // A missing game or op counts as an empty status.
            final String opStatus = op != null ? op.status : "";
            if (event != null) {
                String eventType = event.type == null? "" : event.type;
                if(TextUtils.isEmpty(eventType)){
                    // 如果 event 字段中的 type 为空，则使用 op 中的 status 字段
                    if(TextUtils.isEmpty(opStatus)){
                        // op 中的 status 也为空，则使用默认值
                        eventType = BrivoViaClientApplication.getInstance().getString(R.string.upcoming_opentest);
                    } else {
                        eventType = opStatus;
                    }
                } else {
                    // type 存在，则显示为 "${日期} ${类型}"
                    final String date = TimeFormatter.convertDateFormat(event.startTime, SERVER_TIME_FORMAT, DISPLAY_TIME_FORMAT);
                    if(!TextUtils.isEmpty(date)){
                        eventType = date + " " + eventType;
                    }
                }

                wrapper.setTvGameTypeText(eventType);
            } else {
                wrapper.setTvGameTypeText(TextUtils.isEmpty(opStatus) ? BrivoViaClientApplication.getInstance().getString(R.string.upcoming_opentest) : opStatus);
            }
        }
    }

    public static final Parcelable.Creator<IndexNewGameExpectData> CREATOR = new Parcelable.Creator<IndexNewGameExpectData>() {
        public IndexNewGameExpectData createFromParcel(Parcel source) {
            return new IndexNewGameExpectData(source);
        }

        public IndexNewGameExpectData[] newArray(int size) {
            return new IndexNewGameExpectData[size];
        }
    };

    public IndexNewGameExpectData() {

    }

    public IndexNewGameExpectData(Parcel source) {
        super(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
