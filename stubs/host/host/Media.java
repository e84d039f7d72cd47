// Stand-in for the device's media framework: Robolectric's MediaPlayer and MediaMetadataRetriever
// know only what they are told, so this tells them each file's real duration, size and rotation,
// measured with Debian's `ffprobe`, which also reads the title, artist and album tags for the media store.
package host;

import android.net.Uri;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public final class Media {
    /** What ffprobe found in one file; a file it can't read has no duration. */
    public static final class Info {
        public long durationMs = -1;
        public int width;
        public int height;
        /** Null where the file has no such tag. */
        public String title, artist, album;
        /** Degrees clockwise that the picture is turned for showing (Android's convention). */
        public int rotation;
    }

    private static final Map<String, Info> probed = new ConcurrentHashMap<>();

    private Media() {}

    /** MediaPlayer learns each source's duration from the file itself. */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            Info info = probe(pathOf(source));
            // A file ffprobe can't read plays as 0 ms long here, where a device's MediaPlayer
            // would report an error.
            return new ShadowMediaPlayer.MediaInfo((int) Math.max(info.durationMs, 0), 0);
        });
    }

    static String pathOf(DataSource source) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            String value = (String) field.get(source);
            return value != null && value.startsWith("file:") ? Uri.parse(value).getPath() : value;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Info probe(String path) {
        if (path == null || !new File(path).isFile()) return new Info();
        String key = path + "@" + new File(path).lastModified() + ":" + new File(path).length();
        return probed.computeIfAbsent(key, k -> runProbe(path));
    }

    private static Info runProbe(String path) {
        Info info = new Info();
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries",
                    "format=duration:format_tags=title,artist,album:stream=codec_type,width,height:stream_side_data=rotation", "-of", "default=nw=1", path)
                    .redirectErrorStream(true).start();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) {
                    String[] kv = line.split("=", 2);
                    if (kv.length < 2 || kv[1].equals("N/A")) continue;
                    switch (kv[0]) {
                        case "duration": info.durationMs = Math.round(Double.parseDouble(kv[1]) * 1000); break;
                        case "width": if (info.width == 0) info.width = Integer.parseInt(kv[1]); break;
                        case "height": if (info.height == 0) info.height = Integer.parseInt(kv[1]); break;
                        // ffprobe gives the display matrix's rotation anticlockwise
                        case "rotation": info.rotation = Math.floorMod(-(int) Math.round(Double.parseDouble(kv[1])), 360); break;
                        case "TAG:title": info.title = kv[1]; break;
                        case "TAG:artist": info.artist = kv[1]; break;
                        case "TAG:album": info.album = kv[1]; break;
                        default: break;
                    }
                }
            }
            p.waitFor();
        } catch (Exception e) {
            return new Info();
        }
        return info;
    }
}
