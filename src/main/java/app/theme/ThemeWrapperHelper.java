/*
 * Prepares the Context a Material view inflates with. When the view's attributes or default style
 * name a materialThemeOverlay, the context is wrapped in a ContextThemeWrapper on that style, and
 * any android:theme or app:theme set on the view is then applied over it. With no overlay, or when
 * the context is already a wrapper on that style, the context comes back unchanged.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public class ThemeWrapperHelper {

    private static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    private static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    private static int resolveThemeOverlayId(Context context, 
            AttributeSet attrs) {
        // Index 0 is android:theme and index 1 is app:theme, as ordered in themeAttrs; the
        // platform attribute wins when both are set.
        TypedArray array = context.obtainStyledAttributes(attrs, themeAttrs);
        int id = array.getResourceId(0, 0);
        int fallbackId = array.getResourceId(1, 0);
        array.recycle();
        return id == 0 ? fallbackId : id;
    }

    private static int readStyleResourceId(Context context,
            AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray array = context.obtainStyledAttributes(attrs, overlayAttrs, defStyleAttr, defStyleRes);
        int styleId = array.getResourceId(0, 0);
        array.recycle();
        return styleId;
    }

    public static Context wrapWithThemeOverlay(Context context, 
            AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        Context themedContext;
        int styleId = readStyleResourceId(context, attrs, defStyleAttr, defStyleRes);
        boolean alreadyWrapped = (context instanceof ContextThemeWrapper)
                && ((ContextThemeWrapper) context).getThemeResId() == styleId;

        if ((styleId == 0) || (alreadyWrapped)) {
            themedContext = context;
        } else {
            themedContext = new ContextThemeWrapper(context, styleId);
            int overlayId = resolveThemeOverlayId(context, attrs);

            if (overlayId != 0) {
                // The style is forced so the view's own theme overrides overlay values for the
                // same attributes.
                themedContext.getTheme().applyStyle(overlayId, true);
            }
        }

        return themedContext;
    }
}
