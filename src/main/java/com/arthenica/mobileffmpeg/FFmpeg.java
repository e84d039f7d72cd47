package com.arthenica.mobileffmpeg;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Starts FFmpeg command lines asynchronously and converts between one command string and its
 * argument array.
 */
public class FFmpeg {

    /**
     * Execution ids are counted up from this value.
     */
    private static final AtomicLong executionIdCounter = new AtomicLong(3000);

    /*helper method to convert the parameters array to a string */
    static String argumentsToString(String[] parameters) {
        // A null array gives the text "null"; an empty array gives an empty string.
        if (parameters == null) {
            return "null";
        } else {
            StringBuilder joinedParameters = new StringBuilder();

            // For example, [-i, my file.mp4] joins to "-i my file.mp4". No quotes are added, so
            // parsing the joined text can give different arguments.
            for (int i = 0; i < parameters.length; i++) {
                if (i > 0) {
                    joinedParameters.append(" ");
                }
                joinedParameters.append(parameters[i]);
            }

            return joinedParameters.toString();
        }
    }


    /**
     * <p>Asynchronously starts an FFmpeg execution on the thread pool and returns immediately.
     * @param execution command string
     * @param callback callback that will receive execution details
     * @return id assigned to this execution
     */
    public static long executeAsync(final String execution, final ExecuteCallback callback) {
        // The first id is 3001. Being atomic, concurrent callers never get the same id.
        long executionId = executionIdCounter.incrementAndGet();
        // The thread pool lets executions run in parallel instead of queueing on AsyncTask's
        // default serial executor.
        new AsyncFFmpegExecuteTask(executionId, execution, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // Returned at once, before the execution has finished and possibly before it has started.
        return executionId;
    }
    /**
     * <p>Lists all executions.
     *
     * @return a list containing all executions
     */
    public static List<FFmpegExecution> listExecutions() {
        // Delegates to Config.
        return Config.listExecutions();
    }


    /*helper method to split the given arguments in to parameters array*/
    static String[] parseArguments(String arguments) {
        // Spaces split arguments except inside quotes, and runs of spaces never make empty
        // arguments. Quotes are removed. Inside one kind of quote, the other kind is kept as a
        // literal. For example, -i "my file.mp4" -y gives [-i, my file.mp4, -y]. Only the space
        // character separates, not tabs. A null string throws.
        List<String> parameters = new ArrayList<>();

        StringBuilder currentArgument = new StringBuilder();
        boolean singleQuoteStarted = false;
        boolean doubleQuoteStarted = false;


        for (int i = 0; i < arguments.length(); i++) {
            // Null for the first character, so a leading quote always counts as a quote.
            Character previousChar = null;
            if (i > 0) {
                previousChar = arguments.charAt(i - 1);
            }
            char currentChar = arguments.charAt(i);
            if (currentChar == ' ') {
                if (singleQuoteStarted || doubleQuoteStarted) {
                    currentArgument.append(currentChar);
                } else if (currentArgument.length() > 0) {
                    parameters.add(currentArgument.toString());
                    currentArgument = new StringBuilder();
                }
            } else if ((currentChar == '\'') && ((previousChar == null) || (previousChar != '\\'))) {
                if (singleQuoteStarted) {
                    singleQuoteStarted = false;
                } else if (doubleQuoteStarted) {
                    currentArgument.append(currentChar);
                } else {
                    singleQuoteStarted = true;
                }
            } else if ((currentChar == '\"') && ((previousChar == null) || (previousChar != '\\'))) {
                if (doubleQuoteStarted) {
                    doubleQuoteStarted = false;
                } else if (singleQuoteStarted) {
                    currentArgument.append(currentChar);
                } else {
                    doubleQuoteStarted = true;
                }
            } else {
                currentArgument.append(currentChar);
            }
        }

        // An unclosed quote does not fail; the rest of the text becomes the last argument. Quotes
        // with nothing inside add no argument.
        if (currentArgument.length() > 0) {
            parameters.add(currentArgument.toString());
        }

        // An empty string or one with only spaces gives an empty array.
        return parameters.toArray(new String[0]);
    }
}
