/*
 * Uploads a file to /api/user.file.upload as request type 70006 and reports the outcome to an
 * UploadCallback. Both uploadImage variants go through sendUploadRequest, which records start
 * statistics and sends the request with this object as listener. When the request finishes, the
 * bundle's result_info decides between onUploadSuccess and onUploadError. The upload parameters
 * are read back from the request to tag the success or failure statistics.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;

import jiuyou.gx.R;

/**
 * 上传图片请求
 */
public final class UploadImageRequest implements RequestManager.RequestListener {

    /**
     * 上传请求回调接口
     */
    public interface UploadCallback {
        /**
         * 上传成功
         *
         * @param reqResult 上传结果信息
         */
        void onUploadSuccess(UploadResult reqResult);

        /**
         * 上传失败
         *
         * @param requestResult 上传结果信息
         */
        void onUploadError(RequestResult requestResult);
    }

    private UploadCallback listener;

    public UploadImageRequest(UploadCallback uploadCallback) {
        this.listener = uploadCallback;
    }

    /**
     * 发送上传请求
     *
     * @param uri 图片文件路径
     * @param fileType 文件类型
     * @param bizType 业务类型
     * @param width 宽
     * @param height 高
     * @param module 请求参数 zoom
     * @param id 请求参数 suffix
     */
    private void sendUploadRequest(Uri uri, int fileType, int bizType, int width, int height, String module, String id) {
        // Start statistics are recorded before the request is built and sent.
        StatManager.getInstance().recordEvent("btn_uploadpic", "all_all", String.valueOf(bizType));
        StatManager.getInstance().recordEventFull("uploadFileStart", String.valueOf(fileType), String.valueOf(bizType), width + "x" + height);
        GameRequestManager requestManager = GameRequestManager.getInstance();
        Request request = new Request(70006);
        request.setRequestPath("/api/user.file.upload");
        request.put("request_param_uri", uri);
        request.put("fileType", fileType);
        request.put("type", bizType);
        request.put("width", width);
        request.put("height", height);
        request.put("zoom", module);
        // module and id travel under the keys zoom and suffix.
        request.put("suffix", id);
        requestManager.sendRequest(request, this);
    }

    /**
     * 上传图片
     *
     * @param uri 图片文件路径
     * @param bizType 业务类型
     */
    public final void uploadImage(Uri uri, int bizType, int width, int height, String module, String id) {
        // fileType 1 marks this variant; the two-argument overload sends 0.
        sendUploadRequest(uri, 1, bizType, width, height, module, id);
    }

    /**
     * 以默认参数上传文件
     *
     * @param uri 文件路径
     * @param type 业务类型
     */
    public final void uploadImage(Uri uri, int type) {
        // The defaults are fileType 0, width and height 1, zoom "0" and an empty suffix, so the
        // statistics report the size as "1x1".
        sendUploadRequest(uri, 0, type, 1, 1, "0", "");
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // Stays false unless the callback reports success, so with no listener the call still
        // counts as a failed upload.
        boolean uploadResult = false;
        if (listener != null) {
            // The class loader must be set so the UploadResult Parcelable can be unmarshalled from
            // the bundle.
            resultData.setClassLoader(UploadResult.class.getClassLoader());
            int fileType = -1;
            int type = -1;
            int width = -1;
            int height = -1;
            // Parameters are read back from the request so the statistics carry the same file
            // type, type and size as the upload; without a request they stay -1.
            if (request != null) {
                fileType = request.getInt("fileType");
                type = request.getInt("type");
                width = request.getInt("width");
                height = request.getInt("height");
            }

            UploadResult result = resultData.getParcelable("result_info");
            if (result != null) {
                // A result can be present yet unsuccessful; in that case its own requestResult
                // goes to onUploadError.
                if (result.requestResult.isSuccess()) {
                    listener.onUploadSuccess(result);
                    uploadResult = true;
                    StatManager.getInstance().recordEvent("uploadpicsuccess", "all_all", "" + request.getInt("type"));
                    StatManager.getInstance().recordEventFull("uploadFileSucc", String.valueOf(fileType), String.valueOf(type), width + "x" + height);
                } else {
                    listener.onUploadError(result.requestResult);
                    StatManager.getInstance().recordEventFull("uploadFileFail", String.valueOf(fileType), String.valueOf(type), width + "x" + height);
                }
            } else {
                // A missing result_info is reported as code -1 with the localized upload-failure
                // text.
                listener.onUploadError(new RequestResult(-1, BrivoViaClientApplication.getInstance().getString(R.string.txt_upload_file_fail)));
                StatManager.getInstance().recordEventFull("uploadFileFail", String.valueOf(fileType), String.valueOf(type), width + "x" + height);
            }
        }

        // This coarse failure event is recorded for every non-success, in addition to any
        // uploadFileFail event above.
        if (!uploadResult) {
            StatManager.getInstance().recordEvent("uploadpicfail", "all_all", "" + request.getInt("type"));
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int code, int source, String errMsg) {
        // Errors record the failure event first, then pass the request's code and message straight
        // to the listener.
        StatManager.getInstance().recordEvent("uploadpicfail", "all_all", "" + request.getInt("type"));
        if (listener != null) {
            listener.onUploadError(new RequestResult(code, errMsg));
        }
    }
}
