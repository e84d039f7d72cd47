/*
 * Holds a folder name and a mutable list of images; getImages returns the list itself, so callers
 * fill the album by adding to it.
 */
package model;

import java.util.ArrayList;
import java.util.List;

/** One folder of the device's images. */
public class ImageAlbum {
    private final String name;
    private final List<EditableImage> images = new ArrayList<>();

    public ImageAlbum(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public List<EditableImage> getImages() {
        return images;
    }
}
