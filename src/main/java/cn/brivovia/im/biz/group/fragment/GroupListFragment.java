/*
 * Shows a list of groups fetched by sending the im_group_request_load_group_list message, and
 * opens a group chat when a row is tapped. The views and adapter are set up once in onViewCreated,
 * and the first load runs from onActivityCreated with the cache allowed. Each of the three
 * registered notifications reloads the list the same way. loadGroupList moves the state view from
 * LOADING to CONTENT, EMPTY or ERROR depending on the result bundle, and the paused flag set by
 * the lifecycle callbacks gates item clicks.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.INotify;
import cn.brivovia.genericframework.basic.Notification;
import cn.brivovia.genericframework.basic.RegisterNotifications;
import cn.brivovia.im.biz.IMFragmentWrapper;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.ArrayList;

import jiuyou.gx.R;

import unnamed.ChatConstants;
import unnamed.GroupListAdapter;
import unnamed.GroupListCreateClickListener;
import unnamed.ImageLoaderSingleton;
import unnamed.Logger;

@RegisterNotifications({ "im_group_list_changed", "im_joind_group_success", "im_quit_group_success" })
public class GroupListFragment extends IMFragmentWrapper implements AdapterView.OnItemClickListener, INotify {

	// State view found under R.id.special_container; it is kept across view recreation so the
	// error click listener is attached only once.
	private NGStateView groupListStateView;
	// True from onStop or onDestroyView until the next onStart or onResume; onItemClick ignores
	// taps while it is set.
	private boolean paused = false;
	GroupListAdapter adapter;

    // The only path that loads with useCache false, so force_fetch is sent as true.
    public static void reloadGroupList(GroupListFragment bfr){
      bfr.loadGroupList(false);
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// contentView is inflated only on the first call; later calls reuse the same view tree,
		// which is why onViewCreated fills its fields only when they are null.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.im_group_list, container, false);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		if (groupListStateView == null) {
			groupListStateView = findViewSafe(R.id.special_container);
			groupListStateView.setErrorClickListener( new GroupListCreateClickListener(this) );
		}
		setStateView(groupListStateView);

		// The adapter outlives the list view, so groups already loaded stay in it when the list is
		// rebound.
		if (adapter == null) {
			adapter = new GroupListAdapter(getActivity());
		}

		ListView lvGroupList = findViewSafe(R.id.lv_group_list);

		if (lvGroupList != null) {
			lvGroupList.setOnItemClickListener(this);
			lvGroupList.setOnScrollListener(ImageLoaderSingleton.getInstance().createScrollListener(false, null));
			lvGroupList.setAdapter(adapter);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		loadGroupList(true);
		Logger.log("onActivityCreated and initGroupList with cache");
	}

	// The flag is inverted into force_fetch: loadGroupList(true) sends force_fetch false, and
	// loadGroupList(false) sends force_fetch true.
	private void loadGroupList(boolean useCache) {
		updateStateView(NGStateView.ViewState.LOADING, null, 0);

		Bundle bundle = new Bundle();
		bundle.putBoolean("send_broadcast", false);
		bundle.putBoolean("force_fetch", !useCache);
		sendMessageForResult("im_group_request_load_group_list", bundle, new IResultListener() {
			@Override
			public void onResult(Bundle resultBundle) {
				// A result that arrives after the fragment is detached is shown as ERROR and the
				// adapter is left alone; a null bundle is handled the same way.
				if (!isAdded() || resultBundle == null) {
					updateStateView(NGStateView.ViewState.ERROR, null, 0);
					return;
				}

				ArrayList<GroupInfo> list = resultBundle.getParcelableArrayList("group_list");

				if (list != null) {
					if (adapter != null) {
						// An empty list is still passed to the adapter, so old rows are cleared
						// before the EMPTY text is shown.
						adapter.setGroups(list);
					}

					if (list.isEmpty()) {
						updateStateView(NGStateView.ViewState.EMPTY, app.getString(R.string.group_list_empty), 0);
					} else {
						updateStateView(NGStateView.ViewState.CONTENT, null, 0);
					}
				} else {
					updateStateView(NGStateView.ViewState.ERROR, null, 0);
				}
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		paused = false;
	}

	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		paused = true;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		paused = true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onNotify(Notification notification) {
		// All three registered ids reload with the cache allowed; any other id is ignored.
		if ("im_group_list_changed".equals(notification.mId)
				|| "im_joind_group_success".equals(notification.mId)
				|| "im_quit_group_success".equals(notification.mId)) {
			loadGroupList(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		GroupInfo info = (GroupInfo) parent.getItemAtPosition(position);
		// A null item or a tap while paused does nothing; otherwise a group chat opens for
		// info.groupId with stat refer "qlb".
		if (info != null && !paused) {
			Bundle b = new Bundle();
			b.putSerializable("extra_args_target_type", ChatConstants.ChatType.GroupChat);
			b.putLong("extra_args_target_id", info.groupId);
			b.putString("extra_args_stat_refer", "qlb");

			startFragment(ChatFragment.class, b, false, 2);
		}
	}
}
