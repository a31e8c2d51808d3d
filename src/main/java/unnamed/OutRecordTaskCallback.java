/*
 * Unpacks the Bundle result of a quit-record page request: todayCount and the PageInfo are stored
 * on the task first, then the list goes to the PagedLoadCallback.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;

import java.util.ArrayList;

/**
 * Same as InRecordCallback for quit history; it updates todayCount and page state before
 * notifying.
 */
final class OutRecordTaskCallback implements BaseRequestTask.ParcelableCallback {

    final GuildRecordTasks.OutRecordTask task;
    final PagedLoadCallback callback;

    OutRecordTaskCallback(GuildRecordTasks.OutRecordTask outrecordtask, PagedLoadCallback loadcallback2) {
        task = outrecordtask;
        callback = loadcallback2;
    }

    public final void onSuccess(Parcelable parcelable) {
        Bundle bundle = (Bundle) parcelable;
        ArrayList arraylist = bundle.getParcelableArrayList("list");
        // A missing "todayCount" reads as 0 through Bundle.getInt's default.
        task.todayCount = bundle.getInt("todayCount");
        PageInfo pageinfo = (PageInfo) bundle.getParcelable("page");
        // Set before onSuccess so the caller sees the new page state when handling the list.
        task.getPageState().setPageInfo(pageinfo);
        // The whole bundle is passed along with the list, so the callback can read other keys.
        callback.onSuccess(arraylist, bundle);
    }

    public final void onError(long l, int i, String s) {
        // The long code must fit in an int, or parseInt throws.
        callback.onError(Integer.parseInt(String.valueOf(l)), s);
    }
}
