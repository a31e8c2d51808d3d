/*
 * Shows a dialog announcing that a star user has moved up the rank past another user. The name and
 * both avatar URLs come from the arguments bundle. Closing only dismisses the dialog, while the
 * acknowledge button first shares the event and then dismisses. The class also acts as the share
 * handler, building share parameters from the same arguments.
 */
package cn.brivovia.sns.rank.star;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.brivovia.genericframework.ui.BaseDialogFragment;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.share.core.ShareParameter;

import jiuyou.gx.R;

import unnamed.ShareItemHandler;
import unnamed.ImageOptionsRegistry;
import unnamed.ShareUtils;
import unnamed.StatReporter;

public class RankBeyondDialogFragment extends BaseDialogFragment implements View.OnClickListener, ShareItemHandler {
    private View rootView;
    /**
     * Avatar of the user who moved up, loaded from "thumb_url".
     */
    private NGImageView beyondAvatar;
    /**
     * Avatar of the user who was passed, loaded from "url".
     */
    private NGImageView transcendedAvatar;
    private TextView nameView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.star_rank_beyond_dialog, container, false);
            beyondAvatar = (NGImageView) rootView.findViewById(R.id.iv_beyond_rank_avatar);
            transcendedAvatar = (NGImageView) rootView.findViewById(R.id.iv_transcended_rank_avatar);
            nameView = (TextView) rootView.findViewById(R.id.tv_beyond_name);
            rootView.findViewById(R.id.btn_close).setOnClickListener(this);
            rootView.findViewById(R.id.tv_known).setOnClickListener(this);

            // Lets a tap outside the dialog cancel it, in addition to the two buttons.
            getDialog().setCanceledOnTouchOutside(true);
            Bundle bundle = getBundleArguments();
            // With no arguments the views stay empty but the dialog still shows.
            if (bundle != null) {
                String starUserName = bundle.getString("bundle_star_user_name");
                String thumbUrl = bundle.getString("thumb_url");
                String transcendedAvatarUrl = bundle.getString("url");
                // The name is put into the star_beyond_user_name format string.
                nameView.setText(String.format(getString(R.string.star_beyond_user_name), starUserName));
                beyondAvatar.setImageUrlWithOptions(thumbUrl, ImageOptionsRegistry.getRoundAvatarOptions(getResources().getDimensionPixelOffset(R.dimen.default_corner_radius)));
                transcendedAvatar.setImageUrlWithOptions(transcendedAvatarUrl, ImageOptionsRegistry.getRoundAvatarOptions(getResources().getDimensionPixelOffset(R.dimen.default_corner_radius)));
            }
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.tv_known:
                // share reads string resources and arguments through the fragment, so it runs only
                // while the fragment is attached, and it runs before dismiss.
                if (isAdded() && getActivity() != null) {
                    share();
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void share() {
        ShareParameter param = new ShareParameter();
        // The title is formatted with the same user name shown in the dialog.
        String shareTitle = super.getString(R.string.star_rank_advance_share_title, getBundleArguments().getString("bundle_star_user_name"));
        String shareContent = super.getString(R.string.star_rank_advance_share_content);
        // The share URL is one format string filled with a target string resource.
        String shareUrl = super.getString(R.string.star_rank_list_page_share_url, super.getString(R.string.star_rank_list_page_share_url_target));
        String iconUrl = getBundleArguments().getString("thumb_url");

        param.put("title", shareTitle);
        // The non-greedy pattern removes every angle-bracket tag, even one spanning lines. For
        // example, "<b>Go</b> now" becomes "Go now".
        param.put("content", shareContent.replaceAll("<(.|\n)*?>", ""));
        param.put("shareUrl", shareUrl);
        // The ad fields are sent as empty strings rather than left out.
        param.put("adWord", "");
        param.put("adUrl", "");
        param.put("iconUrl", iconUrl);
        param.put("from", "self");
        // The share stat is reported before the share itself starts.
        StatReporter.reportShareStat(param);

        ShareUtils.share(getEnvironment().getCurrentActivity(), param);
    }
}
