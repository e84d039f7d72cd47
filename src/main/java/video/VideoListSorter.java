package video;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Puts a list of videos in order, newest first. */
public class VideoListSorter {

    public static void sort(List<VideoItem> videos) {
        Collections.sort(videos, new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem a, VideoItem b) {
                // Comparing b before a puts the latest created time first; Long.compare avoids the
                // overflow a subtraction could hit.
                return Long.compare(b.getCreatedTime(), a.getCreatedTime());
            }
        });
    }
}
