// Stand-in for mobile-ffmpeg's native core, which is not served and runs on Android only. It runs
// the same arguments through the ffmpeg program of the machine (Debian's `ffmpeg`), hands its
// output lines to the LogCallback and its output time to the StatisticsCallback, and returns its
// exit code.
package com.arthenica.mobileffmpeg;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Config {
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d\\d):(\\d\\d)\\.(\\d\\d)");
    private static final Map<Long, FFmpegExecution> executions = new ConcurrentHashMap<>();
    private static volatile LogCallback logCallback;
    private static volatile StatisticsCallback statisticsCallback;
    private static volatile String lastCommandOutput = "";

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }

    public static void enableStatisticsCallback(StatisticsCallback callback) {
        statisticsCallback = callback;
    }

    /** Each run reports its own output time from 0, so no earlier statistics are kept. */
    public static void resetStatistics() {
    }

    public static void printLastCommandOutput(int logPriority) {
        Log.println(logPriority, "mobile-ffmpeg", lastCommandOutput);
    }

    public static List<FFmpegExecution> listExecutions() {
        return new ArrayList<>(executions.values());
    }

    /** Runs ffmpeg with the arguments and waits for it; the exit code, or 1 when it can't start. */
    public static int runFFmpeg(long executionId, String[] arguments) {
        List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-nostdin", "-hide_banner"));
        command.addAll(Arrays.asList(arguments));
        executions.put(executionId, new FFmpegExecution(executionId, arguments));
        StringBuilder output = new StringBuilder();
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            readLines(process.getInputStream(), output);
            return process.waitFor();
        } catch (IOException e) {
            output.append(e.getMessage());
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // An interrupt returns 255, mobile-ffmpeg's cancel code, but the ffmpeg process is not
            // stopped and keeps running.
            return 255;
        } finally {
            lastCommandOutput = output.toString();
            executions.remove(executionId);
        }
    }

    /** ffmpeg ends its progress lines with a carriage return, its other lines with a newline. */
    private static void readLines(InputStream in, StringBuilder output) throws IOException {
        StringBuilder line = new StringBuilder();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            for (char c : new String(buffer, 0, n, StandardCharsets.UTF_8).toCharArray()) {
                if (c == '\n' || c == '\r') {
                    if (line.length() > 0) onLine(line.toString(), output);
                    line.setLength(0);
                } else {
                    line.append(c);
                }
            }
        }
        if (line.length() > 0) onLine(line.toString(), output);
    }

    private static void onLine(String line, StringBuilder output) {
        output.append(line).append('\n');
        LogCallback log = logCallback;
        if (log != null) log.apply(new LogMessage(line));
        Matcher m = TIME.matcher(line);
        StatisticsCallback statistics = statisticsCallback;
        // Only the time= field gives progress, with hundredths made milliseconds: time=00:01:02.50
        // gives 62500.
        if (m.find() && statistics != null) {
            int millis = ((Integer.parseInt(m.group(1)) * 60 + Integer.parseInt(m.group(2))) * 60
                    + Integer.parseInt(m.group(3))) * 1000 + Integer.parseInt(m.group(4)) * 10;
            statistics.apply(new Statistics(millis));
        }
    }
}
