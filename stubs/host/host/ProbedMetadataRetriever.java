// Stand-in for the device's media framework (see Media): MediaMetadataRetriever answers the
// duration, width, height and rotation that ffprobe measures in the file it is given.
package host;

import android.media.MediaMetadataRetriever;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@Implements(MediaMetadataRetriever.class)
public class ProbedMetadataRetriever extends ShadowMediaMetadataRetriever {
    @Override
    public void setDataSource(DataSource dataSource) {
        Media.Info info = Media.probe(Media.pathOf(dataSource));
        if (info.durationMs >= 0) {
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(info.durationMs));
        }
        if (info.width > 0) {
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, String.valueOf(info.width));
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, String.valueOf(info.height));
            addMetadata(dataSource, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, String.valueOf(info.rotation));
        }
        super.setDataSource(dataSource);
    }
}
