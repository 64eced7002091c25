package video.videoplayer.projectplayer.models;

/**
 * The media store id of a hidden video, kept as JSON by Utils.
 */
public class HiddenVideo {
    private final String videoid;

    public HiddenVideo(String videoid) {
        this.videoid = videoid;
    }

    public String getVideoid() {
        return videoid;
    }
}
