/*
 * Shows the current user's group notifications in a list, with an approve button on pending join
 * requests and invitations, and keeps that list up to date from framework notifications. Loading
 * and deleting run as tasks on ThreadPools. Those tasks and the listeners reach the fragment's
 * private state through the public static accessors, such as the DAO, the user id, the list and
 * the adapter. onNotify and addOrUpdateNotification edit the same in-memory notifications list
 * that GroupNotificationAdapter reads on every call. Tapping a row opens
 * GroupNotificationDetailFragment, and the approve button sends an "im_group_approve" message.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.ClearAllClickListener;
import unnamed.DeleteNotificationTask;
import unnamed.GroupNotification;
import unnamed.GroupNotificationDao;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import unnamed.ImageLoaderSingleton;
import unnamed.LoadNotificationsTask;
import unnamed.NetworkUtil;
import unnamed.RoundDisplayer;
import unnamed.SingletonRegistry;
import unnamed.StatManager;
import unnamed.ThreadPools;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * These three ids are the only ones onNotify acts on; any other id that reaches it falls through
 * every branch and is ignored.
 */
@RegisterNotifications({"im_group_notification_handled", "im_group_notification_received",
        "im_delete_group_notification"})
public class GroupNotificationFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener, INotify {

    private final int STATUS_UNDER_REVIEW = 1;

    private final int STATUS_HANDLED = 2;

    private final int STATUS_INVALIDATED = 3;

    private ListView listView;

    private GroupNotificationAdapter adapter;

    /**
     * 当前用户
     */
    private int currentUserId;

    /**
     * 通知列表
     */
    private List<GroupNotification> notifications = new ArrayList<GroupNotification>();

    // Public static entry point, so code without a fragment instance can broadcast a new count.
    public static void notifyCountChanged(int count) {
        sendNotificationCount(count);
    }

    private static void sendNotificationCount(int count) {
        Bundle bundle = new Bundle();
        // Receivers read the count under this bundle key from the
        // "im_group_notification_count_changed" notification.
        bundle.putInt("param_bundle_notification_list_size", count);
        FrameworkFacade.getInstance().getEnvironment()
                .sendNotification(new Notification("im_group_notification_count_changed", bundle));
    }

    // Resolved in onCreate, so it is null until then; the load and delete tasks obtain it through
    // getService.
    private GroupNotificationDao service;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        service = SingletonRegistry.getInstance(GroupNotificationDao.class);

        // The return value is discarded; currentUserId comes from UserSession.getUcid() on the
        // next line.
        AccountState.getInstance().getAccountInfo();
        // Read later in getView, where rows handled by this same user hide the handler line.
        currentUserId = UserSession.getUcid();
        // 打开通知界面以后，清除所有通知
        Intent intent = new Intent();
        intent.setAction("jiuyou.gx.im.biz.notification.receiver.IMNotificationBroadcastReceiver.CANCEL_ALL_NOTIFICATION");
        // Sent on every creation, so system notifications are cleared each time this screen opens,
        // even before the list loads.
        getActivity().sendBroadcast(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // contentView survives view recreation. Only the first call inflates the layout, wires the
        // list and adapter and starts a load; later calls reuse the existing views and data.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.im_group_notification, container, false);

            NGStateView stateContainer = (NGStateView) findViewSafe(R.id.special_container);
            // ClearAllClickListener is given this fragment, so a tap on the error state can act on
            // it.
            stateContainer.setErrorClickListener(new ClearAllClickListener(this));
            setStateView(stateContainer);

            listView = (ListView) findViewSafe(R.id.lv_group_notification);
            listView.setOnItemClickListener(this);
            adapter = new GroupNotificationAdapter();
            listView.setAdapter(adapter);

            // Hands the list's scroll events to the shared image loader, which manages the row
            // logos while the list scrolls.
            listView.setOnScrollListener(ImageLoaderSingleton.getInstance().createScrollListener(false, null));

            // The load is asynchronous, so the list starts empty and fills only when
            // LoadNotificationsTask refreshes the adapter.
            fetchNotifications();
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    // True between onStop or onDestroyView and the next onStart or onResume; onItemClick ignores
    // taps while it is set.
    private boolean isInBackground = false;

    @Override
    public void onStart() {
        super.onStart();
        isInBackground = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isInBackground = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        isInBackground = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInBackground = true;
    }

    // Static accessors like these are used by the load task and listeners to reach private state.
    public static GroupNotificationDao getService(GroupNotificationFragment fragment) {
        // Used by the background tasks; the value is null if onCreate has not run yet.
        return fragment.service;
    }

    public static int getCurrentUserId(GroupNotificationFragment fragment) {
        return fragment.currentUserId;
    }

    public static List<GroupNotification> getNotifications(GroupNotificationFragment fragment) {
        // Returns the live list, not a copy, so callers edit the same list the adapter displays.
        return fragment.notifications;
    }

    public static void setNotifications(GroupNotificationFragment fragment, List<GroupNotification> notifications) {
        // Replaces the reference outright. The adapter reads the field on each call, so the new
        // list shows after the next notifyDataSetChanged.
        fragment.notifications = notifications;
    }

    public static BaseAdapter getAdapter(GroupNotificationFragment fragment) {
        return fragment.adapter;
    }

    public static BrivoViaClientApplication getClientApplication(GroupNotificationFragment fragment) {
        return fragment.app;
    }

    public static void showState(GroupNotificationFragment fragment, NGStateView.ViewState state, String message) {
        // Always passes 0 as the third argument to updateStateView.
        fragment.updateStateView(state, message, 0);
    }

    public static void refreshNotifications(GroupNotificationFragment fragment) {
        fragment.fetchNotifications();
    }

    /**
     * 异步加载通知列表
     */
    private void fetchNotifications() {
        // Each call queues a new task; overlapping calls are not merged.
        ThreadPools.execute(new LoadNotificationsTask(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupNotification notification = (GroupNotification) parent.getItemAtPosition(position);
        // A null item or a tap while the fragment is stopped does nothing, so no detail screen
        // opens from a backgrounded fragment.
        if (notification != null && !isInBackground) {
            // Type 1 rows and all other types are counted under different statistics keys.
            if (notification.type == 1) {
                StatManager.getInstance().recordStatKey("detail_grpreq`qtz_all`y`");
            } else {
                StatManager.getInstance().recordStatKey("detail_grpreq`qtz_all`n`");
            }
            Bundle fragmentArguments = new Bundle();
            // The whole notification object travels to the detail screen as a Serializable, not
            // just its id.
            fragmentArguments.putSerializable("group_notification", notification);
            startFragment(GroupNotificationDetailFragment.class, fragmentArguments);
        }
    }

    /**
     * 处理三种消息：
     * 			im_group_notification_received ： 收到群通知
     * 			im_group_notification_handled ： 群通知被处理
     * 			im_delete_group_notification ： 删除群通知
     */
    @Override
    public void onNotify(Notification notification) {
        // A missing notification or bundle is dropped silently; all three handled ids need the
        // bundle.
        if (notification == null) {
            return;
        }

        Bundle data = notification.mBundleData;
        if (data == null) {
            return;
        }

        // The error or empty state is switched to content before the row is added, so the first
        // arriving notification becomes visible.
        if ("im_group_notification_received".equals(notification.mId)) {
            // 收到一个群消息
            updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            sendNotificationCount(notifications.size());
            addOrUpdateNotification(data);

        } else if ("im_group_notification_handled".equals(notification.mId)) {
            // 修改群消息状态
            addOrUpdateNotification(data);
        } else if ("im_delete_group_notification".equals(notification.mId)) {
            // 删除数据库记录，重新加载最新的通知
            int ucid = data.getInt("ucid", 0);
            // getInt falls back to 0 when "ucid" is absent, so a missing or non-positive id starts
            // no delete task.
            if (ucid > 0) {
                ThreadPools.execute(new DeleteNotificationTask(this, ucid));
            }
        }
    }

    /**
     * 接收到一条群通知时，进行缓存列表的更新，更新的逻辑是判断有没有通知Id相同的缓存。
     * 如果有，直接替换，否者则新增一条。
     *
     * <br>Note: 缓存列表是内存数据，并且数据不多，因此采用简单的线性查找
     */
    private void addOrUpdateNotification(Bundle data) {
        Object serializedNotification = data.getSerializable("notification");

        // instanceof is also false for null, so a missing "notification" entry is ignored here as
        // well.
        if (!(serializedNotification instanceof GroupNotification)) {
            // 不是GroupNotification，不处理
            return;
        }
        GroupNotification notification = (GroupNotification) serializedNotification;
        // 缓存通知的索引，>=0 表示缓存的消息中有该消息
        int notifyIndex = -1;
        // 判断缓存的消息列表里面是否有该通知Id，如果有，则直接替换，否则就添加一条通知
        for (int i = 0; i < notifications.size(); i++) {
            // Stops at the first match. For example, with cached ids [5, 7] and an incoming id 7,
            // notifyIndex becomes 1.
            if (notifications.get(i).notificationId == notification.notificationId) {
                notifyIndex = i;
                break;
            }
        }

        // Continuing the example: id 7 replaces the entry at index 1 and keeps its position, while
        // an unknown id 9 is inserted at index 0 and becomes the top row.
        if (0 <= notifyIndex) {
            // 如果已经存在一条，在原位置替换
            notifications.remove(notifyIndex);
            notifications.add(notifyIndex, notification);
        } else {
            // 直接添加到第一条处
            notifications.add(0, notification);
        }
        // Always refreshes, even when an entry was only replaced, so rebound rows pick up status
        // changes.
        adapter.notifyDataSetChanged();

    }

    // Has no list of its own: count, item and row data all come from the enclosing fragment's
    // notifications field.
    public final class GroupNotificationAdapter extends BaseAdapter implements View.OnClickListener {

        final class ViewHolder {
            NGImageView logo;
            TextView title;
            // 通知内容
            TextView text;
            // 额外的内容
            TextView extraText;
            TextView manager;
            Button approveButton;
            TextView state;
            TextView tips;
        }

        GroupNotificationAdapter() {
        }

        @Override
        public void onClick(View v) {
            // Can`t connect to network.
            if (!NetworkUtil.isNetworkAvailable()) {
                // With no network the approve message is never sent and the row stays unchanged.
                ToastUtil.show(R.string.network_unavailable);
                return;
            }

            // getView sets this tag only on rows with status 1 of type 1 or 3. A null tag sends
            // nothing.
            GroupNotification groupNotification = (GroupNotification) v.getTag();

            if (groupNotification != null) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("groupNotification", groupNotification);
                // The approval runs elsewhere in the framework, and its outcome comes back
                // asynchronously through this listener.
                FrameworkFacade.getInstance().getEnvironment().sendMessageForResult("im_group_approve", bundle, new IResultListener() {

                    @Override
                    public void onResult(Bundle resultData) {
                        boolean okResult = resultData.getBoolean("result");
                        // A toast with the returned "msg" appears only when "result" is true and
                        // "resultCode" is anything other than 2000000.
                        if (okResult && resultData.getLong("resultCode") != 2000000l) {
                            String msg = resultData.getString("msg");
                            ToastUtil.showToast(msg, R.drawable.toast_icon_sigh, 0);
                        }
                        // Runs whatever the outcome, so rows are rebound from the current
                        // notifications list.
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        }

        @Override
        public int getCount() {
            return notifications.size();
        }

        @Override
        public Object getItem(int position) {
            return notifications.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids shift when a notification is inserted at
            // the top.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // ViewHolder lookups happen once per inflated row; recycled rows reuse the holder
            // stored in the view's tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.im_group_listview_notification_item, null);
                holder.logo = (NGImageView) convertView.findViewById(R.id.iv_notification_logo);
                holder.title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.text = (TextView) convertView.findViewById(R.id.tv_text);
                holder.extraText = (TextView) convertView.findViewById(R.id.tv_extra_text);
                holder.manager = (TextView) convertView.findViewById(R.id.tv_manager);
                holder.approveButton = (Button) convertView.findViewById(R.id.btn_approve);
                // One listener serves every row's button; the clicked notification is recovered
                // from the button's tag.
                holder.approveButton.setOnClickListener(this);
                holder.state = (TextView) convertView.findViewById(R.id.tv_state);
                holder.tips = (TextView) convertView.findViewById(R.id.tv_tips);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            GroupNotification item = notifications.get(position);
            if (item != null) {

                // 没有图标地址时，按通知对象显示默认头像（1为用户通知）
                if (TextUtils.isEmpty(item.iconUrl)) {
                    // Per the comment above, subType 1 gets the user avatar and any other subType
                    // gets the group logo, each wrapped in a RoundDisplayer.RoundedDrawable.
                    if (item.subType == 1) {

                        final BitmapDrawable drawable = (BitmapDrawable) holder.logo.getContext().getResources().getDrawable(R.drawable.user_default_avatar);
                        RoundDisplayer.RoundedDrawable displayerDrawable = new RoundDisplayer.RoundedDrawable(drawable.getBitmap(), 10, 0);
                        ImageViewAware imageViewAware =  new ImageViewAware(holder.logo);
                        imageViewAware.setImageDrawable(displayerDrawable);
                    } else {
                        final BitmapDrawable drawable = (BitmapDrawable) holder.logo.getContext().getResources().getDrawable(R.drawable.logo_default_group);
                        RoundDisplayer.RoundedDrawable displayerDrawable = new RoundDisplayer.RoundedDrawable(drawable.getBitmap(), 10, 0);
                        ImageViewAware imageViewAware =  new ImageViewAware(holder.logo);
                        imageViewAware.setImageDrawable(displayerDrawable);


                    }
                } else {
                     // A remote icon loads with default_img_130 as the placeholder.
                     holder.logo.setImageUrlWithPlaceholder(item.iconUrl, R.drawable.default_img_130);
                }
                holder.title.setText(item.title);
                holder.text.setText(item.text);

                // Empty or null text hides the view, so no blank line is left in the row.
                if (TextUtils.isEmpty(item.text)) {
                    holder.text.setVisibility(View.GONE);
                } else {
                    holder.text.setVisibility(View.VISIBLE);
                    holder.text.setText(item.text);
                }

                // 额外的内容
                if (TextUtils.isEmpty(item.extraText)) {
                    holder.extraText.setVisibility(View.GONE);
                } else {
                    holder.extraText.setVisibility(View.VISIBLE);
                    String extra = getResources().getString(R.string.group_extra_text, item.extraText);
                    holder.extraText.setText(extra);
                }

                /*
                type	int	请求类型 1 加群请求 3 邀请
                subType	int	1为用户通知，否则为群通知
                 */
                if (TextUtils.isEmpty(item.handlerName) || item.handlerId == currentUserId) {
                    // The handler line is hidden when no handler name is set or the current user
                    // handled the request.
                    holder.manager.setVisibility(View.GONE);
                } else {
                    // 显示处理人
                    holder.manager.setVisibility(View.VISIBLE);
                    holder.manager.setText(getResources().getString(R.string.group_handler, item.handlerName));
                }

                // 额外的提示语
                if (TextUtils.isEmpty(item.tips)) {
                    holder.tips.setVisibility(View.GONE);
                } else {
                    holder.tips.setVisibility(View.VISIBLE);
                    holder.tips.setText(item.tips);
                }

                // For join requests, status 1 means pending and shows the button; status 2 shows
                // the handled text, and any other status shows the invalidated text.
                if (item.type == 1) {
                    // 显示同意的按钮&等待
                    if (item.status == 1) {
                        holder.approveButton.setTag(item);
                        holder.approveButton.setVisibility(View.VISIBLE);
                        holder.state.setVisibility(View.GONE);
                    }
                    // 处理完了，显示处理结果
                    else {
                        holder.approveButton.setVisibility(View.GONE);
                        holder.state.setVisibility(View.VISIBLE);

                        if (item.status == 2) {
                            holder.state.setText(getResources().getString(R.string.group_handled));
                        } else {
                            holder.state.setText(getResources().getString(R.string.group_invalidated));
                        }
                    }
                } else {
                    // Every type except 1 first hides both button and state. The type-3 block
                    // below then sets them again, so these two blocks must stay in this order.
                    holder.approveButton.setVisibility(View.GONE);
                    holder.state.setVisibility(View.GONE);
                }

                // 群邀请，显示邀请人
                if (item.type == 3) {
                    // Invitations use the same status mapping as join requests: 1 pending, 2
                    // handled, anything else invalidated.
                    if (item.status == 1) {
                        // 显示同意的按钮&等待
                        holder.approveButton.setTag(item);
                        holder.approveButton.setVisibility(View.VISIBLE);
                        holder.state.setVisibility(View.GONE);
                    } else {
                        // 处理完了，显示处理结果
                        holder.approveButton.setVisibility(View.GONE);
                        holder.state.setVisibility(View.VISIBLE);

                        if (item.status == 2) {
                            holder.state.setText(getResources().getString(R.string.group_handled));
                        } else {
                            holder.state.setText(getResources().getString(R.string.group_invalidated));
                        }
                    }

                    // For invitations this overrides the handler rule above: the line is always
                    // shown, with the inviter's userName.
                    holder.manager.setVisibility(View.VISIBLE);
                    holder.manager.setText(getString(R.string.group_inviter, item.userName));
                }

            }
            return convertView;
        }

    }

}
