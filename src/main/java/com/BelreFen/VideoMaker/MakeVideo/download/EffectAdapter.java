/*
 * Binds a list of drawable resource IDs to square RecyclerView items for VideoMakerActivity, with
 * position 0 as a none entry. Tapping that entry clears the border image. Tapping any other item
 * copies the PNG asset named after the drawable to one fixed hidden file inside the activity's
 * startExport callback, then sets that file as the border image. isEffect only chooses whether
 * that file sits in the effects directory or the video directory.
 */
package com.BelreFen.VideoMaker.MakeVideo.download;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BelreFen.VideoMaker.MakeVideo.AppConstants;
import com.BelreFen.VideoMaker.MakeVideo.R;
import com.BelreFen.VideoMaker.MakeVideo.VideoMakerActivity;
import app.sticker.FileHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import tasks.ProcessCallback;

import java.io.File;
import java.util.List;

public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.MyViewHolder> {
    private String TAG = EffectAdapter.class.getSimpleName();
    private VideoMakerActivity context;
    /**
     * The value at position 0 is never shown or used, because that slot always displays the none
     * icon and clears the border.
     */
    private List<Integer> items;
    /**
     * Side length applied to both the width and the height of every item's root layout.
     */
    private int itemSize = 0;
    private boolean isEffect = true;

    public EffectAdapter(VideoMakerActivity context, List<Integer> items, int itemSize, boolean isEffect) {
        this.context = context;
        this.items = items;
        this.itemSize = itemSize;
        this.isEffect = isEffect;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_filter, parent, false);

        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final int item = items.get(position);
        // Items are square, with both sides equal to itemSize.
        holder.llMainFilter.getLayoutParams().height = itemSize;
        holder.llMainFilter.getLayoutParams().width = itemSize;
        if (position == 0) {
            // Clearing the recycled holder's image request keeps a thumbnail from an earlier
            // position out of the none entry.
            Glide.with(context).clear(holder.imgThumbImage);
            Glide.with(context)
                    .load(R.drawable.icon_none)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.imgThumbFilter);
        } else {
            Glide.with(context)
                    .load(item)
                    .placeholder(R.drawable.ic_load)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.imgThumbFilter);

            // One fixed temp file; when it exists, every non-zero item shows that same image in
            // imgThumbImage.
            String pathThumbnail = FileHelper.getImagesTempDir() + "/.0.jpg";
            File mFile = new File(pathThumbnail);
            if (mFile.exists()) {
                Glide.with(context)
                        .load(pathThumbnail)
                        .placeholder(R.drawable.ic_load)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(holder.imgThumbImage);
            }
        }

        String tmpPathValue;
        // Every item in one adapter shares this target path, so each tap overwrites the previously
        // copied image.
        if (isEffect) {
            tmpPathValue = FileHelper.getEffectsDir() + "/." + AppConstants.imageFileName;
        } else {
            tmpPathValue = FileHelper.getVideoDir() + "/." + AppConstants.imageFileName;
        }
        final String tmpPath = tmpPathValue;
        holder.llMainFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == 0) {
                    context.setBorderImage(null);
                } else {
                    // Each drawable needs an asset PNG with the same entry name under theme/; e.g.
                    // a drawable named frame_1 maps to theme/frame_1.png.
                    final String pathAsset = "theme/" + context.getResources().getResourceEntryName(item) + ".png";
                    context.startExport(new ProcessCallback() {
                        @Override
                        public void onSuccess() {
                            FileHelper.copyAsset(context, pathAsset, tmpPath);
                        }

                        // onFinished ignores the cancelled flag and always points the border at
                        // tmpPath.
                        @Override
                        public void onFinished(boolean cancelled) {
                            context.setBorderImage(tmpPath);
                        }
                    });

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgThumbFilter;
        private ImageView imgThumbImage;
        private RelativeLayout llMainFilter;

        public MyViewHolder(View view) {
            super(view);
            llMainFilter = view.findViewById(R.id.llMainFilter);
            imgThumbImage = view.findViewById(R.id.imgThumbImage);
            imgThumbFilter = view.findViewById(R.id.imgThumbFilter);
        }
    }
}
