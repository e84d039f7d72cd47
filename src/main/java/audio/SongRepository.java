/*
 * Queries the media store for music, builds Song values and hands the list to the listener set
 * through the static setSongsLoadedListener. loadSongs runs the query on the calling thread and
 * calls the listener before it returns. formatDuration turns milliseconds into clock text.
 */
package audio;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the device's songs from the media store and hands them to the loaded listener.
 */
public class SongRepository {
    public enum SortOrder {
        All
    }

    public interface SongsLoadedListener {
        void onSongsLoaded(ArrayList<Song> songs);
    }

    private static SongRepository instance;
    /**
     * Static and single: each call to setSongsLoadedListener replaces the last, and with none set,
     * loadSongs reads the songs and discards them.
     */
    private static SongsLoadedListener songsLoadedListener;

    public static SongRepository getInstance() {
        if (instance == null) {
            instance = new SongRepository();
        }
        return instance;
    }

    public static void setSongsLoadedListener(SongsLoadedListener listener) {
        songsLoadedListener = listener;
    }

    /** "m:ss", or "h:mm:ss" from one hour on. */
    public static String formatDuration(long millis) {
        // Whole seconds only, with the rest dropped: 3,725,000 ms is 3725 s, giving 1:02:05, and
        // 65,000 ms gives 1:05.
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /** The songs of one album (albumId -1: every album) whose title contains the filter, by title. */
    public void loadSongs(Context context, long albumId, SortOrder sortOrder, String filter) {
        // Each condition adds a ? in the same order its value goes into args. For album 7 and
        // filter love, the selection reads is_music != 0 AND album_id = ? AND title LIKE ?, with
        // args 7 and %love%.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0";
        List<String> args = new ArrayList<>();
        if (albumId != -1) {
            selection += " AND " + MediaStore.Audio.Media.ALBUM_ID + " = ?";
            args.add(String.valueOf(albumId));
        }
        if (filter != null && !filter.isEmpty()) {
            selection += " AND " + MediaStore.Audio.Media.TITLE + " LIKE ?";
            args.add("%" + filter + "%");
        }
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
        ArrayList<Song> songs = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                selection, args.toArray(new String[0]), MediaStore.Audio.Media.TITLE)) {
            // A null cursor leaves the list empty, and the listener still receives it.
            while (cursor != null && cursor.moveToNext()) {
                // Columns are read by index, so they must stay in the projection's order: id,
                // title, artist, duration, path.
                songs.add(new Song(cursor.getLong(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
            }
        }
        if (songsLoadedListener != null) {
            songsLoadedListener.onSongsLoaded(songs);
        }
    }
}
