/*
 * Builds statistic events for download actions, package unzip results and pre-install storage
 * state, and reports each one under the "ctDownload" category through WaStatReporter. Every value
 * is turned into a decimal string before it is put on the event. StatActionType supplies the
 * integer codes that reportActionEvent maps to event names.
 */
package unnamed;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;

import java.io.File;
import java.util.Map;
import java.util.Set;

/**
 * 下载相关的统计上报
 *
 */
public final class DownloadStatReporter {

    /**
     * Maps the action code to an event name, copies every entry of mapStat onto the event
     * unchanged, and reports it, so callers decide all extra fields.
     */
    public static void reportActionEvent(int dataType,Map<String,String> mapStat){
        String eventName = null;
        switch (dataType){
            case StatActionType.ADD_TASK:
                eventName = "action_download_add_task";
                break;
            case StatActionType.RESUME_TASK:
                eventName = "action_download_resume_task";
                break;
            case StatActionType.SETTING:
                eventName = "action_download_setting";
                break;
            default:
                 // An unknown code throws before any event is created, so nothing is reported;
                 // StatActionType.values() lists the three accepted codes.
                 throw new IllegalArgumentException("WA action is not match, please check!");
        }
        StatEvent event = StatEvent.create(eventName);
        Set<Map.Entry<String,String>> meta = mapStat.entrySet();
        for(Map.Entry<String,String> element:meta){
            event.put(element.getKey(), element.getValue());
        }
        WaStatReporter.report("ctDownload", event);
    }

    /**
     * 安装解压统计上报
     * @param zipFilePath 压缩文件路径
     * @param unzippedSize 解压后的文件大小
     * @param freeSpaceSize 磁盘可用空间大小
     * @param result 解压结果
     */
    public static void reportUnzipStat(String zipFilePath, long unzippedSize, long unzippedCount, long freeSpaceSize, int process, long unzipSpendTime, int result) {
        StatEvent event = StatEvent.create("act_data_pkg_unzip");
        // The -1 never leaves this method: when the archive is missing, the zipFileSize key is
        // left out of the event rather than sent as -1.
        long zipFileSize = -1;
        File zipFile = new File(zipFilePath);
        if (zipFile.exists()) {
            zipFileSize = zipFile.length();
            event.put("zipFileSize", String.valueOf(zipFileSize));
        }
        // The remaining fields are always sent as given, even when the archive is missing.
        event.put("unzipFileSize", String.valueOf(unzippedSize));
        event.put("unzipFileCounts", String.valueOf(unzippedCount));
        event.put("freeSpaceSize", String.valueOf(freeSpaceSize));
        event.put("unzipProgress", String.valueOf(process));
        event.put("unzipUseTime", String.valueOf(unzipSpendTime));
        event.put("result", String.valueOf(result));
        WaStatReporter.report("ctDownload", event);
    }

    /**
     * 安装包信息以及手机存储空间剩余大小的情况上报
     *
     * @param preInstallResult 安装前的状态
     */
    public static void reportInstallStat(DownloadRecord downloadRecord, int preInstallResult) {
        // A null record reports nothing at all.
        if (downloadRecord != null) {
            StatEvent event = StatEvent.create("act_install_stat");
            // Free space is measured on the app's internal files directory, not on the folder the
            // download was saved to.
            final String savePath = BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath();
            final long freeSpaceSize = ToastUtil.getStorageSize(savePath);
            event.put("fileLength", String.valueOf(downloadRecord.fileLength));
            event.put("gameId", String.valueOf(downloadRecord.gameId));
            event.put("downloadId", String.valueOf(downloadRecord.id));
            event.put("freeSpaceSize", String.valueOf(freeSpaceSize));
            event.put("preInstallState", String.valueOf(preInstallResult));
            WaStatReporter.report("ctDownload", event);
        }
    }

    /**
     * Integer codes for reportActionEvent: SETTING 1, ADD_TASK 2, RESUME_TASK 3.
     */
    public static final class StatActionType {
        protected StatActionType(){}
        public static final int SETTING = 1;
        public static final int ADD_TASK = 2;
        public static final int RESUME_TASK = 3;
        private static final int[] VALUES = new int[]{SETTING, ADD_TASK, RESUME_TASK};

        public static int[] values() {
            // Returns a copy so callers cannot change the shared VALUES array.
            return VALUES.clone();
        }
    }
}
