package video.videoplayer.projectplayer;

/**
 * The events posted on App.bus.
 */
public class Events {

    /** The search box's text changed. */
    public static class Search {
        private final String query;

        public Search(String query) {
            this.query = query;
        }

        public String getQuery() {
            return query;
        }
    }

    /** Videos were deleted, renamed, hidden, unhidden or saved. */
    public static class DataChanged {
    }

    public static class AdNetworkChanged {
    }
}
