/*
 * Screen operations used by the bind star flow, such as refresh and search toggling in
 * BindStarHelper.
 */
package unnamed;

import cn.brivovia.guild.biz.management.bindstar.model.pojo.BindStarInfo;

public interface BindStarView {
    void showEmpty();

    void refresh();

    void setSearchEnabled(boolean enabled);

    void showStar(BindStarInfo starInfo);

    void showNotice(String notice);
}
