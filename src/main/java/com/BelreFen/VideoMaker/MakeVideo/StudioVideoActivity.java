/*
 * Lists the videos found in the export folder as a two-column grid, or shows an empty-state view
 * when none are usable. onCreate sets up the window, toolbar, create button and a banner ad, then
 * loadVideos scans the folder on a worker thread, reads each file's duration and sorts the kept
 * items. The worker reports through a main-looper Handler: message 100 shows the grid and message
 * 101 shows the empty state, both after hiding the progress shown at the start. The videos field
 * is filled on the worker and read by the grid and item clicks only after message 100 arrives.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import video.RecyclerClickHelper;
import video.VideoAdapter;
import video.VideoItem;
import video.VideoListSorter;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.FileHelper;
import app.video.BaseVideoActivity;
import com.alrotix.ads.AdManager;
import utils.AppUtils;

import com.BelreFen.VideoMaker.MakeVideo.gallerynew.ui.ToolbarView;
import com.BelreFen.VideoMaker.MakeVideo.gallerynew.ui.ToolbarView.ToolbarBackListener;

import java.io.File;
import java.util.ArrayList;

public class StudioVideoActivity extends BaseVideoActivity implements View.OnClickListener, ToolbarBackListener {
    private static final String TAG = "StudioVideoActivity";
    private ArrayList<VideoItem> videos;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;

    ToolbarView toolbar;

    @Override
    public void onToolbarBack() {
        onBackPressed();
    }

    /**
     * Runs on the main thread, so views can be changed here. 100 means at least one video was
     * kept; 101 means none were kept or the scan failed.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 100:
                    hideProgress();
                    showVideoGrid();
                    break;
                case 101:
                    hideProgress();
                    showEmptyState();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.init(this);
        super.onCreate(savedInstanceState);

        // requestWindowFeature must come before setContentView, since Android rejects feature
        // requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.studio_activity);
        toolbar = findViewById(R.id.mMainToolbar);
        toolbar.setBackListener(this);
        toolbar.setTitle(getString(R.string.studio_activity_name));
        toolbar.refresh();

        recyclerView = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.ll_no_video);

        Button btnCreate = findViewById(R.id.btn_create);
        btnCreate.setOnClickListener(this);

        AdManager.getInstance().showBannerAd(this, AppConstants.adUnitIdPrimary);

        loadVideos();
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showEmptyState(){
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }
    private void loadVideos(){
        showProgress("Load Videos");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File dir = new File(FileHelper.getExportDir());
                    if (dir.isDirectory()) {
                        videos = new ArrayList<>();
                        // dir.list() can return null on an I/O error. The loop then throws, and
                        // the outer catch sends 101.
                        String[] list = dir.list();

                        for (int i = 0; i < list.length; i++) {
                            try {
                                File file = new File(dir, list[i]);
                                VideoItem videoItem = new VideoItem();
                                // The id is the file's index in the folder listing, taken before
                                // filtering and sorting, so skipped files leave gaps, e.g. kept
                                // ids 0, 2, 3.
                                videoItem.setId(i);
                                videoItem.setCreatedTime(file.lastModified());
                                Log.d(TAG ,"Create time: " +videoItem.getCreatedTime());
                                videoItem.setPath(file.getAbsolutePath());
                                videoItem.setName(file.getName());

                                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                                String time;
                                // The retriever is released whether or not the file can be read.
                                try {
                                    retriever.setDataSource(StudioVideoActivity.this, Uri.fromFile(file));
                                    // The duration comes back as text in milliseconds. A file that
                                    // is not readable media makes setDataSource throw, and a
                                    // missing duration gives null, which Long.parseLong rejects.
                                    // In both cases the inner catch skips only that file.
                                    time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                                } finally {
                                    retriever.release();
                                }

                                Log.d(TAG ,"Duration time: " +time);
                                videoItem.setDuration(Long.parseLong(time));

                                // Files reporting zero duration are also left out.
                                if(videoItem.getDuration() > 0){
                                    videos.add(videoItem);
                                }


                            } catch (Exception e) {
                                    Log.e(TAG, e.getMessage());
                            }

                        }
                        VideoListSorter.sort(videos);

                        // An empty list after filtering shows the same empty state as a missing
                        // folder.
                        if(videos.size() > 0){

                            handler.sendEmptyMessage(100);
                        } else {

                            handler.sendEmptyMessage(101);
                        }

                    } else {

                        handler.sendEmptyMessage(101);
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                    handler.sendEmptyMessage(101);
                }
            }
        }).start();

    }
    /**
     * Converts density-independent pixels with the display metrics and rounds to the nearest
     * pixel, e.g. 10 dp at density 2.0 gives 20 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
    }
    private void showVideoGrid(){
        VideoAdapter adapter = new VideoAdapter(this, videos);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        // The span count 2 here must match the layout manager's, because the decoration derives
        // each item's column from it.
        recyclerView.addItemDecoration(new SpaceItemDecoration(2, dpToPx(10), true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        RecyclerClickHelper.addTo(recyclerView).setOnItemClickListener(new RecyclerClickHelper.RecyclerItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                // position indexes videos, the same list handed to the adapter, to find the path
                // passed to PreviewVideoActivity.
                openPreview(position);

            }
        });
    }

    private void openPreview(int position){
        Log.e(TAG ,"path = " + videos.get(position).getPath());
        Intent intent = new Intent(StudioVideoActivity.this, PreviewVideoActivity.class);
        intent.putExtra(AppConstants.newPathExtraKey, videos.get(position).getPath());
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_create) {
            startActivity(new Intent(StudioVideoActivity.this, PickImageActivity.class));
        }
    }

    /**
     * Spaces grid cells evenly. With includeEdge the outer edges also get the full spacing;
     * without it only the gaps between cells do.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Worked for spanCount 2 and spacing 20: column 0 gets left 20 and right 10,
                // column 1 gets left 10 and right 20. Each outer edge is therefore 20 and the
                // middle gap 10 + 10 = 20.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)
                // Only the first row gets top spacing, while every item gets bottom spacing, so
                // each row boundary is spaced once.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // The same example without edges: column 0 gets left 0 and right 10, column 1 left
                // 10 and right 0, so the 20 px gap appears only between columns.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Rows after the first get top spacing and no item gets bottom spacing, so space
                // appears only between rows.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }

        }
    }
}
