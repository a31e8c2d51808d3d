/*
 * A PackageShare that sends to one app, named by package and activity. The timeline flag picks one
 * of two activities in that package, and alternate goes to the base class unchanged.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.share.core.ShareParameter;

/**
 * Shares to WeChat: to a chat, or to the moments timeline; the alternate mode shares the image.
 */
public final class WechatShare extends PackageShare {
    private final boolean timeline;

    public WechatShare(Context context, ShareParameter parameter, boolean timeline, boolean alternate) {
        super(context, parameter, alternate);
        this.timeline = timeline;
    }

    @Override
    final String getTargetPackage() {
        return "com.tencent.mm";
    }

    @Override
    final String getTargetActivity() {
        // true picks the ShareToTimeLineUI activity and false picks ShareImgUI; both are in the
        // package returned above.
        return timeline ? "com.tencent.mm.ui.tools.ShareToTimeLineUI" : "com.tencent.mm.ui.tools.ShareImgUI";
    }
}
