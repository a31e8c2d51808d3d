/*
 * Runs the push registration and alias-binding state machine for AgooPushObserverService on its
 * looper. Each message is routed by the service's current state, through
 * ServiceState.HANDLER_CASES, to a case that acts only on certain what codes and ignores the rest.
 * A register success posts WHAT_BIND, which starts binding. Each attempt in either phase is
 * guarded by a 30-second timeout message and retried after a failure or timeout, until a count of
 * 5 parks the service in a failed state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import cn.brivovia.agoo.adapt.AgooPushObserverService;
import cn.brivovia.agoo.adapt.AgooPushObserverService.HandlerWhat;
import cn.brivovia.agoo.adapt.AgooPushObserverService.ServiceState;

import org.android.Config;

public final class agooPushHandler extends Handler {
    final AgooPushObserverService service;

    public agooPushHandler(AgooPushObserverService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String statAgoo = ImStats.statAgoo;
        ImStats.isDebug();
        // States are 1-based and so are shifted to index HANDLER_CASES. Every what code here is
        // likewise a HandlerWhat constant minus one, matching what agooBindAliasCallback posts.
        switch (ServiceState.HANDLER_CASES[AgooPushObserverService.getState(this.service) - 1]) {
            case 1:
                // Each WHAT_REGISTER here bumps the restart count. Once it reaches 5 the state
                // becomes STATE_REGISTER_FAILED and nothing is registered; below that, control
                // falls through into the register step of cases 2 and 3.
                if (msg.what == HandlerWhat.WHAT_REGISTER - 1) {
                    AgooPushObserverService.incrementRestartCount(service);
                    if (AgooPushObserverService.getRestartCount(service) >= 5) {
                        AgooPushObserverService.setState(this.service, ServiceState.STATE_REGISTER_FAILED);
                        break;
                    }
                    // 注册服务
                }
            case 2:
            case 3:
                if (msg.what == HandlerWhat.WHAT_REGISTER - 1) {
                    AgooPushObserverService.setState(this.service, ServiceState.STATE_REGISTERING);
                    // Any pending timeout is replaced by a fresh 30000 ms one, and queued
                    // WHAT_REGISTER messages are dropped so they do not start a second attempt.
                    removeMessages(HandlerWhat.WHAT_REGISTER_TIMEOUT - 1);
                    sendMessageDelayed(obtainMessage(HandlerWhat.WHAT_REGISTER_TIMEOUT - 1), 30000L);
                    removeMessages(HandlerWhat.WHAT_REGISTER - 1);
                    AgooPushObserverService.registerPush(service);
                }
                break;
            case 4:
                // Case 4 waits for a registration outcome: success cancels the timeout, marks the
                // service registered and goes straight on to binding.
                if (msg.what == HandlerWhat.WHAT_REGISTER_SUCCESS - 1) {
                    String statAgoo1 = ImStats.statAgoo;
                    ImStats.isDebug();
                    removeMessages(HandlerWhat.WHAT_REGISTER_TIMEOUT - 1);
                    AgooPushObserverService.setState(this.service, ServiceState.STATE_REGISTERED);
                    sendMessage(obtainMessage(HandlerWhat.WHAT_BIND - 1));
                    break;
                }
                if (msg.what == HandlerWhat.WHAT_REGISTER_FAIL - 1) {
                    removeMessages(HandlerWhat.WHAT_REGISTER_TIMEOUT - 1);
                    AgooPushObserverService.setState(this.service, ServiceState.STATE_REGISTER_RETRY);
                    sendMessage(obtainMessage(HandlerWhat.WHAT_REGISTER - 1));
                    String statAgoo1 = ImStats.statAgoo;
                    ImStats.isDebug();
                    break;
                }
                // A timeout retries like a failure and also reports register_result with no device
                // id and error code "2".
                if (msg.what == HandlerWhat.WHAT_REGISTER_TIMEOUT - 1) {
                    AgooPushObserverService.setState(this.service, ServiceState.STATE_REGISTER_RETRY);
                    sendMessage(obtainMessage(HandlerWhat.WHAT_REGISTER - 1));
                    String statAgoo1 = ImStats.statAgoo;
                    ImStats.isDebug();
                    agooReporter.reportRegisterResult(null, "2");
                }
                break;
            case 5:
                // Binding has the same cap, counted with the error count. The attempt that brings
                // it to 5 ends in STATE_BIND_FAILED and is reported as "3:Bind fail on retr" after
                // agooReporter's 19-character cut.
                if (msg.what == HandlerWhat.WHAT_BIND - 1) {
                    AgooPushObserverService.incrementErrorCount(service);
                    if (AgooPushObserverService.getErrorCount(service) >= 5) {
                        AgooPushObserverService.setState(this.service, ServiceState.STATE_BIND_FAILED);
                        agooReporter.reportBindResult(false, "3:Bind fail on retry overtimes");
                        break;
                    }
                    // 绑定服务
                }
            case 6:
                if (msg.what == HandlerWhat.WHAT_BIND - 1) {
                    // The alias saved by an earlier successful bind is compared with the service
                    // uuid. A match is taken as already bound, so the push service is not called.
                    String alias = AgooPushObserverService.getContext(this.service).getSharedPreferences("ng_agoo", Context.MODE_PRIVATE)
                            .getString("agoo_alias", "");
                    if (alias != null && alias.equals(AgooPushObserverService.getUuid(this.service))) {
                        String statAgoo1 = ImStats.statAgoo;
                        ImStats.isDebug();
                        AgooPushObserverService.setState(service, ServiceState.STATE_BOUND);
                        break;
                    }
                    // As with registration, one 30000 ms bind timeout stays queued and pending
                    // WHAT_BIND duplicates are removed before bindPushService runs.
                    AgooPushObserverService.setState(service, ServiceState.STATE_BINDING);
                    removeMessages(HandlerWhat.WHAT_BIND_TIMEOUT - 1);
                    sendMessageDelayed(obtainMessage(HandlerWhat.WHAT_BIND_TIMEOUT - 1), 30000L);
                    removeMessages(HandlerWhat.WHAT_BIND - 1);
                    AgooPushObserverService.bindPushService(service);
                }
                break;
            case 7:
                if (msg.what == HandlerWhat.WHAT_BIND_SUCCESS - 1) {
                    removeMessages(HandlerWhat.WHAT_BIND_TIMEOUT - 1);
                    AgooPushObserverService.setState(service, ServiceState.STATE_BOUND);
                    // The alias saved here is the entry case 6 compares against. commit writes it
                    // synchronously.
                    String bindedAlias = Config.getAlias(AgooPushObserverService.getContext(service));
                    SharedPreferences.Editor editor = AgooPushObserverService.getContext(service)
                            .getSharedPreferences("ng_agoo", Context.MODE_PRIVATE).edit();
                    editor.putString("agoo_alias", bindedAlias);
                    editor.commit();
                    String statAgoo1 = ImStats.statAgoo;
                    ImStats.isDebug();
                    break;
                }
                // A bind failure, including the tokenless success that agooBindAliasCallback
                // rejects, cancels the timeout and re-posts WHAT_BIND at once.
                if (msg.what == HandlerWhat.WHAT_BIND_FAIL - 1) {
                    removeMessages(HandlerWhat.WHAT_BIND_TIMEOUT - 1);
                    AgooPushObserverService.setState(service, ServiceState.STATE_BIND_RETRY);
                    sendMessage(obtainMessage(HandlerWhat.WHAT_BIND - 1));
                    String statAgoo1 = ImStats.statAgoo;
                    ImStats.isDebug();
                    break;
                }
                // A bind timeout retries the same way but reports bind_result with retry set to
                // "1".
                if (msg.what == HandlerWhat.WHAT_BIND_TIMEOUT - 1) {
                    AgooPushObserverService.setState(service, ServiceState.STATE_BIND_RETRY);
                    sendMessage(obtainMessage(HandlerWhat.WHAT_BIND - 1));
                    String statAgoo1 = ImStats.statAgoo;
                    ImStats.isDebug();
                    agooReporter.reportBindResult(true, "2:Bind fail on timeout");
                }
                break;
            default:
                break;
        }
    }
}
