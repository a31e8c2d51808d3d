package unnamed;

import cn.brivovia.gamemanager.video.parcel.VideoInfo;

/**
 * Walks the fragments of each video, with pageIndex selecting the video and pageCount the
 * fragment.
 */
public final class PlaybackCursor {
    public VideoInfo[] videos = null;
    public PageCounter position;

    public PlaybackCursor(VideoInfo[] videoInfos) {
        videos = videoInfos;
        position = new PageCounter();
    }

    /**
     * Reports finished when there is no array, the index is past the end, or the current video or
     * its fragments are missing.
     */
    public final boolean isFinished() {
        if (videos == null || position.pageIndex >= videos.length
                || videos[position.pageIndex] == null || videos[position.pageIndex].fragments == null
                || position.pageCount >= videos[position.pageIndex].fragments.length) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the position before advancing, or null once finished.
     */
    public final PageCounter nextPosition() {
        if (isFinished()) {
            return null;
        }

        PageCounter counter = new PageCounter();
        VideoInfo video = videos[position.pageIndex];
        // On the last fragment the cursor moves to the next video; pageCount is reset on the
        // cursor itself.
        if (position.pageCount == video.fragments.length - 1) {
            counter.pageIndex = position.pageIndex++;
            counter.pageCount = position.pageCount;
            position.pageCount = 0;
        } else {
            counter.pageIndex = position.pageIndex;
            counter.pageCount = position.pageCount++;
            // The returned count is compared with the number of fragments in the current
            // video.
            if (counter.pageCount >= video.fragments.length) {
                counter.pageCount = 0;
            }
        }

        return counter;
    }
}
