package picker;

import android.content.Context;

/** How the picker behaves: single or multiple selection, its limit, and whether albums are shown. */
public class Settings {
    /** 1 keeps one image, 2 allows several. */
    private int selectionMode = 1;
    /**
     * Kept as given; nothing here ties the limit to the selection mode.
     */
    private int maxCount = 1;
    private boolean albumEnabled;

    public Settings(Context context) {
    }

    public void setAllowMultiple(boolean allowMultiple) {
        selectionMode = allowMultiple ? 2 : 1;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isAlbumEnabled() {
        return albumEnabled;
    }

    public void setAlbumEnabled(boolean albumEnabled) {
        this.albumEnabled = albumEnabled;
    }

    /** A single pick is handed back as soon as it is made. */
    public boolean isAutoAddEnabled() {
        // True only in mode 1. setAllowMultiple(true) switches to mode 2 and turns this off.
        return selectionMode == 1;
    }
}
