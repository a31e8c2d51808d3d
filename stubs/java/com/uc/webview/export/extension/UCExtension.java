// Stand-in for the UC WebView SDK's UCExtension (com.uc.webview.export.extension): a WebView's UC client and
// settings.
package com.uc.webview.export.extension;

public class UCExtension {
    private final UCSettings settings = new UCSettings();
    private UCClient client;

    public void setClient(UCClient client) {
        this.client = client;
    }

    public UCClient getClient() {
        return client;
    }

    public UCSettings getUCSettings() {
        return settings;
    }
}
