/*
 * One picture's upload job: execute opens a per-picture stats entry keyed by the current
 * millisecond time and sends the image URI and the metadata fields through UploadImageRequest,
 * whose outcome reaches UploadProgressCallback together with that same id.
 */
package unnamed;

public final class PicUploadTask extends UploadTaskBase {
    private ImageInfo picInfo;

    public PicUploadTask(ImageInfo picInfo2, int index) {
        this.picInfo = picInfo2;
        this.index = index;
        this.sourcePath = picInfo2.source.toString();
    }

    @Override
    public final void execute() {
        long taskId = System.currentTimeMillis();
        PicUploadStats.Holder.INSTANCE.startTask(taskId);
        new UploadImageRequest(new UploadProgressCallback(this, taskId)).uploadImage(this.picInfo.uri, this.picInfo.width, this.picInfo.height, this.picInfo.index, this.picInfo.title, this.picInfo.desc);
    }
}
