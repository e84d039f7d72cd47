/*
 * Sets a click listener on each item view as the RecyclerView attaches it, which covers views
 * rebound after recycling. The tapped view is resolved to its adapter position at click time. The
 * listener can be set or replaced at any point, and taps before it is set are ignored.
 */
package video;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Reports taps on the items of a RecyclerView with their adapter position. */
public class RecyclerClickHelper {
    public interface RecyclerItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private RecyclerItemClickListener listener;

    private RecyclerClickHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(v -> {
                    // The position is looked up at tap time so it stays right after items move;
                    // NO_POSITION, seen during layout changes, is skipped.
                    int position = RecyclerClickHelper.this.recyclerView.getChildAdapterPosition(v);
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClicked(RecyclerClickHelper.this.recyclerView, position, v);
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    /**
     * The attach listener is registered on construction, so only views attached after this call
     * get a click listener.
     */
    public static RecyclerClickHelper addTo(RecyclerView recyclerView) {
        return new RecyclerClickHelper(recyclerView);
    }

    public void setOnItemClickListener(RecyclerItemClickListener listener) {
        this.listener = listener;
    }
}
