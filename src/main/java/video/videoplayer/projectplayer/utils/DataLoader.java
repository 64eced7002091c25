package video.videoplayer.projectplayer.utils;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Reloads the media data off the main thread, then tells the listener on the main thread. Mode 1
 * reloads the videos; any other mode reloads the folders and the videos.
 */
public class DataLoader extends AsyncTask<Void, Void, Void> {
    private final Context context;
    private final OnExecuteListener listener;
    private final int mode;

    public interface OnExecuteListener {
        void onPreExecute();

        void onPostExecute();
    }

    public DataLoader(Context context, OnExecuteListener listener, int mode) {
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    protected void onPreExecute() {
        listener.onPreExecute();
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (mode == 1) {
            Utils.getdata(context);
        } else {
            Utils.getAlbumsData(context);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onPostExecute();
    }
}
