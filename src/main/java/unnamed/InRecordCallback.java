/*
 * Passes a join-history reply back to its InRecordTask. On success it stores todayCount and the
 * page info on the task, then forwards the list and the whole bundle to the page load callback.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;

import java.util.ArrayList;

final class InRecordCallback implements BaseRequestTask.ParcelableCallback {

    final GuildRecordTasks.InRecordTask task;
    final PagedLoadCallback callback;

    InRecordCallback(GuildRecordTasks.InRecordTask inrecordtask, PagedLoadCallback loadcallback2) {
        task = inrecordtask;
        callback = loadcallback2;
    }

    public final void onSuccess(Parcelable parcelable) {
        Bundle bundle = (Bundle) parcelable;
        ArrayList arraylist = bundle.getParcelableArrayList("list");
        task.todayCount = bundle.getInt("todayCount");
        PageInfo pageinfo = (PageInfo) bundle.getParcelable("page");
        // The page state needs the page info so that later page requests continue from this one.
        task.getPageState().setPageInfo(pageinfo);
        callback.onSuccess(arraylist, bundle);
    }

    public final void onError(long l, int i, String s) {
        // The long code is narrowed by way of its decimal string, so a code outside the int range
        // makes parseInt throw NumberFormatException. The int argument is not used.
        callback.onError(Integer.parseInt(String.valueOf(l)), s);
    }
}
