package unnamed;

import cn.brivovia.location.model.NGLocationInfo;

/**
 * 用于接收定位结果的监听器接口
 */
public interface LocationListener {

    /**
     * 成功获取到定位结果
     *
     * @param locationInfo 定位结果
     */
    public void onLocationUpdate(NGLocationInfo locationInfo);

    /**
     * 获取定位数据失败
     *
     * @param errorCode 错误代码
     * @param description 错误描述
     */
    public void onLocationFailed(NGLocationInfo locationInfo, int errorCode, String description);
}
