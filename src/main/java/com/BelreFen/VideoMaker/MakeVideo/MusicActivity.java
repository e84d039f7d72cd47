/*
 * Shows the device's songs in a list, lets the user preview them through the shared
 * PlaybackManager singleton, and finishes with RESULT_OK on Apply or RESULT_CANCELED on back.
 * onCreate sets up the toolbar, initViews builds the adapter and binds the bottom player bar, then
 * loadSongs asks SongRepository for songs and a callback swaps them in. The inner adapter reads
 * the activity's songs field and player views directly, so both sides share that list. Playback
 * state lives in PlaybackManager; each handler reads isPaused and getCurrentSong to keep the
 * play/pause view in step with it.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.video.BaseVideoActivity;
import com.BelreFen.VideoMaker.MakeVideo.gallerynew.ui.ToolbarView;
import com.BelreFen.VideoMaker.MakeVideo.music.PlayPauseView;
import com.bumptech.glide.RequestManager;
import com.alrotix.ads.AdManager;

import java.util.ArrayList;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import audio.PlaybackManager;
import audio.Song;
import audio.SongRepository;

public class MusicActivity extends BaseVideoActivity implements View.OnClickListener, ToolbarView.ToolbarBackListener {
    private SongAdapter adapter;
    private ListView songListView;
    /**
     * Starts empty so the list shows no rows until the repository callback replaces the whole
     * reference; the adapter reads this field on every call.
     */
    private ArrayList<Song> songs = new ArrayList<>();
    private TextView songNameText, artistNameText;
    private ImageView albumArt;
    private PlayPauseView playPauseView;
    private Button applyButton;
    private ToolbarView toolbar;

    /**
     * Callers must ensure a current song exists; onClick checks for null first. Flips between
     * resume and pause and sets the icon to match the new state.
     */
    private void togglePlayback() {
        if (PlaybackManager.getInstance().isPaused()) {
            PlaybackManager.getInstance().resume(PlaybackManager.getInstance().getCurrentSong());
            playPauseView.setPlayingState();
        } else {
            PlaybackManager.getInstance().pause(PlaybackManager.getInstance().getCurrentSong());
            playPauseView.setPausedState();
        }
    }

    private void loadSongs() {
        SongRepository repository = SongRepository.getInstance();
        // The listener is registered before the load is started, and it touches adapter and
        // playPauseView, so initViews must already have run.
        SongRepository.setSongsLoadedListener(new SongRepository.SongsLoadedListener() {
            @Override
            public void onSongsLoaded(ArrayList<Song> songList) {
                // The list is swapped by reference, and notifyDataSetChanged makes the adapter
                // redraw from it; refreshPlayerState then shows any song that was already current.
                songs = songList;
                adapter.notifyDataSetChanged();
                refreshPlayerState();
            }
        });
        // SortOrder.All here matches the ordinal that playSongs is given when a row is tapped.
        repository.loadSongs(this, -1L, SongRepository.SortOrder.All, "");
    }

    private void initViews() {
        songListView = findViewById(R.id.recycler_allSongs);
        adapter = new SongAdapter(this);
        songListView.setAdapter(adapter);
        songNameText = findViewById(R.id.txt_playesongname);
        artistNameText = findViewById(R.id.txt_songartistname);
        albumArt = findViewById(R.id.img_bottom_slideone);
        playPauseView = findViewById(R.id.bottombar_play);
        playPauseView.setOnClickListener(this);
        applyButton = findViewById(R.id.btnApply);
        applyButton.setOnClickListener(this);

        AdManager.getInstance().showBannerAd(this, AppConstants.adUnitIdPrimary);
    }


    /**
     * Does nothing when no song is current, so the bottom bar keeps its layout defaults.
     */
    private void refreshPlayerState() {
        final Song song = PlaybackManager.getInstance().getCurrentSong();
        if (song != null) {
            if (PlaybackManager.getInstance().isPaused()) {
                playPauseView.setPausedState();
            } else {
                playPauseView.setPlayingState();
            }
            showSong(song);
        }
    }

    @Override
    public void onToolbarBack() {
        onBackPressed();
    }

    /**
     * A non-static inner class, so its rows read the activity's songs list and update the
     * activity's bottom bar directly.
     */
    public class SongAdapter extends BaseAdapter {
        private RequestManager imageLoader;
        private LayoutInflater inflater;
        private Context context;

        public SongAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // Glide tied to this context ends its loads with the activity's lifecycle.
            imageLoader = com.bumptech.glide.Glide.with(this.context);
        }

        @Override
        public int getCount() {
            // Guards a null list, which the repository callback could assign.
            return songs != null ? songs.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only new rows are inflated and their child views cached in a ViewHolder tag;
            // recycled rows reuse the cached references.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.songs_item, null);
                holder.rowLayout = convertView.findViewById(R.id.inflate_allsong_row);
                holder.titleView = convertView.findViewById(R.id.inflate_allsong_textsongname);
                holder.durationView = convertView.findViewById(R.id.inflate_allsong_textsongArtisName_duration);
                holder.thumbView = convertView.findViewById(R.id.inflate_allsong_imgSongThumb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Song song = songs.get(position);
            String duration = "";
            // The duration is stored as text; a non-numeric value is caught below and leaves
            // duration empty.
            try {
                long durationMillis = Long.parseLong(song.getDuration());
                duration = SongRepository.formatDuration(durationMillis);
            } catch (NumberFormatException numberFormatException) {
                numberFormatException.printStackTrace();
            }
            // With a parsed duration the line reads "<formatted> | artist"; with an empty one it
            // is just the artist, with no leading separator.
            holder.durationView.setText((duration.isEmpty() ? "" : duration + " | ") + song.getArtist());
            holder.titleView.setText(song.getTitle());
            // Album art is requested from the media store by song id; rows without art show the
            // placeholder.
            final String albumArtUri = "content://media/external/audio/media/" + song.getId() + "/albumart";
            imageLoader.load(albumArtUri).placeholder(R.mipmap.bg_default_album_art).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.thumbView);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The song is read at tap time using the captured position, so it reflects the
                    // list as it is when clicked.
                    final Song tappedSong = songs.get(position);
                    showSong(tappedSong);
                    if (tappedSong != null) {
                        // Tapping the current song while it plays pauses it; otherwise the list starts from the tapped song
                        if (PlaybackManager.getInstance().isCurrentSong(tappedSong) && !PlaybackManager.getInstance().isPaused()) {
                            PlaybackManager.getInstance().pause(tappedSong);
                            playPauseView.setPausedState();
                        } else {
                            // Hands the whole list to the player starting at the tapped song, so
                            // playback can move on through the following songs.
                            PlaybackManager.getInstance().playSongs(songs, tappedSong, SongRepository.SortOrder.All.ordinal(), -1);
                            playPauseView.setPlayingState();
                        }
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            LinearLayout rowLayout;
            TextView titleView;
            TextView durationView;
            ImageView thumbView;
        }
    }

    /**
     * Fills the bottom bar with the song's art, title and artist; song must not be null.
     */
    public void showSong(Song song) {
        String albumArtUri = "content://media/external/audio/media/" + song.getId() + "/albumart";
        com.bumptech.glide.Glide.with(this).load(albumArtUri).placeholder(R.mipmap.bg_default_album_art).diskCacheStrategy(DiskCacheStrategy.ALL).into(albumArt);
        songNameText.setText(song.getTitle());
        artistNameText.setText(song.getArtist());
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Back and the toolbar back button both end here, so leaving without Apply always reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bottombar_play) {
            // The play button is ignored until some song is current, because togglePlayback would
            // act on a null song.
            if (PlaybackManager.getInstance().getCurrentSong() == null)
                return;
            togglePlayback();
        } else if (id == R.id.btnApply) {
            // A paused preview is stopped before returning; a song still playing is left to
            // PlaybackManager.
            if (PlaybackManager.getInstance().isPaused())
                PlaybackManager.getInstance().stop(this, true, true);
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list_audio);

        toolbar = findViewById(R.id.mMainToolbar);
        toolbar.setBackListener(this);
        toolbar.setTitle(getString(R.string.music_activity_name));
        toolbar.refresh();

        // initViews creates the adapter and player views that the loadSongs callback uses, so this
        // order is required.
        initViews();
        loadSongs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only a paused song is stopped here; onPause pauses any playing song, so leaving the
        // screen usually reaches this branch.
        if (PlaybackManager.getInstance().isPaused()) {
            PlaybackManager.getInstance().stop(this, true, true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses a playing preview whenever the screen is hidden, so music does not keep going in
        // the background.
        if (!PlaybackManager.getInstance().isPaused()) {
            PlaybackManager.getInstance().pause(PlaybackManager.getInstance().getCurrentSong());
            playPauseView.setPausedState();
        }
    }

    @Override
    protected void onResume() {
        // Nothing is resumed here, so after returning the user taps play to continue the paused
        // song.
        super.onResume();
    }
}
