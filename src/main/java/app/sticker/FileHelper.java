/*
 * Creates, locates, fills and empties the app's working folders. Two base paths are fixed once
 * when the class loads: the app's external files directory for temporary, frame, image and effect
 * folders, and the public DCIM directory for exported videos. Each AppConstants folder is appended
 * to a base with no separator added. createFolders builds the tree with mkdirs, while the getters
 * create only their last level and rely on parents existing. Copy and delete helpers log or skip
 * failures instead of throwing.
 */
package app.sticker;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.BelreFen.VideoMaker.MakeVideo.AppConstants;
import com.BelreFen.VideoMaker.MakeVideo.base.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileHelper {

    public static final String APP_FOLDER = AppConstants.makeVideoFolder;
    public static final String IMAGES_TEMP_FOLDER = AppConstants.imagesTempFolder;
    public static final String VIDEO_TEMP_FOLDER = AppConstants.videoTempFolder;
    public static final String EFFECTS_FOLDER = AppConstants.effectsFolder;
    public static final String FRAMES_FOLDER = AppConstants.framesFolder;
    public static final String IMAGES_FOLDER = AppConstants.imagesFolder;
    public static final String EXPORT_FOLDER = AppConstants.myVideosFolder;

    private static final String DCIM_PATH =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();

    /**
     * Evaluated in the static initialiser, so MyApplication must already hold a context when
     * FileHelper is first used; a null from getExternalFilesDir would throw during class
     * initialisation.
     */
    private static final String APP_STORAGE_PATH =
            MyApplication.getContext().getExternalFilesDir(null).getAbsolutePath();


    /**
     * Writes only the bytesRead bytes of each 1 KB chunk until read returns -1; neither stream is
     * closed here, the caller owns both.
     */
    private static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Errors are logged, not thrown, so callers cannot tell a failed copy from a good one; a dst
     * opened before the error is left truncated or partly written.
     */
    public static void copyFile(String src, String dst) {
        // Both streams are closed however the copy ends.
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
        } catch (FileNotFoundException ex) {
            Log.e("tag", ex.getMessage());
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
    }

    public static void copyAsset(Context context, String source, String destination) {
        AssetManager assets = context.getAssets();

        // destination is truncated and overwritten; the asset name is relative to the assets
        // folder.
        try (InputStream in = assets.open(source);
             OutputStream out = new FileOutputStream(destination)) {
            copyStream(in, out);
            out.flush();
        } catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: " + destination, e);
        }
    }

    /**
     * mkdirs also creates missing parents, which the getters' plain mkdir depends on; its result
     * is ignored.
     */
    public static void createFolders() {

        String[] folders = {IMAGES_TEMP_FOLDER, VIDEO_TEMP_FOLDER, FRAMES_FOLDER, IMAGES_FOLDER, EFFECTS_FOLDER};

        for (int i = 0; i < folders.length; i++) {
            File dir = new File(APP_STORAGE_PATH + folders[i]);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        File dir = new File(DCIM_PATH + APP_FOLDER + EXPORT_FOLDER);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Unwritable entries are skipped with their whole subtree. Children go first because
     * File.delete fails on a non-empty directory; if listFiles returns null on an I/O error, the
     * parent delete is still tried and fails while contents remain.
     */
    public static void deleteRecursive(File dir) {
        if (dir != null && dir.canWrite() && dir.exists()) {
            if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                if (children != null) {
                    for (File child : children)
                        deleteRecursive(child);
                }
            }
            dir.delete();
        }
    }

    public static void deletePath(String path) {
        // Null and empty paths return without touching the disk.
        if (TextUtils.isEmpty(path)) return;

        File dir = new File(path);
        deleteRecursive(dir);
    }

    /**
     * Same walk as deleteRecursive but the directory itself is kept, ending empty; a plain file
     * passed in is left alone.
     */
    public static void clearDirectory(File dir) {
        if (dir != null && dir.canWrite() && dir.exists()) {
            if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                if (children != null) {
                    for (File child : children)
                        deleteRecursive(child);
                }
            }
        }
    }

    public static void clearPath(String path) {
        if (TextUtils.isEmpty(path)) return;

        File dir = new File(path);
        clearDirectory(dir);
    }

    /**
     * mkdir makes only the last level, so without the app storage directory nothing is created,
     * yet the path is still returned.
     */
    public static String getTempDir() {
        String filePath = APP_STORAGE_PATH + "/temp";
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return filePath;
    }

    /**
     * This returns the folder held in IMAGES_FOLDER, and each getter below returns the folder of
     * the constant it reads, whatever its own name says.
     */
    public static String getEditDir() {
        String filePath = APP_STORAGE_PATH + IMAGES_FOLDER;
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return filePath;
    }

    public static String getEffectsDir() {
        String filePath = APP_STORAGE_PATH + EFFECTS_FOLDER;
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return filePath;
    }

    /**
     * A failed mkdir is silent; callers only find out when writing into the returned path.
     */
    public static String getImagesTempDir() {
        String filePath = APP_STORAGE_PATH + IMAGES_TEMP_FOLDER;
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return filePath;
    }

    public static String getImageDir() {
        String filePath = APP_STORAGE_PATH + VIDEO_TEMP_FOLDER;
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return filePath;
    }

    /**
     * Needs DCIM plus APP_FOLDER to exist already, since mkdir makes only the export level;
     * createFolders makes both.
     */
    public static String getExportDir() {
        String filePath = DCIM_PATH + APP_FOLDER + EXPORT_FOLDER;
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return filePath;
    }

    public static String getVideoDir() {
        String filePath = APP_STORAGE_PATH + FRAMES_FOLDER;
        File dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        return filePath;
    }
}
