package video.videoplayer.projectplayer.helpers;

/**
 * A tab that can use the Back press itself.
 */
public interface OnBackPressed {
    /** Returns true when the press was used here. */
    boolean onBackPressed();
}
