/*
 * Main menu that routes six buttons to the image picker, a video selector in cut or merge mode,
 * the studio list, the developer page and the about screen. Each screen that reads media first
 * checks the required permissions: with none missing it opens at once, otherwise the base
 * activity's storage request gets a callback that runs the same open through runWithPermissions.
 * Back does not close the screen directly but shows an exit confirmation whose done action
 * finishes it. On creation the media library is refreshed when permissions are already held, and
 * ads are loaded.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.ads.AdsObject;
import app.video.BaseVideoActivity;
import com.alrotix.ads.AdManager;
import com.BelreFen.VideoMaker.MakeVideo.dialog.ConfirmDialog;
import com.BelreFen.VideoMaker.MakeVideo.dialog.IConfirm;

public class MenuActivity extends BaseVideoActivity implements View.OnClickListener{
    /**
     * Created once in initButtons and reused by every back press; a fresh listener is set on it
     * before each show.
     */
    private ConfirmDialog exitDialog;
    private AdsObject interstitialAd = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        setSupportActionBar(toolbar);
        // Copies the toolbar's title into the custom title view, which replaces the default title
        // hidden below.
        title.setText(toolbar.getTitle());
        // Loads the title font from the app's assets for the custom title view.
        Typeface titleTypeface = Typeface.createFromAsset(getAssets(),"font/menu.ttf");

        title.setTypeface(titleTypeface);

        if(getSupportActionBar() != null){
                getSupportActionBar().setDisplayShowTitleEnabled(false);

        }



        setTranslucentStatus(true);

        // Refreshes the media library only when no required permission is missing, so storage is
        // not read before access exists.
        if(!hasMissingPermissions(getRequiredPermissions())){
            refreshMediaLibrary();
        }


        initButtons();
    }

    private void initButtons(){
        LinearLayout btnPhotoVideo = findViewById(R.id.btnPhotoVideo);
        btnPhotoVideo.setOnClickListener(this);

        LinearLayout btnVideoCutter = findViewById(R.id.btnVideoCutter);
        btnVideoCutter.setOnClickListener(this);

        LinearLayout btnVideoMerge = findViewById(R.id.btnVideoMerge);
        btnVideoMerge.setOnClickListener(this);

        LinearLayout btnMoreApp = findViewById(R.id.btnMoreApp);
        btnMoreApp.setOnClickListener(this);

        LinearLayout btnMyVideo = findViewById(R.id.btnMyVideo);
        btnMyVideo.setOnClickListener(this);

        LinearLayout btnAbout = findViewById(R.id.btnAbout);
        btnAbout.setOnClickListener(this);


        exitDialog = new ConfirmDialog(this);
        // The dialog is put in exit mode once here; onBackPressed only swaps its listener.
        exitDialog.setExitMode(true);

        // Two ad units are prepared: a native ad, and a second unit that is set and loaded through
        // the ad manager singleton.
        AdManager.getInstance().loadNativeAd(this, AppConstants.adUnitIdThird);

        AdManager.getInstance().setAdUnitIdAndLoad(this, AppConstants.adUnitIdFourth);

    }

    /**
     * Wraps openPickImage in a method returning Void so it can be handed to runWithPermissions as
     * a method reference; it always returns null.
     */
    private Void callOpenPickImage(){
        openPickImage();
        return null;
    }

    private void openPickImageWithPermissions(){
            runWithPermissions(this::callOpenPickImage, getRequiredPermissions());
    }

    private Void callOpenSelectVideo(boolean isMerge){
        openSelectVideo(isMerge);
        return null;
    }

    private void openSelectVideoWithPermissions(boolean isMerge){
        // The lambda captures isMerge so the deferred open keeps the cut or merge choice.
        runWithPermissions(() -> callOpenSelectVideo(isMerge), getRequiredPermissions());
    }

    private Void callOpenStudio(){
        openStudio();
        return null;
    }

    private void openStudioWithPermissions(){
        runWithPermissions(this::callOpenStudio, getRequiredPermissions());
    }

    private void startPhotoVideo(){
        // With permissions missing, the open is deferred to the callback given to
        // requestStoragePermission, which goes through runWithPermissions; otherwise the picker
        // opens directly.
        if(hasMissingPermissions(getRequiredPermissions())){
            requestStoragePermission(this::openPickImageWithPermissions);
        } else{
            openPickImage();
        }
    }

    private void startVideoEdit(boolean isMerge){
        if(hasMissingPermissions(getRequiredPermissions())){
            requestStoragePermission(() -> openSelectVideoWithPermissions(isMerge));
        } else{
            openSelectVideo(isMerge);
        }
    }

    private void startMyVideo(){
        if(hasMissingPermissions(getRequiredPermissions())){
            requestStoragePermission(this::openStudioWithPermissions);
        } else{
            openStudio();
        }
    }

    private void openPickImage(){
        Intent intent = new Intent(MenuActivity.this, PickImageActivity.class);
        startActivity(intent);
    }

    private void openSelectVideo(boolean isMerge){
        Intent intent = new Intent(this, SelectMyVideoActivity.class);
        // The boolean extra tells the selection screen whether it serves merging or cutting; the
        // merge button passes true, the cutter button false.
        intent.putExtra(AppConstants.mergeActivityKey, isMerge);
        startActivity(intent);
    }

    private void openStudio(){
        Intent intent = new Intent(this, StudioVideoActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // onDone finishes the activity while onFinish is left empty, so only the done path closes
        // the menu.
        IConfirm listener = new IConfirm() {
            @Override
            public void onDone() {
                finish();
            }

            @Override
            public void onFinish() {
            }
        };
        exitDialog.setListener(listener);
        exitDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Each button id maps to one action; video cutter and merge share startVideoEdit and
        // differ only in the flag.
        switch (view.getId()){
            case R.id.btnPhotoVideo:
                startPhotoVideo();
                break;
            case R.id.btnVideoCutter:
                startVideoEdit(false);
                break;
            case R.id.btnVideoMerge:
                startVideoEdit(true);
                break;
            case R.id.btnMoreApp:
                openDeveloperPage();
                break;
            case R.id.btnMyVideo:
                startMyVideo();
                break;
            case R.id.btnAbout:
                Intent intent = new Intent(MenuActivity.this, AboutActivity.class);
                startActivity(intent);
                break;

        }
    }
}
