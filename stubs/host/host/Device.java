// The device stand-ins that the start command and the tests share: the storage (the public folders,
// DCIM and the rest, under external storage as a phone has them), the media store (images, video
// and audio under external storage) and the media framework (durations and sizes from ffprobe).
package host;

import android.os.Environment;

import org.robolectric.shadows.ShadowEnvironment;

public final class Device {
    private Device() {}

    public static void install() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Media.install();
        MediaStoreProvider.install();
    }
}
