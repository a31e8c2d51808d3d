/*
 * Holds direct references to the widgets of one download list row, so binding code can update them
 * without looking views up again. DownloadTextHelper.updateItemView reads statusText, wifiIcon,
 * infoLayout, detailText, actionButton and progressView from it. It null-checks statusText,
 * infoLayout and progressView before use.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.generic.RecyclingImageView;

public class DownloadItemViewHolder {
    public TextView nameText;
    public RecyclingImageView backgroundImage;
    public RecyclingImageView wifiIcon;

    public TextView subNameText;

    public NGImageView coverImage;

    public TextView extraText;
    public LinearLayout infoLayout;

    public LinearLayout tagContainer;

    public TextView detailText;
    /**
     * updateItemView uses actionButton without a null check whenever the chosen status text is
     * non-empty, so this must be set for any row passed there.
     */
    public CircularProgressButton actionButton;
    public NGImageView badgeImage;
    public RelativeLayout bottomLayout;

    public TextView titleText;
    public TextView descText;
    public TextView subtitleText;
    public View closeView;
    public View rootView;
    public View sizeContainer;
    public TextView sizeText;
    public View speedContainer;
    public TextView speedText;
    public SmoothProgressTextView progressView;
    public TextView statusText;
    public NGImageView arrowImage;
    public LinearLayout buttonContainer;
    public View footerView;
    public View headerView;
    public View dividerView;
    public View overlayView;
    public View leftContainer;
    public View rightContainer;
    public View bottomContainer;

    public int viewType;
}
