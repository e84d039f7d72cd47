/*
 * RecyclerView adapter that shows each int in objects as a square thumbnail of itemSize pixels.
 * Each bind sizes the holder's llForm and hands the int to Glide, which loads it as a resource id
 * with a cross-fade and no disk cache.
 */
package com.BelreFen.VideoMaker.MakeVideo.edit.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BelreFen.VideoMaker.MakeVideo.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.MyViewHolder> {

    private Context context;
    /**
     * One resource id per item; its length is the item count.
     */
    private int[] objects;
    private int itemSize = 0;

    public ResourceAdapter(Context context, int[] objects, int itemSize) {
        this.context = context;
        this.objects = objects;
        this.itemSize = itemSize;
    }


    /**
     * Holds the sized container and the image view, found once per inflated item.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout llForm;
        private ImageView imgThumb;

        MyViewHolder(View view) {
            super(view);
            llForm = view.findViewById(R.id.llForm);
            imgThumb = view.findViewById(R.id.view_resource);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.resource_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final int item = objects[position];
        // Every bind forces an itemSize by itemSize square, so recycled holders always take the
        // current size.
        holder.llForm.getLayoutParams().height = itemSize;
        holder.llForm.getLayoutParams().width = itemSize;

        // DiskCacheStrategy.NONE skips the disk cache, so each bind loads the resource again, and
        // the cross-fade runs on each load.
        Glide.with(context).load(item)
                .transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.imgThumb);

    }

    @Override
    public int getItemCount() {
        return objects.length;
    }

    /**
     * Replaces the array without any notify call; RecyclerView keeps showing the old items until
     * notifyDataSetChanged or a similar call is made.
     */
    public ResourceAdapter setObjects(int[] objects){
        this.objects = objects;
        return this;
    }
}
