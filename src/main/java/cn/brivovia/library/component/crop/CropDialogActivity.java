/*
 * Lets the user take a photo or pick one from the gallery, sends it to a crop screen, and then
 * either returns the crop result to its caller or uploads the cropped image. The crop type from
 * the launching intent chooses the crop aspect and whether the result is passed back or uploaded.
 * Types 2 and 3 upload by writing a file and using UploadImageRequest; other uploaded types send
 * base64 in a combined request 10015, whose callbacks show a toast and finish. The public static
 * methods let other classes read and change the retry count, read the crop type and handler, start
 * an upload and close the screen.
 */
package cn.brivovia.library.component.crop;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import cn.brivovia.framework.adapter.SimpleActivityWrapper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import jiuyou.gx.R;

import unnamed.AccountState;
import unnamed.AppUtils;
import unnamed.ToastAndAssetUtil;
import unnamed.CameraUtil;
import unnamed.CombineRequestBuilder;
import unnamed.CropIntentBuilder;
import unnamed.FileUtil;
import unnamed.GameRequestManager;
import unnamed.Logger;
import unnamed.SpinningDialog;
import unnamed.StatManager;
import unnamed.ToastUtil;
import unnamed.UiHelper;
import unnamed.UploadAvatarRetryTask;
import unnamed.UploadImageRequest;
import unnamed.UploadResultListener;

public class CropDialogActivity extends SimpleActivityWrapper implements View.OnClickListener, RequestManager.RequestListener {

    /**
     * True when the activity was re-created from saved state; an upload then waits for a valid
     * session.
     */
    private boolean recreateFlag = false;

    /**
     * Loading dialog shown from the start of an upload until a request callback or
     * dismissDialogAndFinish closes it.
     */
    private SpinningDialog progressDialog;
    /**
     * Bound to the thread that creates the activity; used to delay the upload retry.
     */
    private Handler handler = new Handler();

    private int retryCount = 0; // 尝试次数
    private int cropType = 0;
    /**
     * Optional maximum output size, used only for types other than 2, 3 and 4 and only when both
     * values are positive.
     */
    private int cropWidth = 0;
    private int cropHeight = 0;

    public static int getRetryCount(CropDialogActivity activity) {
        return activity.retryCount;
    }

    public static void startUpload(CropDialogActivity activity, int cropType, int width, int height, byte[] data) {
        activity.uploadAvatar(cropType, width, height, data);
    }

    /**
     * Clears the count and always returns 0.
     */
    public static int resetRetryCount(CropDialogActivity activity) {
        activity.retryCount = 0;
        return 0;
    }

    public static int incrementRetryCount(CropDialogActivity activity) {
        // Post-increment returns the count before adding one, so the first call returns 0.
        return activity.retryCount++;
    }

    public static int getCropType(CropDialogActivity activity) {
        return activity.cropType;
    }

    public static Handler getHandler(CropDialogActivity activity) {
        return activity.handler;
    }

    /**
     * Closes any loading dialog before finishing so it does not outlive the activity.
     */
    public static void dismissDialogAndFinish(CropDialogActivity activity) {
        if (activity.progressDialog != null) {
            UiHelper.dismissDialog(activity.progressDialog);
            activity.progressDialog = null;
        }
        activity.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_dialog);

        if (savedInstanceState != null) {
            recreateFlag = true;
        }

        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.album).setOnClickListener(this);

        Intent intent = getIntent();
        // Type defaults to 1 and both sizes to 0 when the extras are missing.
        cropType = intent.getIntExtra("type", 1);
        cropWidth = intent.getIntExtra("width", 0);
        cropHeight = intent.getIntExtra("height", 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Logger.debug("CropActivity recreate#onSaveInstanceState", new Object[0]);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera:
                // The statistics event is recorded only for type 1.
                if (cropType == 1) {
                    StatManager.getInstance().recordEventFull("btn_photograph", "bjzl_xxz", "", "");
                }

                Uri photoUri = CameraUtil.getCameraImageUri(this);
                // A null URI makes the tap do nothing; otherwise the camera writes its full image
                // to that URI through EXTRA_OUTPUT.
                if (photoUri != null) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    try {
                        // Request code 9527 marks the camera result in onActivityResult.
                        startActivityForResult(intent, 9527);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast(R.string.crop_pick_error);
                    }
                }
                break;
            case R.id.album:
                if (cropType == 1) {
                    StatManager.getInstance().recordEventFull("btn_selectphoto", "bjzl_xxz", "", "");
                }
                Intent i = new Intent(Intent.ACTION_PICK, null).setType("image/*");
                try {
                    startActivityForResult(i, 9162);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.showToast(R.string.crop_pick_error);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 9162 && resultCode == RESULT_OK) {
            if (data.getData() != null) {
                cropImage(data.getData());
            }
        }else if (requestCode == 9527 && resultCode == RESULT_OK) {
            // A camera result carries no data URI because the output went to EXTRA_OUTPUT, so the
            // URI is asked of the same helper again.
            Uri uri = CameraUtil.getCameraImageUri(this);
            if (uri != null) {
                cropImage(uri);
            }
        }else if (requestCode == 6709) {
            // Types 1, 5 and 4 pass the crop result intent straight back to the caller and upload
            // nothing.
            if ((cropType == 1 || cropType == 5) && resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
                return;
            }
            
            if (cropType == 4 && resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
                return;
            }
            
            if (resultCode == RESULT_OK) {
                // Other types read the cropped image from the URI the crop screen was told to
                // write to.
                Uri uri = CameraUtil.getCroppedImageUri(this);
                if (uri != null) {
                    InputStream in = null;
                    ByteArrayOutputStream baos = null;
                    try {
                        in = getContentResolver().openInputStream(uri);
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        
                        // The size is read before recycle, after which the bitmap can no longer be
                        // used.
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();

                        // using jpg format
                        baos = new ByteArrayOutputStream();
                        // Re-encodes the image as JPEG at full quality before upload.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        bitmap.recycle();
                        byte[] bytes = baos.toByteArray();

                        progressDialog = UiHelper.createLoadingDialog(this, getResources().getString(R.string.dialog_upload_avatar_tips));
                        UiHelper.showDialog(progressDialog);
                        Logger.debug("CropActivity recreate# mIsRecreateFlag:%b,isLogin:%b",
                                new Object[]{recreateFlag, AccountState.getInstance().getAccountInfo().isSessionValid()});
                        // A fresh activity uploads at once; a re-created one uploads only with a
                        // valid session, otherwise it retries through UploadAvatarRetryTask after
                        // one second.
                        if (!recreateFlag) {
                            uploadAvatar(cropType, width, height, bytes);
                        } else if (AccountState.getInstance().getAccountInfo().isSessionValid()) {
                            Logger.debug("CropActivity recreate# uploadAvatar user:%s",
                                    new Object[]{AccountState.getInstance().getAccountInfo().getUcid()});
                            uploadAvatar(cropType, width, height, bytes);
                        } else {
                            // 页面重建且尚未登录时延后1秒处理
                            handler.postDelayed(new UploadAvatarRetryTask(this, width, height, bytes), 1000L);
                        }
                    } catch (Exception e) {
                        // Failures are only logged; the streams are closed in finally either way.
                        Logger.error("AccountManagerPage#uploadAvatar error: " + e);
                    } finally {
                        ToastUtil.closeQuietly(in);
                        ToastUtil.closeQuietly(baos);
                    }
                }
            }else if (resultCode == 404) {
                ToastUtil.showToast(R.string.toast_crop_photo_fail);
            }
        }
    }

    private void cropImage(Uri uri) {
        // The crop screen writes its output to this URI, where onActivityResult reads it back;
        // type 2 crops square, 3 at 1.6:1, 4 at 5:1, and other types square.
        Uri cropUri = CameraUtil.getCroppedImageUri(this);
        if (cropType == 2) {
            new CropIntentBuilder(uri).withOutput(cropUri).withSquareAspect().startCrop(this);
        }else if (cropType == 3) {
            new CropIntentBuilder(uri).withOutput(cropUri).withAspectRatio(1.6f).startCrop(this);
        }else if (cropType == 4) {
            new CropIntentBuilder(uri).withOutput(cropUri).withAspectRatio(5.0f).startCrop(this);
        }else {
            // max_x and max_y cap the output size and are added only when both dimensions are
            // positive.
            if (cropWidth > 0 && cropHeight > 0) {
                CropIntentBuilder builder = new CropIntentBuilder(uri).withOutput(cropUri).withSquareAspect();
                builder.intent.putExtra("max_x", cropWidth);
                builder.intent.putExtra("max_y", cropHeight);
                builder.startCrop(this);
            }else {
                new CropIntentBuilder(uri).withOutput(cropUri).withSquareAspect().startCrop(this);
            }
        }
    }

    private void uploadAvatar(final int cropType, final int width, final int height, final byte[] data) {
        // For types 2 and 3 minWidth is 120 or the screen width in pixels, passed to the upload as
        // a string.
        if (cropType == 2 || cropType == 3) {
            int minWidth = 120;
            if (cropType == 2) {
                minWidth = 120;
            }else if (cropType == 3) {
                minWidth = getResources().getDisplayMetrics().widthPixels;
            }

            // The bytes go to upload.jpg in the crop directory, replacing any earlier file of that
            // name.
            Uri uri = CameraUtil.getFileUri(AppUtils.getCropDir(this).getAbsolutePath() + "/upload.jpg");
            FileUtil.writeBytes(data, uri.getPath());
            (new UploadImageRequest(new UploadResultListener(this, cropType)))
                    .uploadImage(uri, 6, width, height, String.valueOf(minWidth), "jpg");
        }else {
            GameRequestManager requestManager = GameRequestManager.getInstance();
            // Base64.DEFAULT inserts line breaks in the output; the string travels inside a serial
            // combined request of type 10015 answered through this listener.
            String base64 = Base64.encodeToString(data, Base64.DEFAULT);
            Request request = new Request(10015);
            request.setRequestPath("/combine");
            
            CombineRequestInfo info = CombineRequestBuilder.build(base64);
            info.combineMode = "serial";
            request.put("server_request_info", info);

            requestManager.execute(request, this);
        }
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        switch (request.getRequestType()) {
            case 10015:
                ResultState state;
                if (progressDialog != null){
                    UiHelper.dismissDialog(progressDialog);
                    progressDialog = null;
                }
                
                // The class loader must be set so the Bundle can unparcel ResultState.
                resultData.setClassLoader(ResultState.class.getClassLoader());
                state = resultData.getParcelable("result_state_info");
                if (state != null) {
                    // Code 2000000 counts as success and shows the server message with a tick; any
                    // other code shows it with a warning sign.
                    if (state.code == 2000000) {
                        ToastAndAssetUtil.showToast(state.msg, ToastAndAssetUtil.ToastType.tick);
                    }else {
                        ToastAndAssetUtil.showToast(state.msg, ToastAndAssetUtil.ToastType.sigh);
                    }
                }else {
                    ToastAndAssetUtil.showToast("上传头像失败，请稍后再试", ToastAndAssetUtil.ToastType.sigh);
                }
                // The activity finishes whatever the outcome.
                finish();
                break;
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorCode, int internalCode, String msg) {
        // Only request type 10015 is handled; errors from other requests are ignored.
        switch (request.getRequestType()) {
            case 10015:
                if (progressDialog != null){
                    UiHelper.dismissDialog(progressDialog);
                    progressDialog = null;
                }
                ToastAndAssetUtil.showToast("上传头像失败，请稍后再试", ToastAndAssetUtil.ToastType.sigh);
                finish();
                break;
        }
    }
}
