/*
 * Plain holder for the download views of one list row: the operate button, its progress text, the
 * network icon and the download-info text with its container; GameEventAdapter fills these fields
 * once per inflated row and reuses them through the row's tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.library.uilib.adapter.cpb.CircularProgressButton;
import cn.brivovia.library.uilib.adapter.cpb.SmoothProgressTextView;

public class BaseItemHolder {
    public CircularProgressButton button;
    /**
     * 下载信息所在的容器，用于设置下载信息显示、隐藏
     */
    public View itemView;

    /**
     * 下载按钮下面显示的网络类型
     */
    public ImageView networkIcon;
    public SmoothProgressTextView progressText;
    /**
     * 下载按钮下面显示的信息：下载信息
     */
    public TextView downloadInfo;
}
