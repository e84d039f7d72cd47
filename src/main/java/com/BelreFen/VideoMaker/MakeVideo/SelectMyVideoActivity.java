/*
 * Lets the user pick device videos to merge, either a single video or a sequence of several.
 * onCreate reads a single-or-multiple flag from the intent, creates an empty selection list and
 * starts a worker thread. That thread queries MediaStore, reads each video's duration, keeps the
 * videos with a positive duration, sorts them and posts message 100 or 101 to a handler on the
 * main thread. Message 100 builds the three-column grid and the horizontal strip of selections.
 * Taps either replace the selection and open MergeActivity, or append to the strip until the
 * toolbar's next button opens MergeActivity.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import video.VideoGridAdapter;
import video.VideoMergeAdapter;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BelreFen.VideoMaker.MakeVideo.gallerynew.ui.ToolbarView;
import com.alrotix.ads.AdManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.video.BaseVideoActivity;
import utils.AppUtils;
import video.VideoItem;
import video.VideoListSorter;

public class SelectMyVideoActivity extends BaseVideoActivity implements ToolbarView.ToolbarListener, ToolbarView.ToolbarBackListener {
    private static final String TAG = SelectMyVideoActivity.class.getSimpleName();

    /**
     * Overwritten from the intent in onCreate. It decides how grid taps behave, whether the bottom
     * strip and next button are shown, and it is passed on to MergeActivity.
     */
    private boolean allowMultiple = true;
    /**
     * Ordered picks, shared with selectedAdapter, which displays this same list. Tapping one cell
     * twice adds the video twice. It is created in onCreate before loading starts, because the
     * click listener and the strip adapter both read it.
     */
    private ArrayList<VideoItem> selectedVideos;
    /**
     * Written only by the loader thread. The main thread reads it only after that thread has
     * finished and posted message 100.
     */
    private ArrayList<VideoItem> videoList = new ArrayList<>();
    private GridView gridView;
    private RecyclerView recyclerView;
    private VideoMergeAdapter selectedAdapter;

    /**
     * Built while the activity is constructed on the main thread, so the handler uses the main
     * looper. The loader thread's messages therefore run their UI work there.
     */
    private final Handler handler = new VideoHandler(this);

    // Class Static để tránh memory leak
    private static class VideoHandler extends Handler {
        /**
         * Held weakly so queued messages do not keep a destroyed activity alive. If the activity
         * has been collected, the message is ignored.
         */
        private final WeakReference<SelectMyVideoActivity> activityRef;

        VideoHandler(SelectMyVideoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SelectMyVideoActivity activity = activityRef.get();
            if (activity != null) {
                super.handleMessage(msg);
                // 100 means at least one video was found, so the grid is built. 101 means none was
                // found, so the grid is hidden. Any other code is ignored.
                switch (msg.what) {
                    case 100:
                        activity.hideProgress();
                        activity.setupGridView();
                        break;
                    case 101:
                        activity.hideProgress();
                        activity.gridView.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }

    // Tối ưu hóa luồng load dữ liệu đưa xuống ngoài UI thread
    public void loadVideosFromDevice() {
        // The progress indicator is shown on the calling thread and hidden by the handler in both
        // outcomes.
        showProgress("Loading all videos");
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                // The Images DATA and DATE_MODIFIED constants name the same shared MediaColumns
                // columns as the Video ones. As a result, path and dataPath are read from the same
                // _data column.
                String[] projection = {MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media._ID,
                        MediaStore.Images.ImageColumns.DATE_MODIFIED,
                        MediaStore.Images.Media.DATA};

                // Rows come newest-taken first, but VideoListSorter re-sorts the whole list below,
                // so that sort sets the final order.
                Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null, null, MediaStore.Video.Media.DATE_TAKEN + " DESC");
                int columnIndexData = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
                int columnIndexName = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
                int columnIndexID = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
                int columnIndexModifiedDate = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATE_MODIFIED);
                int columnIndexDataNew = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                try {
                    while (cursor.moveToNext()) {
                        String pathVideo = cursor.getString(columnIndexData);
                        String nameVideo = cursor.getString(columnIndexName);
                        int idVideo = cursor.getInt(columnIndexID);
                        long modifiedDate = cursor.getLong(columnIndexModifiedDate);
                        String path = cursor.getString(columnIndexDataNew);

                        // Log.e throws if the message is null, so a row's null path or name is logged
                        // as text.
                        Log.e("pathVideo", pathVideo + "");
                        Log.e("nameVideo", nameVideo + "");
                        Log.e("idVideo", idVideo + "");
                        Log.e("modifiedDate", modifiedDate + "");

                        VideoItem video = new VideoItem();
                        video.setId(idVideo);
                        video.setCreatedTime(modifiedDate);

                        video.setPath(pathVideo);
                        video.setName(nameVideo);
                        video.setDataPath(path);

                        // The duration string can be null, and parseLong throws on null. Any
                        // failure, including an unreadable file, is logged here so one bad video
                        // does not end the scan. The positive-duration check below then decides
                        // whether the item is kept.
                        try {
                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            String time;
                            // The retriever is released whether or not the file can be read.
                            try {
                                retriever.setDataSource(SelectMyVideoActivity.this, Uri.parse(pathVideo));
                                time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            } finally {
                                retriever.release();
                            }
                            Log.d(TAG, "Duration time: " + time);
                            video.setDuration(Long.parseLong(time));
                        } catch (Exception e) {
                            Log.e(TAG, e.getMessage() + "");
                        }

                        // Only videos with a positive duration reach the grid. A file whose
                        // metadata reports "0" is dropped.
                        if (video.getDuration() > 0) {
                            videoList.add(video);
                        }
                    }
                } finally {
                    cursor.close();
                }

                // Sorting on the worker thread, before the message is sent, means the grid never
                // sees a partly ordered list.
                VideoListSorter.sort(videoList);

                // The count alone picks the message. Three kept videos send 100, and none sends
                // 101.
                if (videoList.size() > 0) {
                    handler.sendEmptyMessage(100);
                } else {
                    handler.sendEmptyMessage(101);
                }
            }
        }).start();
    }

    private void setupGridView() {
        // Tính toán dp 
        int thumbnailDimension = (AppUtils.screenWidth - 4 * dpToPxCeil(1.0F)) / 3;
        gridView.setNumColumns(3);
        gridView.setColumnWidth(thumbnailDimension);

        VideoGridAdapter gridAdapter = new VideoGridAdapter(this, videoList, thumbnailDimension);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In single mode the previous pick is discarded and the merge screen opens at once
                // with a one-item list.
                if (!allowMultiple) {
                    selectedVideos.clear();
                    selectedVideos.add(videoList.get(position));
                    startMergeActivity();
                } else {
                    // At most seven picks are allowed. An eighth tap only shows the limit toast.
                    // The 100 ms delay gives the strip time to lay out the new item before it
                    // scrolls to the last index.
                    if (selectedVideos.size() < 7) {
                        selectedVideos.add(videoList.get(position));
                        selectedAdapter.notifyDataSetChanged();
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.smoothScrollToPosition(selectedVideos.size() - 1);
                            }
                        }, 100);
                    } else {
                        showToast(getString(R.string.max_video_merge));
                    }
                }
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The adapter wraps selectedVideos itself, so appends made by the click listener appear
        // after notifyDataSetChanged. The adapter is set here, together with the grid adapter, so
        // it exists before any tap can reach the listener.
        selectedAdapter = new VideoMergeAdapter(this, selectedVideos);
        recyclerView.setAdapter(selectedAdapter);
    }

    @Override
    protected void onCreate(Bundle instance) {
        // AppUtils is initialised before anything else, and setupGridView later reads
        // AppUtils.screenWidth.
        AppUtils.init(this);
        super.onCreate(instance);

        // requestWindowFeature has to run before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.select_video_activity);
        
        ToolbarView toolbarView = findViewById(R.id.mMainToolbar);
        toolbarView.setListener(this).setBackListener(this);

        // Defaults to multiple selection. The same key carries the flag on to MergeActivity.
        allowMultiple = getIntent().getBooleanExtra(AppConstants.mergeActivityKey, true);
        LinearLayout llBottom = findViewById(R.id.ll_bottom);

        // Single mode has no strip or next button, because a tap goes straight to MergeActivity.
        if (!allowMultiple) {
            toolbarView.setTitle(getResources().getString(R.string.select_video_activity_name));
            toolbarView.hideNextButton();
            llBottom.setVisibility(View.GONE);
        } else {
            toolbarView.setTitle(getResources().getString(R.string.select_videos_activity_name));
        }

        gridView = findViewById(R.id.gridViewVideo);
        recyclerView = findViewById(R.id.recycler_video_select);

        selectedVideos = new ArrayList<>();

        loadVideosFromDevice();

        AdManager.getInstance().showBannerAd(this, AppConstants.adUnitIdPrimary);
    }

    @Override
    public void onToolbarNext() {
        startMergeActivity();
    }

    private void startMergeActivity() {
        // An empty selection shows the minimum-count toast instead of opening the merge screen.
        if (selectedVideos.size() > 0) {
            Intent intent = new Intent(this, MergeActivity.class);
            intent.putParcelableArrayListExtra(AppConstants.mergeListPathExtraKey, selectedVideos);
            intent.putExtra(AppConstants.mergeActivityKey, allowMultiple);
            startActivity(intent);
        } else {
            showToast(getString(R.string.min_video_merge));
        }
    }

    // Clean up Handler để chống Memory Leak
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any 100 or 101 message still queued, so the grid is not set up after destruction.
        // The loader thread itself keeps running until its loop ends.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onToolbarBack() {
        onBackPressed();
    }
}
