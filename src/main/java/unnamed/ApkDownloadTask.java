/*
 * Downloads an upgrade archive on a worker thread, checks it against the installed app, and then
 * opens the system package installer. UpgradeDialogPositiveListener creates the task and starts it
 * with one URL. ApkDownloadProgressListener feeds percentages through postProgress, and the
 * dialog's bar and text show them on the UI thread. The downloadedFile field is set in the
 * background step and read in onPostExecute, so the install step relies on the download having run
 * first.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.util.Arrays;

public final class ApkDownloadTask extends AsyncTask<String, Long, Boolean> {
    private Activity activity;
    private ProgressMessageDialog progressDialog;
    private File downloadedFile;

    public ApkDownloadTask(Activity activity, ProgressMessageDialog dialog) {
        this.activity = activity;
        this.progressDialog = dialog;
    }

    protected final Boolean doInBackground(final String... urls) {
        // Only the first argument is used, so the task must be started with at least one URL.
        final String url = urls[0];
        boolean result = false;
        try {
            // The fixed file name means each run writes over the archive from the previous run.
            downloadedFile = new File(AppUtils.getUpgradeDir(activity), "_upgrade.apk");
            result = GzipHttpUtil.downloadToFile(url, downloadedFile, new ApkDownloadProgressListener(this));
            // An archive that downloads but fails the package check is deleted and counts as a
            // failure, so onPostExecute never installs it.
            if (result && !matchesInstalledPackage(downloadedFile)) {
                downloadedFile.delete();
                result = false;
            }
        } catch (Exception ex) {
            // Any exception leaves result false, which makes onPostExecute skip installation.
            Logger.printException(ex);
        }
        return result;
    }

    // the archive must be this application, signed with the same certificates
    private boolean matchesInstalledPackage(File apk) {
        try {
            PackageManager pm = activity.getPackageManager();
            String packageName = activity.getPackageName();
            // Returns false when the archive can't be parsed, names another package, has no
            // signatures, or the package isn't installed. Arrays.equals needs both signature
            // arrays to match element by element and in order.
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !packageName.equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // lets the download listener publish progress from the worker thread
    void postProgress(Long value) {
        // publishProgress may be called from the worker thread, and AsyncTask then delivers the
        // value to onProgressUpdate on the UI thread.
        publishProgress(value);
    }

    @Override
    protected final void onProgressUpdate(Long... values) {
        // The value is the 0 to 100 percentage from ApkDownloadProgressListener, so the int cast
        // loses nothing.
        int value = values[0].intValue();
        this.progressDialog.progressBar.setProgress(value);
        ProgressMessageDialog progressMessageDialog = this.progressDialog;
        progressMessageDialog.progressText.setText(values[0] + "%");
    }

    @Override
    protected final void onPostExecute(Boolean result) {
        if (result) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The activity is finished before the installer starts. The intent carries the
            // new-task flag, and a failure to launch it is only logged.
            activity.finish();
            Uri uri = Uri.fromFile(downloadedFile);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.printException(e);
            }
        }
    }
}
