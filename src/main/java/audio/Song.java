package audio;

/**
 * One song of the device's media store; the duration is kept as the text the store gives, in
 * milliseconds.
 */
public class Song {
    private final long id;
    private final String title;
    private final String artist;
    private final String duration;
    /**
     * This is the only field that can change after construction.
     */
    private String path;

    public Song(long id, String title, String artist, String duration, String path) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.duration = duration;
        this.path = path;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    /**
     * The value is still text: parse it to a long before passing it to
     * SongRepository.formatDuration.
     */
    public String getDuration() {
        return duration;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
