/*
 * Static bridge between Java and the native imcore library. Its static block loads the library; if
 * that fails, it calls onText with the library file name on a new instance of
 * ImConfig.serviceClass. initIfNeed configures paths, network state, servers, version and
 * thresholds once. Outgoing requests are JSON envelopes of DATA, SEQ and ACTIONID passed to
 * nat_DoInvoke. The native layer calls back into out_ActionResult and out_HandleError, which send
 * SEQ 0 to the receive listener as pushes and any other SEQ to the send listener as replies.
 */
package cn.brivovia.im.push.coreapi;

import android.content.Context;
import android.os.Environment;

import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.im.push.model.message.MessageInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BackgroundHelper;
import unnamed.ChatConstants;
import unnamed.DataCache;
import unnamed.ImConfig;
import unnamed.ImLog;
import unnamed.MessageJsonBuilder;
import unnamed.MessageListener;
import unnamed.NetworkType;
import unnamed.NetworkTypeHelper;
import unnamed.PublicAccountJsonBuilder;
import unnamed.ImSendMsgListener;
import unnamed.ShowTracker;

public class CoreApi {
    static {
        // Any Throwable from loading, including UnsatisfiedLinkError, leads to the fallback. If
        // serviceClass is null or cannot be instantiated, nothing is reported.
        try {
            System.loadLibrary("imcore");
        } catch (Throwable e) {
            // 尝试自定义加载的逻辑
            if (ImConfig.serviceClass != null) {
                try {
                    ImConfig.serviceClass.newInstance().onText("libimcore.so");
                } catch (InstantiationException | IllegalAccessException ignore) {
                    // 失败了，不需要处理
                }
            }
        }
    }

    /**
     * Set only after every native setup call in initIfNeed has returned, so a setup call that
     * throws leaves it false and the next call starts over.
     */
    private static boolean initialized = false;
    /**
     * These static listeners are shared by every native callback, and each setter replaces the
     * previous listener.
     */
    private static ImSendMsgListener sendMsgListener;//发送消息监听
    private static MessageListener receiverListener;//接收消息监听
    private static MessageJsonBuilder jsonBuilder = new MessageJsonBuilder();
    private static PublicAccountJsonBuilder publicAccountJsonBuilder = new PublicAccountJsonBuilder();
    private static DataCache dataCache = new DataCache();

    private CoreApi() {
    }

    public static void initIfNeed(Context context) {
        if (!initialized) {
            synchronized (CoreApi.class) {
                // Checked again under the class lock so that concurrent first callers run the
                // native setup only once.
                if (!initialized) {
                    //获取SD卡目录
                    String sdPath = "";
                    // sdPath stays empty when the external storage directory is null or does not
                    // exist.
                    File sdcardFileDir = Environment.getExternalStorageDirectory();
                    if (sdcardFileDir != null && sdcardFileDir.exists()) {
                        sdPath = sdcardFileDir.getAbsolutePath();
                    }

                    nat_InitPath(ImConfig.dataDir, sdPath);

                    // 在初始化前更新网络连接状态
                    NetworkType networkType = NetworkTypeHelper.detectNetworkType(context.getApplicationContext());
                    setNetworkType(networkType);

                    nat_Init(ImConfig.defaultHost, ImConfig.defaultPort, ImConfig.backupHost, ImConfig.backupPort);
                    nat_SetVersion(
                            ImConfig.protocolType,
                            ImConfig.envType,
                            ImConfig.clientType,
                            ImConfig.appKey,
                            ImConfig.deviceKey,
                            ImConfig.dataDirName);

                    // The boolean enableFlagT is passed as 1 or 0 because the native side takes an
                    // int.
                    nat_SetMessageControlThreshold(ImConfig.enableFlagT ? 1 : 0,
                            ImConfig.connectTimeoutMillis, ImConfig.heartbeatTimeoutMillis,
                            ImConfig.reconnectLimitMillis);
                    ImLog.debugFormat("CoreApi", "set message control threshold: enable=%d, number=%d, time=%d, gauge=%d",
                            ImConfig.enableFlagT ? 1 : 0,
                            ImConfig.connectTimeoutMillis, ImConfig.heartbeatTimeoutMillis,
                            ImConfig.reconnectLimitMillis);

                    initialized = true;

                    ImLog.infoFormat("CoreApi", "IM Core native initialized: %s:%d",
                            ImConfig.defaultHost, ImConfig.defaultPort);
                }
            }
        }
    }

    /**
     * 设置消息发送回调监听器
     *
     * @param listener 监听器
     */
    public static void setSendMsgListener(ImSendMsgListener listener) {
        sendMsgListener = listener;
    }

    /**
     * 设置消息接收到时的回调监听器
     *
     * @param listener 监听器
     */
    public static void setReceiverListener(MessageListener listener) {
        receiverListener = listener;
    }

    /**
     * 外部通知网络状态发生变化
     *
     * @param networkType 当前网络状况
     */
    public static void setNetworkType(NetworkType networkType) {
        int networkCode = networkType.getTypeCode();
        String subOp = networkType.operatorName;
        // The null replacements apply only to the log line; the native call gets getLabel() and
        // the raw proxy, which may be null.
        subOp = (subOp == null ? "" : subOp);
        String proxy = NetworkType.getProxyAddress();
        proxy = (proxy == null ? "" : proxy);
        ImLog.info("CoreApi", "net status is [" + networkCode + "] [" + subOp + "] [" + proxy + "]");
        nat_SetNetStatus(networkType.getTypeCode(), networkType.getLabel(), NetworkType.getProxyAddress());
    }

    // 由 native 层回调
    public static void out_ActionResult(byte[] bytes, int len) {
        // Decodes only the first len bytes, as UTF-8, into a JSON object with SEQ, ACTIONID and
        // DATA. Any exception, including a missing DATA object that a branch dereferences, is
        // caught and logged at the end.
        try {
            String result = new String(bytes, 0, len, "UTF-8");
            ImLog.debug("CoreApi", "onActionResult: " + result);
            JSONObject response = new JSONObject(result);

            // A missing SEQ reads as 0, so the payload is handled as a push.
            int seq = response.optInt("SEQ");
            JSONObject jsonData = response.optJSONObject("DATA");
            if (seq == 0) {
                int actionID = response.optInt("ACTIONID");
                // Actions 200 and 203 become MessageInfo objects and 202 becomes CommonDataInfo;
                // any other action is only logged.
                switch (actionID) {
                    case 200: {
                        MessageInfo info = new MessageInfo();
                        // Each absent field falls back to 0 or an empty string. The message is
                        // marked as not owned and gets state 1024.
                        info.setUid(jsonData.optInt("uid"));
                        info.setUidType(jsonData.optInt("uid_type"));
                        info.setTimestamp(jsonData.optLong("send_time"));
                        info.setContent(jsonData.optString("content"));
                        info.setMessageType(jsonData.optInt("msg_type"));
                        info.setContentType(jsonData.optInt("type"));
                        info.setTargetId(jsonData.optInt("target_id"));
                        info.setMessageState(1024);
                        info.setOwner(false);
                        // from 字段可能缺失，默认是1
                        info.setFromId(jsonData.optInt("from", 1));
                        info.setServerID(jsonData.optLong("server_msg_id", 0));
                        ImLog.infoFormat("CoreApi", "Receive push message: %s", info);

                        if (receiverListener != null) {
                            receiverListener.onMessage(info);
                        }

                        break;
                    }
                    case 203: {
                        MessageInfo info = new MessageInfo();
                        info.setUid(jsonData.optInt("uid"));
                        info.setTargetId(jsonData.optInt("pa_id"));
                        info.setContent(jsonData.optString("content"));
                        info.setContentType(jsonData.optInt("content_type"));
                        info.setTimestamp(jsonData.optLong("send_time"));
                        info.setServerID(jsonData.optLong("server_msg_id", 0));
                        info.setServerMsgType(jsonData.optInt("server_msg_type"));

                        // The message type is fixed to public account, whatever the payload says.
                        info.setMessageType(ChatConstants.ChatType.PublicAccount.value);
                        info.setMessageState(1024);
                        info.setOwner(false);
                        ImLog.infoFormat("CoreApi", "Receive push public account message: %s", info);

                        if (receiverListener != null) {
                            receiverListener.onMessage(info);
                        }

                        break;
                    }
                    case 202:
                        /**
                         * 收到推送下来的通用数据
                         */
                        CommonDataInfo commonDataInfo = new CommonDataInfo();
                        commonDataInfo.setTimestamp(jsonData.optLong("send_time"));
                        commonDataInfo.setTargetId(jsonData.optLong("target_id"));
                        commonDataInfo.setServerId(jsonData.optLong("server_msg_id"));
                        commonDataInfo.setTargetIdType(jsonData.optInt("target_id_type"));

                        JSONObject innerData = jsonData.optJSONObject("data");
                        // Without an inner data object, type and data stay unset rather than being
                        // set to "unknown".
                        if (innerData != null) {
                            commonDataInfo.setType(innerData.optString("type", "unknown"));
                            commonDataInfo.setData(innerData.optJSONObject("data"));
                        }

                        if (receiverListener != null) {
                            receiverListener.onCommonData(commonDataInfo);
                        }

                        break;

                    default:
                        ImLog.infoFormat("CoreApi", "receive unknown push data, action=%d, data=%s",
                                actionID, (jsonData != null ? jsonData.toString() : "[empty]"));
                        break;
                }
            } else {
                // A reply to the request sent with this seq. A missing err_code counts as -1,
                // which is a failure; success calls onStatus, and failure calls onResult with
                // error type 0. These branches do not null-check the listener or the result
                // object, so either being absent ends in the catch below.
                JSONObject jsonResult = jsonData.optJSONObject("result");
                int code = jsonResult.optInt("err_code", -1);
                if (code == 0) {
                    sendMsgListener.onStatus(seq);
                } else {
                    String msg = jsonResult.optString("err_msg");
                    sendMsgListener.onResult(seq, 0, code, msg);
                }
            }
        } catch (Exception e) {
            ImLog.infoFormat("CoreApi", "Exception on onActionResult()", e);
        }
    }

    public static void out_HandleError(byte[] bytes, int len) {
        try {
            // Decodes the whole array with the platform default charset; len is not read. SEQ and
            // ERRNO are required, and an error from getInt is swallowed without logging.
            String result = new String(bytes);
            JSONObject jsonResult = new JSONObject(result);
            int seq = jsonResult.getInt("SEQ");
            int nErrNo = jsonResult.getInt("ERRNO");

            // Bits 16 to 23 hold the error type and every other bit the code: ERRNO 0x030005 gives
            // type 3 and code 5. The log line prints errCode under the ERRNO label.
            int errType = ((nErrNo & 0xFF0000) >> 16);
            int errCode = (nErrNo & (~0xFF0000));

            String errMsg = jsonResult.optString("ERRMSG");
            ImLog.debugFormat("CoreApi", "out_HandleError: SEQuenceID=%d, ERRNO=%d, msg=%s", seq, errCode, errMsg);

            // Errors with SEQ 0 go to the receive listener, and the rest to the send listener
            // along with their seq.
            if (seq == 0) {
                receiverListener.onError(errCode, errMsg);
            } else {
                sendMsgListener.onResult(seq, errType, errCode, errMsg);
            }
        } catch (Exception ignore) {
        }
    }

    public static void out_AcquireWakeLock() {
        // Called from native code; acquire and release are handed to BackgroundHelper.
        BackgroundHelper.acquire();
    }

    public static void out_ReleaseWakeLock() {
        BackgroundHelper.release();
    }

    //发送最终消息
    public static void sendMessage(MessageInfo msg, int seq) {
        JSONObject json = new JSONObject();
        JSONObject dataJson;

        // Public-account messages use action 105 and PublicAccountJsonBuilder; every other biz
        // type uses action 101. seq should be nonzero, since replies with SEQ 0 are handled as
        // pushes.
        if (msg.getBizType() == ChatConstants.ChatType.PublicAccount.value) {
            dataJson = PublicAccountJsonBuilder.toJson(msg);
            try {
                json.put("DATA", dataJson);
                json.putOpt("SEQ", seq);
                json.putOpt("ACTIONID", 105);
            } catch (JSONException e) {
                // Returns without calling native code, so nothing is sent.
                ImLog.infoFormat("Coreapi", "Unexpected JSONException on asyncSendMessageToServer()", e);
                return;
            }
        } else {
            dataJson = MessageJsonBuilder.toJson(msg);
            try {
                json.put("DATA", dataJson);
                json.putOpt("SEQ", seq);
                json.putOpt("ACTIONID", 101);
            } catch (JSONException e) {
                ImLog.infoFormat("Coreapi", "Unexpected JSONException on public account asyncSendMessageToServer()", e);
                return;
            }
        }

        nat_DoInvoke(json.toString());
    }

    /**
     * 响应通用数据
     *
     * @param item 通用数据项
     */
    public static void respondForReceivedCommonData(CommonDataInfo item) {
        JSONObject root = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            // Acknowledges the pushed item by server id, with this user's uid as target_id, as
            // action 104 with SEQ 0.
            data.put("server_msg_id", item.getServerId());
            data.put("target_id", ImConfig.uid);
            root.put("DATA", data);
            root.putOpt("SEQ", 0);
            root.putOpt("ACTIONID", 104);
        } catch (JSONException e) {
            ImLog.infoFormat("CoreApi", "JSONException on respondForReceivedCommonDataMessage()", e);
            return;
        }

        nat_DoInvoke(root.toString());
    }

    //推送时的回应
    public static void respondForReceivedMessage(MessageInfo msg, Long serverID) {
        JSONObject json = new JSONObject();
        JSONObject dataJson;
        // Public-account acknowledgements use action 106 with pa_id and server_msg_type; all
        // others use action 102 with target_id, src_uid and msg_type.
        if (msg.getBizType() == ChatConstants.ChatType.PublicAccount.value) {
            try {
                dataJson = new JSONObject();
                dataJson.put("uid", msg.getUid());
                dataJson.put("pa_id", msg.getTargetId());
                dataJson.put("server_msg_id", serverID);
                dataJson.put("server_msg_type", msg.getServerMsgType());
                // state is 0 only when the message state equals 1280, and 1 otherwise.
                dataJson.put("state", msg.getMessageState() != 1280 ? 1 : 0);

                json.put("DATA", dataJson);
                json.putOpt("SEQ", 0);
                json.putOpt("ACTIONID", 106);
            } catch (JSONException e) {
                ImLog.infoFormat("CoreApi", "JSONException on public account respondForReceivedMessage()", e);
                return;
            }
        } else {
            try {
                dataJson = new JSONObject();
                dataJson.put("target_id", msg.getTargetId());
                dataJson.put("src_uid", msg.getUid());
                dataJson.put("msg_type", msg.getBizType());
                dataJson.put("server_msg_id", serverID);
                dataJson.put("state", msg.getMessageState() != 1280 ? 1 : 0);
                json.put("DATA", dataJson);
                json.putOpt("SEQ", 0);
                json.putOpt("ACTIONID", 102);
            } catch (JSONException e) {
                ImLog.infoFormat("CoreApi", "JSONException on respondForReceivedMessage()", e);
                return;
            }
        }

        nat_DoInvoke(json.toString());
        // Tracking runs only once the acknowledgement has been handed to native code, because JSON
        // failures return earlier.
        ShowTracker.track();
    }

    /**
     * Takes the serialized JSON envelope that each request builder in this class produces.
     */
    public native static void nat_DoInvoke(String strParam);

    public native static void nat_StartIMLogin(long seq, String token, String gateway);

    public native static void nat_StartIMLogoff();

    public native static void nat_Destory();

    public native static int nat_GetLongConnState();

    public native static int nat_GetDispatchState();

    public native static void nat_EnterBackGroundProcess(int enterBackGround);

    private native static void nat_Init(String host, int port, String backup, int backup_port);

    private native static void nat_InitPath(String path, String sdcardPath);

    private native static void nat_SetVersion(int protocol_type, int env_type, int client_prot_type, String appKey, String deivcekey, String userDir);

    private native static void nat_SetMessageControlThreshold(int enable_flag, int connetcTimeoutMillis, int heartbeat_time_out, int reconnect_time_out);

    private native static void nat_SetNetStatus(int status, String carrier, String proxy);
}
