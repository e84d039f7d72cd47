package listener;

import android.view.View;

/** Told which cell of a grid was tapped. */
public interface ItemClickListener {
    /**
     * position is the tapped cell's position in the grid.
     */
    void onItemClick(View view, int position);
}
