/*
 * Maps a 1-based window type through TypeArrayHolder to a fragment class. It then opens that class
 * in the content container with a bundle of window parameters.
 */
package unnamed;

import android.os.Bundle;

import jiuyou.gx.R;

import unnamed.WindowTypes.TypeArrayHolder;
import unnamed.WindowTypes.TypeWindow;

/** 窗口启动器，根据类型启动指定的窗口 */
public final class WindowLauncher {
    
    /**
     * 启动指定的窗口
     * @param stack 窗口栈
     * @param windowIndex 窗口序号
     * @param windowType 窗口类型
     * @param windowUrl 窗口 URI 地址
     * @param windowQueryStr 窗口查询字符串，即参数
     * @param stat 窗口的统计代码 */
    static void openWindow(FragmentStack stack, int windowIndex, int windowType, String windowUrl, String windowQueryStr, String stat) {
        
        // 窗口参数
        Bundle windowArgs = new Bundle();
        
        // The bundle stores the type already shifted to 0-based, matching index below.
        windowArgs.putInt("param_window_type", windowType - 1);
        windowArgs.putInt("param_window_index", windowIndex);
        
        // BaseWindowFragment reads param_window_url for the alpha query and window_stat for the
        // back-button stat.
        windowArgs.putString("param_window_url", windowUrl);
        windowArgs.putString("param_window_query_str", windowQueryStr);
        windowArgs.putString("window_stat", stat);

        int index = windowType - 1;
        Class<? extends BaseFloatingFragment> fragmentClass = null;

        // Example: windowType 1 reads getTypes()[0]. A windowType of 0, a value past the array, or
        // a type without a case leaves fragmentClass null, and that null is still passed to
        // stack.openWindow.
        if (index >= 0 && index < TypeArrayHolder.getTypes().length) {
            int type = TypeArrayHolder.getTypes()[index];
            switch (type) {
            	case TypeWindow.login:
            		fragmentClass = LoginWindow.class;
                    break;
                case TypeWindow.recommend:
                	fragmentClass = RecommendGroupWindow.class;
                    break;
                case TypeWindow.settings:
                	fragmentClass = FloatSettingsWindow.class;
                    break;
                default:
                    break;
            }
        }

        stack.openWindow(R.id.fl_content_container, fragmentClass, windowArgs);
    }
    
}
