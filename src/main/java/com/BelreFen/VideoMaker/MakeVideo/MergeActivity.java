package com.BelreFen.VideoMaker.MakeVideo;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.BelreFen.VideoMaker.MakeVideo.gallerynew.ui.ToolbarView;
import com.BelreFen.VideoMaker.MakeVideo.joinandcut.rangebar.RangeBar;
import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.libs.player.BetterVideoPlayer;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import app.sticker.FfmpegCommands;
import app.sticker.FileHelper;
import app.sticker.TimeFormatter;
import app.video.EncodingActivity;
import utils.AppUtils;
import video.VideoItem;

/**
 * Started by SelectMyVideoActivity with the chosen videos. As the cutter (mergeActivityKey false)
 * it plays the one video with a range bar over its duration and saves the part between the two
 * thumbs; as the merge (true) it scales every video to one square size and joins them in order.
 * Both save into the export folder and open the preview with the result.
 */
public class MergeActivity extends EncodingActivity implements ToolbarView.ToolbarListener, ToolbarView.ToolbarBackListener {
    private static final String TAG = MergeActivity.class.getSimpleName();
    private static final String PAD_COLOR = "black";

    private ArrayList<VideoItem> videos;
    private boolean isMerge;
    private BetterVideoPlayer videoPlayer;
    private RangeBar rangeBar;
    private String outputPath;
    private int partsLeft;
    private boolean partFailed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.merge_activity);

        // The extra must hold at least one video; the first one plays in the player and is the one
        // cut.
        videos = getIntent().getParcelableArrayListExtra(AppConstants.mergeListPathExtraKey);
        // A missing flag means merge.
        isMerge = getIntent().getBooleanExtra(AppConstants.mergeActivityKey, true);

        ToolbarView toolbar = findViewById(R.id.mMainToolbar);
        toolbar.setListener(this).setBackListener(this);
        toolbar.setTitle(getString(isMerge ? R.string.merge_video_activity_name : R.string.cut_video_activity_name));
        toolbar.setActionText(getString(R.string.save));

        videoPlayer = findViewById(R.id.video_player);
        videoPlayer.setAutoPlay(true);
        videoPlayer.setSource(Uri.fromFile(new File(videos.get(0).getPath())));

        // For a 12.34 s video (12340 ms), the bar has 124 ticks, indexes 0 to 123, so the right
        // thumb can reach 12.3 s.
        rangeBar = findViewById(R.id.range_bar);
        if (isMerge) {
            rangeBar.setVisibility(View.GONE);
        } else {
            // One tick per tenth of a second, the unit the thumbs show.
            rangeBar.setTickCount((int) (videos.get(0).getDuration() / 100) + 1);
        }

        startExecutionTracking();
    }

    /**
     * MODE_WIDTH for a landscape or square video, MODE_HEIGHT for a portrait one. A phone's portrait
     * video is stored landscape with a rotation of 90 or 270, which ffmpeg undoes first.
     */
    static int scaleMode(Context context, String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // Every chosen file needs width and height metadata, or parseInt throws.
        retriever.setDataSource(context, Uri.fromFile(new File(path)));
        int width = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int height = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        boolean turned = "90".equals(rotation) || "270".equals(rotation);
        try {
            retriever.release();
        } catch (IOException e) {
            Log.e(TAG, "release: " + e.getMessage());
        }
        // The rotation flips the comparison: 1920 x 1080 with rotation 90 is portrait and gets
        // MODE_HEIGHT, and so does 1080 x 1920 with rotation 0.
        return (width >= height) != turned ? FfmpegCommands.MODE_WIDTH : FfmpegCommands.MODE_HEIGHT;
    }

    /** The command's parser splits at spaces, so a path with one goes in quotes. */
    private static String quoted(String path) {
        return path.contains(" ") ? "\"" + path + "\"" : path;
    }

    @Override
    public void onToolbarNext() {
        // Spaces are taken out of the app name because the output path goes into the command
        // unquoted. The time in ms gives each save a new name.
        outputPath = FileHelper.getExportDir() + "/" + getString(R.string.app_name).replace(" ", "") + System.currentTimeMillis() + ".mp4";
        onEncodingStarted("Encoding video");
        if (isMerge) {
            mergeVideos();
        } else {
            cutVideo();
        }
    }

    private void cutVideo() {
        String path = videos.get(0).getPath();
        // Thumb indexes are tenths of a second, so index 57 is 5700 ms.
        String start = TimeFormatter.formatClockMillis(rangeBar.getLeftIndex() * 100);
        String end = TimeFormatter.formatClockMillis(rangeBar.getRightIndex() * 100);
        FFmpeg.executeAsync(FfmpegCommands.trimAndScale(scaleMode(this, path), start, quoted(path), end, outputPath, AppConstants.targetHeight, PAD_COLOR), savedCallback);
    }

    /**
     * Scales all the videos at once, then joins the scaled parts in the chosen order.
     * FFmpeg.executeAsync gives each run its own execution id, so the execution progress counts the
     * runs still going.
     */
    private void mergeVideos() {
        // Old parts are cleared first, so nothing from an earlier merge can be joined.
        FileHelper.clearPath(FileHelper.getTempDir());
        final ArrayList<String> parts = new ArrayList<>();
        partsLeft = videos.size();
        partFailed = false;
        for (int i = 0; i < videos.size(); i++) {
            String path = videos.get(i).getPath();
            // Parts are named by index, so the joined order is the chosen order, whatever order
            // the runs finish in.
            String part = FileHelper.getTempDir() + "/.merge_" + i + ".mp4";
            parts.add(part);
            FFmpeg.executeAsync(FfmpegCommands.buildScaleArgs(scaleMode(this, path), quoted(path), part, AppConstants.targetHeight, PAD_COLOR), new ExecuteCallback() {
                @Override
                public void apply(long executionId, int returnCode) {
                    // Only the last run to finish acts: if any run failed nothing is joined,
                    // otherwise every part exists.
                    partFailed |= returnCode != 0;
                    partsLeft--;
                    if (partsLeft > 0) {
                        return;
                    }
                    if (partFailed) {
                        onSaveFailed();
                    } else {
                        concatParts(parts);
                    }
                }
            });
        }
    }

    private void concatParts(ArrayList<String> parts) {
        String listPath = FileHelper.getTempDir() + "/" + AppConstants.inputListFileName;
        try (FileWriter writer = new FileWriter(listPath)) {
            for (String part : parts) {
                // This is the ffmpeg concat list format: one file line per part, in order.
                writer.write("file '" + part + "'\n");
            }
        } catch (IOException e) {
            Log.e(TAG, "concat list: " + e.getMessage());
            onSaveFailed();
            return;
        }
        FFmpeg.executeAsync(FfmpegCommands.concatVideos(listPath, outputPath), savedCallback);
    }

    private final ExecuteCallback savedCallback = new ExecuteCallback() {
        @Override
        public void apply(long executionId, int returnCode) {
            // A failed save logs ffmpeg's output, hides the progress and stays on this screen.
            if (returnCode != 0) {
                onSaveFailed();
                return;
            }
            hideProgress();
            Intent intent = new Intent(MergeActivity.this, PreviewVideoActivity.class);
            intent.putExtra(AppConstants.newPathExtraKey, outputPath);
            startActivity(intent);
        }
    };

    private void onSaveFailed() {
        Config.printLastCommandOutput(Log.ERROR);
        hideProgress();
    }

    @Override
    public void onToolbarBack() {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is freed only when the screen goes; onPause just pauses it.
        videoPlayer.release();
    }
}
