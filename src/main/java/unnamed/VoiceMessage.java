/*
 * Plain data holder for one voice message's local file, remote address, length, type and playback
 * flags.
 */
package unnamed;

public final class VoiceMessage {

    public String path;
    public String url;
    public int duration;
    public int type;
    public boolean useEarpiece;
    public boolean loaded;

    public Downloads.DownloadTask downloadTask;

}
