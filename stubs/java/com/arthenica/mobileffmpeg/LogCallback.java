// Stand-in for mobile-ffmpeg's native core (not served, Android-only): see Config.
package com.arthenica.mobileffmpeg;

public interface LogCallback {
    void apply(LogMessage message);
}
