package com.arthenica.mobileffmpeg;

/** One FFmpeg execution that is running: its id and its arguments joined into one line. */
public class FFmpegExecution {
    private final long executionId;
    private final String command;

    /**
     * A null array gives the command text "null".
     */
    public FFmpegExecution(long executionId, String[] arguments) {
        this.executionId = executionId;
        this.command = FFmpeg.argumentsToString(arguments);
    }

}
