/*
 * Runs ImageSource.load on a single background thread, then posts the outcome to the main looper.
 * There it reaches the attached PickerView as an error, an empty result, or the image and album
 * lists. A generation counter, bumped by each load and by reset, tags every run so that only the
 * latest one reaches the view. release stops the executor and detaches the view. attach must come
 * before load or onSelectionChanged, since both use view directly.
 */
package picker;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import model.EditableImage;
import model.ImageAlbum;
import ui.PickerView;

/** Loads the images off the UI thread and hands the results to the picker screen. */
public class Presenter {
    private final ImageSource source;
    /**
     * Results are posted here so that the view is touched only on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily on the first load and cleared by release, so a load after release starts a
     * fresh thread.
     */
    private ExecutorService executor;
    private PickerView view;
    /** Counts the loads started; a load whose number is no longer current is dropped. */
    private int generation;

    public Presenter(ImageSource source) {
        this.source = source;
    }

    public void attach(PickerView view) {
        this.view = view;
    }

    public void load(final boolean withAlbums) {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        // Captured by the task: after two loads, the first run carries 1 while generation is 2, so
        // only the second run's result is shown.
        final int run = ++generation;
        // The list stays hidden until this run's result arrives; a dropped run leaves it hidden
        // until a later run shows it.
        view.setListHidden(true);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<EditableImage> images = new ArrayList<>();
                final List<ImageAlbum> albums = new ArrayList<>();
                Throwable error = null;
                try {
                    source.load(withAlbums, images, albums);
                } catch (Throwable t) {
                    error = t;
                }
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread: after release, a newer load or a reset, the
                        // result is discarded.
                        if (view == null || run != generation) {
                            return;
                        }
                        if (failure != null) {
                            view.onError(failure);
                        } else if (images.isEmpty()) {
                            view.hideList();
                        } else {
                            view.setListHidden(false);
                            view.showResults(images, albums);
                        }
                    }
                });
            }
        });
    }

    /** Drops the results of any load still running. */
    public void reset() {
        generation++;
    }

    public void release() {
        if (executor != null) {
            // shutdownNow interrupts a running load; anything it still posts is dropped because
            // view is null.
            executor.shutdownNow();
            executor = null;
        }
        view = null;
    }

    /** Hands back the picked images whose files still exist. */
    public void onSelectionChanged(List<EditableImage> images) {
        // Builds a new list and leaves the caller's unchanged; an image whose file no longer
        // exists is left out.
        List<EditableImage> existing = new ArrayList<>();
        for (EditableImage image : images) {
            if (new File(image.getPath()).exists()) {
                existing.add(image);
            }
        }
        view.onSelectionDone(existing);
    }
}
