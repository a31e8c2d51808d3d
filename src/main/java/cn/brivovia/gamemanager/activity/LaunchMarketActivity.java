/*
 * Turns an incoming URI into a page of the app. A details host carries a package name in id, and a
 * search host carries a keyword in q. requestData sends the matching server request, and the
 * detail or search response becomes a LaunchState posted to handler as message 1. dispatchState
 * then branches on the state's resultType, which is the server count. An error shows the retry
 * view, zero hits open a web page, one hit for an installed package first checks for an update,
 * and other counts open the in-app search. Most exits record a result stat key with a code and
 * finish the activity.
 */
package cn.brivovia.gamemanager.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.SimpleActivityWrapper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.adapter.webFragment.ForumWebPageFragment;

import java.io.File;
import java.util.ArrayList;

import jiuyou.gx.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiRequestFactory;
import unnamed.AppNavigator;
import unnamed.AppUtils;
import unnamed.GameRequestManager;
import unnamed.LaunchMarketHandler;
import unnamed.Logger;
import unnamed.NetworkType;
import unnamed.NetworkUtil;
import unnamed.PackageQueryHelper;
import unnamed.ResolutionInfo;
import unnamed.StatManager;
import unnamed.ToastUtil;

public class LaunchMarketActivity extends SimpleActivityWrapper implements View.OnClickListener,
        RequestManager.RequestListener {

    private BrivoViaClientApplication application;

    private View noticeView;
    private View loadingView;
    private Button reloadButton;

    private ImageView errorImage;
    private TextView errorText;

    private String host;

    private Uri dataUri;
    private String queryValue;

    private static String PAGE_TYPE_DETAILS = "details";

    private static String PAGE_TYPE_SEARCH = "search";

    private String pkgName;

    private String keyword;

    /**
     * Set by dispatchState just before the update request, so that handleUpdateResponse knows
     * which package and game the answer concerns; it is null until then.
     */
    private LaunchState pendingState;

    private Handler handler = new LaunchMarketHandler(this);

    public static void showErrorFor(LaunchMarketActivity activity) {
        activity.showErrorView();
    }

    /**
     * Targets MainActivity through the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * needed. CLEAR_TOP drops any activities above an existing MainActivity in its task, and the
     * args travel as a JSON string.
     */
    private static void openPage(String pageType, JSONObject args) {
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
        final Intent intent = new Intent(application, MainActivity.class);
        intent.setAction("cn.brivovia.gamemanager.action.PULLUP");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("request",
                "request_jump_to_fragment");
        intent.putExtra("page_type", pageType);
        intent.putExtra("params",
                args.toString());
        Logger.debug("init# handle openPage 1");
        application.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blank_loading_page);

        application = BrivoViaClientApplication.getInstance();

        noticeView = findViewById(R.id.llNetWorkUnavailableNotice);
        reloadButton = (Button) findViewById(R.id.btnReload);
        loadingView = findViewById(R.id.loadingView);

        errorImage = (ImageView) noticeView.findViewById(R.id.net_err_img);
        errorText = (TextView) noticeView.findViewById(R.id.net_err_text);
        reloadButton.setOnClickListener(this);

        Intent intent = getIntent();
        if (intent != null) {
            handleIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String resultCode = null;
        boolean continueRequest = false;

        // Recorded for every intent, before the URI is checked.
        StatManager.getInstance().recordStatKey("btn_choose9game`yysddy``");

        dataUri = intent.getData();
        // Without a URI nothing happens, and the activity stays on its loading layout.
        if (dataUri != null) {
            host = dataUri.getHost();
            if (PAGE_TYPE_DETAILS.equals(host)) {
                continueRequest = true;
                queryValue = dataUri.getQueryParameter("id");
                requestData();
            } else if (PAGE_TYPE_SEARCH.equals(host)) {
                continueRequest = true;
                queryValue = dataUri.getQueryParameter("q");
                if (queryValue != null) {
                    // A q that starts with pub: skips the request and goes to the web page with
                    // result code 6.
                    if (queryValue.startsWith("pub:")) {
                        resultCode = "6";
                        continueRequest = false;
                    } else {
                        requestData();
                    }
                } else {
                    continueRequest = false;
                }
            }

            // A host other than details or search, a missing q or a pub: query ends here: the web
            // page opens, the activity finishes, and code 9 is recorded unless 6 was already set.
            if (!continueRequest) {
                AppNavigator.openPage(ForumWebPageFragment.class.getName(), AppUtils.buildPlayStoreUrl(host, dataUri));
                finish();

                if (resultCode == null) {
                    resultCode = "9";
                }
                StatManager.getInstance().recordStatKey("choose9gameresult`yysddy`" + resultCode + "`");
            }
        }
    }

    private void requestData() {
        loadingView.setVisibility(View.VISIBLE);
        noticeView.setVisibility(View.GONE);
        Request request = null;
        // The reload button also calls this, reusing the host and queryValue kept from the intent.
        if (PAGE_TYPE_DETAILS.equals(host)) {
            pkgName = queryValue;

            request = new Request(3201);
            request.setRequestPath("/api/game.search.listByPkgName");
            request.setCacheTime(300);
            request.setMemoryCacheEnabled(true);
            request.put("pkgName", pkgName);
            request.put("page", 1);
            request.put("size", 2);
            GameRequestManager.getInstance().execute(request, this);
        } else if (PAGE_TYPE_SEARCH.equals(host)) {
            keyword = queryValue;

            request = new Request(3301);
            request.setRequestPath("/api/game.search.searchGame");
            request.setCacheTime(300);
            request.setMemoryCacheEnabled(true);
            request.put("kwds", keyword);
            GameRequestManager.getInstance().execute(request, this);
        }
    }

    private void handleDetailResponse(Bundle extras) {
        LaunchState state = new LaunchState(host);
        state.pkgName = pkgName;
        // Null extras come from the error path; resultType then stays -1 and dispatchState shows
        // the error view. With extras present, missing keys default to 0, so a missing gameId
        // becomes 0 rather than the -1 that openGameDetail treats as no game.
        if (extras != null) {
            state.resultType = extras.getInt("count", 0);
            state.gameId = extras.getInt("gameId", 0);
        }
        Message msg = Message.obtain(handler, 1, state);
        handler.sendMessage(msg);
    }

    private void handleSearchResponse(Bundle extras) {
        LaunchState state = new LaunchState(host);
        state.keyword = keyword;
        if (extras != null) {
            // getInt without a default also yields 0 when count is absent, which dispatchState
            // treats as no hits.
            state.resultType = extras.getInt("count");
        }
        Message msg = Message.obtain(handler, 1, state);
        handler.sendMessage(msg);
    }

    private void handleUpdateResponse(Bundle extras) {
        String result = null;
        if (extras != null) {
            try {
                // The update info is a JSON object keyed by package name, and a key equal to
                // pendingState.pkgName means an update exists. A missing or unparsable string
                // throws, and the catch then opens the game detail without recording a code.
                String arg = extras.getString("gameUpdateInfos");
                JSONObject gameUpdateInfos = new JSONObject(arg);
                pendingState.hasUpdate = gameUpdateInfos.has(pendingState.pkgName);
                if (pendingState.hasUpdate) {
                    JSONObject downloadArgs = new JSONObject();
                    // Opens the download/upgrade page on tab index 2 and finishes with code 2;
                    // when there is no update, the detail page opens with code 3.
                    ToastUtil.put(downloadArgs, "tabIndex", Integer.valueOf(2));
                    openPage("download_upgrade", downloadArgs);
                    finish();
                    result = "2";
                } else {
                    openGameDetail(pendingState);
                    result = "3";
                }
            } catch (Exception e) {
                Logger.error(e);
                openGameDetail(pendingState);
            }
        } else {
            openGameDetail(pendingState);
        }

        if (result != null) {
            StatManager.getInstance().recordStatKey("choose9gameresult`yysddy`" + result + "`");
        }
    }

    private void openGameDetail(LaunchState state) {
        // A gameId of -1 means the detail response came back without extras. In that case message
        // 2 goes to the handler and the activity stays open. Any other id opens game_detail and
        // finishes.
        if(state.gameId == -1) {
            handler.sendEmptyMessage(2);
        } else {
            try {
                JSONObject args = new JSONObject();
                args.put("gameId",
                        state.gameId);
                openPage(
                        "game_detail", args);
                StatManager.getInstance().recordStatKey("detail_game`yysddy`" + state.gameId + "`");
            } catch (JSONException e) {
                Logger.error(e);
            }
            finish();
        }
    }

    /**
     * Carries one response toward dispatchState. gameId and resultType start at -1, so a state
     * built from a failed request reads as having no data.
     */
    public final class LaunchState {
        boolean hasUpdate;
        int gameId = -1;
        String pkgName;
        String pageType;
        String keyword;

        int resultType = -1;

        public LaunchState(String pageType) {
            this.pageType = pageType;
        }
    }

    /**
     * Example flows for details: count 0 opens the web page with code 5; count 1 with the package
     * not installed opens the game detail with code 1; count 3 opens the search page with code 4.
     * A search with count 1 falls through to default, because case 1 breaks only inside the
     * details branch, and records code 7.
     */
    public static void dispatchState(LaunchMarketActivity activity, LaunchState state) {
        if (state == null) {
            activity.showErrorView();
        } else {
            String resultCode = null;
            switch (state.resultType) {
                case -1:
                    activity.showErrorView();
                    break;
                case 0:
                    AppNavigator.openPage(ForumWebPageFragment.class.getName(), AppUtils.buildPlayStoreUrl(activity.host, activity.dataUri));

                    if (PAGE_TYPE_DETAILS.equals(state.pageType)) {
                        resultCode = "5";
                    } else if (PAGE_TYPE_SEARCH.equals(state.pageType)) {
                        resultCode = "8";
                    }
                    activity.finish();
                    break;
                case 1:
                    if (PAGE_TYPE_DETAILS.equals(state.pageType)) {
                        activity.pendingState = state;
                        // For an installed package, the installed versionCode, the gameId and a
                        // value read from the APK go out as a one-item updatable-apps request. The
                        // code is recorded later by handleUpdateResponse, which is why this path
                        // returns early.
                        if (PackageQueryHelper.isPackageInstalled(activity, state.pkgName)) {
                            try {
                                PackageManager manager = activity.getPackageManager();
                                ApplicationInfo srcApplicationInfo = manager.getApplicationInfo(state.pkgName, 0);
                                PackageInfo srcPackageInfo = manager.getPackageInfo(state.pkgName, 0);
                                ResolutionInfo resolutionInfo = new ResolutionInfo();
                                resolutionInfo.name = state.pkgName;
                                // ResolutionInfo serves only as a holder here: width carries the
                                // versionCode, height the gameId and url the APK config value, and
                                // the loop maps them back to JSON keys.
                                resolutionInfo.width = srcPackageInfo.versionCode;
                                resolutionInfo.height = state.gameId;
                                resolutionInfo.url = AppUtils.readConfigFromApk(new File(srcApplicationInfo.sourceDir));
                                ArrayList<ResolutionInfo> apkList = new ArrayList<ResolutionInfo>(1);
                                apkList.add(resolutionInfo);
                                if (apkList.size() > 0) {
                                    JSONArray apps = new JSONArray();
                                    for (ResolutionInfo apk : apkList) {
                                        JSONObject app = new JSONObject();
                                        app.put("pkgName", apk.name);
                                        app.put("versionCode", apk.width);
                                        app.put("gameId", apk.height);
                                        app.put("ch", apk.url);
                                        apps.put(app);
                                    }
                                    Request request = ApiRequestFactory.createUpdatableAppsRequest(apps.toString());
                                    GameRequestManager.getInstance().execute(request, activity);
                                }
                            } catch (Exception e) {
                                Logger.error(e);
                            }

                            return;
                        }
                        resultCode = "1";
                        activity.openGameDetail(state);
                        break;
                    }
                default:
                    JSONObject args = new JSONObject();
                    try {
                        if (PAGE_TYPE_DETAILS.equals(state.pageType)) {
                            args.put("pkgName", activity.queryValue);
                            resultCode = "4";
                        } else if (PAGE_TYPE_SEARCH.equals(state.pageType)) {
                            args.put("keyword", activity.queryValue);
                            resultCode = "7";
                        }
                    } catch (JSONException e) {
                        Logger.warn(e);
                    }
                    openPage(
                            "search", args);
                    activity.finish();
                    break;

            }
            if (resultCode != null) {
                StatManager.getInstance().recordStatKey("choose9gameresult`yysddy`" + resultCode + "`");
            }
        }
    }

    private void showErrorView() {
        // Both branches make the notice visible and differ only in image and text. The no-network
        // pair is chosen when the state is UNAVAILABLE.
        int view = View.GONE;
        int errimg;
        int errtext;
        NetworkType stat = NetworkUtil.getNetworkState();
        if (stat == NetworkType.UNAVAILABLE) {
            errimg = R.drawable.net;
            errtext = R.string.more_packet_network_unavailable_notice;
            view = View.VISIBLE;
        } else {
            errimg = R.drawable.load_err;
            errtext = R.string.network_load_err;
            view = View.VISIBLE;
        }

        errorImage.setBackgroundResource(errimg);
        errorText.setText(errtext);

        loadingView.setVisibility(View.GONE);
        noticeView.setVisibility(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnReload:
                requestData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle extras) {
        // Request types map to their handlers: 3201 for details, 3301 for search and 1201 for the
        // update check.
        switch (request.getRequestType()) {
            case 1201:
                handleUpdateResponse(extras);
                break;
            case 3201:
                handleDetailResponse(extras);
                break;
            case 3301:
                handleSearchResponse(extras);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle extras, int errortpe, int whatError, String errDesp) {
        // Errors reuse the same handlers with null extras. A failed detail or search then shows
        // the error view, and a failed update check still opens the game detail.
        switch (request.getRequestType()) {
            case 1201:
                handleUpdateResponse(null);
                break;
            case 3201:
                handleDetailResponse(null);
                break;
            case 3301:
                handleSearchResponse(null);
                break;
            default:
                break;
        }
    }


}
