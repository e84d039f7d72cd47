/*
 * Grid adapter that shows each image path as a square numbered cell with either a delete or an
 * edit badge. Paths are copied into its own pathList at construction, and each bind loads the path
 * at the cell's position through Glide into a target kept on the holder. A shared isDelete flag
 * switches every cell between the delete icon and the edit icon. Tapping delete clears the flag
 * and passes the position to the owning SortAndEditActivity through deleteItemImage.
 */
package com.BelreFen.VideoMaker.MakeVideo.dragdrop;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BelreFen.VideoMaker.MakeVideo.R;
import com.BelreFen.VideoMaker.MakeVideo.SortAndEditActivity;
import com.BelreFen.VideoMaker.MakeVideo.gallerynew.ui.ShapedImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

public class DynamicPreviewAdapter extends BaseDynamicGridAdapter {

    /**
     * Applies to all cells at once and is read on every bind, so a change shows only as cells are
     * bound again.
     */
    private boolean isDelete = false;
    /**
     * The adapter's own copy of the constructor's items, and the list getView reads paths from. If
     * it is shorter than the positions the grid asks for, get throws IndexOutOfBoundsException.
     */
    private ArrayList<String> pathList = new ArrayList<>();
    private SortAndEditActivity context;
    private int cellSize;

    public DynamicPreviewAdapter(SortAndEditActivity context, List<String> items, int columnCount, int cellSize) {
        super(context, items, columnCount);
        this.pathList.addAll(items);
        this.context = context;
        this.cellSize = cellSize;
    }

    /**
     * Finds the cell's views once per inflation; target keeps the pending Glide request so a later
     * bind of the same view can clear it.
     */
    private class CheeseViewHolder {
        private ShapedImageView image;
        private ImageView imgDel;
        private ImageView imageEdit;
        private TextView posImage;
        private RelativeLayout rlMain;
        private SimpleTarget<Bitmap> target;

        private CheeseViewHolder(View view) {
            imageEdit = view.findViewById(R.id.imageEdit);
            this.image = view.findViewById(R.id.item_img);
            imgDel = view.findViewById(R.id.imgeDelDrop);
            posImage = view.findViewById(R.id.posImage);
            rlMain = view.findViewById(R.id.rMainPhoto);

        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CheeseViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid_drag, null);
            viewHolder = new CheeseViewHolder(convertView);
            // The cell is sized to a cellSize by cellSize square only when the view is first
            // inflated; recycled views keep that size.
            viewHolder.rlMain.getLayoutParams().width = cellSize;
            viewHolder.rlMain.getLayoutParams().height = cellSize;
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CheeseViewHolder) convertView.getTag();
        }


        // Disk caching is off and the target decodes at 200x200, so each bind reloads from the
        // path at a fixed small size. A recycled view's earlier load is cancelled first, so its
        // bitmap can't land after this one.
        if (viewHolder.target != null) {
            Glide.clear(viewHolder.target);
        }
        viewHolder.target = Glide.with(context).load(pathList.get(position))
                .asBitmap().dontAnimate()
                .placeholder(R.color.colorTranparent)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(new SimpleTarget<Bitmap>(200, 200) { // resizing
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        viewHolder.image.setImageResource(android.R.color.transparent);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        viewHolder.image.setImageBitmap(resource);
                    }
                });

        // Labels are 1-based: position 0 shows "1" and position 4 shows "5".
        viewHolder.posImage.setText(String.valueOf(position + 1));

        if (isDelete) {
            viewHolder.imgDel.setVisibility(View.VISIBLE);
            viewHolder.imageEdit.setVisibility(View.GONE);
        } else {
            viewHolder.imgDel.setVisibility(View.GONE);
            viewHolder.imageEdit.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind, so a recycled cell deletes the position it shows
        // now, not the one it was inflated for.
        viewHolder.imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete mode is left before calling out; removing the image itself is up to the
                // activity.
                isDelete = false;
                context.deleteItemImage(position);
            }
        });

        return convertView;
    }

    /**
     * Keeps the given list itself, not a copy, so the caller's later changes to it reach getView.
     */
    public DynamicPreviewAdapter setPathList(ArrayList<String> pathList) {
        this.pathList = pathList;
        return this;
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }

    /**
     * Returns this for chaining; cells switch icons only when they are next bound.
     */
    public DynamicPreviewAdapter setIsDelete(boolean delete) {
        isDelete = delete;
        return this;
    }

    public boolean isDelete() {
        return isDelete;
    }
}
