/*
 * Wraps one compressed image as an upload task. The constructor records its list position and
 * source path. execute sends the image through UploadImageRequest, whose result comes back through
 * UploadTaskCallback.
 */
package unnamed;

/**
 * 上传任务
 */
public final class UploadTask extends UploadTaskBase {

    private ImageInfo uploadInfo;

    public UploadTask(ImageInfo uploadInfo, int index) {
        this.uploadInfo = uploadInfo;
        this.index = index;
        // Keeps the original source URI, while execute uploads the compressed copy held in
        // uploadInfo.uri.
        sourcePath = uploadInfo.source.toString();
    }


    /**
     * 上传
     */
    @Override
    public final void execute() {
        new UploadImageRequest(new UploadTaskCallback(this))
                .uploadImage(uploadInfo.uri, uploadInfo.width, uploadInfo.height, uploadInfo.index, uploadInfo.title, uploadInfo.desc);
    }
}
