/*
 * A Marshaller typed to CommonDataInfo that declares no members of its own.
 */
package unnamed;

import cn.brivovia.im.push.model.message.CommonDataInfo;

public final class DataCache extends Marshaller<CommonDataInfo> {}
