/*
 * Collects the text, visibility, progress and action values for a download notification in public
 * fields that callers set, then turns them into RemoteViews for the custom_notification layout.
 * buildRemoteViews sets text and progress only on views whose visibility is VISIBLE, and picks the
 * network icon from the current network state. createActionIntent fills actionIntent with a
 * PendingIntent to DownloadService, so it must be called before buildRemoteViews if the button
 * should respond to clicks.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.RemoteViews;

import cn.brivovia.gamemanager.download.DownloadService;

import jiuyou.gx.R;

/**
 * Mutable holder of notification fields. Visibility values use View constants.
 */
public final class NotificationBuilder {
    public int actionVisibility = View.GONE;
    public PendingIntent actionIntent = null;
    public String actionText = "暂停";
    private Context context;
    public int iconRes = R.drawable.tabbar_download;
    public int indeterminateVisibility = View.GONE;
    public int networkIconVisibility = View.GONE;
    public int progress = 0;
    public int progressVisibility = View.GONE;
    public String text1 = "";
    public int text1Visibility = View.VISIBLE;
    public String text2 = "";
    public int text2Visibility = View.VISIBLE;
    public String time = "";
    public String title = "";

    public NotificationBuilder(Context context) {
        this.context = context;
    }

    public final RemoteViews buildRemoteViews() {
        RemoteViews remoteViews = new RemoteViews(this.context.getPackageName(), R.layout.custom_notification);
        remoteViews.setTextViewText(R.id.tvNotifTitle, this.title);
        remoteViews.setViewVisibility(R.id.tvNotifText1, this.text1Visibility);
        if (this.text1Visibility == View.VISIBLE) {
            remoteViews.setTextViewText(R.id.tvNotifText1, this.text1);
        }
        remoteViews.setTextViewText(R.id.tvNotifTime, this.time);
        // Below Honeycomb the action button is forced hidden, and the field itself is changed, so
        // the setting persists for later builds too.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            this.actionVisibility = View.GONE;
        }
        remoteViews.setViewVisibility(R.id.btnAction, this.actionVisibility);
        if (this.actionVisibility == View.VISIBLE) {
            remoteViews.setTextViewText(R.id.btnAction, this.actionText);
            if (this.actionIntent != null) {
                remoteViews.setOnClickPendingIntent(R.id.btnAction, this.actionIntent);
            }
        }
        remoteViews.setImageViewResource(R.id.ivStateIcon, this.iconRes);
        remoteViews.setViewVisibility(R.id.tvNotifText2, this.text2Visibility);
        if (this.text2Visibility == View.VISIBLE) {
            remoteViews.setTextViewText(R.id.tvNotifText2, this.text2);
        }
        remoteViews.setViewVisibility(R.id.progressBarWrapper, this.progressVisibility);
        if (this.progressVisibility == View.VISIBLE) {
            // The bar's maximum is 100, so progress is a percentage: 45 fills 45% of the bar.
            remoteViews.setProgressBar(R.id.progressBar, 100, this.progress, false);
        }
        remoteViews.setViewVisibility(R.id.ivNetworkIcon, this.networkIconVisibility);
        if (this.networkIconVisibility == View.VISIBLE) {
            NetworkType network = NetworkUtil.getNetworkState();
            if (network == NetworkType.WIFI) {
                remoteViews.setImageViewResource(R.id.ivNetworkIcon, R.drawable.icon_notify_wifi);
            } else if (network.isAvailable()) {
                remoteViews.setImageViewResource(R.id.ivNetworkIcon, R.drawable.icon_notify_nowifi);
            } else {
                remoteViews.setViewVisibility(R.id.ivNetworkIcon, View.GONE);
            }
        }
        remoteViews.setViewVisibility(R.id.indeterminateProgressBarWrapper, this.indeterminateVisibility);
        return remoteViews;
    }

    public final void createActionIntent(int action, int gameId, String pkgName) {
        Intent intent = new Intent(this.context, DownloadService.class);
        intent.putExtra("notify_btn_action", action);
        intent.putExtra("gameId", gameId);
        intent.putExtra("pkgName", pkgName);
        // All games share request code 0, and Intent equality compares the type, so the gameId as
        // type keeps each game's PendingIntent separate.
        intent.setType(String.valueOf(gameId));
        // An existing PendingIntent for the same game gets its
        // extras replaced with the new action.
        this.actionIntent = PendingIntent.getService(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
