/*
 * Binds one theme from a ThemeListModel into a title text view and routes taps to a
 * ThemeActionCallback. onBindData must run before clicks matter, because it stores the theme and
 * the callback that onItemClick and onClick read later.
 */
package cn.brivovia.gamemanager.forum.view.holder;

import android.view.View;

import cn.brivovia.gamemanager.forum.model.pojo.Theme;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.uilib.generic.JellyBeanSpanFixTextView;

import jiuyou.gx.R;

import unnamed.ThemeActionCallback;
import unnamed.ThemeListModel;

public class ThemeListTopItemViewHolder extends ForumBaseViewHolder implements
		View.OnClickListener {
	private JellyBeanSpanFixTextView titleView;
	private Theme theme;
	private ThemeActionCallback listener;

	public ThemeListTopItemViewHolder(View itemView) {
		super(itemView);
		titleView = (JellyBeanSpanFixTextView)itemView.findViewById(R.id.forum_native_theme_text_top_title);
	}

	@Override
	public final void onItemClick() {
		if(listener != null) {
			listener.onThemeReplyClicked(theme);
		}
	}

	@Override
	public void onBindData(ThemeListModel dataModel, int position) {
		ThemeListModel model = dataModel;
		// The callback is fetched again on every bind, so a holder reused for another row picks up
		// the current listener; it stays null until the first bind.
		listener = (ThemeActionCallback)getListener();
		titleView.setOnClickListener(this);
		theme = model.getItem(position);

		if (titleView != null && theme != null) {
			titleView.setText(theme.subject);
		}
	}

	@Override
	public void onClick(View v) {
		if (listener == null) {
			return;
		}
		switch(v.getId()) {
			case R.id.forum_native_theme_text_top_title:
				// A tap on the title goes to onThemeLongClicked, while onItemClick goes to
				// onThemeReplyClicked; both pass the theme from the latest bind.
				listener.onThemeLongClicked(theme);
				break;
		}
	}
}
