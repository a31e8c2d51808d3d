/*
 * Builds a code by hex-digesting the app's first-install time. It returns an empty string below
 * API 9 or when the package lookup or the digest throws.
 */
package unnamed;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class VerifyCodeGenerator {
  @TargetApi(9)
  static String generateVerifyCode(final Context context) {
    String s = "";
    int i = Build.VERSION.SDK_INT;
    PackageManager packagemanager = context.getPackageManager();
    // firstInstallTime exists only from API 9, so older platforms keep the empty string.
    if (i >= 9) {
      try {
        String s2 = String.valueOf(
            packagemanager.getPackageInfo(context.getPackageName(), 0).firstInstallTime);
        // The same install time always yields the same code.
        String s1 = DigestUtils.digestToHex(s2);
        s = s1;
      } catch (PackageManager.NameNotFoundException nameNotFoundException) {
        LogUtil.debug("VerifyCodeCtrl", "generateVerifyCode", "verifyCode 生成错误");
      } catch (Throwable throwable) {
        // any other failure leaves the code empty
      }
    }
    return s;
  }
}
