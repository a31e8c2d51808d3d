/*
 * Shows a guild group's info page on top of BaseGroupInfoFragment. refreshGroupInfo sets the
 * title, shows the loading state and asks GuildInfoManager for the guild id, handing it a
 * GroupInfoLoadCallback bound to this fragment. bindGroupInfo fills the shared header, member and
 * announcement views from an ArmyAndGuildGroupInfo and hides the sections a guild page leaves
 * unused. onClick sends the head layout to the guild home page, the member row to member
 * management and the bottom button to chat, and passes any other view id to the base class.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.guild.biz.management.member.MemberManagementFragment;
import cn.brivovia.im.biz.group.pojo.ArmyAndGuildGroupInfo;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import jiuyou.gx.R;

import unnamed.AppUtils;
import unnamed.GroupInfoLoadCallback;
import unnamed.GuildInfoManager;
import unnamed.RichTextBuilder;
import unnamed.StatManager;

public class GuildGroupInfoFragment extends BaseGroupInfoFragment {

	@Override
	public final void refreshGroupInfo() {
		setTitle(getString(R.string.group_guild_title));
		updateStateView(NGStateView.ViewState.LOADING, null, 0);
		GuildInfoManager.getInstance().getGuildId(new GroupInfoLoadCallback(this));
	}

	@Override
	public final void bindGroupInfo(BaseGroupInfo baseGroupInfo) {
		// Stops on null info or when the fragment is detached, because getString and getActivity
		// below need an attached fragment.
		if (null == baseGroupInfo || !isAdded()) {
			return;
		}

		// Any BaseGroupInfo that is not an ArmyAndGuildGroupInfo throws ClassCastException here.
		ArmyAndGuildGroupInfo guildGroupInfo = (ArmyAndGuildGroupInfo) baseGroupInfo;

		this.groupInfo = baseGroupInfo;
		this.scrollContainer.setVisibility(View.VISIBLE);
		this.logoImage.setImageUrlWithOptions(groupInfo.groupLogoUrl, null);
		this.nameText.setText(guildGroupInfo.groupName);
		// Builds the id line as two colored runs: the president label, then the owner's name.
		RichTextBuilder sb = new RichTextBuilder(getActivity());
		sb.setColor(R.color.color_99).append((CharSequence) getString(R.string.group_guild_president))
				.setColor(R.color.color_308).append((CharSequence) guildGroupInfo.ownerName);
		this.idText.setText(sb.text);
		this.gameBindingName.setText(guildGroupInfo.gameName);

		// 成员信息
		this.memberTitle.setText(getString(R.string.guild_member_title));
		// Appending "" makes the count a String, so setText receives text and not a number that
		// TextView could read as a resource id.
		this.memberCountText.setText(guildGroupInfo.totalMember + "");

		// 公告
		this.announcementTitle.setText(getString(R.string.guild_announce_title));
		this.announcementDetail.setText(guildGroupInfo.announcement);

		// 隐藏不用的板块
		this.gameBindingLayout.setVisibility(View.GONE);
		this.cardLayout.setVisibility(View.GONE);
		this.summaryLayout.setVisibility(View.GONE);
		this.tagListLayout.setVisibility(View.GONE);

		this.idText.setOnClickListener(this);

		refreshGroupState();

		// 公会空间入口
		this.headLayout.setOnClickListener(this);
		this.headIndicator.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_bottom:
				openChat();
				break;
			case R.id.layout_group_head:
				// The fragment's groupId field is sent as the guildId query parameter of the guild
				// home page.
				AppUtils.switchToTabWithParams("common", -1, "/guild/home.html?pagetype=common&guildId=" + this.groupId
						+ "&a1=ghzy_all_ghqzl_all", null);
				break;
			case R.id.layout_group_member_list: {
				if (null != groupInfo) {
					Bundle bundle = new Bundle();
					// Opens the member list in non-manager mode.
					bundle.putBoolean("ismanager", false);
					try {
						bundle.putLong("groupId", groupInfo.groupId);
						bundle.putLong("guildId", groupId);
					} catch (Exception e) {
						bundle.putLong("guildId", groupId);
					}
					startFragment(MemberManagementFragment.class, bundle);
					StatManager.getInstance().recordStatKey("pg_guildmbr`imltszy_all``");
				}
			}
			break;
			default:
				super.onClick(v);
		}
	}
}
