package listener;

import model.ImageAlbum;

/** Told which album was tapped in the album grid. */
public interface AlbumSelectListener {
    /**
     * album is the album of the tapped cell.
     */
    void onAlbumSelected(ImageAlbum album);
}
