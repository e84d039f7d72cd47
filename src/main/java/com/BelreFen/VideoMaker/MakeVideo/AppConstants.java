/*
 * Shared static settings: ad unit ids, folder names that each begin with a slash, file names,
 * intent extra keys, package names of other apps, and the target video height. Every field is
 * public or package-private, static and not final, so any class in reach can read or reassign it
 * at runtime.
 */
package com.BelreFen.VideoMaker.MakeVideo;

public class AppConstants {
    public static String adUnitIdPrimary = "YOUR_AD_UNIT_ID_1";
    public static String adUnitIdSecondary = "YOUR_AD_UNIT_ID_2";
    public static String adUnitIdThird = "YOUR_AD_UNIT_ID_3";
    public static String adUnitIdFourth = "YOUR_AD_UNIT_ID_4";
    public static String makeVideoFolder = "/MakeVideo";
    public static String imagesFolder = "/.Images";
    public static String imagesTempFolder = "/.ImagesTMP";
    public static String framesFolder = "/.Frames";
    public static String videoTempFolder = "/.VideoTMP";
    public static String effectsFolder = "/.Effects";
    public static String myVideosFolder = "/MyVideos";
    public static String inputListFileName = "in.txt";
    public static String imageFileName = "IMG.png";
    public static String newPathExtraKey = "path_new";
    public static String mergeListPathExtraKey = "path_list_merge_video";
    public static String mergeActivityKey = "mergectivity";
    public static String facebookPackage = "com.facebook.katana";
    public static String instagramPackage = "com.instagram.android";
    public static String youtubePackage = "com.google.android.youtube";
    /**
     * Passed as the output height to the ffmpeg command builders when the slideshow video is
     * created.
     */
    static int targetHeight = 720;
    public static String developerSiteUrl = "https://apps.example/";
}
