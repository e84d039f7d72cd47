// The device stand-ins that the start command and the tests share: the media store (images, video
// and audio under external storage) and the media framework (durations and sizes from ffprobe).
package host;

public final class Device {
    private Device() {}

    public static void install() {
        Media.install();
        MediaStoreProvider.install();
    }
}
