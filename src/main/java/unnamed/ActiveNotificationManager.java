/*
 * Posts one custom-layout system notification per BookActiveInfo, and tapping one opens that
 * entry's URL. A lazily created singleton keeps a counter that gives each notification a distinct
 * request code for the life of the instance. The same code is used as the PendingIntent request
 * code and is passed to NotificationHelper.postNotification.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.widget.RemoteViews;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gamedetail.active.ActiveInfo;
import cn.brivovia.gamemanager.game.gamedetail.active.BookActiveInfo;

import java.util.ArrayList;

import jiuyou.gx.R;

public final class ActiveNotificationManager {
    private static ActiveNotificationManager instance;
    /**
     * Only ever incremented and never reset, so codes keep rising across calls.
     */
    private int notificationCounter = 0;

    public static synchronized ActiveNotificationManager getInstance() {
        if (instance == null)
            instance = new ActiveNotificationManager();
        return instance;
    }

    public final void showBookActiveNotifications(ArrayList<BookActiveInfo> infos) {
        // An empty list posts nothing; a null list throws NullPointerException here.
        if (infos.size() == 0)
            return;
        for (int i = 0; i < infos.size(); i++) {
            BookActiveInfo info = infos.get(i);
            NotificationInfo info2 = new NotificationInfo(1008660, 0, info.title, info.content, 0L, "", 0, 0L, 0L, "", "");
            // A counter of 0 gives request code 1008670, and the next notification gets 1008671.
            // Distinct request codes keep the PendingIntents apart, because intents that differ
            // only in their extras would otherwise resolve to one shared PendingIntent.
            info2.requestCode = notificationCounter + 1008670;
            notificationCounter++;
            info2.url = info.url;
            BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
            Intent intent = NotificationUtil.createJumpIntent(application, info2.type, info2.url, info2.notificationCode);
            intent.putExtra("request", "request_jump_to_fragment");
            intent.putExtra("destUrl", info2.url);
            PendingIntent pendingIntent = PendingIntent.getActivity(application, info2.requestCode, intent, 0);
            RemoteViews remoteViews = new RemoteViews(application.getPackageName(), R.layout.custom_push_notification);
            // Title and content are parsed as HTML, while the ticker gets the raw title string.
            remoteViews.setTextViewText(R.id.tvNotifTitle, Html.fromHtml(info2.title));
            remoteViews.setTextViewText(R.id.tvNotifText, Html.fromHtml(info2.content));
            NotificationCompat.Builder builder = new NotificationCompat.Builder(application);
            builder.setSmallIcon(R.drawable.notification_icon);
            builder.setTicker(info2.title);
            builder.setWhen(System.currentTimeMillis());
            builder.setContent(remoteViews);
            builder.setContentIntent(pendingIntent);
            // Auto-cancel removes the notification once the user taps it.
            builder.setAutoCancel(true);
            NotificationHelper.postNotification(info2.requestCode, builder.build());
        }
    }

    public static interface ActiveInfoCallback {
        public void onResult(ActiveInfo activeinfo);
    }
}
