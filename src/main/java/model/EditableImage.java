package model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An image chosen from the gallery: its media-store id, its file, and the copy the app made of it.
 */
public class EditableImage implements Parcelable {
    private final long id;
    private final String path;
    private String processedPath;

    /**
     * A new image has no copy yet, so getPath returns path.
     */
    public EditableImage(long id, String path) {
        this.id = id;
        this.path = path;
    }

    /**
     * Reads in the order writeToParcel writes: a long, then two strings. Change both together or
     * the fields get mixed up.
     */
    protected EditableImage(Parcel in) {
        id = in.readLong();
        path = in.readString();
        processedPath = in.readString();
    }

    public static final Creator<EditableImage> CREATOR = new Creator<EditableImage>() {
        @Override
        public EditableImage createFromParcel(Parcel in) {
            return new EditableImage(in);
        }

        @Override
        public EditableImage[] newArray(int size) {
            return new EditableImage[size];
        }
    };

    public long getId() {
        return id;
    }

    /** The copy once one is made, else the original file. */
    public String getPath() {
        return processedPath != null ? processedPath : path;
    }

    /**
     * From then on getPath returns this copy instead of the original file.
     */
    public void setProcessedPath(String processedPath) {
        this.processedPath = processedPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(processedPath);
    }
}
