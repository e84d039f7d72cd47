/*
 * Named pattern record holding a thumbnail int and an array of image ints. Setters return this so
 * they can be chained, and the array is stored by reference, not copied.
 */
package com.BelreFen.VideoMaker.MakeVideo.edit.modern;

public class PatternModern {

    public int thumbnail;
    public String name;
    public int[] listimages;

    /**
     * Arguments come in the order name, thumbnail, list, which differs from the field order.
     */
    public PatternModern(String name, int thumbnail, int[] listimages) {
        this.name = name;
        this.thumbnail = thumbnail;
        this.listimages = listimages;
    }

    public int getThumbnail() {
        return thumbnail;
    }

    public PatternModern setThumbnail(int thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public int[] getListimages() {
        return listimages;
    }

    public PatternModern setListimages(int[] listimages) {
        this.listimages = listimages;
        return this;
    }

    public String getName() {
        return name;
    }

    public PatternModern setName(String name) {
        this.name = name;
        return this;
    }
}
