/*
 * Carries device and app identifiers as string fields, which the request code fills in, and turns
 * them into a JSON object with one key per field. freq, aid and cpu are private and never assigned
 * here, so they stay null; JSONObject.put with a null value removes the key, so they are left out
 * of the object.
 */
package unnamed;

import org.json.JSONObject;

final class DeviceInfo {

    String os; //设备平台
    String imei; //IMEI
    String sd; //SD卡大小
    String storage; //内置存储大小
    String ram; //内存
    private String freq; //CPU频率
    private String aid; //安卓ID
    String imsi; //IMSI
    String mac; //MAC地址
    String serialNumber; //SD卡序列号
    String sim; // SIM卡标识
    private String cpu; //CPU
    String appName; // 用于接入方标识APP
    String appVer; // 用于接入方标识APP版本号
    String cid; // SD卡CID
    String csd; // SD卡CSD
    String bluetooth; // 蓝牙MAC地址

    public final JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("os", os);
            jo.put("imei", imei);
            jo.put("imsi", imsi);
            jo.put("mac", mac);
            jo.put("cid", cid);
            jo.put("csd", csd);
            jo.put("serialNumber", serialNumber);
            jo.put("sim", sim);
            jo.put("cpu", cpu);
            jo.put("freq", freq);
            jo.put("ram", ram);
            jo.put("sd", sd);
            jo.put("storage", storage);
            jo.put("aid", aid);
            jo.put("bluetooth", bluetooth);
            jo.put("appName", appName);
            jo.put("appVer", appVer);
        } catch (Exception e) {
            // If a put throws, the remaining fields are skipped and the partly filled object is
            // still returned.
            Logger.error(e);
        }
        return jo;
    }
}
