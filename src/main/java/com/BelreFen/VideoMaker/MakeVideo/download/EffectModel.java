/*
 * Holds one downloadable item parsed from JSON: an integer id, a thumbnail string and a video URL
 * string, plus the key names EffectReader reads. Setters return this so calls can be chained.
 */
package com.BelreFen.VideoMaker.MakeVideo.download;

public class EffectModel {
    // JSON Node names
    public static final String KEY_DATA = "data";
    public static final String KEY_THUMB = "thumbnail";
    public static final String KEY_VIDEOURL = "url_video";
    public static final String KEY_ID = "id";

    /**
     * Stays 0 when the object is built with the two-argument constructor, which sets only
     * thumbnail and url_video.
     */
    private int id;
    private String thumbnail;
    private String url_video;

    public EffectModel() {
    }

    public EffectModel(String thumbnail, String url_video) {
        this.thumbnail = thumbnail;
        this.url_video = url_video;
    }

    public int getId() {
        return id;
    }

    public EffectModel setId(int id) {
        this.id = id;
        return this;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public EffectModel setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public String getUrl_video() {
        return url_video;
    }

    public EffectModel setUrl_video(String url_video) {
        this.url_video = url_video;
        return this;
    }
}
