/*
 * Samples network quality ten seconds after startLite and reports it to the server as request
 * 10023. It samples only when NetQualityConfig is enabled and the network is up, and frequency
 * picks whether this run is sampled. Each configured domain is resolved to an IP and pinged
 * through a shell, and each rttLinks URL is timed with an HTTP GET. The results, network type and
 * a timestamp are sent in one JSON string as the data parameter. The singleton is cleared after
 * startFull and after the report's response or error, so the next getInstance builds a fresh one.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NetQualityState extends BaseStartupState implements RequestManager.RequestListener {
    private static NetQualityState instance;
    /**
     * Formats the atm field as local date and time to the second.
     */
    static DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public static NetQualityState getInstance() {
        if (instance == null) {
            instance = new NetQualityState();
        }
        return instance;
    }

    @Override
    protected final String getStateName() {
        return "NetQualityState";
    }

    @Override
    protected final void prepare(Context context) {
    }

    @Override
    protected final void startFull(Context context) {
        // The full path does no sampling; it only drops the singleton.
        instance = null;
    }

    @Override
    protected final void startLite(Context context) {
        // 延迟10秒执行
        ThreadPools.schedule(10000L, new Runnable() {
            @Override
            public final void run() {
                Logger.info("net_quality#netQualitySampleData isOn:%b,isNetworkAvailable:%b", Boolean.valueOf(NetQualityConfig.getInstance().enabled), Boolean.valueOf(NetworkUtil.isNetworkAvailable
                        ()));
                // 如果“网络质量统计”开关打开并且网络可用
                if (NetQualityConfig.getInstance().enabled && NetworkUtil
                        .isNetworkAvailable()) {
                    //获取频率
                    int frequency = NetQualityConfig.getInstance().frequency;
                    // 频率大于100时总是采样，0~100时按百分比随机采样
                    boolean isFrequencyValid;
                    if (frequency > 100) {
                        isFrequencyValid = true;
                    } else if (frequency >= 0) {
                        if (RandomSource.random == null) {
                            RandomSource.random = new Random();
                        }
                        // RandomSource.random is created on first use and shared. With frequency
                        // 30, nextInt(100) gives 0 to 99 and only 0 to 29 pass, about 30 percent;
                        // 0 never samples and 100 always does.
                        isFrequencyValid = RandomSource.random.nextInt(100) < frequency;
                    } else {
                        isFrequencyValid = false;
                    }
                    Logger.info("net_quality#frequency:%d,isFrequencyValid:%b", Integer
                            .valueOf(
                                    NetQualityConfig.getInstance().frequency), Boolean.valueOf
                            (isFrequencyValid));
                    // 如果本次命中采样
                    if (isFrequencyValid) {
                        JSONObject json = new JSONObject();
                        // 获取配置文件Set
                        Set<String> set = NetQualityConfig.getInstance().domains;
                        JSONArray jsonArray = new JSONArray();
                        // 遍历Set
                        if (set != null && set.size() > 0) {
                            for (Object aSet : set) {
                                JSONObject ipObject = new JSONObject();
                                String url = (String) aSet;
                                try {
                                    // 解析url成ip
                                    ipObject.put("url", url);
                                    // ip starts empty so a domain whose lookup fails still gets an
                                    // entry with its url.
                                    ipObject.put("ip", "");
                                    // 整理JSON
                                    InetAddress inetAddress = InetAddress.getByName(url);
                                    String ipString =
                                            inetAddress.getHostAddress();
                                    if (!TextUtils.isEmpty(ipString)) {
                                        ipObject.put("ip", ipString);
                                    }
                                } catch (UnknownHostException e) {
                                    Logger.warn(e);
                                } catch (JSONException e) {
                                    Logger.warn(e);
                                }
                                jsonArray.put(ipObject);
                            }
                        }
                        JSONArray jsonArray2 = new JSONArray();
                        if (set != null && set.size() > 0) {
                            Iterator<?> iteratorUrl = set.iterator();
                            while (iteratorUrl.hasNext()) {
                                String url = (String) iteratorUrl.next();
                                // 私有方法，Ping主机
                                jsonArray2.put(NetQualityState.pingHost(url));
                            }
                        }
                        JSONArray jsonArray3 = new JSONArray();
                        // 遍历RTT链接
                        Set<String> rttLinks = NetQualityConfig.getInstance().rttLinks;
                        if (rttLinks != null && rttLinks.size() > 0) {
                            Iterator<?> iteratorRttUrl = rttLinks.iterator();
                            while (iteratorRttUrl.hasNext()) {
                                JSONObject jsonObject4 = new JSONObject();
                                String url = (String) iteratorRttUrl.next();
                                try {
                                    jsonObject4.put("url", url);
                                    // 私有方法，测量HTTP往返时间
                                    jsonObject4.put("rtt", NetQualityState.measureHttpRtt(url));
                                } catch (JSONException ex) {
                                    Logger.warn(ex);
                                }
                                jsonArray3.put(jsonObject4);
                            }
                        }
                        // A JSONException here is swallowed, and whatever fields were put before
                        // it are still sent.
                        try {
                            // JSON封装
                            json.put("nt", NetworkUtil.getInstance().networkType);
                            json.put("atm", NetQualityState.timeFormat.format(Long.valueOf(System.currentTimeMillis())));
                            json.put("domains", jsonArray);
                            json.put("rttLinks", jsonArray3);
                            json.put("pings", jsonArray2);

                            Logger.info("net_quality#data - %s", json.toString());
                        } catch (JSONException e) {
                        }
                        GameRequestManager gameRequestManager = GameRequestManager.getInstance();
                        // 取到JSON串的5种数据
                        String jsonString = json.toString();
                        // 创建请求
                        Request request = new Request(10023);
                        // 请求路径
                        request.setRequestPath("/api/client.log.rtt");
                        // 不缓存
                        request.setMemoryCacheEnabled(false);
                        request.setDataCacheEnabled(false);
                        // 以json字符串作为data参数
                        request.put("data", jsonString);
                        // The handlers below clear the singleton once this report succeeds or
                        // fails.
                        gameRequestManager.sendRequest(request, NetQualityState.this);
                    }
                }
            }
        });
    }

    private static long measureHttpRtt(String url) {
        HttpURLConnection conn = null;
        BufferedReader reader = null;
        long t = -1;
        try {
            if (!url.startsWith("http://")) {
                url = "http://" + url;
            }
            Logger.info("net_quality#url - %s", url);
            URL urlObj = new URL(url);
            conn = (HttpURLConnection) urlObj.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(6000);
            long start = System.currentTimeMillis();
            conn.getResponseCode();
            long end = System.currentTimeMillis();
            t = end - start;
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Log.d("net#", line);
            }
        } catch (Exception e) {
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
        return t;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (request.getRequestType() == 10023) {
            Logger.info("net_quality#send data to server success");
        }
        // Cleared whatever the request type, so the next getInstance creates a new state.
        instance = null;
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int recommendAction, String recommendMessage) {
        Logger.info("net_quality#send data to server error");
        instance = null;
    }

    /**
     * loss starts at -1 and avg and mdev at -1.0, so a host that fails the character check,
     * produces no output or cannot be parsed still reports an entry. For "0% packet loss" loss
     * becomes "0". For "rtt min/avg/max/mdev = 10.1/12.3/15.0/1.2 ms" avg becomes "12.3" and mdev
     * "1.2". Parsed values are stored as strings.
     */
    private static JSONObject pingHost(String url) {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("loss", -1);
            json.put("avg", -1.0);
            json.put("mdev", -1.0);
            // 只允许主机名字符，防止命令注入
            if (url == null || !url.matches("[A-Za-z0-9.:\\-]+")) {
                return json;
            }
            String cmd = "ping -c 3 " + url + "\n" + "echo BRIVOVIA_CMD_END" + "\n";
            Logger.info("net_quality#" + cmd);
            String result = ShellExecutor.exec(cmd, false);
            if (TextUtils.isEmpty(result)) {
                return json;
            }
            Matcher matcher = Pattern.compile("(\\d+)(% packet loss)").matcher(result);
            if (matcher.find()) {
                json.put("loss", matcher.group(1));
            }
            matcher = Pattern.compile("rtt min/avg/max/mdev = (.*) ms").matcher(result);
            if (matcher.find()) {
                String[] rttStrings = matcher.group(1).split("/");
                if (rttStrings.length >= 4) {
                    json.put("avg", rttStrings[1]);
                    json.put("mdev", rttStrings[3]);
                }
            }
        } catch (Exception e) {
            Logger.warn(e);
        }
        Logger.info("net_quality#pingData - " + json.toString());
        return json;
    }
}
