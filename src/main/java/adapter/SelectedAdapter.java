/*
 * Shows the picked images in item_selected cells, each with a delete button, and leaves the list
 * itself to PickImageActivity. The activity hands the current picks to setItems. A delete tap only
 * tells the activity through removeSelectedImage; this adapter's rows change only when setItems is
 * called again.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.BelreFen.VideoMaker.MakeVideo.PickImageActivity;
import com.BelreFen.VideoMaker.MakeVideo.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import model.EditableImage;

/** The strip of picked images; each one's delete button takes it out of the pick. */
public class SelectedAdapter extends RecyclerView.Adapter<SelectedAdapter.SelectedHolder> {
    private final PickImageActivity activity;
    /**
     * A drawable resource id from the caller, set on each row's delete button once, when the row
     * is created, since every row uses the same icon.
     */
    private final int deleteIcon;
    private List<EditableImage> items = new ArrayList<>();

    public SelectedAdapter(PickImageActivity activity, int deleteIcon) {
        this.activity = activity;
        this.deleteIcon = deleteIcon;
    }

    static class SelectedHolder extends RecyclerView.ViewHolder {
        private final ImageView image;
        private final ImageView delete;

        SelectedHolder(View view) {
            super(view);
            image = view.findViewById(R.id.selected_thumb);
            delete = view.findViewById(R.id.selected_delete);
        }
    }

    /** Shows a copy of the list, so later changes to it show only on the next call. */
    public void setItems(List<EditableImage> items) {
        this.items = new ArrayList<>(items);
        notifyDataSetChanged();
    }

    @Override
    public SelectedHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SelectedHolder holder = new SelectedHolder(LayoutInflater.from(activity).inflate(R.layout.item_selected, parent, false));
        holder.delete.setImageResource(deleteIcon);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SelectedHolder holder, int position) {
        Glide.with(activity).load(items.get(position).getPath()).centerCrop().into(holder.image);
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is found by the row's position at tap time and passed on unchanged;
                // this adapter's copy still holds it until the next setItems.
                activity.removeSelectedImage(items.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
