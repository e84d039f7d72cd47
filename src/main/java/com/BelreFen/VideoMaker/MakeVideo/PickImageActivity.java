/*
 * Lets the user browse device images by album, select up to 50, and continue to the sort-and-edit
 * screen. A Presenter backed by an ImageSource loads the media and answers through the PickerView
 * methods of this activity. The grid RecyclerView swaps between an album adapter and an image
 * adapter, and which one is set decides whether back leaves the screen or returns to the albums.
 * Grid taps select images in the image adapter, while a horizontal strip shows the selectedImages
 * list kept by the add and remove methods. On Next the selection is copied, and each decodable
 * image is rotated per EXIF and saved to a working directory before the copies are passed on.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.sticker.BitmapUtils;
import app.sticker.FileHelper;
import app.video.BaseVideoActivity;
import com.BelreFen.VideoMaker.MakeVideo.gallerynew.ui.ToolbarView;
import com.alrotix.ads.AdManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adapter.AlbumAdapter;
import adapter.ImageAdapter;
import adapter.SelectedAdapter;
import adapter.SpacingItemDecoration;
import picker.ImageSource;
import picker.Presenter;
import picker.Settings;
import listener.AlbumSelectListener;
import listener.ItemClickListener;
import model.EditableImage;
import model.ImageAlbum;
import ui.GridItemDecoration;
import ui.PickerView;
import tasks.ProcessCallback;

public class PickImageActivity extends BaseVideoActivity
        implements ToolbarView.ToolbarBackListener, ToolbarView.ToolbarListener,
        PickerView, ItemClickListener {

    /**
     * List shown in the horizontal strip; filled by addSelectedImage, emptied by
     * removeSelectedImage and clearSelected, and the source of the list built on Next.
     */
    public ArrayList<EditableImage> selectedImages = new ArrayList<>();
    /**
     * Holds the grid's image items and its own selection, whose count drives the title and the 50
     * limit.
     */
    public ImageAdapter imageAdapter;
    public Settings settings;
    private SelectedAdapter selectedAdapter;
    private RecyclerView selectedList;
    private RecyclerView imageRecyclerView;
    private GridLayoutManager gridLayoutManager;
    private TextView emptyText;
    private TextView titleText;
    private AlbumAdapter albumAdapter;
    private GridItemDecoration itemDecoration;
    /**
     * Layout state saved when an album is opened and restored by showAlbums so the album grid
     * keeps its scroll position.
     */
    private Parcelable scrollState;
    /**
     * Column counts set by setupGrid from the orientation and used by setGridSpan when the adapter
     * changes.
     */
    private int imageColumns;
    private int albumColumns;
    private ToolbarView toolbar;

    private Presenter presenter;

    private void selectImageAt(int position) {
        EditableImage image = imageAdapter.getItem(position);
        // Selection mode 2 allows picking several images
        if (settings.getSelectionMode() == 2) {
            // An image is added only while fewer than maxCount are selected and its file is
            // non-empty; e.g. with max 50 and 50 selected, the tap only shows the limit toast.
            // File.length returns 0 for a missing file, so a missing file also gets the
            // unavailable toast.
            if (imageAdapter.getSelectedCount() < settings.getMaxCount()) {
                File file = new File(image.getPath());
                if(file.length() != 0){
                    imageAdapter.select(image);
                } else
                {
                    Toast.makeText(this, R.string.strImageNotAvailable, Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, String.format(getString(R.string.strMaxPhotoCount), settings.getMaxCount()), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Any other mode keeps one image: the old selection is cleared first, and with
            // auto-add the presenter is told the new selection at once.
            if (imageAdapter.getSelectedCount() > 0) {
                imageAdapter.clearSelection();
            }
            imageAdapter.select(image);
            if (settings.isAutoAddEnabled()) {
                List<EditableImage> selectedItems = imageAdapter.getSelectedItems();
                presenter.onSelectionChanged(selectedItems);
            }
        }
        // The title counter is refreshed on every path, including the toast ones.
        refreshSelectedCount();
    }

    /**
     * Shows progress, then in startExport's onSuccess writes each decoded image into the image
     * directory and records the copy with setProcessedPath; onFinished hides progress and opens
     * the sort screen whether or not the export was cancelled.
     */
    private void prepareImages(ArrayList<EditableImage> images){
        showProgress(getString(R.string.str_create_images));
        startExport(new ProcessCallback() {
            @Override
            public void onSuccess() {
                // Empties the image directory first so copies from an earlier run don't remain
                // beside the new ones.
                FileHelper.clearPath(FileHelper.getImageDir());
                if(images != null && images.size() > 0) {
                    for(int i = 0; i < images.size(); i++) {
                        String path = images.get(i).getPath();
                        if (path != null) {
                            // Named by list index with a leading dot, e.g. the third image becomes
                            // .2.jpg, so names are unique within one run and match list positions.
                            String imageNewPath = FileHelper.getImageDir() + "/." + i + ".jpg";
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                            // A sample size of 2 decodes at half width and height, a quarter of
                            // the pixels; e.g. 4000x3000 becomes 2000x1500.
                            options.inSampleSize = 2;
                            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                            // A file that does not decode gets no copy and keeps its own path,
                            // as the sort screen's export skips it too.
                            if (bitmap == null) {
                                continue;
                            }
                            Matrix matrix = new Matrix();
                            try {
                                ExifInterface exif = new ExifInterface(path);
                                // A missing tag yields the default 0, which like any value other
                                // than 90, 180 or 270 leaves the matrix as identity, so mirrored
                                // values also get no rotation.
                                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                                switch (orientation) {
                                    case ExifInterface.ORIENTATION_ROTATE_90:
                                        matrix.postRotate(90);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_180:
                                        matrix.postRotate(180);
                                        break;
                                    case ExifInterface.ORIENTATION_ROTATE_270:
                                        matrix.postRotate(270);
                                        break;
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // createBitmap applies the rotation with filtering, and the decoded
                            // bitmap is recycled after saving to free its memory.
                            BitmapUtils.saveBitmap(imageNewPath, Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
                            bitmap.recycle();
                            images.get(i).setProcessedPath(imageNewPath);
                        }
                    }
                }
            }

            @Override
            public void onFinished(boolean cancelled) {
                hideProgress();
                // Runs after success or cancel alike; any image that got no copy reaches the sort
                // screen with only its original path.
                openSortAndEdit(images);
            }
        });

    }



    private void loadImages() {
        // Resets the presenter before loading so a reload starts clean; the flag passed is whether
        // albums are enabled.
        presenter.reset();
        presenter.load(settings.isAlbumEnabled());
    }

    private void initViews() {
        emptyText = findViewById(R.id.selected_photos_empty);
        titleText = findViewById(R.id.tv_selected_title);
        // Sets the title to 0 selected before any adapter exists.
        updateSelectedCount(0);

        this.selectedList = findViewById(R.id.rc_selected_photos);

        toolbar = findViewById(R.id.mMainToolbar);
        findViewById(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelected();
            }
        });
        toolbar.setListener(this).setBackListener(this);
        toolbar.setTitle(getString(R.string.pick_images_activity));
        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(this);
        horizontalLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        this.selectedList.setLayoutManager(horizontalLayoutManager);
        // Spacing of 5 dp between strip items, converted to pixels.
        this.selectedList.addItemDecoration(new SpacingItemDecoration(dpToPx(this, 5), RecyclerView.HORIZONTAL));
        this.selectedList.setHasFixedSize(true);
        this.selectedAdapter = new SelectedAdapter(this, R.mipmap.icon_delete);
        selectedAdapter.setItems(selectedImages);
        this.selectedList.setAdapter(this.selectedAdapter);
        presenter = new Presenter(new ImageSource(this));
        // The presenter gets this activity as its view, so results and errors come back through
        // showResults and onError.
        presenter.attach(this);
        this.imageRecyclerView = findViewById(R.id.recyclerView);
        this.settings = new Settings(this);
        // Allows several images, enables albums and caps the selection at 50; selectImageAt reads
        // the cap from these settings.
        settings.setAllowMultiple(true);
        settings.setAlbumEnabled(true);
        settings.setMaxCount(50);
        this.imageAdapter = new ImageAdapter(this, new ArrayList<>(), this);
        this.albumAdapter = new AlbumAdapter(this, new AlbumSelectListener() {
            @Override
            public void onAlbumSelected(ImageAlbum album) {
                if (album != null) {
                    // Saves the album grid's scroll state before switching to the album's images;
                    // the title then shows the album name after "../".
                    scrollState = imageRecyclerView.getLayoutManager().onSaveInstanceState();
                    showGalleryImages(album.getImages());
                    toolbar.setTitle("../" + album.getName());
                }
            }
        });
        // setupGrid runs before loadImages, so gridLayoutManager exists when results call
        // setGridSpan.
        setupGrid(getResources().getConfiguration().orientation);
        loadImages();

        AdManager.getInstance().showBannerAd(this, AppConstants.adUnitIdPrimary);

    }

    private void openSortAndEdit(ArrayList<EditableImage> images){
        Intent intent = new Intent(PickImageActivity.this, SortAndEditActivity.class);
        intent.putParcelableArrayListExtra("ARRAY_IMAGE", images);
        startActivity(intent);
    }

    private void setupGrid(int orientation) {
        // Portrait gives 3 image and 2 album columns; any other value gives 5 and 4.
        this.imageColumns = orientation == Configuration.ORIENTATION_PORTRAIT ? 3 : 5;
        this.albumColumns = orientation == Configuration.ORIENTATION_PORTRAIT ? 2 : 4;

        // With albums enabled and no adapter yet, isInAlbumMode returns true, so the first grid
        // uses the album count, e.g. 2 columns in portrait.
        int spanCount = isInAlbumMode() ? albumColumns : imageColumns;
        gridLayoutManager = new GridLayoutManager(this, spanCount);
        imageRecyclerView.setLayoutManager(gridLayoutManager);
        imageRecyclerView.setHasFixedSize(true);
        setGridSpan(spanCount);
    }

    private void clearSelected() {
        selectedImages.clear();
        selectedAdapter.setItems(selectedImages);
        imageAdapter.clearSelection();
        emptyText.setVisibility(View.VISIBLE);
        refreshSelectedCount();
    }

    private void showGalleryImages(List<EditableImage> images) {
        imageAdapter.setItems(images);
        setGridSpan(imageColumns);
        imageRecyclerView.setAdapter(imageAdapter);
    }

    private void setGridSpan(int spanCount) {
        gridLayoutManager.setSpanCount(spanCount);
        // The old decoration is removed before one built for the new span count is added, so
        // decorations don't pile up with each switch between albums and images.
        if (itemDecoration != null) {
            imageRecyclerView.removeItemDecoration(itemDecoration);
        }
        this.itemDecoration = new GridItemDecoration(spanCount,
                getResources().getDimensionPixelSize(R.dimen.item_padding), false);
        imageRecyclerView.addItemDecoration(itemDecoration);
    }

    private void updateSelectedCount(int count) {
        // The color int is masked to its low 24 bits to drop alpha and printed as six hex digits
        // for the font tag; e.g. 0xFF336699 becomes #336699.
        String primary = String.format("#%06X", ContextCompat.getColor(this, R.color.textColorPrimary) & 0xffffff);
        String colorAccent = String.format("#%06X", ContextCompat.getColor(this, R.color.colorAccent) & 0xffffff);

        StringBuilder sb = new StringBuilder();
        sb.append("<font color='" + primary + "'>Selected </font>");
        sb.append("<b><font color='" + colorAccent + "'>" + count + "</font></b>");
        sb.append("<font color='" + primary + "'> image(s)</font>");
        String htmlText = sb.toString();
        Spanned spanned;
        // FROM_HTML_MODE_LEGACY needs API 24 (N); older versions use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(htmlText, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(htmlText);
        }
        this.titleText.setText(spanned);
    }

    @Override
    public void hideList() {
        this.imageRecyclerView.setVisibility(View.GONE);

    }

    @Override
    public void setListHidden(boolean hidden) {
        this.imageRecyclerView.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showResults(List<EditableImage> images, List<ImageAlbum> albums) {
        // With albums enabled only the album list is shown and the images list is not used;
        // otherwise the grid gets an empty image list.
        if (this.settings.isAlbumEnabled()) {
            showAlbums(albums);
        } else {
            showGalleryImages(new ArrayList<>());
        }
    }

    @Override
    public void onToolbarBack() {
        onBackPressed();
    }

    public void addSelectedImage(EditableImage image) {
        // The list changes on the calling thread while the view updates are posted to the UI
        // thread; the strip scrolls to its last item, the one just added.
        selectedImages.add(image);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (selectedImages.size() >= 1) {
                    emptyText.setVisibility(View.GONE);
                }
                selectedAdapter.setItems(selectedImages);
                selectedList.smoothScrollToPosition(selectedAdapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Album mode means albums are enabled and the grid holds the album adapter or no adapter yet;
     * with albums off it is never album mode.
     */
    public boolean isInAlbumMode() {
        if (settings.isAlbumEnabled()) {
            RecyclerView.Adapter adapter = imageRecyclerView.getAdapter();
            if (adapter == null) {
                return true;
            }
            return adapter instanceof AlbumAdapter;
        } else {
            return false;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        selectImageAt(position);
    }

    public void removeSelectedImage(EditableImage image) {
        selectedImages.remove(image);
        selectedAdapter.setItems(selectedImages);
        if (selectedImages.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        }
        // Images with id -1 are only removed from the strip; others are also deselected in the
        // grid adapter.
        if (image.getId() != -1) {
            imageAdapter.deselect(image);
        }
        refreshSelectedCount();
    }

    public void showAlbums(List<ImageAlbum> albums) {
        // A null list keeps the adapter's previous albums, which is how onBackPressed returns to
        // them; the saved scroll state is restored after the adapter is set.
        if (albums != null) {
            albumAdapter.setItems(albums);
        }
        setGridSpan(albumColumns);
        imageRecyclerView.setAdapter(albumAdapter);
        if (scrollState != null) {
            gridLayoutManager.setSpanCount(albumColumns);
            imageRecyclerView.getLayoutManager().onRestoreInstanceState(scrollState);
        }
    }

    public void refreshSelectedCount() {
        if (imageAdapter != null) {
            // Shows 0 when nothing is selected, otherwise the adapter's count.
            int counter = !imageAdapter.getSelectedItems().isEmpty() ? imageAdapter.getSelectedCount() : 0;
            updateSelectedCount(counter);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves the screen only from the album grid or when albums are off; inside an album
        // it returns to the albums and resets the title.
        if (!settings.isAlbumEnabled() || isInAlbumMode()) {
            super.onBackPressed();
            return;
        }

        if (toolbar != null) {
            toolbar.setTitle(getString(R.string.pick_images_activity));
        }
        showAlbums(null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why these window calls
        // precede the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_pick_image);
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is reset and then released after the base teardown.
        if (presenter != null) {
            presenter.reset();
            presenter.release();
        }

    }

    @Override
    public void onToolbarNext() {
        // Next needs at least one selected image; otherwise a toast asks for more.
        if(selectedImages.size() > 0){
            // New images of the selection, so that the copies' paths set on them leave the
            // selection on its original files for a later Next.
            ArrayList<EditableImage> images = new ArrayList<>();
            for (EditableImage image : selectedImages) images.add(new EditableImage(image.getId(), image.getPath()));
            prepareImages(images);
        } else
        {
            showToast(getString(R.string.strMinPhotoCount));
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // A NullPointerException from loading is reported as missing images, any other error as
        // unknown.
        showToast(throwable instanceof NullPointerException ? "Images not exist" : "Unknown Error");
    }

    @Override
    public void onSelectionDone(List<EditableImage> images) {
        // Returns the list under the "selectedImages" key to a caller that started this screen for
        // a result, then closes.
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("selectedImages", (ArrayList) images);
        setResult(RESULT_OK, intent);
        finish();
    }

}
