/*
 * Plays a finished video from the path in the launch intent and offers sharing. On creation it
 * sizes the player square from the screen width, shows the save folder, starts autoplay, triggers
 * a media scan of the file and may show a rate dialog. Share buttons pass the path either to a
 * share aimed at one of three fixed packages or to a general share, and each does nothing when no
 * path arrived. Pause stores the position only while playing and resume seeks back to it, while
 * destroy releases the player.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.video.BaseVideoActivity;
import com.BelreFen.VideoMaker.MakeVideo.gallerynew.ui.ToolbarView;
import com.libs.player.BetterVideoPlayer;
import com.alrotix.ads.AdManager;

import java.io.File;

import utils.AppUtils;

public class PreviewVideoActivity extends BaseVideoActivity implements View.OnClickListener, ToolbarView.ToolbarBackListener {

    private BetterVideoPlayer videoPlayer;
    private String videoPath;
    private int savedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called first, before AppUtils.screenWidth is read below.
        AppUtils.init(this);
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_preview_video);
        ToolbarView toolbar = findViewById(R.id.mMainToolbar);
        toolbar.setBackListener(this);
        toolbar.setTitle(getString(R.string.preview_activity_name));
        toolbar.showNavigation();
        RelativeLayout playerLayout = findViewById(R.id.rlPlayerVideo);

        // Both sides are two thirds of the screen width with the division done first, e.g. 1080
        // gives 1080/3*2 = 720, so the player area is square.
        playerLayout.getLayoutParams().height = AppUtils.screenWidth/3 * 2;
        playerLayout.getLayoutParams().width = AppUtils.screenWidth/3 * 2;

        TextView tvSave = findViewById(R.id.tvSavePath);
        // The shown path is built from the DCIM directory name and the folder constants and only
        // informs the user.
        tvSave.setText(getString(R.string.video_save_des) + Environment.DIRECTORY_DCIM+AppConstants.makeVideoFolder+AppConstants.myVideosFolder+"/");


        Intent intent = getIntent();
        if(intent != null){
            // The path from the newPathExtraKey extra is kept for the share buttons as well as
            // used for playback and the media scan.
            videoPath = intent.getStringExtra(AppConstants.newPathExtraKey);
            setupPlayer(videoPath);
            refreshMediaScan(videoPath);
        }

        findViewById(R.id.btnShareFace).setOnClickListener(this);
        findViewById(R.id.btnShareInsta).setOnClickListener(this);
        findViewById(R.id.btnShareYoutube).setOnClickListener(this);
        findViewById(R.id.btnShareMore).setOnClickListener(this);

        maybeShowRateDialog(1);

        AdManager.getInstance().loadNativeAd(this, AppConstants.adUnitIdThird);

    }

    private void setupPlayer(String path){
        videoPlayer = findViewById(R.id.videoView);
        videoPlayer.setAutoPlay(true);
        videoPlayer.setSource(Uri.fromFile(new File(path)));
    }

    private void shareVideo(String packageName){
        // Sends the file with the app name and a text of the package prefix plus this app's
        // package name to the given target package.
        shareFileWithPackage(this.videoPath, getString(R.string.app_name), AppUtils.PACKAGE_PREFIX + getPackageName(), packageName);
    }

    @Override
    public void onToolbarBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back always finishes this screen, with no confirmation.
        finish();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnShareYoutube:
                if(this.videoPath != null) shareVideo(AppConstants.youtubePackage);
                break;
            case R.id.btnShareInsta:
                if(this.videoPath != null) shareVideo(AppConstants.instagramPackage);
                break;
            case R.id.btnShareFace:
                if(this.videoPath != null) shareVideo(AppConstants.facebookPackage);
                break;
            case R.id.btnShareMore:
                if(this.videoPath != null) shareFileWithText(this.videoPath, getString(R.string.app_name), AppUtils.PACKAGE_PREFIX + getPackageName());
                break;
        }
    }
    @Override
    protected void onDestroy() {
        if(videoPlayer != null){
            // The player is released before the base teardown.
            videoPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Remember the position so playback can continue on resume
        if(videoPlayer != null && videoPlayer.isPlaying()){
            savedPosition = videoPlayer.getCurrentPosition();
            videoPlayer.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A saved position of 0, the starting value, means nothing was stored, so no seek or
        // resume happens.
        if(videoPlayer != null && savedPosition > 0){
            videoPlayer.seekTo(savedPosition);
            videoPlayer.resume();
        }
    }
}
