package config;

/**
 * App-wide state flags.
 */
public class AppConfig {
    /** Set while the video maker screen is open. */
    public static boolean inVideoMaker = false;
}
