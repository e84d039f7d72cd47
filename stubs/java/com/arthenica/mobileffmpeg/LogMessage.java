// Stand-in for mobile-ffmpeg's native core (not served, Android-only): see Config.
package com.arthenica.mobileffmpeg;

/** One line that ffmpeg printed. */
public class LogMessage {
    /**
     * Only the text, unlike the library's message, which also carries the execution id and level.
     */
    private final String text;

    public LogMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
