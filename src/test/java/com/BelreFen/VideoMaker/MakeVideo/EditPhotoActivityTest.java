/*
 * Tests the photo editor end to end. Each test paints a PNG of coloured blocks and starts the
 * editor with it the way SortAndEditActivity does. It then waits, in real time and in looper time,
 * for the photo to appear, works the tabs, touches and buttons, and reads pixels back from the
 * views or from the saved file. Native graphics mode makes the drawing real. The 360 dp wide
 * screen at the default density gives the W pixels that the tests expect for the shown square and
 * the saved image. Saving overwrites the source file, so the same file is decoded after the
 * activity finishes.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.BelreFen.VideoMaker.MakeVideo.edit.CropperView;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import cropper.GestureImageView;
import model.EditableImage;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class EditPhotoActivityTest {
    /**
     * Screen width in pixels at the configured 360 dp. The editor's square and the saved image
     * both have this side.
     */
    private static final int W = 360;
    /**
     * The source photo, which saving overwrites in place.
     */
    private File file;
    private EditPhotoActivity activity;

    /** A photo of coloured blocks: one colour per column, one row of columns per row of colours. */
    private void start(int width, int height, int[][] blocks) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        Paint paint = new Paint();
        for (int r = 0; r < blocks.length; r++) {
            for (int c = 0; c < blocks[r].length; c++) {
                paint.setColor(blocks[r][c]);
                // Integer division places the edges. For width 400 and two columns they fall at 0,
                // 200 and 400. Each row may have its own number of columns.
                canvas.drawRect(c * width / blocks[r].length, r * height / blocks.length,
                        (c + 1) * width / blocks[r].length, (r + 1) * height / blocks.length, paint);
            }
        }
        file = new File(Environment.getExternalStorageDirectory(), "photo.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // As SortAndEditActivity.editImage starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class);
        intent.putExtra(AppConstants.newPathExtraKey, new EditableImage(1, file.getPath()));
        activity = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get();
        // The photo is loaded asynchronously, so the test waits until the image view holds a
        // drawable.
        waitFor(() -> photo().getDrawable() != null);
    }

    /**
     * Polls up to 500 times. Each pass sleeps 20 ms of real time so background threads can
     * progress, then advances the paused main looper by 20 ms so the results they posted can run.
     * That gives about ten seconds before the final assertion fails the test.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private GestureImageView photo() {
        return ((CropperView) activity.findViewById(R.id.image_crop)).getImageView();
    }

    /**
     * Reads a pixel from the bitmap now shown. The cast fails if the view holds anything but a
     * BitmapDrawable.
     */
    private static int pixel(ImageView view, int x, int y) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y);
    }

    /**
     * Selecting a tab posts work to the main looper, so idling runs the tab listener before the
     * test reads the views.
     */
    private void select(int tabs, int position) {
        ((TabLayout) activity.findViewById(tabs)).getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A down, one move and an up make a drag, or a tap when the start and end points match. Idling
     * first lets pending layout give the view its size, and idling afterwards runs anything the
     * gesture posted.
     */
    private static void touch(View view, float x, float y, float toX, float toY) {
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stickerTextRotateAndSaveReplaceThePhoto() throws Exception {
        // A square photo with a red left half and a blue right half.
        start(400, 400, new int[][]{{Color.RED, Color.BLUE}});
        select(R.id.tabsToolsMenu, EditPhotoActivity.ToolTab.STICKER.ordinal());
        GridView grid = activity.findViewById(R.id.gridSticker);
        // Clicking grid position 0 adds the first sticker to the sticker layer.
        grid.performItemClick(null, 0, 0);
        ViewGroup stickers = activity.findViewById(R.id.rlMainSticker);
        assertEquals(1, stickers.getChildCount());
        // Drag the sticker from the middle to the middle of the top-left quarter.
        touch(stickers, W / 2f, W / 2f, W / 4f, W / 4f);

        select(R.id.tabsToolsMenu, EditPhotoActivity.ToolTab.TEXT.ordinal());
        ((EditText) activity.findViewById(R.id.edtMain)).setText("Hello");
        activity.findViewById(R.id.imgSetFinish).performClick();
        // A non-empty text becomes a second child of the same sticker layer.
        assertEquals(2, stickers.getChildCount());

        select(R.id.tabsToolsMenu, EditPhotoActivity.ToolTab.TOOLS.ordinal());
        // Turns the photo right, then saves. The save finishes the activity with RESULT_OK once it
        // completes, so the test waits for finishing.
        select(R.id.tabsTools, EditPhotoActivity.PatternMode.RIGHT.ordinal());
        activity.findViewById(R.id.toolbar_action).performClick();
        waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(W, saved.getWidth());
        // Turned right: the red left half is now on top, so the top-right corner turned red.
        assertEquals(Color.RED, saved.getPixel(W - 10, 10));
        // After the drag the sticker covers this point: it is opaque and not the red photo
        // underneath.
        int sticker = saved.getPixel(W / 4, W / 4);
        assertNotEquals(Color.RED, sticker);
        assertEquals(255, Color.alpha(sticker));
        // The white text lies across the middle.
        int white = 0;
        // Counts pure white pixels in a 40 px band around the centre line. More than 20 shows that
        // the text was drawn into the saved file.
        for (int x = 0; x < W; x++) {
            for (int y = W / 2 - 20; y < W / 2 + 20; y++) {
                if (saved.getPixel(x, y) == Color.WHITE) white++;
            }
        }
        assertTrue(white > 20);
    }

    @Test
    public void toolTabsOpenTheirPanelsAndOptionsChangeThePhoto() throws Exception {
        // A 400x200 photo with red and green on top and blue and yellow below.
        start(400, 200, new int[][]{{Color.RED, Color.GREEN}, {Color.BLUE, Color.YELLOW}});
        // Panels in the order of the tool tabs. Each selected tab must show its panel and make it
        // the last child of its parent, which draws it above its siblings.
        int[] panels = {R.id.llBlur, R.id.appBarPattern, R.id.viewColorPick, R.id.appBarSticker, R.id.viewText, R.id.appBarTools};
        // Walking from the last tab to the first makes every select a change of tab.
        for (int i = panels.length - 1; i >= 0; i--) {
            select(R.id.tabsToolsMenu, i);
            View panel = activity.findViewById(panels[i]);
            ViewGroup parent = (ViewGroup) panel.getParent();
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertSame(panel, parent.getChildAt(parent.getChildCount() - 1));
        }
        GestureImageView photo = photo();
        // LEFT turns the picture a quarter to the left, so the top-right green block reaches the
        // top-left corner and the height becomes the original width, 400.
        select(R.id.tabsTools, EditPhotoActivity.PatternMode.LEFT.ordinal());
        assertEquals(Color.GREEN, pixel(photo, 5, 5));
        assertEquals(400, photo.getDrawable().getIntrinsicHeight());
        // Each mode acts on the current picture. RIGHT undoes LEFT and brings red back to the
        // corner. HORIZONTAL mirrors the picture so green is at the corner. VERTICAL then flips
        // the mirrored picture so yellow reaches it.
        select(R.id.tabsTools, EditPhotoActivity.PatternMode.RIGHT.ordinal());
        assertEquals(Color.RED, pixel(photo, 5, 5));
        select(R.id.tabsTools, EditPhotoActivity.PatternMode.HORIZONTAL.ordinal());
        assertEquals(Color.GREEN, pixel(photo, 5, 5));
        select(R.id.tabsTools, EditPhotoActivity.PatternMode.VERTICAL.ordinal());
        assertEquals(Color.YELLOW, pixel(photo, 5, 5));

        RectF shown = new RectF();
        // FILL makes the 2:1 photo cover the W square, so it is W high and 2W wide. INSIDE fits
        // it, so it is W wide and W/2 high, leaving bands above and below.
        select(R.id.tabsTools, EditPhotoActivity.PatternMode.FILL.ordinal());
        // Mapping the drawable's bounds through the image matrix gives the shown rectangle in view
        // pixels.
        photo.getImageMatrix().mapRect(shown, new RectF(photo.getDrawable().getBounds()));
        assertEquals(W, shown.height(), 1f);
        assertEquals(2 * W, shown.width(), 1f);
        select(R.id.tabsTools, EditPhotoActivity.PatternMode.INSIDE.ordinal());
        photo.getImageMatrix().mapRect(shown, new RectF(photo.getDrawable().getBounds()));
        assertEquals(W, shown.width(), 1f);
        assertEquals(W / 2f, shown.height(), 1f);
    }

    @Test
    public void aColourTappedAgainAfterAPatternColoursTheBackground() throws Exception {
        start(400, 200, new int[][]{{Color.RED}});
        select(R.id.tabsToolsMenu, EditPhotoActivity.ToolTab.TOOLS.ordinal());
        // INSIDE leaves empty bands above and below the photo, where the background shows.
        select(R.id.tabsTools, EditPhotoActivity.PatternMode.INSIDE.ordinal());
        int[] colors = activity.getResources().getIntArray(R.array.color_items);
        View picker = activity.findViewById(R.id.lineColorPick);
        select(R.id.tabsToolsMenu, EditPhotoActivity.ToolTab.COLOR.ordinal());
        // The picker is a strip of equal cells, one per colour. A point 6.5 cells in is the middle
        // of the cell at index 6.
        float blue = (6.5f / colors.length) * picker.getWidth();
        touch(picker, blue, 5, blue, 5);
        select(R.id.tabsToolsMenu, EditPhotoActivity.ToolTab.PATTERN.ordinal());
        RecyclerView patterns = activity.findViewById(R.id.recycler_pattern);
        // Picks the first pattern, so the second tap of the same colour comes after a pattern
        // choice.
        patterns.findViewHolderForAdapterPosition(0).itemView.performClick();
        select(R.id.tabsToolsMenu, EditPhotoActivity.ToolTab.COLOR.ordinal());
        touch(picker, blue, 5, blue, 5);

        activity.findViewById(R.id.toolbar_action).performClick();
        // Saving runs asynchronously, so the test waits for the activity to finish before it
        // decodes the file.
        waitFor(activity::isFinishing);
        // the photo fits inside the square: the band above it shows the background
        assertEquals(colors[6], BitmapFactory.decodeFile(file.getPath()).getPixel(W / 2, 20));
    }

    @Test
    public void emptyTextMakesNoSticker() throws Exception {
        start(100, 100, new int[][]{{Color.RED}});
        select(R.id.tabsToolsMenu, EditPhotoActivity.ToolTab.TEXT.ordinal());
        ((EditText) activity.findViewById(R.id.edtMain)).setText("");
        activity.findViewById(R.id.imgSetFinish).performClick();
        // Empty text adds nothing, and the text panel stays open.
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.rlMainSticker)).getChildCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.viewText).getVisibility());
    }

    @Test
    public void releasingTheBlurSliderAtZeroShowsTheUnblurredCopy() throws Exception {
        start(400, 400, new int[][]{{Color.RED, Color.BLUE}});
        View slider = activity.findViewById(R.id.seekbarBlur);
        ImageView background = activity.findViewById(R.id.image_blur);
        // A tap at the left end of the slider sets the blur to zero on release.
        touch(slider, 0, slider.getHeight() / 2f, 0, slider.getHeight() / 2f);
        // With zero blur the red and blue edge in the background copy stays sharp: pixel 98 is
        // still red and pixel 101 is still blue.
        assertEquals(Color.RED, pixel(background, 0, 100));
        assertEquals(Color.RED, pixel(background, 98, 100));
        assertEquals(Color.BLUE, pixel(background, 101, 100));
        float end = slider.getWidth() - 1;
        touch(slider, end, slider.getHeight() / 2f, end, slider.getHeight() / 2f);
        // At the far end the blur spreads blue across the edge, so the pixel beside it is no
        // longer pure red.
        assertNotEquals(Color.RED, pixel(background, 98, 100));
    }
}
