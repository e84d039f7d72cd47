/*
 * Screen that turns numbered images into a slideshow video with ffmpeg, plays it, lets the user
 * add a song and a border, then saves the result under a chosen name. Each encode goes through
 * encodeVideo, which hands a request code to EncodeListener. EncodeCompletion turns that code into
 * a handler message that plays the new file or opens the preview. The shared state decides which
 * file is the current one: videoPath (slides only), tempVideoPath (slides plus music), hasMusic,
 * hasBorder and borderPath. The music merge always reads videoPath, so it relies on the slideshow
 * encode started from initViews having written that file.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.sticker.BitmapUtils;
import app.sticker.FfmpegCommands;
import app.sticker.FileHelper;
import app.sticker.StickerCatalog;
import app.video.EncodingActivity;

import com.BelreFen.VideoMaker.MakeVideo.gallerynew.ui.ToolbarView;
import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.libs.player.BetterVideoPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import config.AppConfig;

import com.BelreFen.VideoMaker.MakeVideo.dialog.ConfirmDialog;
import com.BelreFen.VideoMaker.MakeVideo.dialog.IConfirm;

import com.BelreFen.VideoMaker.MakeVideo.download.EffectAdapter;

import com.BelreFen.VideoMaker.MakeVideo.edit.modern.PatternModern;

import utils.AppUtils;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import tasks.ProcessCallback;

import audio.PlaybackManager;
import audio.Song;

import com.alrotix.ads.AdManager;

/**
 * Main screen; the tab panels, the music controls and the square player all share the layout
 * measurements computed in onCreate.
 */
@SuppressWarnings("All")
public class VideoMakerActivity extends EncodingActivity implements View.OnClickListener, ToolbarView.ToolbarBackListener, ToolbarView.ToolbarListener {
    static final String LOG_TAG = "VideoMakerActivity";
    /**
     * Half of the screen height left after the square video, the toolbar (50dp) and the playback
     * controls (60dp); set in onCreate before initViews, which needs it.
     */
    private int sideMargin = 0;
    /**
     * videoPath is the slides-only video and tempVideoPath the version with merged music;
     * tempVideoPath stays null until a song is merged.
     */
    private String videoPath = null, tempVideoPath = null, pendingPath = null;
    private int selectedTab = 0;
    /**
     * Seconds each image is shown, read from the launching intent in createSlideVideo.
     */
    private float frameDuration = 1.0f;
    /**
     * previewShown makes back press finish directly; hasBorder makes saveVideo re-encode with an
     * overlay instead of copying.
     */
    private boolean hasBorder = false, hasMusic = false, previewShown = false;
    private String borderPath = "";
    private List<Integer> frameList = new ArrayList<>();
    private List<Integer> filterList = new ArrayList<>();
    private Song selectedSong;
    private ConfirmDialog exitDialog;
    private String outputName = "";
    private AppBarLayout frameAppBar, effectAppBar;
    private LinearLayout musicPanel;
    private TextView emptyStateText, songNameView, artistNameView;
    private BetterVideoPlayer videoPlayer;
    /**
     * Saved in onPause and restored in onResume.
     */
    private int playbackPosition;
    private Button changeMusicButton, deleteMusicButton;
    private ImageView albumArtView;
    /**
     * Set by applyBorder and read by the handler when message 113 arrives.
     */
    protected String outputPath;

    /**
     * Indexes match the order in which setupTabs adds the tabs, and are compared with selectedTab.
     */
    private enum TabType {
        FRAME(0),
        MUSIC(1),
        EFFECT(2);
        public int index;

        TabType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
    }

    // 111: slide video created, 112: music added, 113: border merged into the final video
    Handler handler = new Handler(Looper.getMainLooper()) {
        // Message 112 marks music as present before the merged file is played; 113 skips playback
        // and goes to the ad and then the preview; unknown ids are only logged.
        @Override
        public void handleMessage(Message msg) {
            String path = null;
            if (msg.what == 112){
                path = tempVideoPath;
                hasMusic = true;
            } else if (msg.what == 113) {
                showAdThenPreview(outputPath);
                return;
            } else if (msg.what == 111) {
                path = videoPath;
            } else {
                Log.e(LOG_TAG, "Nothing!");
                return;
            }
            playVideoFile(path);
        }
    };

    /**
     * Builds the slideshow from images named .0.jpg to .(n-1).jpg in the temp images folder and
     * starts an encode whose completion sends message 111.
     */
    private void createSlideVideo() {
        // Removes earlier outputs in the video folder before a new slideshow is written there.
        FileHelper.deletePath(FileHelper.getVideoDir());
        File imageDir = new File(FileHelper.getImagesTempDir());
        File[] imageFiles = imageDir.listFiles();
        // listFiles returns null when the folder is missing or cannot be read; that case counts as
        // zero images.
        int numFiles = (imageFiles != null) ? imageFiles.length : 0;
        Log.e(LOG_TAG, "Size images: " + numFiles);
        List<String> inputs = new ArrayList<>();
        for (int i = 0; i < numFiles; i++) {
            inputs.add(FileHelper.getImagesTempDir() + "/." + i + ".jpg");
        }
        Intent intent = getIntent();
        frameDuration = intent.getFloatExtra(SortAndEditActivity.DURATION_EXTRA_KEY, 1.0f);
        // totalDurationMillis is later compared with the song length to decide looping.
        totalDurationMillis = (int) (numFiles * frameDuration * 1000.0f);
        if (frameDuration != 1.0f) {
            float transFactor = 0.10f;
            // Adds 0.1 s per image when the duration is not 1 s, e.g. 5 images at 2.0 s give 10000
            // + 500 = 10500 ms; at 1.0 s the total stays 5000 ms.
            totalDurationMillis = (int) (numFiles * frameDuration * 1000.0f + numFiles * transFactor * 1000.0f);
        }
        String command;
        videoPath = FileHelper.getVideoDir() + "/.slide_video_tmp.mp4";
        // A single image gets a still-image encode; several images use the zoom-pan command with a
        // printf-style %d pattern over the numbered files.
        if (numFiles == 1) {
            String input = FileHelper.getImagesTempDir() + "/.0.jpg";
            command = FfmpegCommands.imageToVideo(input, videoPath, frameDuration, AppConstants.targetHeight);
        } else {
            String inputPattern = FileHelper.getImagesTempDir() + "/.%d.jpg";
            command = FfmpegCommands.zoomPanEffect(frameDuration, 0.20f, inputPattern, videoPath, AppConstants.targetHeight);
        }
        encodeVideo(command, 111);
    }

    private void openMusicPicker() {
        Intent intent = new Intent(VideoMakerActivity.this, MusicActivity.class);
        // Request code 3 is the one handled in onActivityResult.
        startActivityForResult(intent, 3);
    }

    private void setupFilterList() {
        // The list fills the space below the square video, e.g. a 1080x1920 screen with 50dp =
        // 150px and 60dp = 180px gives sideMargin 255 and a height of 1920 - (180 + 150 + 255 +
        // 1080) = 255.
        int filterItemHeight, deviceHeight = AppUtils.screenHeight, playbackControlsHeight = dpToPxCeil(60.0f), toolbarHeight = dpToPxCeil(50.0f);
        filterItemHeight = deviceHeight - (playbackControlsHeight + toolbarHeight + sideMargin + AppUtils.screenWidth);
        RecyclerView recyclerView = findViewById(R.id.recycler_filter_video);
        recyclerView.getLayoutParams().height = filterItemHeight;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        EffectAdapter filterAdapter = new EffectAdapter(this, filterList, filterItemHeight, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(filterAdapter);
    }

    /**
     * Lays out the frame list only when it has more than one item; otherwise the empty-state text
     * stays visible. Its height uses the same formula as setupFilterList.
     */
    private void setupFrameList() {
        if (frameList.size() > 1) {
            emptyStateText.setVisibility(View.GONE);
            int topBottomMargins, recyclerHeight;
            int availableHeight = AppUtils.screenHeight;
            int toolbarHeight = dpToPxCeil(50.0f), playbackControlsHeight = dpToPxCeil(60.0f);
            topBottomMargins = toolbarHeight + playbackControlsHeight + sideMargin + AppUtils.screenWidth;
            recyclerHeight = availableHeight - topBottomMargins;
            RecyclerView recyclerView = findViewById(R.id.recycler_frame_video);
            recyclerView.getLayoutParams().height = recyclerHeight;
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            EffectAdapter thumbnailAdapter = new EffectAdapter(this, frameList, recyclerHeight, false);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(thumbnailAdapter);
        }
    }

    /**
     * The delete button starts hidden unless music is already present; showSong shows it once a
     * song is chosen.
     */
    private void setupMusicControls() {
        View addMusicButton = findViewById(R.id.rlAddMusic);
        addMusicButton.setOnClickListener(this);
        changeMusicButton = findViewById(R.id.btnMusicChange);
        deleteMusicButton = findViewById(R.id.btnDeleteMusic);
        deleteMusicButton.setOnClickListener(this);
        if (!hasMusic) {
            deleteMusicButton.setVisibility(View.GONE);
        }

        changeMusicButton.setOnClickListener(this);
        songNameView = findViewById(R.id.txt_playesongname);
        artistNameView = findViewById(R.id.txt_songartistname);
        albumArtView = findViewById(R.id.img_bottom_slideone);
    }

    private void setupVideoPlayer() {
        videoPlayer = findViewById(R.id.videoView);
        videoPlayer.setAutoPlay(true);
    }

    /**
     * Adds the three tabs in the order TabType expects; both text colors use the same color, so
     * only the accent indicator marks the selected tab.
     */
    private void setupTabs() {
        TabLayout tabLayout = findViewById(R.id.tabsToolsMenu);
        if (tabLayout != null) {
            int unselectedColor = ContextCompat.getColor(this, R.color.textColorPrimary);
            int selectedColor = ContextCompat.getColor(this, R.color.textColorPrimary);
            tabLayout.setTabTextColors(unselectedColor, selectedColor);
            int accentColor = ContextCompat.getColor(this, R.color.colorAccent);
            tabLayout.setSelectedTabIndicatorColor(accentColor);
            TabLayout.Tab frameTab = tabLayout.newTab().setText("Frame");
            frameTab.setIcon(R.drawable.ic_palette);
            tabLayout.addTab(frameTab);
            TabLayout.Tab musicTab = tabLayout.newTab().setText("Music");
            musicTab.setIcon(R.drawable.ic_texture);
            tabLayout.addTab(musicTab);
            TabLayout.Tab effectTab = tabLayout.newTab().setText("Effect");
            effectTab.setIcon(R.drawable.ic_invert_colors);
            tabLayout.addTab(effectTab);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // Reselecting keeps selectedTab and only re-shows the current panel.
                    updateTabPanel();
                }
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    selectedTab = tab.getPosition();
                    updateTabPanel();
                }
                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }
            });
        }
    }

    /**
     * The video container is made square (height equals screen width) before the slideshow encode
     * starts.
     */
    private void setupVideoView() {
        RelativeLayout videoViewContainer = findViewById(R.id.rlVideoView);
        videoViewContainer.getLayoutParams().height = AppUtils.screenWidth;
        setupVideoPlayer();
        createSlideVideo();
    }

    /**
     * emptyStateText must be found before the lists load, because setupFrameList hides it; the
     * lists are loaded before setupVideoView starts the first encode.
     */
    private void initViews() {
        frameAppBar = findViewById(R.id.appBarFrame);
        musicPanel = findViewById(R.id.llVideoMusic);
        effectAppBar = findViewById(R.id.appBarEffect);
        emptyStateText = findViewById(R.id.tvCheckData);
        emptyStateText.setOnClickListener(this);
        setupTabs();
        setupMusicControls();
        loadFrameItems();
        loadFilterItems();
        setupVideoView();
        exitDialog = new ConfirmDialog(this);
        AdManager.getInstance().showBannerAd(this, AppConstants.adUnitIdPrimary);
        AdManager.getInstance().setAdUnitIdAndLoad(this, AppConstants.adUnitIdSecondary);
        startTimeTracking();
    }

    private void openPreview(String path) {
        // Set before starting the preview so a later back press finishes this screen without
        // asking.
        previewShown = true;
        Intent intent = new Intent(this, PreviewVideoActivity.class);
        intent.putExtra(AppConstants.newPathExtraKey, path);
        startActivity(intent);
    }

    private void loadFilterItems() {
        filterList.clear();
        // Filters come from catalog category 1 and frames from category 0; the list is replaced by
        // a new one, not refilled.
        PatternModern items = StickerCatalog.frameCategories().get(1);
        filterList = StickerCatalog.asList(items.getListimages());
        setupFilterList();
    }

    private void loadFrameItems() {
        frameList.clear();
        PatternModern items = StickerCatalog.frameCategories().get(0);
        frameList = StickerCatalog.asList(items.getListimages());
        setupFrameList();
    }

    private void showAdThenPreview(String path) {
        // The preview opens from the interstitial callback, so it starts only after the ad step
        // completes.
        AdManager.getInstance().showInterstitialAd(this, () -> openPreview(path));
    }

    private void playVideoFile(String path) {
        // A null path, such as tempVideoPath before any merge, leaves the player untouched.
        if (path != null) {
            videoPlayer.reset();
            videoPlayer.setSource(Uri.fromFile(new File(path)));
            videoPlayer.start();
        }
    }

    /**
     * Input is limited to 30 characters and spaces are removed, e.g. "My Trip" becomes MyTrip.mp4;
     * an empty input uses the app name without spaces plus the current millisecond time.
     */
    private void showNameDialog() {

        new MaterialDialog.Builder(this).content(R.string.type_name_video).inputRange(0, 30, R.color.colorAccent).negativeText(R.string.cancel).input(getString(R.string.app_name), null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (input.length() == 0) {
                            outputName = getString(R.string.app_name).replace(" ", "") + System.currentTimeMillis();
                        } else {
                            outputName = input.toString().replace(" ", "");
                        }
                        File file = new File(FileHelper.getExportDir() + "/" + outputName + ".mp4");
                        // A name already present in the export folder shows a message and reopens
                        // this dialog; saving starts only with a new name.
                        if (file.exists()) {
                            showToast(getString(R.string.type_name_exited));
                            showNameDialog();
                        } else {
                            saveVideo();
                        }
                    }
                })
            .onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }).show();
    }

    /**
     * Shows the effect bar when there is more than one item, else the empty-state text;
     * bringToFront puts the chosen view over the other panels, which are not hidden.
     */
    private void showEffectPanel() {
        View panel = (filterList.size() > 1) ? effectAppBar : emptyStateText;
        panel.setVisibility(View.VISIBLE);
        if (filterList.size() > 1) {
            emptyStateText.setVisibility(View.GONE);
        }
        panel.bringToFront();
    }

    private void showFramePanel() {
        View panel = (frameList.size() > 1) ? frameAppBar : emptyStateText;
        panel.setVisibility(View.VISIBLE);
        if (frameList.size() > 1) {
            emptyStateText.setVisibility(View.GONE);
        }
        panel.bringToFront();
    }

    private void showMusicPanel() {
        musicPanel.setVisibility(View.VISIBLE);
        musicPanel.bringToFront();
    }

    /**
     * selectedTab is compared with TabType indexes; any other value changes nothing.
     */
    private void updateTabPanel() {
        if (selectedTab == TabType.FRAME.getIndex()) {
            showFramePanel();
        } else if (selectedTab == TabType.MUSIC.getIndex()) {
            showMusicPanel();
        } else if (selectedTab == TabType.EFFECT.getIndex()) {
            showEffectPanel();
        }
    }

    /**
     * With a border the video is re-encoded with the overlay straight into the export folder and
     * finishes through message 113; without one the current file is copied there and the preview
     * opens after the ad.
     */
    private void saveVideo() {
        if (hasBorder) {
            // Uses the music version when a song was merged, otherwise the slides-only video.
            String source = hasMusic ? tempVideoPath : videoPath;
            applyBorder(source);
            return;
        }
        String outputFile = FileHelper.getExportDir() + "/" + outputName + ".mp4";
        showProgress(getString(R.string.str_create_complete));
        startExport(new ProcessCallback() {
            @Override
            public void onSuccess() {
                String inputFile = hasMusic ? tempVideoPath : videoPath;
                FileHelper.copyFile(inputFile, outputFile);
            }

            @Override
            public void onFinished(boolean cancelled) {
                // Runs after the copy step, so the progress indicator is cleared before the ad and
                // preview.
                hideProgress();
                showAdThenPreview(outputFile);
            }
        });
    }

    /**
     * messageId is carried through EncodeListener and EncodeCompletion to become the handler
     * message id.
     */
    public void encodeVideo(String command, int messageId) {
        // Progress is shown here and hidden by EncodeListener when ffmpeg returns, whatever the
        // result.
        onEncodingStarted("Encoding video");
        EncodingActivity.executeFfmpeg(new EncodeListener(VideoMakerActivity.this, messageId), command);
    }

    @Override
    public void onToolbarBack() {
        onBackPressed();
    }

    /**
     * A non-null song loads its album art from the media store URI built from its id, shows the
     * delete button and sets hasMusic; null resets the art and text and clears hasMusic, leaving
     * button visibility to the caller.
     */
    public void showSong(Song song) {
        if (song != null) {
            String artUri = "content://media/external/audio/media/" + song.getId() + "/albumart";
            Glide.with(this).load(artUri)
                    .placeholder(R.mipmap.bg_default_album_art)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(albumArtView);
            songNameView.setText(song.getTitle());
            artistNameView.setText(song.getArtist());
            deleteMusicButton.setVisibility(View.VISIBLE);
            changeMusicButton.setVisibility(View.GONE);
            hasMusic = true;
        } else {
            Glide.with(this).load(R.mipmap.bg_default_album_art).placeholder(R.mipmap.bg_default_album_art)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(albumArtView);
            songNameView.setText("");
            artistNameView.setText("");
            hasMusic = false;
        }
    }

    /**
     * Null removes the border and replays the current video, with music if present; a path is kept
     * for applyBorder and drawn over the player, so no encode happens until saving.
     */
    public void setBorderImage(String imagePath) {
        if (imagePath == null) {
            videoPlayer.setBorder(0);
            hasBorder = false;
            String pathToPlay = hasMusic ? tempVideoPath : videoPath;
            playVideoFile(pathToPlay);
        } else {
            hasBorder = true;
            this.borderPath = imagePath;
            Bitmap border = BitmapUtils.loadBitmap(imagePath);
            videoPlayer.setBorder(border);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with data is handled; other results go straight to the
        // superclass.
        if (data != null && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    selectedSong = PlaybackManager.getInstance().getSelectedSong();
                    if (selectedSong != null) {
                        showSong(selectedSong);
                        // The song duration is parsed as milliseconds and compared with
                        // totalDurationMillis: a shorter song is looped to cover the video.
                        long audioDurationMs = Long.parseLong(selectedSong.getDuration());
                        // Always merges into the slides-only video, so a new song replaces the
                        // earlier one; e.g. a 10500 ms video with an 8000 ms song loops the song.
                        mergeAudio(videoPath, (audioDurationMs < totalDurationMillis));
                    }
                    break;
                default:
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * After the preview has been shown, back finishes at once; otherwise the confirm dialog either
     * closes the screen or, through onFinish, asks for a name to save.
     */
    public void onBackPressed() {
        IConfirm listener = new IConfirm() {
            @Override
            public void onDone() {
                if (videoPlayer != null) {
                    videoPlayer.release();
                }
                finish();
            }

            @Override
            public void onFinish() {
                if (previewShown) {
                    if (videoPlayer != null) {
                        videoPlayer.release();
                    }
                    finish();
                } else {
                    showNameDialog();
                }
            }
        };
        if (previewShown) {
            finish();
        } else {
            exitDialog.setExitMode(false);
            exitDialog.setListener(listener);
            exitDialog.show();
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Add and change both open the music picker.
            case R.id.rlAddMusic:
            case R.id.btnMusicChange:
                openMusicPicker();
                break;
            case R.id.btnDeleteMusic:
                // Removing music goes back to the slides-only video; tempVideoPath keeps its value
                // but is no longer chosen while hasMusic is false.
                deleteMusicButton.setVisibility(View.GONE);
                changeMusicButton.setVisibility(View.VISIBLE);
                showSong(null);
                playVideoFile(videoPath);
                hasMusic = false;
                break;
            case R.id.tvCheckData:
                // Tapping the empty-state text reloads both lists and rebuilds their views.
                loadFilterItems();
                loadFrameItems();
                break;
            default:
                break;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Called before anything else because the screen sizes it sets are used below and in
        // initViews.
        AppUtils.init(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AppConfig.inVideoMaker = true;
        setContentView(R.layout.activity_video_maker);
        ToolbarView toolbarView = findViewById(R.id.mMainToolbar);
        toolbarView.setBackListener(this).setListener(this);
        toolbarView.setTitle(getString(R.string.video_maker_name));
        toolbarView.setActionText(getString(R.string.strSave));
        int toolbarHeight = dpToPxCeil(50.0f), playbackControlsHeight = dpToPxCeil(60.0f);
        int availableHeight = AppUtils.screenHeight - (AppUtils.screenWidth + toolbarHeight + playbackControlsHeight);
        // e.g. 1920 - (1080 + 150 + 180) = 510 gives a margin of 255px.
        sideMargin = availableHeight / 2;
        initViews();
    }

    protected void onDestroy() {
        super.onDestroy();
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    protected void onPause() {
        super.onPause();
        // The position is saved only while playing, so a paused player keeps the previous value.
        if (videoPlayer != null && videoPlayer.isPlaying()) {
            playbackPosition = videoPlayer.getCurrentPosition();
            videoPlayer.pause();
        }
    }

    protected void onResume() {
        refreshMediaLibrary();
        super.onResume();
        if (videoPlayer != null) {
            // Resumes from the saved position, which is 0 if the player was never paused while
            // playing.
            videoPlayer.seekTo(playbackPosition);
            videoPlayer.resume();
        }
    }

    @Override
    public void onToolbarNext() {
        // The toolbar's Save action starts the same naming flow as leaving through the dialog.
        showNameDialog();
    }

    public void mergeAudio(String targetVideo, boolean isLoop) {
        // Removes the previous merge result before the path is set again.
        FileHelper.deletePath(tempVideoPath);
        tempVideoPath = FileHelper.getVideoDir() + "/.temp_video_audio.mp4";
        // A path with spaces is wrapped in double quotes on the Song object itself, so the quoted
        // form stays on that song.
        if (selectedSong.getPath().contains(" ")) {
            selectedSong.setPath("\"" + selectedSong.getPath() + "\"");
        }
        String command;
        if (isLoop) {
            command = FfmpegCommands.mergeAudioLoop(targetVideo, selectedSong.getPath(), tempVideoPath);
        } else {
            command = FfmpegCommands.mergeAudioVideo(targetVideo, selectedSong.getPath(), tempVideoPath);
        }
        encodeVideo(command, 112);
    }

    public void applyBorder(String videoSource) {
        // The bordered video is written straight into the export folder under the chosen name; the
        // handler opens this path on message 113.
        outputPath = FileHelper.getExportDir() + "/" + outputName + ".mp4";
        String command = FfmpegCommands.overlayVideos(videoSource, borderPath, outputPath);
        encodeVideo(command, 113);
    }
}
