/*
 * A mutable value holder: fields are public and set directly, and playState holds one of the
 * PlayState ints.
 */
package unnamed;

/**
 * What the video screen shows: the play state, and the loading texts and overlay size the state
 * overlay draws.
 */
public final class PlaybackState {

    /** Play states; LOADING also stands for buffering, REPLAY for playback completed. */
    public static final class PlayState {
        public static final int PLAYING = 0;
        public static final int PAUSED = 1;
        public static final int LOADING = 2;
        public static final int REPLAY = 3;
        public static final int ERROR = 4;
    }

    /**
     * A new instance starts as LOADING with empty texts and viewSize 0 unless the int constructor
     * sets the state.
     */
    public int playState = PlayState.LOADING;
    /** Buffered percentage text, e.g. "45%". */
    public String loadingProgress = "";
    /** Download speed text, e.g. "120K/s". */
    public String loadingRate = "";
    /** Side of the overlay buttons in pixels; 0 keeps the layout's size. */
    public int viewSize;

    public PlaybackState() {
    }

    /**
     * No range check is made; any int is stored as given.
     */
    public PlaybackState(int playState) {
        this.playState = playState;
    }
}
