/*
 * Callback interface through which a thread list reports clicks, long clicks, shares, replies and
 * removals on its Theme items; it has no behavior of its own.
 */
package unnamed;

import cn.brivovia.gamemanager.forum.model.pojo.Theme;

/**
 * 帖子列表的点击回调接口
 *
 */
public interface ThemeActionCallback {

	void onThemeReplyClicked(Theme theme);

	void onThemeLongClicked(Theme theme);

	void onThemeClicked(Theme theme);

	void onThemeShareClicked(Theme theme) ;

	/**
	 * 列表发生改变
	 */
	@Deprecated
	void onListChanged();

	void onThemeItemLongClicked(Theme theme,int type);

	void onThemeItemClicked(Theme theme,int type);

	void onThemeRemoved(int tid);
}
