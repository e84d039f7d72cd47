/*
 * BaseAdapter for a grid that reuses inflated cells through a ViewHolder stored as the view's tag.
 * getView takes the int at the position, sizes new cells to itemWidth, and has Glide load the int
 * into the thumbnail with a cross-fade and no disk cache. setObjects swaps the array in place.
 */
package com.BelreFen.VideoMaker.MakeVideo.edit.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BelreFen.VideoMaker.MakeVideo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * Grid adapter that shows each int in objects as a square thumbnail of itemWidth pixels.
 */
public class StickerGridAdapter extends BaseAdapter {

    private Context context;
    private int[] objects;
    private LayoutInflater inflater;
    private int itemWidth = 0;

    public StickerGridAdapter(Context context, int[] objects, int itemWidth) {
        this.context = context;
        this.objects = objects;
        this.itemWidth = itemWidth;
        // The inflater is taken once from the constructor's context and reused for every new cell.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return objects.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the int boxed as an Integer.
        return objects[position];
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id does not follow its item when the array changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int item = objects[position];
        ViewHolder holder;
        if (convertView == null) {
            // No parent is passed, so the layout is inflated without being attached to the grid.
            convertView = inflater.inflate(R.layout.resource_item,null);
            holder = new ViewHolder(convertView);
            // Size is set only at inflation; a recycled view keeps the itemWidth it was first given.
            holder.llForm.getLayoutParams().height = itemWidth;
            holder.llForm.getLayoutParams().width = itemWidth;

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Glide.with(context).load(item)
                .transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imgThumb);

        return convertView;
    }

    /**
     * Swaps only the array reference; getCount and getView read the new array on the next redraw,
     * which notifyDataSetChanged triggers.
     */
    public StickerGridAdapter setObjects(int[] objects){
        this.objects = objects;
        return this;
    }
    /**
     * Keeps the sized container and the thumbnail view so recycled cells skip findViewById.
     */
    class ViewHolder{
        private LinearLayout llForm;
        private ImageView imgThumb;

        public ViewHolder(View view) {
            llForm = view.findViewById(R.id.llForm);
            imgThumb = view.findViewById(R.id.view_resource);
        }
    }

}
