/*
 * Tests the photo picker through its album list, photo grid, selection strip and Next. Each test
 * writes small JPEGs under external storage and waits for the grid to switch from albums to the
 * album's photos. It then taps photos by path and checks toasts, counts or the copies handed on to
 * SortAndEditActivity. Loading and copying finish asynchronously, so the helpers sleep in real
 * time and advance the main looper together.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import adapter.AlbumAdapter;
import adapter.ImageAdapter;
import app.sticker.FileHelper;
import model.EditableImage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PickImageActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Writes a 200x100 JPEG. When orientation is nonzero, it is stored as the EXIF orientation
     * tag, so the picker sees a photo that needs turning.
     */
    private static File photo(File dir, String name, int orientation) throws Exception {
        File f = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (orientation != 0) {
            ExifInterface exif = new ExifInterface(f.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            exif.saveAttributes();
        }
        return f;
    }

    /** Starts the picker on a folder of photos and opens its album. */
    private PickImageActivity openAlbum(File dir) throws Exception {
        host.Device.install();
        PickImageActivity activity = Robolectric.buildActivity(PickImageActivity.class,
                new Intent(app, PickImageActivity.class)).setup().get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // Polls up to 100 times, about 15 s of looper time, until the album list has loaded. All
        // the test photos are in one folder, so exactly one album is expected.
        for (int i = 0; i < 100 && !(grid.getAdapter() instanceof AlbumAdapter); i++) idle();
        assertEquals(1, grid.getAdapter().getItemCount());
        // Opening the album swaps the grid's adapter from albums to photos.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(grid.getAdapter() instanceof ImageAdapter);
        return activity;
    }

    /**
     * A 50 ms real sleep lets background threads progress, and 100 ms of looper time delivers what
     * they posted.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Clicks every grid position whose item path matches the file. With one match, each call makes
     * one tap.
     */
    private static void tap(PickImageActivity activity, File f) {
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < activity.imageAdapter.getItemCount(); i++) {
            if (activity.imageAdapter.getItem(i).getPath().equals(f.getPath())) {
                grid.findViewHolderForAdapterPosition(i).itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    /** Next: waits for the copies and returns the images handed to the sort screen. */
    private ArrayList<EditableImage> next(PickImageActivity activity) throws InterruptedException {
        activity.findViewById(R.id.toolbar_action).performClick();
        Intent next = null;
        // Checks the application's queue of started activities up to 200 times, about 30 s of
        // looper time.
        for (int i = 0; i < 200 && next == null; i++) {
            idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(SortAndEditActivity.class.getName(), next.getComponent().getClassName());
        // The images are handed on under the ARRAY_IMAGE extra.
        return next.getParcelableArrayListExtra("ARRAY_IMAGE");
    }

    @Test
    public void picksThreePhotosAndOpensSortWithTurnedHalfSizeCopies() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Trip");
        dir.mkdirs();
        File a = photo(dir, "a.jpg", 0);
        File b = photo(dir, "b.jpg", ExifInterface.ORIENTATION_ROTATE_90);
        File c = photo(dir, "c.jpg", 0);
        File empty = new File(dir, "empty.jpg");
        empty.createNewFile();
        // A modification time one minute ahead makes b the newest photo, so it must be listed
        // first.
        b.setLastModified(System.currentTimeMillis() + 60_000);
        PickImageActivity activity = openAlbum(dir);
        assertEquals("newest first", b.getPath(), activity.imageAdapter.getItem(0).getPath());

        tap(activity, b);
        // The zero-byte file cannot be shown, so tapping it only raises the not-available toast
        // and adds nothing. After a, b and c the count is 3.
        tap(activity, empty);
        assertEquals(app.getString(R.string.strImageNotAvailable), ShadowToast.getTextOfLatestToast());
        tap(activity, a);
        tap(activity, c);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rc_selected_photos)).getAdapter().getItemCount());
        assertEquals("Selected 3 image(s)", ((TextView) activity.findViewById(R.id.tv_selected_title)).getText().toString());

        // Back from the photo grid returns to the album list and keeps the selection, because Next
        // still hands on three images.
        activity.onBackPressed();
        assertTrue(((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter() instanceof AlbumAdapter);

        // back from the sort screen, Next again makes the same copies
        next(activity);
        ArrayList<EditableImage> images = next(activity);
        assertEquals(3, images.size());
        for (int i = 0; i < 3; i++) {
            // Copies go into the app's image folder as hidden files named by selection index:
            // .0.jpg, .1.jpg and .2.jpg.
            assertEquals(FileHelper.getImageDir() + "/." + i + ".jpg", images.get(i).getPath());
            BitmapFactory.Options o = new BitmapFactory.Options();
            // Decoding only the bounds reads the size without loading the pixels.
            o.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(images.get(i).getPath(), o);
            // b (first) is turned upright; every copy is half size
            assertEquals(i == 0 ? 50 : 100, o.outWidth);
            assertEquals(i == 0 ? 100 : 50, o.outHeight);
        }
    }

    /** A photo that does not decode gets no copy; the others are copied and Next goes on. */
    @Test
    public void nextSkipsCopyingAPhotoThatDoesNotDecode() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        File broken = new File(dir, "broken.jpg");
        // Text bytes saved with a .jpg name, so the file is listed but does not decode.
        Files.write(broken.toPath(), "not a photo".getBytes(StandardCharsets.UTF_8));
        File a = photo(dir, "a.jpg", 0);
        PickImageActivity activity = openAlbum(dir);
        tap(activity, broken);
        tap(activity, a);
        ArrayList<EditableImage> images = next(activity);
        // The broken photo is handed on with its own path. a, second in the selection, gets .1.jpg
        // because the index follows the selection position, so no .0.jpg is made.
        assertEquals(broken.getPath(), images.get(0).getPath());
        assertEquals(FileHelper.getImageDir() + "/.1.jpg", images.get(1).getPath());
    }

    @Test
    public void stopsAtFiftyAndTheStripDeleteTakesOneBack() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Pictures");
        dir.mkdirs();
        File a = photo(dir, "a.jpg", 0);
        PickImageActivity activity = openAlbum(dir);
        // The same photo can be selected again and again, so 51 taps of one photo reach the limit
        // of 50 and the last tap is refused.
        for (int i = 0; i < 51; i++) tap(activity, a);
        assertEquals(50, activity.selectedImages.size());
        assertEquals("You can pick at most 50 images", ShadowToast.getTextOfLatestToast());

        RecyclerView strip = activity.findViewById(R.id.rc_selected_photos);
        // Deleting the last strip entry removes one selection from both the activity's list and
        // the grid adapter's count.
        strip.findViewHolderForAdapterPosition(strip.getAdapter().getItemCount() - 1)
                .itemView.findViewById(R.id.selected_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(49, activity.selectedImages.size());
        assertEquals(49, activity.imageAdapter.getSelectedCount());
    }
}
