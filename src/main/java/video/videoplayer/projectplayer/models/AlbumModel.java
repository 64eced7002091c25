/*
 * Holds one folder's summary. Every field is fixed at construction except numberOfVideos, which
 * setNumberOfVideos can change afterwards.
 */
package video.videoplayer.projectplayer.models;

/**
 * A folder of videos: its name, how many videos it shows, their bytes, and its path.
 */
public class AlbumModel {
    private final String name;
    private int numberOfVideos;
    /**
     * Total bytes of the folder's videos, as given by the caller.
     */
    private final long size;
    private final String albumPath;
    private final String firstPath;

    public AlbumModel(String name, int numberOfVideos, long size, String albumPath, String firstPath) {
        this.name = name;
        this.numberOfVideos = numberOfVideos;
        this.size = size;
        this.albumPath = albumPath;
        this.firstPath = firstPath;
    }

    public String getName() {
        return name;
    }

    public int getNumberOfVideos() {
        return numberOfVideos;
    }

    public void setNumberOfVideos(int numberOfVideos) {
        this.numberOfVideos = numberOfVideos;
    }

    public long getSize() {
        return size;
    }

    public String getAlbumPath() {
        return albumPath;
    }
}
