/*
 * Shares through PackageShare with QQ as the fixed target package; the alternate flag goes
 * unchanged to the superclass constructor.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.share.core.ShareParameter;

/**
 * Shares to a QQ chat; the alternate mode shares the image.
 */
public final class QQShare extends PackageShare {
    public QQShare(Context context, ShareParameter parameter, boolean alternate) {
        super(context, parameter, alternate);
    }

    @Override
    final String getTargetPackage() {
        // Package name the superclass aims the share at.
        return "com.tencent.mobileqq";
    }
}
