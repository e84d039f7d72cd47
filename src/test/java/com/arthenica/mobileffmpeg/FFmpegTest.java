/*
 * Checks how FFmpeg.parseArguments splits a command line into arguments.
 */
package com.arthenica.mobileffmpeg;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class FFmpegTest {
    @Test
    public void argumentsSplitOnSpacesOutsideQuotes() {
        assertArrayEquals(new String[] {"-i", "my file.mp4", "-y"}, FFmpeg.parseArguments("-i \"my file.mp4\"   -y"));
        // Single quotes group as well, and double quotes inside them are kept.
        assertArrayEquals(new String[] {"-vf", "drawtext=text=\"a b\"", "o.mp4"}, FFmpeg.parseArguments("-vf 'drawtext=text=\"a b\"' o.mp4"));
        // An unclosed quote runs to the end of the line.
        assertArrayEquals(new String[] {"-x", "rest of it"}, FFmpeg.parseArguments("-x 'rest of it"));
        // The backslash stays, and the quote after it opens no group.
        assertArrayEquals(new String[] {"a\\'b"}, FFmpeg.parseArguments("a\\'b"));
    }
}
