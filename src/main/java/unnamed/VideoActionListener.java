/*
 * The methods are one-way requests with no results; only seekTo carries data, a progress value.
 */
package unnamed;

/**
 * What the video screen's header, controller bar and state overlay ask the player screen to do.
 */
public interface VideoActionListener {
    void togglePlayback();

    void pause();

    void replay();

    void seekTo(int progress);

    void toggleFullscreen();

    void toggleResolutionPopup();

    void checkNetworkAndPlay();

    void openInBrowser();

    void close();
}
