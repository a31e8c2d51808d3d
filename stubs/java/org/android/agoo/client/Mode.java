// Stand-in for the Agoo push SDK's org.android.agoo.client.Mode (push SDK that cannot be had).
package org.android.agoo.client;

public enum Mode {
    TAOBAO, TEST, PREVIEW
}
