/*
 * Shows the images received under "ARRAY_IMAGE" in a three-column grid that can be drag-reordered,
 * shuffled, edited one at a time or trimmed, and lets the user choose a per-image duration. The
 * toolbar's next button opens a non-cancelable progress dialog and hands exportJob to startExport.
 * exportJob's onSuccess writes each image, in the adapter's current order, as a scaled JPEG into a
 * cleared temp directory and reports progress. Its onFinished shows an interstitial ad, and the ad
 * callback opens VideoMakerActivity with the chosen duration. durationIndex indexes both the label
 * array and durationValues, so the two must keep the same order and length.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.BitmapUtils;
import app.sticker.FileHelper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.BelreFen.VideoMaker.MakeVideo.gallerynew.ui.ToolbarView;
import com.bumptech.glide.Glide;
import com.alrotix.ads.AdManager;

import java.util.ArrayList;
import java.util.Collections;

import app.video.BaseVideoActivity;

import com.BelreFen.VideoMaker.MakeVideo.dialog.ConfirmDialog;
import com.BelreFen.VideoMaker.MakeVideo.dialog.IConfirm;

import listener.ImageActionListener;
import adapter.ImageGridAdapter;

import model.EditableImage;
import utils.AppUtils;

import tasks.ProcessCallback;

public class SortAndEditActivity extends BaseVideoActivity implements View.OnClickListener, ToolbarView.ToolbarListener, ToolbarView.ToolbarBackListener {
    private static final String TAG = SortAndEditActivity.class.getName();
    /**
     * Key under which the chosen per-image duration, a float, is sent to VideoMakerActivity.
     */
    public static String DURATION_EXTRA_KEY = "SENT_DURATION";
    /**
     * Matched in onActivityResult to tell a returning photo edit apart from other results.
     */
    public final int editRequestCode = 245;

    /* Selected index in the duration config */
    private int durationIndex = 2;
    /**
     * Loaded from R.array.duration_config in onCreate, parallel to durationValues. The default
     * index 2 maps to 1f, and index 8, used for a single image, maps to 5f.
     */
    private String[] durationLabels;

    /* Duration values matching the duration config */
    private float[] durationValues = new float[]{0.1f, 0.5f, 1f, 1.5f, 2f, 2.5f, 3f, 4f, 5f, 10f};
    /**
     * Set only inside the interstitial callback. Once it is true, back finishes immediately
     * without the confirm dialog.
     */
    private boolean exportStarted = false;
    /**
     * -1 means no edit is pending. Otherwise it holds the grid index being edited, so the
     * returning result can refresh that one cell.
     */
    private int editPosition = -1;
    private TextView percentText;
    private ProgressBar progressBar;
    private MaterialDialog progressDialog;
    private TextView durationText;
    private ConfirmDialog exitDialog;
    private ToolbarView toolbar;
    private ImageGridAdapter imageAdapter;

    /**
     * Passed to the adapter in onCreate, so edit and remove taps on a cell reach editImage and
     * removeImage.
     */
    private ImageActionListener<EditableImage> imageListener = new ImageActionListener<EditableImage>() {
        @Override
        public void onEdit(View view, EditableImage imageFrame) {
            editImage(imageFrame);
        }

        @Override
        public void onRemove(EditableImage imageFrame) {
            removeImage(imageFrame);
        }
    };

    /**
     * The view updates are posted to percentText, so this can be called off the UI thread.
     * percentText and progressBar must already have been set by exportImages.
     */
    private void updateProgress(final int progressVal, final int max) {
        percentText.post(new Runnable() {
            public void run() {
                SortAndEditActivity.this.progressBar.setProgress(progressVal);
                /* text like 1/10 */
                percentText.setText(progressVal + "/" + max);
            }
        });
    }

    /* Show list of duration choice */
    private void showDurationDialog() {
        // The single-choice callback fires on every tap, so durationIndex follows the highlighted
        // row immediately. The on-screen label is refreshed only when OK is pressed.
        new MaterialDialog.Builder(this).title(R.string.tittle_change_duration)
                .items(R.array.duration_config).itemsCallbackSingleChoice(durationIndex, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        /* change value */
                        durationIndex = which;
                        return true;
                    }
                })
                .alwaysCallSingleChoiceCallback()
                .positiveText(R.string.ok)
                .negativeText(R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        durationText.setText("Time(" + durationLabels[durationIndex] + ")");
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private ProcessCallback exportJob = new ProcessCallback() {
        /* Save every image as a scaled bitmap file */
        @Override
        public void onSuccess() {
            // The temp directory is emptied first, so files left by an earlier, longer export do
            // not stay behind.
            FileHelper.clearPath(FileHelper.getImagesTempDir());
            // i runs from 1 so it can be used directly as the progress count. Files are named from
            // i - 1: ".0.jpg", ".1.jpg" and so on, in grid order. With three images, progress goes
            // 1/3, 2/3, 3/3. If an image fails to load, no file is written and no progress is
            // reported for it.
            for (int i = 1; i <= imageAdapter.getImages().size(); i++) {
                String photoPath = FileHelper.getImagesTempDir() + '/' + "." + (i - 1) + ".jpg";
                // Each image is loaded at a size bounded by AppUtils.screenWidth.
                Bitmap originalBitmap = BitmapUtils.loadScaledBitmap(imageAdapter.getImages().get(i - 1).getPath(), AppUtils.screenWidth);
                if (originalBitmap != null) {
                    /* save bitmap */
                    BitmapUtils.saveBitmap(photoPath, originalBitmap);
                    updateProgress(i, imageAdapter.getImages().size());
                }
            }

        }

        @Override
        public void onFinished(boolean cancelled) {
            // The state change, the dialog dismissal and the launch all wait for the ad callback.
            // Until it runs, back still asks for confirmation.
            AdManager.getInstance().showInterstitialAd(SortAndEditActivity.this, () -> {
                exportStarted = true;
                progressDialog.dismiss();
                /* Open the video maker with the chosen duration */
                startVideoMaker(durationValues[durationIndex]);
            });
        }
    };

    /* Show the progress dialog and export the images */
    private void exportImages(ArrayList<EditableImage> images) {
        // An empty list does nothing: no dialog is shown and no export starts.
        if (images.size() > 0) {
            MaterialDialog.Builder dialogBuilder = new MaterialDialog.Builder(this);
            // Not cancelable and not dismissed by touching outside, so the dialog stays up until
            // onFinished's ad callback dismisses it.
            dialogBuilder.cancelable(false).canceledOnTouchOutside(false).title(R.string.strTitleTextDialog).titleColor(ContextCompat.getColor(this, R.color.textColorPrimary)).contentColor(ContextCompat.getColor(this, R.color.textColorPrimary)).customView(R.layout.dialog_download, false);
            progressDialog = dialogBuilder.show();
            View view = progressDialog.getCustomView();
            // The export starts only if the custom layout was inflated, because updateProgress
            // needs percentText and progressBar.
            if (view != null) {
                int size = images.size();
                percentText = view.findViewById(R.id.txtPercent);
                progressBar = view.findViewById(R.id.progressBar);
                // Max equals the image count, so the final update, i == size, fills the bar.
                progressBar.setMax(size);
                percentText.setText("0/" + size);
                startExport(exportJob);
            }
        }
    }

    private void startVideoMaker(float duration) {
        Intent intent = new Intent(this, VideoMakerActivity.class);
        intent.putExtra(DURATION_EXTRA_KEY, duration);
        startActivity(intent);
    }

    @Override
    public void onToolbarBack() {
        onBackPressed();
    }

    /* Remove an image, keeping at least one */
    public void removeImage(EditableImage imageFrame) {
        // Removal is refused when only one image is left, so at least one always remains. Items
        // after the removed one shift down by one, and notifyItemRangeChanged rebinds them from
        // that index.
        if (imageAdapter.getItemCount() >= 2) {
            int index = imageAdapter.getImages().indexOf(imageFrame);
            imageAdapter.getImages().remove(index);
            imageAdapter.notifyItemRemoved(index);
            imageAdapter.notifyItemRangeChanged(index, imageAdapter.getItemCount());
        } else {
            showToast("You can't make video with 0 image!");
        }
    }

    /* Open the photo editor for an image, result comes back with editRequestCode */
    public void editImage(EditableImage imageFrame) {
        // The index is recorded now because onActivityResult receives no position, only the
        // request code.
        editPosition = imageAdapter.getImages().indexOf(imageFrame);
        Log.e("SORT", "pos = " + editPosition);
        Intent intent = new Intent(this, EditPhotoActivity.class);
        intent.putExtra(AppConstants.newPathExtraKey, imageFrame);
        startActivityForResult(intent, editRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for editRequestCode refreshes the edited cell. A cancelled edit is
        // just logged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == editRequestCode) {
                if (editPosition != -1) imageAdapter.notifyItemChanged(editPosition);
                Log.e(TAG, "RESULT_OK");
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == editRequestCode) Log.e(TAG, "RESULT_CANCELED");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Until the export hands off to the video maker, leaving needs confirmation. Only onDone
        // finishes the activity.
        if (!exportStarted) {
            /* Ask for confirmation before leaving */
            IConfirm exitListener = new IConfirm() {

                // Left empty, so this path only closes the dialog and the user stays on the
                // screen.
                @Override
                public void onFinish() {
                }

                @Override
                public void onDone() {
                    finish();
                }
            };
            exitDialog.setListener(exitListener);
            exitDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSwap:
                /* re-shuffle list of photos */
                Collections.shuffle(imageAdapter.getImages());
                imageAdapter.notifyDataSetChanged();
                break;
            case R.id.btnTime:
                showDurationDialog();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Initialised before the layout, since the bar height and cell width below read
        // AppUtils.screenWidth.
        AppUtils.init(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_draggridview);
        toolbar = findViewById(R.id.mMainToolbar);
        toolbar.setListener(this).setBackListener(this);
        toolbar.setTitle(getString(R.string.rearrange_activity_name));
        durationLabels = getResources().getStringArray(R.array.duration_config);
        // On a 1080 px wide screen the bar is 1080 / 6 = 180 px tall.
        LinearLayout bottomFunction = findViewById(R.id.bottom_function);
        /* Bottom bar height is a sixth of the screen size */
        bottomFunction.getLayoutParams().height = AppUtils.screenWidth / 6;

        LinearLayout btnSwap = findViewById(R.id.btnSwap);

        LinearLayout btnTime = findViewById(R.id.btnTime);

        btnSwap.setOnClickListener(this);
        btnTime.setOnClickListener(this);
        showToast(getString(R.string.drag_photos_des));
        durationText = findViewById(R.id.tvTime);
        /* Cell width for a three-column grid */
        int cellW = (AppUtils.screenWidth - 4 * dpToPxCeil(1.0F)) / 3;
        Intent in = getIntent();
        if (in != null) {
            // Glide's memory cache is cleared before this screen loads its thumbnails.
            Glide.get(this).clearMemory();
            ArrayList<EditableImage> images = new ArrayList<>();
            Log.e("HUY", "image = " + images.size());

            // The extra replaces the empty list created above, so the log line before this always
            // reports 0.
            images = in.getParcelableArrayListExtra("ARRAY_IMAGE");
            // A single image defaults to index 8, which is 5f, instead of index 2, and the label
            // is updated to match.
            if (images.size() == 1) {
                durationIndex = 8;
                /* setup time display */
                durationText.setText(String.format("Time(%s)", durationLabels[8]));
            }
            // cellW is the same three-column width as the video picker's grid: screen width minus
            // four 1 dp gaps, divided by 3.
            imageAdapter = new ImageGridAdapter(this, images, cellW);
            imageAdapter.setActionListener(imageListener);
            RecyclerView rcView = findViewById(R.id.dynamic_grid);
            rcView.setLayoutManager(new GridLayoutManager(this, 3));
            rcView.setHasFixedSize(true);
            rcView.setAdapter(imageAdapter);
            // Attaches dragCallback so long-press drags reorder the grid.
            new ItemTouchHelper(dragCallback).attachToRecyclerView(rcView);

        }
        // Created once here and reused by every back press.
        exitDialog = new ConfirmDialog(this);
        exitDialog.setExitMode(true);

        AdManager.getInstance().showBannerAd(this, AppConstants.adUnitIdPrimary);
        AdManager.getInstance().setAdUnitIdAndLoad(this, AppConstants.adUnitIdSecondary);
    }

    private ItemTouchHelper.Callback dragCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Only drag flags are set, in all four directions. No swipe flags are given, so
            // swiping never triggers.
            return ItemTouchHelper.Callback.makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
        }

        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, @NonNull RecyclerView.ViewHolder target) {
            // Every target is accepted, so the helper calls onMoved each time a dragged cell
            // passes over another.
            return true;
        }

        // Positions are read from the holders and passed to moveItem, so the adapter's list order
        // changes as the drag proceeds.
        @Override
        public void onMoved(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder source, int sourcePos, @NonNull RecyclerView.ViewHolder target, int targetPos, int x, int y) {
            /* move items */
            imageAdapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        }

        @Override
        public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
            // When the drag ends, the whole grid is rebound so every cell reflects its final
            // position.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) imageAdapter.notifyDataSetChanged();
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int swipeDir) {
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) button is handled the same as back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onToolbarNext() {
        // The export uses the adapter's current list, including any drags, shuffles, removals and
        // edits.
        exportImages(imageAdapter.getImages());
    }

}
