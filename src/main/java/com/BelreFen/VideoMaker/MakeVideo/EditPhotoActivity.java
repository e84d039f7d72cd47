/*
 * Lets the user edit one image passed in the launching intent and write the result back to the
 * same file. onCreate first measures contentSize. initViews then builds a tool tab bar whose tabs
 * open blur, pattern, color, sticker, text and geometry panels. It also loads the image through
 * startExport into bitmap, which is shown in cropperView, and previewBitmap, which is blurred into
 * the blurImage backdrop. Geometry actions replace bitmap, backdrop actions change blurImage, and
 * sticker and text actions add StickerView children to stickerContainer, with activeSticker
 * tracking the one in edit state. Saving draws playerLayout into a new bitmap, overwrites the
 * source file and finishes with RESULT_OK, while back finishes with RESULT_CANCELED.
 */
package com.BelreFen.VideoMaker.MakeVideo;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.BelreFen.VideoMaker.MakeVideo.edit.CropperView;
import com.BelreFen.VideoMaker.MakeVideo.edit.color.LineColorPicker;
import com.BelreFen.VideoMaker.MakeVideo.gallerynew.ui.ToolbarView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.alrotix.ads.AdManager;
import com.alrotix.libs.blur.BlurUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.BelreFen.VideoMaker.MakeVideo.edit.adapter.ResourceAdapter;
import com.BelreFen.VideoMaker.MakeVideo.edit.adapter.StickerGridAdapter;
import app.video.BaseVideoActivity;
import com.BelreFen.VideoMaker.MakeVideo.edit.modern.PatternModern;
import com.BelreFen.VideoMaker.MakeVideo.edit.color.OnColorChangedListener;
import cropper.GestureImageView;
import utils.AppUtils;
import model.EditableImage;
import video.RecyclerClickHelper;
import com.BelreFen.VideoMaker.MakeVideo.edit.stickey.ItemView;
import sticker.StickerView;
import tasks.ProcessCallback;
import app.sticker.BitmapUtils;
import app.sticker.FileHelper;
import app.sticker.StickerCatalog;

/**
 * The activity is its own listener for the blur seek bar and for the toolbar's back and action
 * buttons.
 */
public class EditPhotoActivity extends BaseVideoActivity
        implements SeekBar.OnSeekBarChangeListener, ToolbarView.ToolbarBackListener, ToolbarView.ToolbarListener {

  /**
   * Starts as the bundled font/UNI.TTF and is replaced by whichever font row was tapped last.
   */
  private Typeface textTypeface;
  /**
   * Full-size working image decoded from imageData's path; rotate and flip replace it and push it
   * to cropperView, and it stays null when nothing was loaded.
   */
  private Bitmap bitmap;
  /**
   * Image passed in the intent; its path is both the source that is decoded and the file that
   * saveImage overwrites.
   */
  private EditableImage imageData;
  /**
   * Made once from bitmap at load time; every blur starts from a copy of it, and rotate or flip
   * leave it unchanged.
   */
  private Bitmap previewBitmap;
  private AppBarLayout toolsBar;
  /**
   * Square area whose drawing is what saveImage writes to disk.
   */
  private RelativeLayout playerLayout;
  /**
   * Height left for the bottom panels: screen height minus two 60dp bars and the square player,
   * with panels using half or a third of it. Example: on a 1080x1920 screen where dpToPxCeil(60)
   * gives 180, this is 1920 - (180 + 180 + 1080) = 480, so halves are 240 and thirds 160.
   */
  private int contentSize = 0;
  /**
   * Blur Tab
   */
  private LinearLayout blurLayout;

  private ImageView blurImage;
  private TextView blurLabel;
  /**
   * Blur strength taken from the blur seek bar when the finger lifts; the first backdrop after
   * loading uses this starting value.
   */
  private int blurRadius = 50;

  /**
   * Pattern Tab
   */
  private AppBarLayout patternBar;
  private AppBarLayout patternItemBar;
  /**
   * Shows the working bitmap, switches between fit and fill, and draws a grid overlay during
   * gestures.
   */
  private CropperView cropperView;

  /**
   * Color Tab
   */
  private LinearLayout colorLayout;
  /**
   * Palette from R.array.color_items shared by both color pickers; it needs at least two entries
   * because the backdrop picker preselects index 1.
   */
  private int[] colorItems;

  /**
   * Sticker Tab
   */
  private LinearLayout stickerLayout;
  private AppBarLayout stickerBar;
  private RelativeLayout stickerContainer;
  /**
   * Sticker currently in edit state; setActiveSticker and the onSelect callbacks clear the
   * previous sticker's edit state before switching.
   */
  private StickerView activeSticker;

  /**
   * Text Tab
   */
  private RelativeLayout textLayout;
  /**
   * Preset row whose background is highlighted; null until the first preset is tapped.
   */
  private View selectedTextView;

  private ToolbarView toolbar;
  private String tag = EditPhotoActivity.class.getSimpleName();

  /**
   * Hides both rows of the pattern panel; selectToolTab calls it before showing the chosen panel.
   */
  private void hidePatternPanel() {
    patternBar.setVisibility(View.GONE);
    patternItemBar.setVisibility(View.GONE);
  }

  /**
   * Called after a sticker is picked, so the grid closes once the sticker is on the image;
   * reselecting the STICKER tool tab reopens it.
   */
  private void hideStickerPanel() {
    stickerBar.setVisibility(View.GONE);// stickerMenu
    stickerLayout.setVisibility(View.GONE);
  }

  private void hideTextPanel() {
    textLayout.setVisibility(View.GONE);
  }

  /**
   * setup color picker view
   */
  private void setupColorPicker() {
    colorLayout = findViewById(R.id.viewColorPick);
    LineColorPicker lineColorPicker = findViewById(R.id.lineColorPick);
    lineColorPicker.setColors(colorItems);
    lineColorPicker.setSelectedColor(colorItems[1]);
    // Each picked color is applied as a color filter on the backdrop view rather than being
    // painted into a bitmap.
    lineColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
      @Override
      public void onColorChanged(int color) {
        Log.d(tag, "Selected color " + Integer.toHexString(color));
        blurImage.setColorFilter(color);
      }
    });
  }

  private void setupPatternPanel() {
    patternBar = findViewById(R.id.appBarPattern);
    patternItemBar = findViewById(R.id.appBarPatternItem);
    // The item row takes half of contentSize, matching the minimum height given to the tab row
    // below.
    patternItemBar.getLayoutParams().height = contentSize / 2;

    final List<PatternModern> categories = StickerCatalog.iconCategories();
    final RecyclerView recycler = patternItemBar.findViewById(R.id.recycler_pattern);
    final TabLayout tabs = findViewById(R.id.tabsPattern);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

    // Starts with the first category's images, which matches the first tab that TabLayout selects
    // when tabs are added.
    ResourceAdapter adapter = new ResourceAdapter(this, categories.get(0).getListimages(), contentSize / 2);

    recycler.setLayoutManager(layoutManager);
    recycler.setItemAnimator(new DefaultItemAnimator());
    recycler.setAdapter(adapter);

    tabs.setMinimumHeight(contentSize / 2);
    tabs.setTabMode(TabLayout.MODE_FIXED);

    // Builds one icon tab per category, each icon a contentSize/3 square centered in its tab.
    for (int idx = 0; idx < categories.size(); idx++) {
      TabLayout.Tab tab = tabs.newTab();
      RelativeLayout relativeLayout = new RelativeLayout(this);// relativeLayout

      ImageView imageView = new ImageView(this);
      relativeLayout.addView(imageView);

      tab.setCustomView(relativeLayout);// tab icon
      imageView.setImageResource(categories.get(idx).getThumbnail());
      RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(contentSize / 3, contentSize / 3);
      lps.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      imageView.setLayoutParams(lps);
      tabs.addTab(tab);
    }
    tabs.addOnTabSelectedListener(
            new TabLayout.OnTabSelectedListener() {
              @Override
              public void onTabReselected(TabLayout.Tab tab) {
              }

              @Override
              public void onTabSelected(TabLayout.Tab tab) {
                // Tab position indexes categories directly, so tabs must stay in category order.
                adapter.setObjects(categories.get(tab.getPosition()).getListimages());
                adapter.notifyDataSetChanged();
              }

              @Override
              public void onTabUnselected(TabLayout.Tab tab) {
              }
            });
    RecyclerClickHelper.addTo(recycler).setOnItemClickListener(new RecyclerClickHelper.RecyclerItemClickListener() {
      @Override
      public void onItemClicked(RecyclerView recyclerView, int position, View view) {
        // Clears any filter left by the color panel so the pattern shows in its own colors.
        blurImage.setColorFilter(Color.TRANSPARENT);
        // The raw resource is copied to a temp file, decoded from there and reduced to a
        // thumbnail. The category comes from the currently selected tab, so position indexes that
        // tab's image list.
        Bitmap pattern = BitmapUtils.toThumbnail(decodeBitmapFile(copyRawResource(categories.get(tabs.getSelectedTabPosition()).getListimages()[position])));
        blurImage.setImageBitmap(pattern);
      }
    });
  }

  private void setupStickerPanel() {
    stickerContainer = findViewById(R.id.rlMainSticker);
    stickerLayout = findViewById(R.id.viewSticker);
    final List<PatternModern> categories = StickerCatalog.stickerCategories();
    stickerBar = findViewById(R.id.appBarSticker);

    final TabLayout tabs = findViewById(R.id.tabsSticker);
    tabs.setMinimumHeight(contentSize / 2);
    tabs.setTabMode(TabLayout.MODE_FIXED);

    for (int idx = 0; idx < categories.size(); idx++) {
      TabLayout.Tab tab = tabs.newTab();
      RelativeLayout relativeLayout = new RelativeLayout(this);

      ImageView imageView = new ImageView(this);
      relativeLayout.addView(imageView);

      tab.setCustomView(relativeLayout);
      imageView.setImageResource(categories.get(idx).getThumbnail());
      RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(contentSize / 3, contentSize / 3);
      lps.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
      imageView.setLayoutParams(lps);// icon
      tabs.addTab(tab);
    }
    GridView gridView = findViewById(R.id.gridSticker);// gridView
    // Six columns with 1dp gaps at both edges and between columns, seven gaps in all. Example:
    // width 1080 with dpToPxCeil(1) of 3 gives (1080 - 21) / 6 = 176 after integer division.
    int itemWidth = (AppUtils.screenWidth - dpToPxCeil(1) * (6 + 1)) / 6;
    gridView.setNumColumns(6);
    gridView.setColumnWidth(itemWidth);
    final StickerGridAdapter adapter = new StickerGridAdapter(this, categories.get(0).getListimages(), itemWidth);
    gridView.setAdapter(adapter);

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The asset is named from the category name and the 1-based position, so position 0 in a
        // category named X loads ecoticon/X1.
        PatternModern itemGroup = categories.get(tabs.getSelectedTabPosition());
        addStickerFromAsset(itemGroup.name, position);
        hideStickerPanel();
      }
    });
    tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabReselected(TabLayout.Tab tab) {
      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        adapter.setObjects(categories.get(tab.getPosition()).getListimages());
        adapter.notifyDataSetChanged();
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }
    });
  }

  private void setupTextPanel() {
    this.textLayout = findViewById(R.id.viewText);
    // The text panel is two thirds of the screen width tall, for example 720 on a 1080-wide
    // screen.
    textLayout.getLayoutParams().height = AppUtils.screenWidth * 2 / 3;
    final EditText edittext = findViewById(R.id.edtMain);

    textTypeface = Typeface.createFromAsset(getAssets(), "font/UNI.TTF");

    LinearLayout patternsContainer = findViewById(R.id.llListText);
    // One row per preset string; getTextPresets builds a new array on each call, so time rows show
    // the time when they are built or tapped.
    for (int i = 0; i < getTextPresets().length; i++) {
      final View item = View.inflate(this, R.layout.item_text, null);
      item.findViewById(R.id.imgBg).getLayoutParams().height = contentSize / 3;
      TextView itemText = item.findViewById(R.id.txtNumber);
      itemText.getLayoutParams().height = contentSize / 3;
      itemText.setText(getTextPresets()[i]);
      itemText.setTypeface(textTypeface);

      final int index = i;
      item.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // On the first tap this row becomes selectedTextView, and the lines below paint it dark
          // and then light at once, leaving it highlighted. Tapping the highlighted row again does
          // nothing, and tapping another row darkens the old one and highlights the new one.
          if (selectedTextView == null) {
            selectedTextView = item;
          } else if (selectedTextView == item) {
            return;
          }
          selectedTextView.findViewById(R.id.imgBg)
                  .setBackgroundColor(ContextCompat.getColor(EditPhotoActivity.this, R.color.colorPrimaryDark));

          selectedTextView = item;

          selectedTextView.findViewById(R.id.imgBg).setBackgroundColor(ContextCompat
                  .getColor(EditPhotoActivity.this, R.color.colorPrimary));

          // Takes a fresh preset array, so a time entry reflects the moment of the tap.
          edittext.setText(EditPhotoActivity.this.getTextPresets()[index]);
        }
      });
      patternsContainer.addView(item);
    }
    //fonts section
    final LinearLayout fontsContainer = findViewById(R.id.llListFont);
    fontsContainer.getLayoutParams().height = contentSize / 3;
    String[] fonts = getResources().getStringArray(R.array.fonts_items);
    //load and apply fonts from assets
    for (int i = 0; i < fonts.length; i++) {
      View view = View.inflate(this, R.layout.row_typeface, null);
      // Each font row loads its own Typeface from font/<name> once while the list is built;
      // tapping the row applies it to the edit field.
      final Typeface typeface = Typeface.createFromAsset(getAssets(), "font/" + fonts[i]);
      TextView txtTypeface = view.findViewById(R.id.txt_name);
      txtTypeface.setTypeface(typeface);
      txtTypeface.getLayoutParams().height = contentSize / 3;
      txtTypeface.getLayoutParams().width = contentSize / 3;
      txtTypeface.setText(getResources().getString(R.string.strFont));

      txtTypeface.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          edittext.setTypeface(typeface);
          textTypeface = typeface;
        }
      });
      fontsContainer.addView(view);
    }

    final LineColorPicker textColorPicker = findViewById(R.id.lineColorPickText);
    textColorPicker.getLayoutParams().height = contentSize / 3;
    textColorPicker.setColors(colorItems);
    textColorPicker.setSelectedColor(colorItems[0]);
    textColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
      @Override
      public void onColorChanged(int color) {
        edittext.setTextColor(color);
        edittext.setHintTextColor(color);
      }
    });
    SeekBar seekBar = findViewById(R.id.sliderAlphaText);
    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress is used directly as the text size in pixels.
        edittext.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    // Starts the bar at the field's current pixel size, clamped by the bar's maximum. The listener
    // is already registered, so it fires if this changes the progress and applies that size.
    seekBar.setProgress((int) edittext.getTextSize());
    //            set text to sticker
    findViewById(R.id.imgSetCancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        hideTextPanel();
      }
    });
    findViewById(R.id.imgSetFinish).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Empty text is ignored and the panel stays open.
        if (edittext.getText().toString().length() != 0) {
          // Background, cursor, error and selection are cleared first so the snapshot holds only
          // the styled text.
          edittext.setBackgroundColor(ContextCompat.getColor(EditPhotoActivity.this, R.color.colorTranparent));
          edittext.setCursorVisible(false);
          edittext.setSelectAllOnFocus(false);
          edittext.setError(null);
          edittext.setSelected(false);
          edittext.clearComposingText();

          // The snapshot matches the field's on-screen size; laying it out at the origin before
          // drawing makes it render from the canvas's top-left corner.
          Bitmap textBM = Bitmap.createBitmap(edittext.getWidth(), edittext.getHeight(), Bitmap.Config.ARGB_8888);
          Canvas canvas = new Canvas(textBM);
          edittext.layout(0, 0, edittext.getWidth(), edittext.getHeight());
          edittext.draw(canvas);
          addStickerView(textBM);
          // The cursor comes back after the snapshot so the next edit shows it again.
          edittext.setCursorVisible(true);
          hideTextPanel();
        }
      }
    });
    //show list font for selection
    View.OnClickListener showFontsClick = new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        fontsContainer.setVisibility(View.VISIBLE);
        findViewById(R.id.hzFont).bringToFront();
      }
    };
    findViewById(R.id.imgSetFont).setOnClickListener(showFontsClick);
    findViewById(R.id.imgSetColor).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        textColorPicker.setVisibility(View.VISIBLE);
        textColorPicker.bringToFront();
      }
    });
  }

  private void setupToolsMenu() {
    final TabLayout tabs = findViewById(R.id.tabsToolsMenu);
    // Selected and unselected tabs use the same text color, so selection is not shown through text
    // color.
    tabs.setTabTextColors(ContextCompat.getColor(this, R.color.textColorPrimary),
            ContextCompat.getColor(this, R.color.textColorPrimary));
    // Tabs are added in getToolItems order, and selectToolTab maps a position to ToolTab.values(),
    // so both lists must keep the same order.
    for (ToolItem item : new ToolItem().getToolItems()) {
      tabs.addTab(tabs.newTab().setText(item.getLabel()).setIcon(item.getIconRes()));
    }
    // Selected before the listener is added, so this selection does not call selectToolTab and no
    // panel opens at start.
    tabs.getTabAt(0).select();
    tabs.getLayoutParams().height = contentSize / 2;
    tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      // Reselecting acts only for STICKER and TEXT, whose panels hide themselves after adding a
      // sticker; tapping the same tab again reopens them.
      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        ToolTab choice = ToolTab.values()[tab.getPosition()];
        if (choice == ToolTab.STICKER) {
          showStickerPanel();
        }
        if (choice == ToolTab.TEXT) {
          showTextPanel();
        }
      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        selectToolTab(tab.getPosition());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }
    });
    // Panels are built after the tab bar, and each reads contentSize and colorItems, which
    // onCreate and initViews set beforehand.
    setupToolTabs();
    setupPatternPanel();// Setup effect panel
    setupColorPicker();
    setupStickerPanel();
    setupTextPanel();
  }

  private void setupToolTabs() {
    final TabLayout tabs = findViewById(R.id.tabsTools);
    tabs.setTabTextColors(ContextCompat.getColor(this, R.color.textColorPrimary),
            ContextCompat.getColor(this, R.color.textColorPrimary));
    // Icon-only tabs in getPatternItems order, matched by position to PatternMode.values().
    for (ToolItem item : new ToolItem().getPatternItems()) {
      tabs.addTab(tabs.newTab().setIcon(item.getIconRes()));
    }
    tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      // Reselect repeats the action, so tapping Left twice rotates twice.
      @Override
      public void onTabReselected(TabLayout.Tab tab) {
        selectPatternOption(tab.getPosition());
      }

      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        selectPatternOption(tab.getPosition());
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {
      }
    });
  }

  private void initViews() {
    // Loaded before setupToolsMenu because the color and text panels read it.
    colorItems = getResources().getIntArray(R.array.color_items);
    playerLayout = findViewById(R.id.rlPlayerVideo);
    // The player area is made square, with its height equal to the screen width.
    playerLayout.getLayoutParams().height = AppUtils.screenWidth;
    RelativeLayout bottomMenu = findViewById(R.id.viewMenuBot);
    bottomMenu.getLayoutParams().height = contentSize / 2;

    toolsBar = findViewById(R.id.appBarTools);

    blurLayout = findViewById(R.id.llBlur);
    SeekBar seekBar = findViewById(R.id.seekbarBlur);
    // The activity handles this bar itself: the label updates while dragging, and the blur is
    // applied on release.
    seekBar.setOnSeekBarChangeListener(this);
    blurLabel = findViewById(R.id.tvBlur);

    blurImage = findViewById(R.id.image_blur);

    cropperView = findViewById(R.id.image_crop);
    cropperView.fitImage();
    // The grid shows only while a gesture on the image lasts, and the end of a gesture also takes
    // the active sticker out of edit state.
    cropperView.getImageView().setGestureCallback(new GestureImageView.GestureListener() {
      @Override
      public void onGestureStart() {
        cropperView.getGridView().setShowGrid(true);
      }

      @Override
      public void onGestureEnd() {
        if (activeSticker != null) {
          activeSticker.setInEdit(false);
        }
        cropperView.getGridView().setShowGrid(false);
      }
    });
    setupToolsMenu();

    // Shows a banner with the primary unit, then sets and loads the secondary unit.
    AdManager.getInstance().showBannerAd(this, AppConstants.adUnitIdPrimary);
    AdManager.getInstance().setAdUnitIdAndLoad(this, AppConstants.adUnitIdSecondary);

    // Without an image extra nothing is loaded, and bitmap and previewBitmap stay null. The
    // rotate, flip and blur handlers check for that, and save has no file to write.
    imageData = getIntent().getParcelableExtra(AppConstants.newPathExtraKey);
    if (imageData != null) {
      showProgress(getString(R.string.strTitleTextDialog));
      // Decoding happens in onSuccess and view updates in onFinished; a failed decode leaves
      // bitmap null and closes the activity.
      startExport(new ProcessCallback() {
        @Override
        public void onSuccess() {
          bitmap = BitmapFactory.decodeFile(imageData.getPath());
          if (bitmap != null) {
            // The preview is made only here, so it is the single source for all later blur output.
            previewBitmap = BitmapUtils.createPreview(bitmap);
          }
        }

        @Override
        public void onFinished(boolean cancelled) {
          hideProgress();
          if (bitmap != null) {
            cropperView.setImageBitmap(bitmap);
            // The first backdrop is a copy of the preview, downscaled with factor 10 and blurred
            // at the starting blurRadius.
            blurImage.setImageBitmap(BlurUtils.blur(BitmapUtils.downscale(getPreviewCopy(), 10), blurRadius, true));
          } else {
            finish();
          }
        }
      });
    }
  }

  /**
   * Fits the whole image inside the crop area; setCropFill is the counterpart.
   */
  private void setCropInside() {
    cropperView.fitImage();
  }

  private void showBlurPanel() {
    blurLayout.setVisibility(View.VISIBLE);
    // selectToolTab does not hide the blur, color or tools panels, so bringToFront is what puts
    // the chosen one on top.
    blurLayout.bringToFront();
  }

  private void showColorPanel() {
    colorLayout.setVisibility(View.VISIBLE);
    colorLayout.bringToFront();
  }

  private void showPatternPanel() {
    patternBar.setVisibility(View.VISIBLE);
    patternItemBar.setVisibility(View.VISIBLE);
    patternBar.bringToFront();
  }

  private void showStickerPanel() {
    stickerBar.setVisibility(View.VISIBLE);
    stickerLayout.setVisibility(View.VISIBLE);
    stickerBar.bringToFront();
  }

  private void showTextPanel() {
    textLayout.setVisibility(View.VISIBLE);
    textLayout.bringToFront();
  }

  private void showToolsPanel() {
    toolsBar.setVisibility(View.VISIBLE);
    toolsBar.bringToFront();
  }

  private void addStickerView(Bitmap bm) {
    // Text snapshots use the two-argument constructor with false, while asset stickers use the
    // one-argument constructor.
    final StickerView stickerView = new StickerView(this, false);
    stickerView.setBitmap(bm);
    final RelativeLayout.LayoutParams lps =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    stickerContainer.addView(stickerView, lps);
    final ItemView item = new ItemView(stickerView, bm);
    // The new sticker becomes active, which clears edit state on the previously active one.
    setActiveSticker(stickerView);
    stickerView.setOperationListener(new StickerView.OperationListener() {
      @Override
      public void onDelete() {
        // Removes the view held by ItemView, which is the one added above.
        stickerContainer.removeView(item.view);
      }

      @Override
      public void onSelect(StickerView view) {
        activeSticker.setInEdit(false);
        activeSticker = view;
        activeSticker.setInEdit(true);
      }

      @Override
      public void onReplace(StickerView view) {
        // Swaps in the given view with the same full-size params; addView appends it, so it
        // becomes the last child of the container.
        stickerContainer.removeView(item.view);
        stickerContainer.addView(view, lps);
      }
    });
  }

  private void finishWithResult() {
    // The result intent is empty; the edited image is already written back to imageData's path.
    setResult(Activity.RESULT_OK, new Intent());
    finish();
  }

  /**
   * Perform corresponding action when tool tab selected
   *
   * @param index index tab selected
   */
  private void selectToolTab(int index) {
    // hide active view after click on other View
    if (activeSticker != null) {
      activeSticker.setInEdit(false);
    }
    // Hides the pattern, sticker and text panels before the chosen one is shown.
    hidePatternPanel();
    hideStickerPanel();
    textLayout.setVisibility(View.GONE);
    // The index maps through the declaration order of ToolTab, not through its index field.
    ToolTab choice = ToolTab.values()[index];
    switch (choice) {
      case BLUR:
        showBlurPanel();
        break;
      case PATTERN:
        showPatternPanel();
        break;
      case COLOR: {
        showColorPanel();
      }
      break;
      case STICKER:
        showStickerPanel();
        break;
      case TEXT:
        showTextPanel();
        break;
      case TOOLS:
        showToolsPanel();
        break;
    }
  }

  /**
   * position is a tab position, and it must be below PatternMode.values().length.
   */
  private void selectPatternOption(int position) {
    if (activeSticker != null) {
      // Deactivate sticker view if current view is StickerView
      activeSticker.setInEdit(false);
    }
    // Rotation and flips change bitmap itself, while fill and inside only change how cropperView
    // fits it.
    PatternMode choice = PatternMode.values()[position];
    switch (choice) {
      case FILL:
        setCropFill();
        break;
      case INSIDE:
        setCropInside();
        break;
      case LEFT:
        rotateLeft();
        break;
      case RIGHT:
        rotateRight();
        break;
      case HORIZONTAL:
        flipHorizontal();
        break;
      case VERTICAL:
        flipVertical();
        break;
    }
  }

  /**
   * Streams a raw resource in 1 KB chunks into temp.png under the app data directory and returns
   * that path. copyAssetToTemp writes the same file, so each copy replaces the previous one. A
   * failure is logged, and whatever path was assigned by then is returned.
   */
  private String copyRawResource(int resId) {
    Resources res = getResources();
    InputStream in = null;
    String path = "";
    try {
      in = res.openRawResource(resId);
      path = getApplicationInfo().dataDir + "/" + "temp.png";
      OutputStream out = new FileOutputStream(path);
      byte[] buffer = new byte[1024];
      int read;
      while ((read = in.read(buffer)) != -1) {
        out.write(buffer, 0, read);
      }
      in.close();
      out.flush();
      out.close();
    } catch (Exception e) {
      Log.e("tag", e.getMessage());
    }
    return path;
  }

  /**
   * Same copy as copyRawResource, but from assets/ecoticon/<iconName> with no extension added to
   * the name.
   */
  private String copyAssetToTemp(String iconName) {
    InputStream myInput;
    String path = "";
    try {
      myInput = getAssets().open("ecoticon/" + iconName);
      path = getApplicationInfo().dataDir + "/" + "temp.png";
      OutputStream myOutput = new FileOutputStream(path);
      byte[] buffer = new byte[1024];
      int length;
      while ((length = myInput.read(buffer)) != -1) {
        myOutput.write(buffer, 0, length);
      }
      myInput.close();
      myOutput.flush();
      myOutput.close();
    } catch (Exception e) {
      Log.e("tag", e.getMessage());
    }
    return path;
  }

  private void rotateLeft() {
    if (bitmap != null) {
      // Replaces bitmap and redisplays it; previewBitmap and the backdrop keep the original
      // orientation.
      bitmap = BitmapUtils.rotate(bitmap, -90f);
      cropperView.setImageBitmap(bitmap);
    }
  }

  private void rotateRight() {
    if (bitmap != null) {
      bitmap = BitmapUtils.rotate(bitmap, 90f);
      cropperView.setImageBitmap(bitmap);
    }
  }

  private void saveImage() {
    // Without a loaded image there is no file to overwrite, so saving does nothing.
    if (imageData == null) {
      return;
    }
    showProgress(getString(R.string.str_save_image));
    if (activeSticker != null) {
      // Edit state is cleared before drawing so the active sticker is captured out of edit mode.
      activeSticker.setInEdit(false);
    }
    startExport(new ProcessCallback() {
      @Override
      public void onSuccess() {
        // Captures playerLayout at its current pixel size with all its children, then deletes the
        // old file and writes the capture to the same path.
        Bitmap temp = Bitmap.createBitmap(playerLayout.getWidth(), playerLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(temp);
        playerLayout.draw(canvas);
        FileHelper.deletePath(imageData.getPath());
        BitmapUtils.saveBitmap(imageData.getPath(), temp);
      }

      @Override
      public void onFinished(boolean cancelled) {
        // Hiding progress, the media scan and finishing all run inside the interstitial callback,
        // so they happen only once that callback is invoked.
        AdManager.getInstance().showInterstitialAd(EditPhotoActivity.this, () -> {
          hideProgress();
          refreshMediaScan(imageData.getPath());
          finishWithResult();
        });
      }
    });
  }

  /**
   * set sticker view active
   */
  private void setActiveSticker(StickerView stickerView) {
    if (activeSticker != null) {// deactivate active view before set new
      activeSticker.setInEdit(false);
    }
    activeSticker = stickerView;// set new active view
    activeSticker.setInEdit(true);// activate view
  }

  private void setCropFill() {
    // Fills the crop area with the image; setCropInside is the counterpart.
    cropperView.fillImage();
  }

  private void flipHorizontal() {
    if (bitmap != null) {
      bitmap = BitmapUtils.flipHorizontal(bitmap);
      cropperView.setImageBitmap(bitmap);
    }
  }

  private void flipVertical() {
    if (bitmap != null) {
      bitmap = BitmapUtils.flipVertical(bitmap);
      cropperView.setImageBitmap(bitmap);
    }
  }

  private String[] getTextPresets() {
    // Four fixed strings followed by ten DateFormat patterns, all formatted from the same
    // timestamp taken at call time.
    long date = System.currentTimeMillis();
    return new String[]{
            "#DemoStudio",
            "#Quickeditor",
            "Merry Christmas",
            "Happy New Year",
            DateFormat.format("HH:mm", new Date(date)).toString(),
            DateFormat.format("hh:mm a", new Date(date)).toString(),
            DateFormat.format("HH:mm:ss", new Date(date)).toString(),
            DateFormat.format("dd/MM/yyyy", new Date(date)).toString(),
            DateFormat.format("MM/dd/yyyy", new Date(date)).toString(),
            DateFormat.format("MMM dd, yyyy", new Date(date)).toString(),
            DateFormat.format("MMMM dd, yyyy", new Date(date)).toString(),
            DateFormat.format("dd MMMM yyyy", new Date(date)).toString(),
            DateFormat.format("EEE", new Date(date)).toString(),
            DateFormat.format("EEEE", new Date(date)).toString()};
  }

  private Bitmap decodeBitmapFile(String path) {
    File file = new File(path);
    // Decodes as ARGB_8888; BitmapFactory returns null for a missing or unreadable file.
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
    return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
  }

  protected Bitmap getPreviewCopy() {
    // Returns a new mutable copy so downscaling and blurring never receive previewBitmap itself;
    // returns null when nothing was loaded.
    if (previewBitmap == null) {
      return null;
    }
    return previewBitmap.copy(previewBitmap.getConfig(), true);
  }

  @Override
  public void onToolbarBack() {
    onBackPressed();
  }

  @Override
  public void onBackPressed() {
    // Finishes as cancelled without calling super; edits are not written because only saveImage
    // writes the file.
    setResult(Activity.RESULT_CANCELED, new Intent());
    finish();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Runs before super.onCreate and before any read of AppUtils.screenWidth or screenHeight
    // below.
    AppUtils.init(this);
    super.onCreate(savedInstanceState);
    // Window features must be requested before setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_edit_photo);
    toolbar = findViewById(R.id.mMainToolbar);
    toolbar.setBackListener(this).setListener(this);
    toolbar.setTitle(getString(R.string.edit_activity_name));
    toolbar.setActionText(getString(R.string.strSave));

    // Computed before initViews, which sizes the panels from it.
    contentSize = (AppUtils.screenHeight - (dpToPxCeil(60) + dpToPxCeil(60) + AppUtils.screenWidth));
    initViews();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        onBackPressed();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // The label follows the drag live, while the blur waits for onStopTrackingTouch.
    blurLabel.setText("Blur: " + progress + "%");
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    // Nothing is redrawn without a loaded preview; a radius of 0 shows the plain downscaled copy
    // instead of a blur.
    this.blurRadius = seekBar.getProgress();
    if (previewBitmap != null) {
      blurImage.setColorFilter(Color.TRANSPARENT);
      if (blurRadius > 0) {
        previewBlur(blurRadius);
      } else {
        resetBlurPreview();
      }
    }
  }

  public void previewBlur(int radius) {
    // Each call starts from a fresh preview copy downscaled with factor 2, so blurs never stack on
    // earlier output.
    Bitmap input = BitmapUtils.downscale(getPreviewCopy(), 2);
    if (input != null) {
      Bitmap output = BlurUtils.blur(input, blurRadius, true);
      if (output != null && !output.isRecycled() && radius != 0) {
        blurImage.setImageBitmap(output);
      }
    }
  }

  public void resetBlurPreview() {
    // Shows the unblurred preview at the same downscale factor that previewBlur uses.
    Bitmap input = BitmapUtils.downscale(getPreviewCopy(), 2);
    if (input != null) {
      blurImage.setImageBitmap(input);
    }
  }

  @Override
  public void onToolbarNext() {
    // The toolbar's action button saves the image.
    saveImage();
  }

  public void addStickerFromAsset(String prefix, int index) {
    final StickerView stickerView = new StickerView(this);
    // The asset name is the prefix plus a 1-based number, so index 0 with prefix X reads
    // ecoticon/X1.
    Bitmap stickerBitmap = decodeBitmapFile(copyAssetToTemp(prefix + (index + 1)));
    // The sticker bitmap is scaled to the screen width before it is added.
    stickerBitmap = BitmapUtils.scaleToSize(stickerBitmap, Math.max(AppUtils.screenWidth, AppUtils.screenWidth));
    stickerView.setBitmap(stickerBitmap);
    final RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    stickerContainer.addView(stickerView, params);
    final ItemView item = new ItemView(stickerView, stickerBitmap);
    setActiveSticker(stickerView);
    stickerView.setOperationListener(new StickerView.OperationListener() {
      @Override
      public void onDelete() {
        stickerContainer.removeView(item.view);
      }

      @Override
      public void onSelect(StickerView view) {
        activeSticker.setInEdit(false);
        activeSticker = view;
        activeSticker.setInEdit(true);
      }

      @Override
      public void onReplace(StickerView view) {
        stickerContainer.removeView(item.view);
        stickerContainer.addView(view, params);
      }
    });
  }

  /**
   * Order must match getPatternItems, because selectPatternOption picks a constant by tab position
   * through values().
   */
  public enum PatternMode {
    FILL(0),
    INSIDE(1),
    LEFT(2),
    RIGHT(3),
    HORIZONTAL(4),
    VERTICAL(5);

    public int index;

    PatternMode(int index) {
      this.index = index;
    }
  }

  /**
   * Order must match getToolItems, because selectToolTab picks a constant by tab position through
   * values().
   */
  public enum ToolTab {
    BLUR(0),
    PATTERN(1),
    COLOR(2),
    STICKER(3),
    TEXT(4),
    TOOLS(5);

    public int index;

    ToolTab(int index) {
      this.index = index;
    }
  }

  /**
   * Label and icon for one tab; the empty constructor is used only to reach the two list builders.
   */
  private class ToolItem {
    String label = "";
    int iconRes = -1;

    ToolItem() {
    }

    ToolItem(String label, int iconRes) {
      this.label = label;
      this.iconRes = iconRes;
    }

    public int getIconRes() {
      return iconRes;
    }

    public String getLabel() {
      return label;
    }

    ArrayList<ToolItem> getToolItems() {
      ArrayList<ToolItem> items = new ArrayList<>();
      items.add(new ToolItem("BLUR", R.drawable.ic_invert_colors));
      items.add(new ToolItem("PATTERN", R.drawable.ic_texture));
      items.add(new ToolItem("COLOR", R.drawable.ic_palette));
      items.add(new ToolItem("STICKER", R.drawable.ic_insert_emoticon));
      items.add(new ToolItem("TEXT", R.drawable.ic_format_color));
      items.add(new ToolItem("TOOLS", R.drawable.ic_tune));
      return items;
    }

    /**
     * The labels here are not shown, because setupToolTabs uses only the icons.
     */
    ArrayList<ToolItem> getPatternItems() {
      ArrayList<ToolItem> items = new ArrayList<>();
      items.add(new ToolItem("Fill", R.mipmap.ic_fullscreen_white));
      items.add(new ToolItem("Inside", R.mipmap.ic_fullscreen_exit_white));
      items.add(new ToolItem("Left", R.mipmap.ic_rotate_left_white));
      items.add(new ToolItem("Right", R.mipmap.ic_rotate_right_white));
      items.add(new ToolItem("Horizontal", R.mipmap.ic_flip_h_white));
      items.add(new ToolItem("Vertical", R.mipmap.ic_flip_v_white));
      return items;
    }
  }

}
