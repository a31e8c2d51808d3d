// Stand-in for the UC WebView SDK's UpdateTask (com.uc.webview.export.utility.download): a core update and the
// directory it unpacks into.
package com.uc.webview.export.utility.download;

import java.io.File;

public class UpdateTask {
    private final File updateDir;

    public UpdateTask(File updateDir) {
        this.updateDir = updateDir;
    }

    public File getUpdateDir() {
        return updateDir;
    }
}
