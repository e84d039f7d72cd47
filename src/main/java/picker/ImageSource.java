/*
 * Queries the media store for every image, sorted by date added with the newest first, and wraps
 * each row in an EditableImage that is appended to the caller's list. When albums are asked for,
 * the same objects are also grouped by bucket id into ImageAlbum instances, which go on the
 * caller's album list. The caller owns both lists, and load only appends to them.
 */
package picker;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import model.EditableImage;
import model.ImageAlbum;

/** The device's images, read from the media store. */
public class ImageSource {
    /**
     * Column order matters: load reads id, path, bucket id and bucket name by index 0 to 3.
     */
    private static final String[] PROJECTION = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

    private final Context context;

    public ImageSource(Context context) {
        this.context = context;
    }

    /**
     * Fills images with every image, newest first, and with withAlbums fills albums with their
     * folders, in the order of each folder's newest image.
     */
    public void load(boolean withAlbums, List<EditableImage> images, List<ImageAlbum> albums) {
        // Insertion order is kept, and rows arrive newest first, so each bucket's place is fixed
        // by its newest image; rows from buckets B, A, B give albums B then A.
        Map<String, ImageAlbum> byBucket = new LinkedHashMap<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                PROJECTION, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor.moveToNext()) {
                EditableImage image = new EditableImage(cursor.getLong(0), cursor.getString(1));
                images.add(image);
                if (withAlbums) {
                    ImageAlbum album = byBucket.get(cursor.getString(2));
                    if (album == null) {
                        album = new ImageAlbum(cursor.getString(3));
                        byBucket.put(cursor.getString(2), album);
                    }
                    // The album gets the same EditableImage instance that was added to the flat
                    // list.
                    album.getImages().add(image);
                }
            }
        }
        // Albums are appended only once the cursor has been read through; with withAlbums false
        // the map stays empty and albums is left unchanged.
        albums.addAll(byBucket.values());
    }
}
