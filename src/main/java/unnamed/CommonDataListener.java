/*
 * Callback handed a CommonDataInfo; MessageManager's notification loop ignores the boolean it
 * returns.
 */
package unnamed;

import cn.brivovia.im.push.model.message.CommonDataInfo;

public abstract interface CommonDataListener {
    public abstract boolean onCommonData(CommonDataInfo info);
}
