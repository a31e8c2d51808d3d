/*
 * Installs a downloaded HTML template package. On completion the temp file is moved to a fixed
 * name, unpacked into a scratch folder and swapped in for the live HTML folder; then the offline
 * resource manager's URL mapping is reloaded from the new folder. Every outcome closes the owner
 * task's dialog and shows a toast. A failed download deletes the temp file, while a failure during
 * install only reports it.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

final class HtmlTemplateDownloadCallback implements GzipHttpUtil.DownloadListener {

    final TemplateDownloadTask owner;

    final File tmpFile;

    HtmlTemplateDownloadCallback(TemplateDownloadTask owner, File tmpFile) {
        this.owner = owner;
        this.tmpFile = tmpFile;
    }

    @Override
    public final void onProgress(long current, long total) {
        // nothing
    }

    @Override
    public final void onComplete() {

        // The rename target lies in getFilesDir, which is where openFileInput looks, so the next
        // step reads this same file.
        File tempFile = tmpFile;
        tempFile.renameTo(new File(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath()
                + "/.latest_template.zip"));

        InputStream in = null;
        try {
            in = BrivoViaClientApplication.getInstance().openFileInput(".latest_template.zip");
            File dstPath = new File(AppNavigator.getHtmlDirPath(BrivoViaClientApplication.getInstance()));
            File tempDir = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "tmp_template");

            BufferedInputStream bis = new BufferedInputStream(in);
            // Marking before reading two bytes lets reset rewind, so the extractor sees the stream
            // from its first byte.
            bis.mark(2);
            // The first byte is the low half and the second the high half: bytes 0x1f then 0x8b
            // give 0x8b1f, which selects extract; any other pair goes to unzip.
            int magic = bis.read() & 0xff | (bis.read() << 8) & 0xff00;
            bis.reset();

            if (magic != 0x8b1f) {
                ZipExtractor.unzip(bis, tempDir);
            } else {
                ZipExtractor.extract(bis, tempDir);
            }
            in.close();

            // The live folder is moved aside first and deleted on a pool thread, so the new folder
            // can take its path without waiting for a recursive delete.
            File folderWillDelete = new File(dstPath.getAbsolutePath() + ".to_be_deleted");
            if (dstPath.exists()) {
                dstPath.renameTo(folderWillDelete);
                ThreadPools.execute(new StaleFileDeleter(folderWillDelete));
            }
            // Reached only after extraction succeeded; an exception thrown earlier leaves the live
            // folder where it was.
            tempDir.renameTo(dstPath);

            // 重置 h5 容器配置
            OfflineResourceManager mgr = OfflineResourceManager.getInstance();
            Class<?> factoryClass = mgr.getClass();

            // The manager's private mapping collections are replaced with empty ones by reflection
            // before reloading, so entries from the old template do not survive.
            Field configuration1 = factoryClass.getDeclaredField("mUrlMappingMap");
            configuration1.setAccessible(true);
            configuration1.set(mgr, new HashMap<String, String>());

            Field configuration2 = factoryClass.getDeclaredField("mUrlAliasPatternList");
            configuration2.setAccessible(true);
            configuration2.set(mgr, new ArrayList<>());

            // Rebuilds the mapping from conf/urlmapping.conf inside the newly installed folder.
            Method setter = factoryClass.getDeclaredMethod("initMappingConfigurations", String.class);
            setter.setAccessible(true);
            setter.invoke(mgr, AppNavigator.getHtmlDirPath(BrivoViaClientApplication.getInstance())
                    + "/conf/urlmapping.conf");

            // Cleared only after the whole install has succeeded.
            HtmlTemplateState.getInstance().needCheck = false;

            UiHelper.dismissDialog(owner.callback);
            ToastUtil.showToast("H5资源包更新成功!");

        } catch (Exception e) {
            // Any exception lands here with a failure toast, including a field or method that is
            // not found.
            UiHelper.dismissDialog(owner.callback);
            ToastUtil.showToast("H5资源包更新失败");
        }
    }

    @Override
    public final void onError() {
        UiHelper.dismissDialog(owner.callback);
        ToastUtil.showToast("H5资源包下载失败");
        // Only the temp file is removed; the live folder is not touched.
        tmpFile.delete();
    }
}
