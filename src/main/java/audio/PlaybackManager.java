package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Plays songs through MediaPlayer, one list at a time, and remembers the song last chosen.
 */
public class PlaybackManager {
    private static PlaybackManager instance;
    private MediaPlayer player;
    private ArrayList<Song> queue = new ArrayList<>();
    private int position;
    private Song currentSong;
    private Song selectedSong;
    private boolean paused;

    public static PlaybackManager getInstance() {
        if (instance == null) {
            instance = new PlaybackManager();
        }
        return instance;
    }

    /** Plays the list from the given song on; a song that ends hands on to the next one. */
    public void playSongs(ArrayList<Song> songs, Song song, int sortOrder, long albumId) {
        // The list is copied, so the caller can change its list without changing the queue. A song
        // not in the list starts the queue at 0.
        queue = new ArrayList<>(songs);
        position = Math.max(0, queue.indexOf(song));
        selectedSong = song;
        play(song);
    }

    private void play(Song song) {
        // Only one MediaPlayer exists at a time; the old one is freed before the next song starts.
        releasePlayer();
        currentSong = song;
        paused = false;
        player = new MediaPlayer();
        player.setOnCompletionListener(mp -> {
            if (position + 1 < queue.size()) {
                play(queue.get(++position));
            } else {
                // The list is done; marking it paused lets resume start the last player again.
                paused = true;
            }
        });
        try {
            player.setDataSource(song.getPath());
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            Log.e("PlaybackManager", "can't play " + song.getPath() + ": " + e);
        }
    }

    public void pause(Song song) {
        if (player != null && isCurrentSong(song) && !paused) {
            player.pause();
            paused = true;
        }
    }

    public void resume(Song song) {
        if (player != null && isCurrentSong(song) && paused) {
            player.start();
            paused = false;
        }
    }

    /** Stops playback; release frees the player, clearCurrent forgets the list and its song (not the chosen one). */
    public void stop(Context context, boolean release, boolean clearCurrent) {
        if (player != null) {
            player.stop();
            if (release) {
                releasePlayer();
            }
        }
        // Paused is cleared even without a player, so isPaused is false after any stop.
        paused = false;
        if (clearCurrent) {
            currentSong = null;
            queue = new ArrayList<>();
        }
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isCurrentSong(Song song) {
        // Songs match by id, so a different Song object for the same track counts as current.
        return song != null && currentSong != null && currentSong.getId() == song.getId();
    }

    public Song getCurrentSong() {
        return currentSong;
    }

    /** The song last chosen to play, kept after playback stops. */
    public Song getSelectedSong() {
        return selectedSong;
    }
}
