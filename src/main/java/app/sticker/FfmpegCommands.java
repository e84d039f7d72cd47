/*
 * Builds ffmpeg argument strings for merging, overlaying, scaling, still-image conversion,
 * zooming, concatenation and trimming. Each method only joins its arguments with spaces and
 * returns one string, so inserted paths become bare tokens. The mode ints pick vertical padding,
 * horizontal padding or stretching by plain equality, and any other value takes the stretch
 * branch.
 */
package app.sticker;

public class FfmpegCommands {

    // Mode constants
    public static int MODE_WIDTH = 111;
    public static int MODE_HEIGHT = 222;
    public static int MODE_FILL = 333;

    // --- Audio & Video merging commands ---
    public static String mergeAudioVideo(String videoPath, String audioPath, String outputPath) {
        return "-i " + videoPath
                + " -i " + audioPath
                + " -vcodec libx264 -q:v 3 -c:v copy -c:a aac -strict experimental -shortest " + outputPath;
    }

    /**
     * -stream_loop -1 repeats the audio endlessly, and -shortest then stops the output when the
     * video ends, so short music fills the clip.
     */
    public static String mergeAudioLoop(String videoPath, String audioPath, String outputPath) {
        return "-i " + videoPath
                + " -stream_loop -1 -i " + audioPath
                + " -vcodec libx264 -q:v 3 -c:v copy -c:a aac -strict experimental -shortest " + outputPath;
    }

    public static String overlayVideos(String videoPath, String overlayPath, String outputPath) {
        return "-i " + videoPath
                + " -i " + overlayPath
                + " -filter_complex [0:v][1:v]overlay=0:0 -vcodec libx264 -q:v 3 -acodec copy " + outputPath;
    }

    // --- Scaling and padding command ---
    public static String buildScaleArgs(final int mode, String videoPath, String outputPath, int size, String outputColor) {
        // Fits the video inside size×size keeping its aspect, then pads to a square of the scaled
        // width, centred vertically; size 640 and a 1280×720 input give 640×360, padded to 640×640
        // with a top offset of (640-360)/2 = 140.
        if (mode == MODE_WIDTH) {
            return "-i " + videoPath +
                    " -vf scale=" + size + ":" + size +
                    ":force_original_aspect_ratio=decrease,pad=iw:iw:0:(oh-ih)/2:color=" + outputColor +
                    " -q:v 3 -r 25 " + outputPath;
        } else if (mode == MODE_HEIGHT) {
            // Mirror case: 720×1280 at size 640 becomes 360×640, padded with a left offset of 140.
            return "-i " + videoPath +
                    " -vf scale=" + size + ":" + size +
                    ":force_original_aspect_ratio=decrease,pad=ih:ih:(ow-iw)/2:0:color=" + outputColor +
                    " -q:v 3 -r 25 " + outputPath;
        } else {
            // Stretches to size×size without keeping the aspect, and sets no 25 fps rate.
            return "-i " + videoPath + " -vf scale=" + size + ":" + size + " -q:v 3 " + outputPath;
        }
    }

    // --- Image to video conversion ---
    public static String imageToVideo(String imagePath, String outPath, float duration, int size) {
        // -loop 1 repeats the one image until -t cuts it after duration seconds.
        return "-loop 1 -i " + imagePath + " " +
                "-r 20 -t " + duration +
                " -c:v libx264 -maxrate 5M -q:v 3 -vf scale=" + size + ":" + size + " " +
                outPath;
    }

    // --- Zoom and pan effect command ---
    public static String zoomPanEffect(float zoomFrame, float duration, String videoPath, String outputPath, int videoScale) {
        // Floats print as Java writes them, so zoomFrame 5 and duration 2 give d=(5.0+2.0)/2.0,
        // which ffmpeg evaluates to 3.5, and fps=1/2.0.
        return "-i " + videoPath + " " +
                "-vf zoompan=d=(" + zoomFrame + "+" + duration + ")/" + duration +
                ":fps=1/" + duration +
                ":s=" + videoScale + "x" + videoScale +
                ",framerate=25:interp_start=0:interp_end=255:scene=100 " +
                "-c:a copy -shortest -c:v libx264 -maxrate 5M -q:v 3 " +
                outputPath;
    }

    // --- Concatenate videos ---
    public static String concatVideos(String file, String outputPath) {
        // file names a list for the concat demuxer; -safe 0 lets it hold any path, and -c copy
        // joins streams without re-encoding.
        return "-f concat -safe 0 -i " + file + " -vcodec libx264 -c copy " + outputPath;
    }

    // --- Trim and scale video ---
    public static String trimAndScale(final int mode, String start, String videoPath, String end, String outputPath, int size, String outputColor) {
        if (mode == MODE_WIDTH) {
            // start and end go in verbatim and, placed after -i, act as output options that keep
            // only that span.
            return "-i " + videoPath +
                    " -ss " + start +
                    " -to " + end +
                    " -vf scale=" + size + ":" + size +
                    ":force_original_aspect_ratio=decrease,pad=iw:iw:0:(oh-ih)/2:color=" + outputColor +
                    " -q:v 3 -r 25 " + outputPath;
        } else if (mode == MODE_HEIGHT) {
            return "-i " + videoPath +
                    " -ss " + start +
                    " -to " + end +
                    " -vf scale=" + size + ":" + size +
                    ":force_original_aspect_ratio=decrease,pad=ih:ih:(ow-iw)/2:0:color=" + outputColor +
                    " -q:v 3 -r 25 " + outputPath;
        } else {
            // Unlike buildScaleArgs, this stretch branch still forces 25 fps.
            return "-i " + videoPath +
                    " -ss " + start +
                    " -to " + end +
                    " -vf scale=" + size + ":" + size +
                    " -q:v 3 -r 25 " + outputPath;
        }
    }
}
