/*
 * Tells whether the WeChat or QQ client is installed by asking the package manager for its
 * package.
 */
package cn.com.todo.lib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class ValidateUtils {
    public static boolean isWeixinAvailable(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
