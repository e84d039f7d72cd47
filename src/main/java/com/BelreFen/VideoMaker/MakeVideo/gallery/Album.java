/*
 * Album record holding both an int ID and a String id. Its id and orientation lists start empty,
 * while gridItems stays null until assigned.
 */
package com.BelreFen.VideoMaker.MakeVideo.gallery;

import java.util.ArrayList;
import java.util.List;

public class Album {

    public String name;
    public int ID;
    public int imageIdForThumb;
    public String id;
    public List<Integer> imageIdList = new ArrayList<>();
    public List<Integer> orientationList = new ArrayList<>();
    public List<GridViewItem> gridItems;

}
