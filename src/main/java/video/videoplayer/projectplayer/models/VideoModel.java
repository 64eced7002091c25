package video.videoplayer.projectplayer.models;

import java.io.File;

/**
 * One video of the media store, or a file or stream played directly. Two models are equal when
 * their paths are.
 */
public class VideoModel {
    private final String videoId;
    private final String title;
    private final String album;
    private final String filePath;
    private final long duration;
    private final double size;

    public VideoModel(String videoId, String title, String album, String filePath, long duration, double size) {
        this.videoId = videoId;
        this.title = title;
        this.album = album;
        this.filePath = filePath;
        this.duration = duration;
        this.size = size;
    }

    /** A file that is not looked up in the media store, so it has no id or duration. */
    public VideoModel(File file) {
        this("0", file.getName(), file.getParentFile().getName(), file.getAbsolutePath(), 0L, file.length());
    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getAlbum() {
        return album;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof VideoModel && filePath.equals(((VideoModel) o).filePath);
    }

    @Override
    public int hashCode() {
        return filePath.hashCode();
    }
}
