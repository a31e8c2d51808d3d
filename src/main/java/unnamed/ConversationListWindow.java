/*
 * Window that shows one assembled conversation list and opens a chat for a picked group or single
 * conversation. setupLayout wires the back button, the list and its empty view. onEnter then reads
 * the title, assembler id and refer code from the arguments and binds an adapter over the matching
 * assembled list. onItemClick records stats, reports the chat show and replaces any open chat
 * window with one for the picked conversation, tagging its stat with the refer code kept from
 * onEnter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.FrameworkFacade;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.core.model.conversation.ConversationInfo;

import jiuyou.gx.R;

/**
 * 会话二级列表窗口
 */
public class ConversationListWindow extends ImWindowBase implements AdapterView.OnItemClickListener {
	
	private Context context;
	private ViewGroup rootView;
	private TextView titleView;
	private ListView listView;
	private String referCode;

	  /**
     * 初始化内容视图
     *
     * @param container 容器
     */
	
	@Override
	public final void setupLayout(FrameLayout container) {
		context = getContext();
		// With attachToRoot true the inflater returns the container itself, which is why the cast
		// to ViewGroup holds.
		rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.window_im_custom_conversation_list, container, true);
		rootView.findViewById(R.id.btn_back).setOnClickListener(this);
		titleView = (TextView)rootView.findViewById(R.id.tv_title);
		listView = (ListView)rootView.findViewById(R.id.list_view);
		listView.setDivider(context.getResources().getDrawable(R.drawable.drawable_list_divider));
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(this);
		// ListView shows this notice while the adapter is null or empty, for example when no
		// assembled list is found in onEnter.
		listView.setEmptyView(rootView.findViewById(R.id.tv_empty_notice));
		super.setupLayout(container);
	}

	/**
     * 展示启动后处理的事件
     */

	@Override
	public final void onEnter(FragmentWindow window) {
		Bundle bundle = arguments;
		if (bundle != null) {
			String title = bundle.getString("title");
			if (TextUtils.isEmpty(title))
		        title = "会话二级列表";
			titleView.setText(title);
			int assemblerId = bundle.getInt("assembler_id", 0);
			referCode = bundle.getString("refer");
			if (referCode == null) {
				// A missing refer falls back to a fixed code; item clicks later pass it to every
				// detail_chat stat event.
				referCode = "xgj_lt-imxx_asbl";
			}
			
			/**
            获取会话聚合器
            */
			SortedConversationList assembler = ChatController.getInstance(context).groupSession.getAssembledList(assemblerId);
			// When no assembled list matches the id, no adapter is set and only the empty notice
			// shows.
			if (assembler != null) {
				AccountState.getInstance().getAccountInfo();
				long uid = UserSession.getUcid();
				ConversationAdapter adapter = new ConversationAdapter(getContext(), assembler, uid, R.layout.im_conversation_list_item_roundcorner);
				// Rows in this list never show mention or announcement markers.
				adapter.atMentionEnabled = false;
				adapter.announcementEnabled = false;
				listView.setAdapter(adapter);
			}
		}
		super.onEnter(window);
	}
	
	/**
     * 每个Item的响应事件
     */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int index, long itemId) {  
		ConversationInfo info =  (ConversationInfo)adapterView.getItemAtPosition(index);
		long targetId = info.getTargetId();
		ChatConstants.ChatType chatType = ChatConstants.ChatType.fromValue(info.getBizType());  
		// Clicks on conversations of any other type do nothing.
		if (info.getBizType() == ChatConstants.ChatType.GroupChat.value 
				|| info.getBizType() == ChatConstants.ChatType.SingleChat.value) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("extra_args_target_type", chatType);
			bundle.putLong("extra_args_target_id", targetId);
			bundle.putString("changed_icon_url", info.getIconUrl());
			// The stat refer joins a type tag and the target id, e.g. group 42 gives
			// imxx_hh`ql`42.
			switch (chatType) {
			case SingleChat:
			case OfficialChat:
				bundle.putString("extra_args_stat_refer", "imxx_hh`sl`" + targetId);
				break;
			case GroupChat:
				bundle.putString("extra_args_stat_refer", "imxx_hh`ql`" + targetId);
				break;
			}
			
			if (info.getBizType() == ChatConstants.ChatType.GroupChat.value) {
				StatManager.getInstance().recordEventFull("detail_chat", referCode, "ql", String.valueOf(targetId));
			} else if (info.getBizType() == ChatConstants.ChatType.SingleChat.value) {
				Bundle followCheckArgs = new Bundle();
				followCheckArgs.putLong("targetUcid", targetId);
				// A synchronous message asks whether the target is followed; true logs the event
				// as sl, false or a missing result as msr.
				Bundle resultBundle = FrameworkFacade.getInstance().getEnvironment().sendMessageSync("sns_relationship_check_follow", followCheckArgs);
				boolean isFriend = resultBundle.getBoolean("result", false);
				if (!isFriend) {
					StatManager.getInstance().recordEventFull("detail_chat", referCode, "msr", String.valueOf(targetId));
				} else {
					StatManager.getInstance().recordEventFull("detail_chat", referCode, "sl", String.valueOf(targetId));
				}
			}
			ImEventReporter.reportShowChat("xgj_lt-xxlb", chatType.value, targetId);
			// Any chat window already open is removed before the new one is opened.
			fragmentStack.removeWindow(ChatWindowFragment.class);
			fragmentStack.openWindow(R.id.fl_content_container, ChatWindowFragment.class, bundle);			
		}
	}
}
