/*
 * Handles the result of a forum message-count request for one forum id. A positive count shows the
 * forum's star message badge with a coloured number and rebroadcasts the result with the fid
 * attached; anything else hides the badge, and errors change nothing. The view and app context
 * come from NativeForum's static accessors. The order is: read the ForumMsgCount parcelable,
 * format the badge text, set it, then send the framework notification.
 */
package unnamed;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReplayMsg;
import cn.brivovia.gamemanager.forum.view.NativeForum;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import jiuyou.gx.R;

public final class NativeForumMsgCountCallback implements RequestManager.RequestListener {

    final NativeForum forum;
    /**
     * Forum id the request was made for; it is written into the result bundle under "fid" so the
     * notification carries which forum the count belongs to.
     */
    final int fid;

    public NativeForumMsgCountCallback(NativeForum forum, int fid) {
        this.forum = forum;
        this.fid = fid;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The class loader is set before getParcelable so the custom parcelable can be
        // unmarshalled.
        resultData.setClassLoader(ForumReplayMsg.class.getClassLoader());
        ForumMsgCount msgCount = resultData.getParcelable("msgCount");
        // A missing value or a count of zero or less hides the badge.
        if (msgCount != null && msgCount.count > 0) {
            NativeForum
                    .getStarMsgView(forum)
                    .setVisibility(View.VISIBLE);
            // Counts of 100 or more show as "99+"; for example 42 stays "42".
            String countStr = String.valueOf(msgCount.count < 100 ? msgCount.count : "99+");
            // Badge text is the number followed by the localized suffix; the span below covers
            // only countStr.length() characters, which is 2 for "42" and 3 for "99+".
            SpannableString spannableStr = new SpannableString(countStr
                    + NativeForum.getApp(forum).getResources().getString(R.string.txt_msg_count));
            // Only the number is coloured; the appended suffix keeps the default colour.
            spannableStr
                    .setSpan(
                            new ForegroundColorSpan(NativeForum.getApp(forum).getResources().getColor(
                                    R.color.mygame_upgrade_btn_stroke)), 0, countStr.length(),
                            Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            NativeForum.getStarMsgView(forum).setText(spannableStr);
            // The fid is added to the same result bundle before it is broadcast as a notification.
            resultData.putInt("fid", fid);
            // The bundle sent is the same one the request returned, so receivers see "msgCount" as
            // well as "fid".
            Notification notification = new Notification("forum_star_count_changed", resultData);
            FrameworkFacade.getInstance().getEnvironment().sendNotification(notification);
        } else {
            NativeForum
                    .getStarMsgView(forum)
                    .setVisibility(View.GONE);
        }
    }

    /**
     * Errors are ignored, so the badge keeps its previous state.
     */
    @Override
    public void onRequestError(Request request, Bundle resultData, int httpStatusCode, int returnCode,
                               String msg) {
    }
}
