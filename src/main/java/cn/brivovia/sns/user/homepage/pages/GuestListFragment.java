/*
 * Shows the list of visitors who viewed a user's homepage, in a bottom-loading list view. The
 * first page of visitors and its paging numbers come in through the "guest_info" argument, and
 * later pages are fetched by requestGuestPage through the game request manager. A
 * GuestListRequestCallback is built for each request with this fragment, and the public static
 * accessors expose the fragment's private paging state, guest list and adapter to code outside the
 * class. updateFooter turns the current and total page numbers into the footer's "has more" or "no
 * more" state. A remark-changed notification renames a matching visitor in place.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.gamemanager.BrivoviaBizFragment;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.library.uilib.adapter.ngimageview.NGImageView;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.BottomLoadListView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.sns.user.info.model.pojo.UserGuest;
import cn.brivovia.sns.user.info.model.pojo.UserGuestInfo;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import unnamed.GameRequestManager;
import unnamed.GuestListBackHandler;
import unnamed.GuestListLoadMoreClickListener;
import unnamed.GuestListRefreshRunnable;
import unnamed.GuestListRequestCallback;
import unnamed.ImageLoader;
import unnamed.ImageLoaderSingleton;
import unnamed.ImageOptionsRegistry;
import unnamed.TimeFormatter;
import unnamed.ToastUtil;
import unnamed.ActivityRouter;
import unnamed.VisitorListTask;

/**
 * Subscribes this fragment to the remark-changed notification that onNotify handles.
 */
@RegisterNotifications("base_biz_user_remark_changed")
public class GuestListFragment extends BrivoviaBizFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private BottomLoadListView listView;
    /**
     * The same list instance is handed to the adapter, so guests appended here appear once the
     * adapter is notified.
     */
    private ArrayList<UserGuest> guests = new ArrayList();
    private GuestAdapter adapter;
    private UserGuestInfo guestInfo;
    private PageInfo pageInfo;
    /**
     * Starts true; clearFirstLoad is the only shown code that sets it to false.
     */
    private boolean firstLoad = true;

    private ImageLoader.DisplayOptions avatarOptions;
    private ImageLoaderSingleton loader;

    /**
     * Paging state, first filled from the argument's page info and compared in updateFooter; it
     * stays 0 when the argument has no page info.
     */
    private int currentPage;
    private int totalPage;
    private int nextPage;

    private SubToolBar toolBar;

    /**
     * These static methods give code outside the class read and write access to private fields;
     * each setter returns the value it stored.
     */
    public static PageInfo setPageInfo(GuestListFragment fragment, PageInfo pageInfo) {
        fragment.pageInfo = pageInfo;
        return pageInfo;
    }

    /**
     * Page size is fixed by VisitorListTask.pageSize, and the fragment is passed to the callback
     * so the result can reach it.
     */
    public static void requestGuestPage(GuestListFragment fragment, int page) {
        GameRequestManager.getInstance().sendRequest(new VisitorListTask(page, VisitorListTask.pageSize),
                new GuestListRequestCallback(fragment));
    }

    public static boolean isFirstLoad(GuestListFragment fragment) {
        return fragment.firstLoad;
    }

    public static int getCurrentPage(GuestListFragment fragment) {
        return fragment.currentPage;
    }

    public static int setCurrentPage(GuestListFragment fragment, int currentPage) {
        fragment.currentPage = currentPage;
        return currentPage;
    }

    public static int getTotalPage(GuestListFragment fragment) {
        return fragment.totalPage;
    }

    public static int setTotalPage(GuestListFragment fragment, int totalPage) {
        fragment.totalPage = totalPage;
        return totalPage;
    }

    public static int getNextPage(GuestListFragment fragment) {
        return fragment.nextPage;
    }

    public static int setNextPage(GuestListFragment fragment, int nextPage) {
        fragment.nextPage = nextPage;
        return nextPage;
    }

    public static void refreshFooter(GuestListFragment fragment) {
        fragment.updateFooter();
    }

    /**
     * Always returns false, which is the value just stored.
     */
    public static boolean clearFirstLoad(GuestListFragment fragment) {
        fragment.firstLoad = false;
        return false;
    }

    public static PageInfo getPageInfo(GuestListFragment fragment) {
        return fragment.pageInfo;
    }

    public static ArrayList getGuests(GuestListFragment fragment) {
        return fragment.guests;
    }

    public static GuestAdapter getGuestAdapter(GuestListFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Shows a failure toast, then refreshes the footer so the bottom-loading state ends instead of
     * staying in progress.
     */
    public static void onLoadFailed(GuestListFragment fragment) {
        ToastUtil.showMessage("\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
        fragment.updateFooter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls reuse the existing contentView and keep
        // the loaded guests and paging state.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guest_list_layout, container, false);

            // The Bundle is assumed non-null here, since getParcelable is called on it directly.
            Bundle bundle = getBundleArguments();
            guestInfo = bundle.getParcelable("guest_info");
            if (guestInfo != null && guestInfo.pageInfo != null) {
                currentPage = guestInfo.pageInfo.currPage;
                totalPage = guestInfo.pageInfo.totalPage;
                nextPage = guestInfo.pageInfo.nextPage;
            }

            loader = ImageLoaderSingleton.getInstance();
            avatarOptions = ImageOptionsRegistry.getPicOptions(4);

            toolBar = (SubToolBar) findViewSafe(R.id.header_bar);
            toolBar.setTitle(getString(R.string.history_visitor));
            toolBar.listener = new GuestListBackHandler(this);

            listView = (BottomLoadListView) findViewSafe(R.id.lv_guest_list);
            listView.setFooterVisible(true);
            // Lets scrolling to the bottom trigger a load, in addition to the footer click
            // listener set next.
            listView.loadMoreOnScroll = true;
            listView.setFooterClickListener(new GuestListLoadMoreClickListener(this));
            listView.setOnItemClickListener(this);

            stateView = (NGStateView) findViewSafe(R.id.special_container);
            // The adapter is made on the guests list whether or not the arguments carry any guests,
            // so later pages have somewhere to show.
            if (guestInfo != null && guestInfo.userGuestsList != null && guestInfo.userGuestsList.size() > 0) {
                guests.addAll(guestInfo.userGuestsList);
                adapter = new GuestAdapter(getActivity(), guests);
                listView.setAdapter(adapter);
                updateStateView(NGStateView.ViewState.CONTENT, null, 0);
            } else {
                adapter = new GuestAdapter(getActivity(), guests);
                listView.setAdapter(adapter);
                updateStateView(NGStateView.ViewState.EMPTY,
                        getResources().getString(R.string.txt_guest_list_default_content), 0);
            }
            // Queued on the view's message queue, so the refresh runs on the UI thread after this
            // setup has finished.
            contentView.post(new GuestListRefreshRunnable(this));
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onNotify(Notification notification) {
        // Only the remark-changed id is handled; any other notification falls through and does
        // nothing.
        String id = notification.mId;
        if (id.equals("base_biz_user_remark_changed")) {
            Bundle bundle = notification.mBundleData;
            long ucid = bundle.getLong("targetUcid");
            String remark = bundle.getString("remark");
            // The view may not have been created yet, in which case there is nothing to update.
            if (guests == null || adapter == null) {
                return;
            }
            // ucid is stored as a string and parsed for the comparison; only the first matching
            // guest is renamed, and the loop returns right after refreshing the list.
            for (UserGuest guest : guests) {
                if (Long.parseLong(guest.ucid) == ucid) {
                    guest.userName = remark;
                    adapter.notifyDataSetChanged();
                    return;
                }
            }
        }
    }

    private void updateFooter() {
        // For example, currentPage 3 and totalPage 3 give no more pages; with both at 0, as when
        // no page info was passed, the footer also shows "no more".
        boolean noMore = currentPage >= totalPage;
        if (noMore) {
            listView.hasMore = false;
            // Keeps the footer visible so the "no more" text stays on screen.
            listView.keepFooter = true;
            listView.noMoreText = app.getString(R.string.add_settled_game_search_no_more);
        } else {
            listView.hasMore = true;
        }
        // Always ends the footer's loading state, on both branches.
        listView.onLoadComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes straight into the adapter's list, which matches the list view only
        // while it has no header rows.
        UserGuest user = adapter.getGuest(position);
        Bundle bundle = new Bundle();
        // The ucid is sent both inside the bundle and as a separate argument, together with type
        // 6.
        bundle.putLong("other_ucid", Long.parseLong(user.ucid));
        bundle.putInt("type", 6);
        ActivityRouter.openHomePage(Long.parseLong(user.ucid), 6, null, bundle);
    }

    public final class GuestViewHolder {

        public TextView nameView;
        public View divider;
        public TextView timeView;
        public NGImageView avatarView;
        public ImageView biggieIcon;
    }

    public final class GuestAdapter extends BaseAdapter {

        /**
         * Starts as an empty list so getCount returns 0 when the constructor is given null.
         */
        private List<UserGuest> guests = new ArrayList();
        private Context context;

        @Override
        public final Object getItem(int position) {
            return getGuest(position);
        }

        /**
         * The given list is kept by reference, not copied, so it stays in step with the fragment's
         * guests.
         */
        public GuestAdapter(Context context, List<UserGuest> guestList) {
            if (guestList != null) {
                guests = guestList;
            }
            this.context = context;
        }

        @Override
        public final int getCount() {
            return guests.size();
        }

        public final UserGuest getGuest(int position) {
            return guests.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // Item ids are simply positions, so they change whenever the list is reordered.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            GuestViewHolder holder;
            // A new row inflates the layout once and caches its child views in a holder set as the
            // tag; recycled rows read the holder back instead of searching again.
            if (convertView == null) {
                holder = new GuestViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.more_guest_list_item, null);
                holder.avatarView = (NGImageView) view.findViewById(R.id.iv_guest_icon);
                holder.nameView = (TextView) view.findViewById(R.id.tv_guest_name);
                holder.timeView = (TextView) view.findViewById(R.id.tv_guest_time);
                holder.biggieIcon = (ImageView) view.findViewById(R.id.biggie_icon);
                holder.divider = view.findViewById(R.id.divider);
                view.setTag(holder);
            } else {
                holder = (GuestViewHolder) convertView.getTag();
            }
            // A null entry leaves the row, recycled or new, unbound.
            if (getGuest(position) != null) {
                UserGuest user = getGuest(position);
                holder.nameView.setText(user.userName);
                // visitTime goes through the shared time formatter instead of being shown raw.
                holder.timeView.setText(TimeFormatter.formatSmartDate(user.visitTime));
                holder.avatarView.setImageUrlWithOptions(user.customAvatar, avatarOptions);
                if (user.isBiggie) {
                    holder.biggieIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.biggieIcon.setVisibility(View.GONE);
                }
                Drawable genderDrawable;
                // Gender 0 puts the women icon right of the name and 1 the men icon; any other
                // value sets no drawable.
                switch (user.gender) {
                    case 0:
                        genderDrawable = app.getResources().getDrawable(R.drawable.icon_dynamic_women);
                        // setCompoundDrawables draws nothing for a drawable without bounds, so
                        // they are set to its intrinsic size first.
                        genderDrawable.setBounds(0, 0, genderDrawable.getIntrinsicWidth(), genderDrawable.getIntrinsicHeight());
                        holder.nameView.setCompoundDrawables(null, null, genderDrawable, null);
                        break;
                    case 1:
                        genderDrawable = app.getResources().getDrawable(R.drawable.icon_dynamic_men);
                        genderDrawable.setBounds(0, 0, genderDrawable.getIntrinsicWidth(), genderDrawable.getIntrinsicHeight());
                        holder.nameView.setCompoundDrawables(null, null, genderDrawable, null);
                        break;
                }
                // Hide the divider only under the last item; recycled views get it back
                if (position == guests.size() - 1) {
                    holder.divider.setVisibility(View.GONE);
                } else {
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }
    }
}
