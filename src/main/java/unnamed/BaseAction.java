/*
 * Subclasses implement execute; stat is a public field that stays null unless it is set.
 */
package unnamed;

import cn.brivovia.library.stat.StatInfo;

/**
 * An action of a menu item, run with the item's data; stat, when set, describes the statistic the
 * action records.
 */
public abstract class BaseAction {
    public StatInfo stat;

    public abstract void execute(Object obj);
}
