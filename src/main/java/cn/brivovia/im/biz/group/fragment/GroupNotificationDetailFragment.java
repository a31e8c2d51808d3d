/*
 * Shows the detail screen for one group notification, passed as a serialized GroupNotification in
 * the fragment arguments. onCreateView binds it once into the inflated layout: logo, title, linked
 * text, a handler or inviter line, tips, and for types 1 and 3 either an approve button or a state
 * label. Clickable spans carry a ClickTarget that SpanClickHandler turns into a user home page or
 * the group info fragment, and the title row does the same, chosen by subType. While binding it
 * broadcasts modify or cancel intents to the notification receiver. Approving sends an
 * "im_group_approve" message and updates the button and label from the result code.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.sns.user.relationship.model.FollowUserResult;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.ActivityRouter;
import unnamed.ClickableItemSpan;
import unnamed.GroupNotification;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import unnamed.NetworkUtil;
import unnamed.RoundDisplayer;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class GroupNotificationDetailFragment extends IMFragmentWrapper implements View.OnClickListener {

    /**
     * Set from the "group_notification" argument in onCreateView. If the argument is missing it
     * stays null, nothing is bound, and the approve click returns early.
     */
    GroupNotification notification;

    /**
     * Assigned during binding together with stateView and later updated from the approve result
     * callback. Both stay null when the notification is missing.
     */
    Button approveButton;

    TextView stateView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Binding runs only on first inflation. When contentView survives from an earlier call,
        // the existing view is reused and none of the setup below runs again, so the broadcasts
        // are not re-sent.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_group_notification_detail, container, false);

            initHeaderBar(R.id.layout_header_bar, getString(R.string.group_notification_detail));
            notification = (GroupNotification) getBundleArguments().getSerializable("group_notification");
            if (notification != null) {
                NGImageView logo = (NGImageView) findViewSafe(R.id.iv_notification_logo);
                // Without an icon URL a local default is drawn instead: the user avatar for
                // subType 1 and the group logo otherwise. Each is cast to BitmapDrawable, so the
                // resource must be a bitmap, and is wrapped in a RoundDisplayer.RoundedDrawable
                // set through ImageViewAware.
                if (TextUtils.isEmpty(notification.iconUrl)) {
                    if (notification.subType == 1) {
                        BitmapDrawable originDrawable = (BitmapDrawable) logo.getContext().getResources().getDrawable(
                                R.drawable.user_default_avatar);
                        RoundDisplayer.RoundedDrawable drawable = new RoundDisplayer.RoundedDrawable(originDrawable.getBitmap(), 10, 0);
                        ImageViewAware aware = new ImageViewAware(logo);
                        aware.setImageDrawable(drawable);
                    } else {
                        BitmapDrawable originDrawable = (BitmapDrawable) logo.getContext().getResources()
                                .getDrawable(R.drawable.logo_default_group);
                        RoundDisplayer.RoundedDrawable drawable = new RoundDisplayer.RoundedDrawable(originDrawable.getBitmap(), 10, 0);
                        ImageViewAware aware = new ImageViewAware(logo);
                        aware.setImageDrawable(drawable);
                    }

                } else {
                    logo.setImageUrlWithStyle(notification.iconUrl, R.drawable.default_img_130);
                }

                findViewSafe(R.id.layout_title_wrapper).setOnClickListener(this);

                TextView title = (TextView) findViewSafe(R.id.tv_user_name_title);
                title.setText(notification.title);

                SpanClickHandler clickHandler = new SpanClickHandler();

                int pos = -1;
                TextView text = (TextView) findViewSafe(R.id.tv_text);
                // pos is only compared with -1 to choose between the group link and the user link.
                // The span position itself does not use it.
                pos = notification.text.lastIndexOf(notification.groupName);
                if (notification.type != 3) {
                    if (pos != -1) {
                        // The group span covers the last groupName.length() characters of the
                        // text, so it lines up with the name only when the text ends with it. For
                        // example, "A joined Team" (13 chars) with groupName "Team" links
                        // characters 9 to 13.
                        ClickTarget target = new ClickTarget(2, notification.groupId);
                        SpannableString spanString = new SpannableString(notification.text);
                        final int spanTxtEndPos = spanString.length();
                        final int spanTxtStartPos = spanTxtEndPos - notification.groupName.length();
                        spanString.setSpan(new ClickableItemSpan<ClickTarget>(target, clickHandler),
                                spanTxtStartPos, spanTxtEndPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        text.setMovementMethod(LinkMovementMethod.getInstance());
                        text.setText(spanString);

                        // Tells the notification receiver about the viewed group notification,
                        // with the handler as sender and bizType 2. The handler broadcast further
                        // down uses bizType 1 instead.
                        sendModifyBroadcast(notification.handlerId, notification.groupId, 2);
                    } else {
                        // This only checks that the user name occurs somewhere, but the span
                        // always starts at index 0 and runs userName.length() characters. For
                        // example, "Bo asked to join" with userName "Bo" links characters 0 to 2.
                        if (notification.text.indexOf(notification.userName) != -1) {
                            ClickTarget target = new ClickTarget(1, notification.userId);
                            SpannableString spanString = new SpannableString(notification.text);
                            final int spanTxtStartPos = 0;
                            final int spanTxtEndPos = notification.userName.length();
                            spanString.setSpan(new ClickableItemSpan<ClickTarget>(target, clickHandler),
                                    spanTxtStartPos, spanTxtEndPos, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                            text.setMovementMethod(LinkMovementMethod.getInstance());
                            text.setText(spanString);
                        } else {
                            // With no name in the text, it is shown plain and without a movement
                            // method, so nothing is clickable.
                            text.setText(notification.text);
                        }
                    }
                } else {
                    // Type 3 leaves the text unbound here; the type 3 block further down fills it
                    // in. The receiver is also asked to cancel the posted notification with id 6.
                    cancelNotificationById(app, 6);
                }

                if (!TextUtils.isEmpty(notification.extraText)) {
                    TextView tv_extraText = (TextView) findViewSafe(R.id.tv_extra_text);
                    tv_extraText.setVisibility(View.VISIBLE);
                    // The extra text is shown wrapped in curly quotes.
                    tv_extraText.setText("“" + notification.extraText + "”");
                }

                if ((notification.type != 3) && !TextUtils.isEmpty(notification.handlerName)) {
                    long handlerId = notification.handlerId;
                    // The returned account is discarded. The comparison uses the static
                    // UserSession.getUcid(), so the handler line is hidden when the current user
                    // handled the request.
                    AccountState.getInstance().getAccountInfo();
                    if (handlerId != UserSession.getUcid()) {
                        String temp = getResources().getString(R.string.group_handler, notification.handlerName);
                        SpannableString spanString = new SpannableString(temp);
                        // The handler name is linked as the trailing part of the formatted
                        // group_handler string, so the link lines up only if that string ends with
                        // the name argument. For example, a 12-character result with a 4-character
                        // name links characters 8 to 12.
                        final int length = notification.handlerName.length();
                        final int rightEnd = spanString.length();
                        final int leftEnd = rightEnd - length;
                        spanString.setSpan(new ClickableItemSpan<ClickTarget>(new ClickTarget(1, notification.handlerId),
                                clickHandler), leftEnd, rightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        TextView view = (TextView) findViewSafe(R.id.tv_handler_name);
                        view.setMovementMethod(LinkMovementMethod.getInstance());
                        view.setVisibility(View.VISIBLE);
                        view.setText(spanString);

                        if (notification.type != 3) {
                            sendModifyBroadcast(notification.handlerId, notification.groupId, 1);
                        }
                    }

                }

                if (!TextUtils.isEmpty(notification.tips)) {
                    TextView tips2 = (TextView) findViewSafe(R.id.tv_tips);
                    tips2.setText(notification.tips);
                    tips2.setVisibility(View.VISIBLE);
                }

                approveButton = (Button) findViewSafe(R.id.btn_approve);
                stateView = (TextView) findViewSafe(R.id.tv_state);
                // Only types 1 and 3 show an action area. Status 1 shows the approve button,
                // status 2 shows the handled label, and any other status shows the invalidated
                // label; all other types show neither.
                if (notification.type == 1
                        || notification.type == 3) {
                    if (notification.status == 1) {
                        approveButton.setVisibility(View.VISIBLE);
                        approveButton.setOnClickListener(this);
                    } else {
                        stateView.setVisibility(View.VISIBLE);
                        if (notification.status == 2) {
                            stateView.setText(getResources().getString(R.string.group_handled));
                        } else {
                            stateView.setText(getResources().getString(R.string.group_invalidated));
                        }
                    }
                }

                // For type 3 the handler block above is skipped, so tv_handler_name is reused for
                // the inviter line. The inviter's name is linked at the end of the group_inviter
                // string, the same way as the handler name.
                if (notification.type == 3) {
                    TextView textView = (TextView)  findViewSafe(R.id.tv_text);
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(notification.text);

                    String inviterTxt = getString(R.string.group_inviter, notification.userName);
                    SpannableString spanString = new SpannableString(inviterTxt);
                    final int length = notification.userName.length();
                    final int rightEnd = spanString.length();
                    final int leftEnd = rightEnd - length;
                    SpanClickHandler spanInviter = new SpanClickHandler();
                    spanString.setSpan(new ClickableItemSpan<ClickTarget>(new ClickTarget(1, notification.userId),
                            spanInviter), leftEnd, rightEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    TextView inviter = (TextView) contentView.findViewById(R.id.tv_handler_name);
                    inviter.setVisibility(View.VISIBLE);
                    inviter.setMovementMethod(LinkMovementMethod.getInstance());
                    inviter.setText(spanString);
                }
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Broadcasts the modify-notification action with senderId, targetId and bizType extras.
     * getActivity() must be attached, which holds while onCreateView runs.
     */
    private void sendModifyBroadcast(long senderId, long targetId, int bizType) {
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putLong("senderId", senderId);
        bundle.putLong("targetId", targetId);
        bundle.putInt("bizType", bizType);

        intent.putExtras(bundle);
        intent.setAction("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.MODIFY_NOTIFICATION");

        getActivity().sendBroadcast(intent);
    }

    /**
     * Handles span clicks by ClickTarget.type: 1 opens the home page of target.id, and 2 opens
     * GroupInfoSimpleFragment. Each records its own stat key first, and any other type is ignored.
     */
    final class SpanClickHandler implements ClickableItemSpan.ItemCallback {
        @Override
        public final void onItemClick(Object data) {
            cn.brivovia.im.biz.group.fragment.GroupNotificationDetailFragment.ClickTarget target = (ClickTarget) data;
            switch (target.type) {
                case 1: //个人
                    StatManager.getInstance().recordStatKey("detail_homepage`yzqxxxqy_mzlj``");
                    ActivityRouter.openHomePage(target.id, 4, null, null);

                    break;
                case 2: //群
                    StatManager.getInstance().recordStatKey("pg_imgrpidx`yzqxxxqy_mzlj``");
                    Bundle bundle = new Bundle();
                    // The group case reads groupId and groupType from the fragment's notification
                    // rather than from target.id. For the spans built here these hold the same
                    // group id.
                    bundle.putLong("groupId", notification.groupId);
                    bundle.putInt("type", notification.groupType);
                    bundle.putLong("guildId", 0);
                    startFragment(GroupInfoSimpleFragment.class, bundle);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The data carried by each ClickableItemSpan: type 1 means id is a user id, and type 2 means
     * id is a group id.
     */
    final static class ClickTarget {
        public int type;

        public long id;

        public ClickTarget(int type, long id) {
            this.type = type;
            this.id = id;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_approve:
                if (notification == null) {
                    return;
                }

                // The request is sent only when a network is available. Otherwise
                // isNetworkUnavailable has already shown a toast and the click does nothing more.
                if (!isNetworkUnavailable()) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("groupNotification", notification);
                    sendMessageForResult("im_group_approve", bundle,
                        new IResultListener() {
                            @Override
                            public void onResult(Bundle resultData) {
                                // isAdded keeps the callback from touching views after the
                                // fragment is detached. A false result flag leaves the screen
                                // unchanged.
                                if (isAdded() && resultData.getBoolean("result")) {
                                    final long resultCode = resultData.getLong("resultCode");
                                    // Result code 2000000 marks the notification handled. Any
                                    // other code marks it invalidated, except when offline or for
                                    // 5000010 and 5000022; in those cases the button stays visible
                                    // and can be pressed again.
                                    if (resultCode == 2000000L) {
                                        approveButton.setVisibility(View.GONE);
                                        stateView.setText(getResources().getString(R.string.group_handled));
                                        stateView.setVisibility(View.VISIBLE);
                                    } else if (!isNetworkUnavailable()
                                        && resultCode != 5000010L
                                        && resultCode != 5000022L) {
                                        approveButton.setVisibility(View.GONE);
                                        stateView.setText(getResources().getString(R.string.group_invalidated));
                                        stateView.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });
                }
                break;
            case R.id.layout_title_wrapper:
                if (notification.subType == 1) {
                    StatManager.getInstance().recordStatKey("detail_homepage`yzqxxxqy_rk``");
                    // 个人消息，点击跳转xx的主页
                    Bundle bundle = new Bundle();
                    bundle.putLong("targetUcid", notification.userId);
                    // The follow-status query only feeds the stat event. The home page opens right
                    // away without waiting for it.
                    FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("sns_relationship_follow_user_status", bundle, new IResultListener() {
                        @Override
                        public void onResult(Bundle bundle) {
                            FollowUserResult result = (FollowUserResult) bundle.getParcelable("key_bundle_relationship_result");
                            // Records the user's follow status as a tag from followStatusTag,
                            // which may be null for unknown codes.
                            StatManager.getInstance().recordEventFull("detail_homepage", "tdzy_all_im_qtzxq", "" + notification.userId, followStatusTag(result.getFollowStatus()));
                        }
                    });
                    ActivityRouter.openHomePage(notification.userId, 4, null, null);
                } else {
                    StatManager.getInstance().recordStatKey("pg_imgrpidx`yzqxxxqy_rk``");
                    // 群消息，点击跳转群资料页
                    Bundle bundle = new Bundle();
                    bundle.putLong("groupId", notification.groupId);
                    bundle.putInt("type", notification.groupType);
                    bundle.putLong("guildId", 0);
                    startFragment(GroupInfoSimpleFragment.class, bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Maps a follow-status code to a stat tag. 0 and 3 each have their own tag, 1 and 2 share one,
     * and -1 or any other code gives null.
     */
    public static String followStatusTag(int code) {
        switch (code) {
            case 0:
                return "msr";
            case 1:
            case 2:
                return "gz";
            case 3:
                return "hxgz";
            case -1:
            default:
                return null;
        }
    }

    /**
     * Exceptions from sending are swallowed, so a failed cancel cannot interrupt view binding.
     */
    private static void cancelNotificationById(Context context, int id) {
        try {
            Intent intent = new Intent("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CANCEL_TARGET");
            intent.putExtra("extra_notify_id", id);
            context.sendBroadcast(intent);
        } catch (Exception e) {
        }
    }

    private final int stateUnhandled  = 1;
    private final int stateApproved   = 2;
    private final int stateInvite     = 3;

    /**
     * Shows the network-unavailable toast whenever it returns true, including when it is called
     * from the approve callback.
     */
    static boolean isNetworkUnavailable() {
        boolean unavailable = !NetworkUtil.isNetworkAvailable();
        if(unavailable) {
            ToastUtil.show(R.string.network_unavailable);
        }
        return unavailable;
    }
}
