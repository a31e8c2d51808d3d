// Stand-in for the Apollo video SDK's VideoView (com.UCMobile.Apollo), which no registry serves: the inner view
// AutoVideoView.getVideoView() returns. The app only hands it the engine's settings (setApolloSettings), which the
// stand-in keeps; Android's MediaPlayer has no use for them.
package com.UCMobile.Apollo;

import android.content.Context;
import android.view.SurfaceView;

public class VideoView extends SurfaceView {

    private String apolloSettings;

    public VideoView(Context context) {
        super(context);
    }

    public void setApolloSettings(String settings) {
        apolloSettings = settings;
    }

    public String getApolloSettings() {
        return apolloSettings;
    }
}
