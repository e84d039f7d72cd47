/*
 * Holds one video's data in plain fields set through setters, and flattens them to a Parcel so the
 * item can be passed between components. writeToParcel and the Parcel constructor must handle the
 * same six fields in the same order and types. A new field has to be added at matching places in
 * both, or every field read after it shifts.
 */
package video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One video file: where it is, its name, its duration in milliseconds and the time it was last
 * changed, which the lists sort by.
 */
public class VideoItem implements Parcelable {
    private int id;
    private String path;
    private String name;
    private String dataPath;
    /**
     * Milliseconds.
     */
    private long duration;
    /**
     * The sort key VideoListSorter uses to put the largest value first.
     */
    private long createdTime;

    public VideoItem() {
    }

    /**
     * Reads in the order writeToParcel writes: one int, three strings, then two longs.
     */
    protected VideoItem(Parcel in) {
        id = in.readInt();
        path = in.readString();
        name = in.readString();
        dataPath = in.readString();
        duration = in.readLong();
        createdTime = in.readLong();
    }

    /**
     * Parcelable needs this static CREATOR, which the platform calls to rebuild items, for example
     * from an Intent extra.
     */
    public static final Creator<VideoItem> CREATOR = new Creator<VideoItem>() {
        @Override
        public VideoItem createFromParcel(Parcel in) {
            return new VideoItem(in);
        }

        @Override
        public VideoItem[] newArray(int size) {
            return new VideoItem[size];
        }
    };

    public void setId(int id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDataPath(String dataPath) {
        this.dataPath = dataPath;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(dataPath);
        dest.writeLong(duration);
        dest.writeLong(createdTime);
    }
}
