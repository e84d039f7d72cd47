package ui;

import java.util.List;

import model.EditableImage;
import model.ImageAlbum;

/** The picker screen as its presenter drives it. */
public interface PickerView {
    /** Nothing was found to show. */
    void hideList();

    /** Hidden while a load runs. */
    void setListHidden(boolean hidden);

    /**
     * Presenter calls this only with a non-empty image list. albums is empty when albums were not
     * loaded.
     */
    void showResults(List<EditableImage> images, List<ImageAlbum> albums);

    void onError(Throwable throwable);

    /** The pick is made: hand the images back. */
    void onSelectionDone(List<EditableImage> images);
}
