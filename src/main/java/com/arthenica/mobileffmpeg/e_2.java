package com.arthenica.mobileffmpeg;

/**
 * Levels step by 8 from PANIC; a higher value means more verbose output.
 */
public enum e_2 {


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
    private int e;


    /*constructor to set value for the enum*/
    e_2(int value) {
        // Set only here, so each level's value never changes.
        this.e = value;

    }

    /**
     * Maps a raw value to its level. Any value without an exact match, such as 20 or 100, returns
     * AV_LOG_TRACE.
     */
    public static e_2 c(int val) {
        if (val == AV_LOG_STDERR.d()) {
            return AV_LOG_STDERR;
        } else if (val == AV_LOG_QUIET.d()) {
            return AV_LOG_QUIET;
        } else if (val == AV_LOG_PANIC.d()) {
            return AV_LOG_PANIC;
        } else if (val == AV_LOG_FATAL.d()) {
            return AV_LOG_FATAL;
        } else if (val == AV_LOG_ERROR.d()) {
            return AV_LOG_ERROR;
        } else if (val == AV_LOG_WARNING.d()) {
            return AV_LOG_WARNING;
        } else if (val == AV_LOG_INFO.d()) {
            return AV_LOG_INFO;
        } else if (val == AV_LOG_VERBOSE.d()) {
            return AV_LOG_VERBOSE;
        } else if (val == AV_LOG_DEBUG.d()) {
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
    public int d() {
        return e;
    }


}
