/*
 * Handles the reply to a follow request made from a hobby card. It first checks that the reply
 * still belongs to the card on screen, then reads a FollowUserResult from the bundle. It then
 * either marks the adapter's follow button as followed or enables it again. Both outcomes record a
 * stat event labelled with a page name and a prefix, both chosen from the adapter's state. The
 * listener relies on the FollowClickListener keeping its request ucid, card ucid and adapter
 * reference until the reply arrives.
 */
package cn.brivovia.sns.user.hobby.adapter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import jiuyou.gx.R;

import unnamed.HobbyCardAdapter;
import unnamed.StatManager;

/**
 *  关注请求结果回调
 */
public class HobbyCardFollowResultListener extends IResultListener {
           /**
            * Result callback for a follow request made from a card.
            */
           final HobbyCardAdapter.FollowClickListener listener;

/**
 * Keeps the click listener whose request ucid, card ucid and adapter are read when the reply comes
 * back.
 */
public HobbyCardFollowResultListener(HobbyCardAdapter.FollowClickListener followClickListener) {
    listener = followClickListener;
}
@Override
public void onResult(Bundle bundle) {
    // Applies only while a request is pending (-1 means none) and the card still shows the same
    // user; a stale result for a swiped-away card is ignored.
    if (HobbyCardAdapter.FollowClickListener.getRequestUcid(listener) != -1L
            && HobbyCardAdapter.FollowClickListener.getRequestUcid(listener)
            == HobbyCardAdapter.FollowClickListener.getCardUcid(listener)) {
        // The class loader must be set before getParcelable, or FollowUserResult cannot be
        // unmarshalled.
        bundle.setClassLoader(FollowUserResult.class.getClassLoader());
        FollowUserResult followUserResult = (FollowUserResult) bundle
                .getParcelable("key_bundle_relationship_result");
        int pageType = HobbyCardAdapter.getPageType(listener.adapter);

        // Page type 24 and recommend mode pick the stat label, e.g. "wdzy_wdxq-sbkk".
        String pageName = pageType == 24 ? "wdzy_wdxq" :
                "grzy_tdxq";
        final String prefix1 = HobbyCardAdapter.isMine(listener.adapter) ? "sbkk" : "gtxq";
        String param1 = new StringBuilder(pageName).append("-").append(prefix1).toString();
        // States 1 and 3 both count as followed; anything else, including a missing result,
        // re-enables the button.
        if (followUserResult != null && (followUserResult.state == 1 || followUserResult.state ==
                3)) {
            // Only the failure branch calls setEnabled(true), so after a success the button keeps
            // whatever enabled state it had when the reply arrived.
            listener.adapter.followButton.setText(
                    listener.adapter.context.getResources().getString(R.string.text_has_followed));
            listener.adapter.followButton.setCompoundDrawables(
                    null,
                    HobbyCardAdapter.getFollowedDrawable(listener.adapter),
                    null,
                    null
            );
            // Success events carry only the label, and the third and fourth fields stay empty.
            StatManager.getInstance().recordEventFull("attentionsuccess", param1, "", "");
        } else {
            listener.adapter.followButton.setEnabled(true);
            // A missing result is logged with code -1.
            int code = followUserResult != null ? followUserResult.code : -1;
            // The failure code is sent as text: a code of 7 is sent as "7", and a missing result
            // is sent as "-1".
            String param2 = code + "";
            StatManager.getInstance().recordEventFull("attentionfail", param1, param2, "");
        }
    }
}
}
