/*
 * Lets a user pick either a separator image or a custom module for a guild page, sends the choice
 * as a JSON notification and then closes itself. The type read in onCreateView decides the mode:
 * type 2 shows two module selectors, and any other value shows a list of separator images fetched
 * in onActivityCreated. The last list entry is an empty string that opens an image cropper. The
 * cropped image is uploaded, and its returned URL is sent the same way as a picked list image.
 * Every path reports through the guild_info_beautysetting_notify_h5 notification, with a
 * json_value string that holds the type plus either a url or a customModule.
 */
package cn.brivovia.guild.biz.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.guild.biz.common.activity.GuildBaseFragment;
import cn.brivovia.guild.biz.home.modle.PageModule;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfo;
import cn.brivovia.library.component.crop.CropDialogActivity;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.widget.UploadResult;

import java.util.ArrayList;
import java.util.List;

import jiuyou.gx.R;

import org.json.JSONObject;

import unnamed.PageBeautySettingBackClickListener;
import unnamed.BeautyUploadCallback;
import unnamed.CameraUtil;
import unnamed.GameRequestManager;
import unnamed.SpinningDialog;
import unnamed.Logger;
import unnamed.SeparateLineAdapter;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.UiHelper;
import unnamed.UploadImageRequest;
import unnamed.CommonViewHelper;

public class PageBeautySettingFragment extends GuildBaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, RequestManager.RequestListener {

    /**
     * Created on the first list response whose code is 2000000 and reused afterwards; later
     * responses reach it through setItems.
     */
    private SeparateLineAdapter adapter;
    private ListView cutLine;
    private TextView titleView;
    /**
     * Shown while a cropped image uploads and dismissed when request type 70006 finishes or fails;
     * getLoadingDialog also exposes it.
     */
    private SpinningDialog uploadDialog;
    private RelativeLayout setModuleLayout;
    private List<PageModule> modules;
    private View loadingView;

    /**
     * Page mode. A value of 2 means module selection and anything else means separator images. It
     * defaults to 1 when no h5Params are given, selects the statistics event in onItemClick and is
     * copied into every outgoing JSON.
     */
    private int type;
    /**
     * Image URLs backing the list, with one trailing empty string appended as the add-your-own
     * entry; the list position passed to onItemClick indexes straight into this list.
     */
    private List<String> picUrls;
    private RelativeLayout selectSpoke;
    private RelativeLayout selectStar;
    private View navBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // contentView is kept across view recreation, so inflation, argument parsing and listener
        // setup run only once per fragment instance.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.guild_page_beauty_setting, null);
            Bundle data = getBundleArguments();
            final String h5Params = data.getString("h5Params");
            // h5Params takes precedence. If it is present, type comes from its JSON type field. If
            // parsing fails, type keeps its current value (0 on first creation), and 0 falls into
            // the separator mode.
            if (TextUtils.isEmpty(h5Params)) {
                type = data.getInt("type", 1);
            } else {
                try {
                    JSONObject json = new JSONObject(h5Params);
                    type = json.getInt("type");
                } catch (Exception e) {
                    Logger.logError(e);
                }

            }

            uploadDialog = UiHelper.createLoadingDialog(getActivity(), getString(R.string.wait_check_post));
            navBar = findViewSafe(R.id.nav_bar);
            titleView = (TextView) findViewSafe(R.id.tvHeaderBarTitle);
            loadingView = findViewSafe(R.id.loading);
            cutLine = (ListView) findViewSafe(R.id.lv_sparateline);
            cutLine.setOnItemClickListener(this);
            setModuleLayout = (RelativeLayout) findViewSafe(R.id.rl_set_module);
            selectSpoke = (RelativeLayout) findViewSafe(R.id.rl_guild_module_selector);
            selectStar = (RelativeLayout) findViewSafe(R.id.rl_guild_module_selector2);
            findViewSafe(R.id.btnHeaderBarBack).setOnClickListener(new PageBeautySettingBackClickListener(this));
            findViewSafe(R.id.btnMore).setVisibility(View.GONE);

            // Type 2 hides the loading view and separator list and shows the module selectors.
            // Other types do the reverse and leave the loading view visible until the list request
            // returns.
            if (type == 2) {
                titleView.setText(getActivity().getString(R.string.guild_add_module));
                setModuleLayout.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                cutLine.setVisibility(View.GONE);
            } else {
                titleView.setText(getActivity().getString(R.string.guild_insert_separateline));
                setModuleLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                cutLine.setVisibility(View.VISIBLE);
            }
            // Both selector listeners are attached in either mode, though in separator mode their
            // parent layout is hidden.
            selectSpoke.setOnClickListener(this);
            selectStar.setOnClickListener(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both lists are created here, after onCreateView, and onRequestFinished and onItemClick
        // rely on picUrls existing.
        modules = new ArrayList<PageModule>();
        picUrls = new ArrayList<String>();

        // Only separator mode fetches the image list. Memory and data caching are turned off, so
        // every entry to the page asks the server again.
        if (type != 2) {
            CommonViewHelper.toggleLoadingView(loadingView, true);
            GameRequestManager requestManager = GameRequestManager.getInstance();
            Request request = new Request(50064);
            request.setRequestPath("/api/guild.custom.getDefaultInsetPicList");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            requestManager.sendRequest(request, this);
        }

    }

    /**
     * Static accessors for the upload callback.
     */
    public static SpinningDialog getLoadingDialog(PageBeautySettingFragment fragment) {
        return fragment.uploadDialog;
    }

    /**
     * Read access to the page mode for code outside this fragment, such as the upload callback.
     */
    public static int getType(PageBeautySettingFragment fragment) {
        return fragment.type;
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode, android.content.Intent data) {
        // The crop size is 640 by 120 unless the returned intent carries both width and height
        // extras; an intent with only a width extra still uploads at 640 x 120.
        int defaultWidth = 640;// 默认裁切的图片宽度
        int defaultHeight = 120;// 默认裁切的图片高度
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 3 is the one onItemClick passes when starting CropDialogActivity; other
            // codes are ignored.
            case 3: {
                if (resultCode == Activity.RESULT_OK) {
                    // The cropped image is located through CameraUtil rather than read from the
                    // intent. A null URI means nothing is uploaded and no dialog is shown.
                    Uri uri = CameraUtil.getCroppedImageUri(getActivity());
                    if (uri != null) {

                        UiHelper.showDialog(uploadDialog);
                        // The screen width in pixels is passed to the upload as a string, next to
                        // the crop size and the jpg format.
                        int width = getResources().getDisplayMetrics().widthPixels;
                        // The dialog is shown before the upload starts, and the outcome is handled
                        // by a BeautyUploadCallback built around this fragment.
                        UploadImageRequest req = new UploadImageRequest(new BeautyUploadCallback(this));

                        if (data != null
                                && data.hasExtra("width")
                                && data.hasExtra("height")) {

                            defaultWidth = data.getIntExtra("width",
                                    defaultWidth);
                            defaultHeight = data.getIntExtra("height",
                                    defaultHeight);
                        }
                        req.uploadImage(uri, 6, defaultWidth,
                                defaultHeight, String.valueOf(width), "jpg");
                    }

                }
                break;
            }

        }

    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {

        // Responses that arrive after the fragment is detached are dropped before any view or
        // activity is touched.
        if (!isAdded()) {
            return;
        }
        CommonViewHelper.toggleLoadingView(loadingView, false);
        // Each setClassLoader call replaces the previous loader, so the bundle is read with
        // PageModule's loader until the upload case sets UploadResult's.
        bundle.setClassLoader(GuildInfo.class.getClassLoader());
        bundle.setClassLoader(PageModule.class.getClassLoader());

        switch (request.getRequestType()) {

            case 50064:
                long stat = bundle.getLong("code");
                // Only a code of 2000000 applies the list. Any other code leaves the list
                // unchanged, with the loading view already hidden above.
                if (stat == 2000000L) {
                    dismissLoading();
                    ArrayList<String> urls = bundle
                            .getStringArrayList("getDefaultInsetPicList");
                    // A missing list is treated as empty, so the page still shows the single empty
                    // entry for uploading an own image.
                    if (urls == null) {
                        urls = new ArrayList<String>();
                    }
                    // picUrls is cleared and refilled in place rather than replaced. The empty
                    // string added last is the entry onItemClick treats as upload-your-own, so
                    // three server URLs give four rows.
                    picUrls.clear();
                    picUrls.addAll(urls);
                    picUrls.add("");
                    if (picUrls != null) {
                        // The adapter is built only once. A NullPointerException while building it
                        // is logged, and the list stays without an adapter.
                        if (adapter == null) {
                            try {
                                adapter = new SeparateLineAdapter(picUrls, getActivity());
                                cutLine.setSelector(new ColorDrawable(Color.TRANSPARENT)); // 设置点击时的背景图片是透明的
                                cutLine.setAdapter(adapter);
                            } catch (NullPointerException e) {
                                Logger.logError(e);
                            }
                        } else {
                            adapter.setItems(picUrls);
                        }
                    }
                }
                break;

            // Request type 70006 carries the upload result under result_info. Its url is sent with
            // the current type, and the page then closes. A missing result or a JSON error shows
            // the upload-failure toast and keeps the page open.
            case 70006:
                UiHelper.dismissDialog(uploadDialog);
                bundle.setClassLoader(UploadResult.class.getClassLoader());
                UploadResult uploadResult = bundle.getParcelable("result_info");
                String pic = null;
                if (uploadResult != null) {
                    pic = uploadResult.url;
                    try {
                        JSONObject json = new JSONObject();
                        json.put("type", type);
                        json.put("url", pic);

                        Bundle notifyData = new Bundle();
                        notifyData.putString("json_value", json.toString());
                        sendNotification("guild_info_beautysetting_notify_h5", notifyData);
                        onBackPressed();
                    } catch (Exception e) {
                        Logger.logError(e);
                        ToastUtil.showToast(R.string.txt_upload_photo_fail);
                    }
                } else {
                    ToastUtil.showToast(R.string.txt_upload_photo_fail);
                }

                break;


        }
    }

    @Override
    public void onRequestError(Request request, Bundle bundle, int errorCode,
                               int msgCode, String errorMsg) {
        // Only request type 70006 is handled here: its dialog is closed and a failure toast shown.
        // Errors for other request types are ignored.
        switch (request.getRequestType()) {
            case 70006:
                UiHelper.dismissDialog(uploadDialog);
                ToastUtil.showToast(R.string.txt_upload_photo_fail);
                break;
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The empty-string entry is the last row appended in onRequestFinished. Tapping it starts
        // the cropper with type 4 and request code 3, which onActivityResult handles.
        if (picUrls.get(position).equals("")) {
            // The cropper opens only while ToastUtil.hasAvailableStorage(20L) holds. Otherwise the
            // memory warning is shown instead.
            if (ToastUtil.hasAvailableStorage(20L)) {
                Intent intent = new Intent(getActivity(),
                        CropDialogActivity.class);
                intent.putExtra("type", 4);
                startActivityForResult(intent,
                        3);
            } else {
                ToastUtil.showToast(R.string.guild_memory_out);
            }

        } else {
            try {
                // For an image row, the guild id is fetched through guild_info_get_id only to
                // record a statistics event. Type 1 logs the cut-line event, and every other type
                // logs the part event.
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {

                    @Override
                    public void onResult(Bundle resultData) {
                        if (resultData != null) {
                            Long guildId = resultData.getLong("guildId");
                            if (PageBeautySettingFragment.this.type == 1) {
                                StatManager.getInstance().recordEventFull("addguildcutlinesuccess", "pamh_all", String.valueOf(guildId), "");
                            } else {
                                StatManager.getInstance().recordEventFull("addguildpartsuccess", "pamh_all", String.valueOf(guildId), "");
                            }
                        }
                    }
                });
                // The chosen URL goes out with the current type, and the page then closes. A JSON
                // error is only logged, and in that case the page neither notifies nor closes.
                JSONObject json = new JSONObject();
                json.put("type", type);
                json.put("url", picUrls.get(position));

                Bundle bundle = new Bundle();
                bundle.putString("json_value", json.toString());
                sendNotification("guild_info_beautysetting_notify_h5", bundle);
                onBackPressed();
            } catch (Exception e) {
                Logger.logError(e);
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // The article selector records its statistics event, then sends customModule article
            // with the current type and closes the page.
            case R.id.rl_guild_module_selector:// 张贴文字
                try {
                    sendMessageForResult("guild_info_get_id", null, new IResultListener() {

                        @Override
                        public void onResult(Bundle resultData) {
                            if (resultData != null) {
                                Long guildId = resultData.getLong("guildId");
                                StatManager.getInstance().recordEventFull("btn_picwrdpart", "tjmk_all", String.valueOf(guildId), "");
                            }
                        }
                    });
                    JSONObject json = new JSONObject();
                    json.put("type", type);
                    json.put("customModule", "article");
                    Bundle bundle = new Bundle();
                    bundle.putString("json_value", json.toString());
                    sendNotification("guild_info_beautysetting_notify_h5", bundle);
                    onBackPressed();
                } catch (Exception e) {
                    Logger.logError(e);
                }
                break;
            case R.id.rl_guild_module_selector2:// 展示明星
                // Same flow as the article case but with customModule star and its own event name.
                // Here the statistics request is made before the try block rather than inside it.
                sendMessageForResult("guild_info_get_id", null, new IResultListener() {

                    @Override
                    public void onResult(Bundle resultData) {
                        if (resultData != null) {
                            Long guildId = resultData.getLong("guildId");
                            StatManager.getInstance().recordEventFull("btn_showpart", "tjmk_all", String.valueOf(guildId), "");
                        }
                    }
                });
                try {
                    JSONObject json = new JSONObject();
                    json.put("type", type);
                    json.put("customModule", "star");

                    Bundle bundle = new Bundle();
                    bundle.putString("json_value", json.toString());
                    sendNotification("guild_info_beautysetting_notify_h5", bundle);
                    onBackPressed();
                } catch (Exception e) {
                    Logger.logError(e);
                }
                break;
            default:
                break;
        }
    }


}
