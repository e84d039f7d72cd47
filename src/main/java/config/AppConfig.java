package config;

/**
 * App-wide state flags.
 */
public class AppConfig {
    /** Set once the video maker screen has been opened. */
    public static boolean inVideoMaker = false;
}
