package cn.uc.downloadlib.logic;

/**
 * 下载进度监听（任务只保存它）
 */
public interface ProgressListener {
}
