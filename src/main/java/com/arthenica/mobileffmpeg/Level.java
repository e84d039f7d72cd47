/*
 * Maps log levels to integer values from -16 up to 56 in steps of 8, kept per constant and read
 * through getValue, while from turns an integer back into its constant.
 */
package com.arthenica.mobileffmpeg;

public enum Level {


    AV_LOG_STDERR(-16),
    AV_LOG_QUIET(-8),
    AV_LOG_PANIC(0),
    AV_LOG_FATAL(8),
    AV_LOG_ERROR(16),
    AV_LOG_WARNING(24),
    AV_LOG_INFO(32),
    AV_LOG_VERBOSE(40),
    AV_LOG_DEBUG(48),
    AV_LOG_TRACE(56);

    /*value of the enum*/
    private int value;


    /*constructor to set value for the enum*/
    Level(int value) {
        this.value = value;

    }

    /**
     * Compares against each level in turn; any value matching none, such as 20 or 100, falls
     * through to AV_LOG_TRACE instead of failing.
     */
    public static Level from(int val) {
        if (val == AV_LOG_STDERR.getValue()) {
            return AV_LOG_STDERR;
        } else if (val == AV_LOG_QUIET.getValue()) {
            return AV_LOG_QUIET;
        } else if (val == AV_LOG_PANIC.getValue()) {
            return AV_LOG_PANIC;
        } else if (val == AV_LOG_FATAL.getValue()) {
            return AV_LOG_FATAL;
        } else if (val == AV_LOG_ERROR.getValue()) {
            return AV_LOG_ERROR;
        } else if (val == AV_LOG_WARNING.getValue()) {
            return AV_LOG_WARNING;
        } else if (val == AV_LOG_INFO.getValue()) {
            return AV_LOG_INFO;
        } else if (val == AV_LOG_VERBOSE.getValue()) {
            return AV_LOG_VERBOSE;
        } else if (val == AV_LOG_DEBUG.getValue()) {
            return AV_LOG_DEBUG;
        } else {
            return AV_LOG_TRACE;
        }
    }

    /**
     * <p>Returns the value of this level.
     *
     * @return value of this level
     */
    public int getValue() {
        return value;
    }


}
