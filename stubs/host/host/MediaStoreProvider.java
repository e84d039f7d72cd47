// Stand-in for the device's media store: Robolectric has no MediaStore provider, so this one lists
// the image, video and audio files under the device's external storage with the MediaStore columns
// the app queries. Durations and sizes come from Media (ffprobe).
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import org.robolectric.Robolectric;

public class MediaStoreProvider extends ContentProvider {
    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "webp", "gif", "bmp");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "wav", "ogg", "flac");
    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "mime_type", "_size",
            "date_added", "date_modified", "datetaken", "duration", "width", "height", "artist", "album",
            "album_id", "bucket_id", "bucket_display_name", "orientation"};

    /** Registers the stand-in under the media store's authority. */
    public static void install() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        List<String> types = path.contains("/images/") ? IMAGES : path.contains("/video/") ? VIDEOS
                : path.contains("/audio/") ? AUDIO : new ArrayList<>();
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), types, files);
        files.sort(Comparator.comparing(File::getAbsolutePath));
        String[] columns = projection != null ? projection : COLUMNS;
        // the sort order's column is added where the projection leaves it out, and dropped after sorting
        String sortColumn = sortOrder == null ? null : sortOrder.trim().split("\\s+")[0];
        String[] withSort = columns;
        if (sortColumn != null && !Arrays.asList(columns).contains(sortColumn)) {
            withSort = Arrays.copyOf(columns, columns.length + 1);
            withSort[columns.length] = sortColumn;
        }
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            Object[] row = new Object[withSort.length];
            for (int c = 0; c < withSort.length; c++) row[c] = value(withSort[c], files.get(i), i + 1, types);
            rows.add(row);
        }
        // Only the first word of sortOrder names a column and only a second word DESC is read;
        // MediaStore would take a full SQL order with several columns.
        sort(rows, withSort, sortOrder);
        MatrixCursor cursor = new MatrixCursor(columns, rows.size());
        for (Object[] row : rows) cursor.addRow(Arrays.copyOf(row, columns.length));
        return cursor;
    }

    private static void collect(File dir, List<String> types, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        for (File f : children) {
            if (f.isDirectory()) collect(f, types, out);
            else if (types.contains(extension(f))) out.add(f);
        }
    }

    private static String extension(File f) {
        String name = f.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
    }

    private static Object value(String column, File f, long id, List<String> types) {
        String name = f.getName();
        String kind = types == IMAGES ? "image/" : types == VIDEOS ? "video/" : "audio/";
        switch (column) {
            case "_id": return id;
            case "_data": return f.getAbsolutePath();
            case "_display_name": return name;
            case "title": return Objects.requireNonNullElse(Media.probe(f.getAbsolutePath()).title, name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            case "mime_type": return kind + extension(f).replace("jpg", "jpeg").replace("mp3", "mpeg");
            case "_size": return f.length();
            case "date_added": case "date_modified": return f.lastModified() / 1000;
            case "datetaken": return f.lastModified();
            case "duration": return types == IMAGES ? null : Media.probe(f.getAbsolutePath()).durationMs;
            case "width": return types == AUDIO ? null : Media.probe(f.getAbsolutePath()).width;
            case "height": return types == AUDIO ? null : Media.probe(f.getAbsolutePath()).height;
            case "artist": return Objects.requireNonNullElse(Media.probe(f.getAbsolutePath()).artist, "<unknown>");
            case "album": return Objects.requireNonNullElse(Media.probe(f.getAbsolutePath()).album, "<unknown>");
            case "album_id": case "bucket_id": return (long) f.getParentFile().getAbsolutePath().hashCode();
            case "bucket_display_name": return f.getParentFile().getName();
            // This is always 0, whereas the platform reports each image's stored rotation here.
            case "orientation": return 0;
            default: return null;
        }
    }

    /** Honours a sort order of one column, "name" or "name DESC". */
    @SuppressWarnings("unchecked")
    private static void sort(List<Object[]> rows, String[] columns, String sortOrder) {
        if (sortOrder == null) return;
        String[] parts = sortOrder.trim().split("\\s+");
        int c = Arrays.asList(columns).indexOf(parts[0]);
        if (c < 0) return;
        Comparator<Object[]> byColumn = Comparator.comparing(row -> (Comparable<Object>) row[c],
                Comparator.nullsFirst(Comparator.naturalOrder()));
        rows.sort(parts.length > 1 && parts[1].equalsIgnoreCase("DESC") ? byColumn.reversed() : byColumn);
    }

    @Override
    public String getType(Uri uri) {
        // This gives null for every Uri, where MediaStore answers with a MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored and null comes back, where MediaStore adds a row and returns its Uri.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
