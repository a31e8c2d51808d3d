/*
 * Shares through PackageShare aimed at the QZone package, always passing false as the alternate
 * flag.
 */
package unnamed;

import android.content.Context;

import cn.brivovia.share.core.ShareParameter;

/**
 * Shares to QZone.
 */
public final class QZoneShare extends PackageShare {
    public QZoneShare(Context context, ShareParameter parameter) {
        super(context, parameter, false);
    }

    @Override
    final String getTargetPackage() {
        return "com.qzone";
    }
}
