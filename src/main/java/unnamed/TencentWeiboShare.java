/*
 * PackageShare subclass that only fixes the target package name and passes false to the base
 * constructor.
 */
package unnamed;

import android.app.Activity;

import cn.brivovia.share.core.ShareParameter;

/**
 * Shares to Tencent Weibo.
 */
public final class TencentWeiboShare extends PackageShare {
    public TencentWeiboShare(Activity activity, ShareParameter parameter) {
        super(activity, parameter, false);
    }

    @Override
    final String getTargetPackage() {
        return "com.tencent.WBlog";
    }
}
