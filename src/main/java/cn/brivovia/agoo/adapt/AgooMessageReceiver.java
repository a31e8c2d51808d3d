/*
 * Receives the in-app push broadcasts and turns them into reporting and dispatch calls. For the
 * message command it parses the body, reports a receive event with the module and source, and
 * passes module and moduleData to the agooPushManager singleton. The registered and error commands
 * only report. Any other command is ignored.
 */
package cn.brivovia.agoo.adapt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.agooPushManager;
import unnamed.agooReporter;
import unnamed.ImStats;
import unnamed.StatEvent;

/**
 * Handles the app-local "cn.brivovia.agoopush" broadcasts sent by BrivoViaIntentService, switching
 * on the "command" extra.
 */
public class AgooMessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Only the action used by the sending service is handled; every other intent is dropped
        // silently.
        if ((intent == null) || !intent.getAction().equals("cn.brivovia.agoopush")) {
            return;
        }
        String command = intent.getStringExtra("command");
        String commandTag = ImStats.statAgoo;
        ImStats.isDebug();

        if (TextUtils.equals(command, "message")) {

            String msgSource = intent.getStringExtra("msg_source");
            String msgBody = intent.getStringExtra("message");
            String messageTag = ImStats.statAgoo;
            ImStats.isDebug();

            agooPushManager agooPushManager = unnamed.agooPushManager.singletonHolder.getInstance();

            // An empty or missing body is reported as ERROR_EMPTY, and nothing is dispatched.
            if (TextUtils.isEmpty(msgBody)) {
                // 参数错误
                agooReporter.reportError("ERROR_EMPTY");
            } else {
                String handleTag = ImStats.statAgoo;
                ImStats.isDebug();

                try {
                    // The payload is JSON nested in a string: the outer object's text field holds
                    // a second JSON document, so it is parsed twice. If text is absent, optString
                    // yields an empty string, the second parse throws, and control lands in the
                    // ERROR_JSON branch.
                    JSONObject jsonRoot = new JSONObject(msgBody);
                    String text = jsonRoot.optString("text");
                    JSONObject jsonObject = new JSONObject(text);

                    String module = null;
                    String moduleData = null;

                    // Absent keys leave module and moduleData null, and those nulls go on to both
                    // the stat event and dispatch.
                    if (jsonObject.has("module")) {
                        module = jsonObject.optString("module");
                    }
                    if (jsonObject.has("moduleData")) {
                        moduleData = jsonObject.optString("moduleData");
                    }

                    StatEvent statEvent = StatEvent.create("receive");

                    statEvent.put("type", module);
                    statEvent.put("source", msgSource);
                    agooReporter.report(statEvent);

                    // 处理具体的消息
                    agooPushManager.dispatch(module, moduleData);
                } catch (JSONException e) {
                    agooReporter.reportError("ERROR_JSON");
                }
            }
        } else if (TextUtils.equals(command, "registered")) {
            String deviceId = intent.getStringExtra("device_id");
            // A registered broadcast is always reported with error code 0, together with whatever
            // device id it carries.
            String errorCode = "0";
            agooReporter.reportRegisterResult(deviceId, errorCode);
        } else if (TextUtils.equals(command, "error")) {
            String errorId = intent.getStringExtra("error_id");
            String errorTag = ImStats.statAgoo;
            ImStats.isDebug();
            agooReporter.reportError(errorId);
        }
    }
}
