// Stand-in for mobile-ffmpeg's native core (not served, Android-only): see Config.
package com.arthenica.mobileffmpeg;

/** How far an execution has got: the output time in milliseconds. */
public class Statistics {
    /**
     * Only the time, unlike the library's statistics, which also carry frame, size, bitrate and
     * speed.
     */
    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
