/*
 * Keeps fixed groups of int ids in static arrays and hands them out as PatternModern entries, each
 * built from a name string, a cover id and one group's array. Three factory methods each build a
 * fresh ArrayList in a fixed order: sticker groups, frame groups and icon groups, so callers can
 * pick a group by position. The arrays are created once when the class loads and are passed by
 * reference into every entry on every call, so a write to any array element shows in all lists,
 * past and future. asList gives a boxed List view over any such array. Three public, reassignable
 * strings hold address prefixes.
 */
package app.sticker;

import com.BelreFen.VideoMaker.MakeVideo.edit.modern.PatternModern;
import com.BelreFen.VideoMaker.MakeVideo.R;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/**
 * Every member is static and no instance is ever needed; the only state is the static arrays and
 * strings, fixed at class load apart from the reassignable strings.
 */
public class StickerCatalog {
    // Read-only list view over the array, without copying it
    public static List<Integer> asList(final int[] ids) {
        // The anonymous subclass overrides only get and size, so AbstractList's defaults make set,
        // add and remove throw UnsupportedOperationException, while writes made straight into the
        // array still show through because get reads ids on every call.
        return new AbstractList<Integer>() {
            @Override
            public Integer get(int index) {
                // Each call boxes one element; an index below 0 or at or past ids.length throws
                // ArrayIndexOutOfBoundsException from the array access, for example get(80) on the
                // 80-element smile array.
                return ids[index];
            }

            @Override
            public int size() {
                // The size always equals the array's fixed length, so the view never grows or
                // shrinks; a null array is not checked by asList and only fails with
                // NullPointerException on the first size or get call.
                return ids.length;
            }
        };
    }

    /**
     * 80 ids in numeric order, so index i holds the id numbered i+1; the cover id emoticon_smile8
     * used in stickerCategories therefore sits at index 7.
     */
    private static final int[] emoticonSmileStickers = new int[]{R.drawable.emoticon_smile1, R.drawable.emoticon_smile2, R.drawable.emoticon_smile3, R.drawable.emoticon_smile4, R.drawable.emoticon_smile5, R.drawable.emoticon_smile6, R.drawable.emoticon_smile7, R.drawable.emoticon_smile8, R.drawable.emoticon_smile9, R.drawable.emoticon_smile10, R.drawable.emoticon_smile11, R.drawable.emoticon_smile12, R.drawable.emoticon_smile13, R.drawable.emoticon_smile14, R.drawable.emoticon_smile15, R.drawable.emoticon_smile16, R.drawable.emoticon_smile17, R.drawable.emoticon_smile18, R.drawable.emoticon_smile19, R.drawable.emoticon_smile20, R.drawable.emoticon_smile21, R.drawable.emoticon_smile22, R.drawable.emoticon_smile23, R.drawable.emoticon_smile24, R.drawable.emoticon_smile25, R.drawable.emoticon_smile26, R.drawable.emoticon_smile27, R.drawable.emoticon_smile28, R.drawable.emoticon_smile29, R.drawable.emoticon_smile30, R.drawable.emoticon_smile31, R.drawable.emoticon_smile32, R.drawable.emoticon_smile33, R.drawable.emoticon_smile34, R.drawable.emoticon_smile35, R.drawable.emoticon_smile36, R.drawable.emoticon_smile37, R.drawable.emoticon_smile38, R.drawable.emoticon_smile39, R.drawable.emoticon_smile40, R.drawable.emoticon_smile41, R.drawable.emoticon_smile42, R.drawable.emoticon_smile43, R.drawable.emoticon_smile44, R.drawable.emoticon_smile45, R.drawable.emoticon_smile46, R.drawable.emoticon_smile47, R.drawable.emoticon_smile48, R.drawable.emoticon_smile49, R.drawable.emoticon_smile50, R.drawable.emoticon_smile51, R.drawable.emoticon_smile52, R.drawable.emoticon_smile53, R.drawable.emoticon_smile54, R.drawable.emoticon_smile55, R.drawable.emoticon_smile56, R.drawable.emoticon_smile57, R.drawable.emoticon_smile58, R.drawable.emoticon_smile59, R.drawable.emoticon_smile60, R.drawable.emoticon_smile61, R.drawable.emoticon_smile62, R.drawable.emoticon_smile63, R.drawable.emoticon_smile64, R.drawable.emoticon_smile65, R.drawable.emoticon_smile66, R.drawable.emoticon_smile67, R.drawable.emoticon_smile68, R.drawable.emoticon_smile69, R.drawable.emoticon_smile70, R.drawable.emoticon_smile71, R.drawable.emoticon_smile72, R.drawable.emoticon_smile73, R.drawable.emoticon_smile74, R.drawable.emoticon_smile75, R.drawable.emoticon_smile76, R.drawable.emoticon_smile77, R.drawable.emoticon_smile78, R.drawable.emoticon_smile79, R.drawable.emoticon_smile80};
    /**
     * 31 ids in numeric order; the cover emoticon_new13 is at index 12.
     */
    private static final int[] emoticonNewStickers = new int[]{R.drawable.emoticon_new1, R.drawable.emoticon_new2, R.drawable.emoticon_new3, R.drawable.emoticon_new4, R.drawable.emoticon_new5, R.drawable.emoticon_new6, R.drawable.emoticon_new7, R.drawable.emoticon_new8, R.drawable.emoticon_new9, R.drawable.emoticon_new10, R.drawable.emoticon_new11, R.drawable.emoticon_new12, R.drawable.emoticon_new13, R.drawable.emoticon_new14, R.drawable.emoticon_new15, R.drawable.emoticon_new16, R.drawable.emoticon_new17, R.drawable.emoticon_new18, R.drawable.emoticon_new19, R.drawable.emoticon_new20, R.drawable.emoticon_new21, R.drawable.emoticon_new22, R.drawable.emoticon_new23, R.drawable.emoticon_new24, R.drawable.emoticon_new25, R.drawable.emoticon_new26, R.drawable.emoticon_new27, R.drawable.emoticon_new28, R.drawable.emoticon_new29, R.drawable.emoticon_new30, R.drawable.emoticon_new31};
    /**
     * 60 ids in numeric order; the cover animal_sticker20 is at index 19.
     */
    private static final int[] animalStickers = new int[]{R.drawable.animal_sticker1, R.drawable.animal_sticker2, R.drawable.animal_sticker3, R.drawable.animal_sticker4, R.drawable.animal_sticker5, R.drawable.animal_sticker6, R.drawable.animal_sticker7, R.drawable.animal_sticker8, R.drawable.animal_sticker9, R.drawable.animal_sticker10, R.drawable.animal_sticker11, R.drawable.animal_sticker12, R.drawable.animal_sticker13, R.drawable.animal_sticker14, R.drawable.animal_sticker15, R.drawable.animal_sticker16, R.drawable.animal_sticker17, R.drawable.animal_sticker18, R.drawable.animal_sticker19, R.drawable.animal_sticker20, R.drawable.animal_sticker21, R.drawable.animal_sticker22, R.drawable.animal_sticker23, R.drawable.animal_sticker24, R.drawable.animal_sticker25, R.drawable.animal_sticker26, R.drawable.animal_sticker27, R.drawable.animal_sticker28, R.drawable.animal_sticker29, R.drawable.animal_sticker30, R.drawable.animal_sticker31, R.drawable.animal_sticker32, R.drawable.animal_sticker33, R.drawable.animal_sticker34, R.drawable.animal_sticker35, R.drawable.animal_sticker36, R.drawable.animal_sticker37, R.drawable.animal_sticker38, R.drawable.animal_sticker39, R.drawable.animal_sticker40, R.drawable.animal_sticker41, R.drawable.animal_sticker42, R.drawable.animal_sticker43, R.drawable.animal_sticker44, R.drawable.animal_sticker45, R.drawable.animal_sticker46, R.drawable.animal_sticker47, R.drawable.animal_sticker48, R.drawable.animal_sticker49, R.drawable.animal_sticker50, R.drawable.animal_sticker51, R.drawable.animal_sticker52, R.drawable.animal_sticker53, R.drawable.animal_sticker54, R.drawable.animal_sticker55, R.drawable.animal_sticker56, R.drawable.animal_sticker57, R.drawable.animal_sticker58, R.drawable.animal_sticker59, R.drawable.animal_sticker60};
    /**
     * 80 ids in numeric order; the cover foods_sticker41 is at index 40.
     */
    private static final int[] foodStickers = new int[]{R.drawable.foods_sticker1, R.drawable.foods_sticker2, R.drawable.foods_sticker3, R.drawable.foods_sticker4, R.drawable.foods_sticker5, R.drawable.foods_sticker6, R.drawable.foods_sticker7, R.drawable.foods_sticker8, R.drawable.foods_sticker9, R.drawable.foods_sticker10, R.drawable.foods_sticker11, R.drawable.foods_sticker12, R.drawable.foods_sticker13, R.drawable.foods_sticker14, R.drawable.foods_sticker15, R.drawable.foods_sticker16, R.drawable.foods_sticker17, R.drawable.foods_sticker18, R.drawable.foods_sticker19, R.drawable.foods_sticker20, R.drawable.foods_sticker21, R.drawable.foods_sticker22, R.drawable.foods_sticker23, R.drawable.foods_sticker24, R.drawable.foods_sticker25, R.drawable.foods_sticker26, R.drawable.foods_sticker27, R.drawable.foods_sticker28, R.drawable.foods_sticker29, R.drawable.foods_sticker30, R.drawable.foods_sticker31, R.drawable.foods_sticker32, R.drawable.foods_sticker33, R.drawable.foods_sticker34, R.drawable.foods_sticker35, R.drawable.foods_sticker36, R.drawable.foods_sticker37, R.drawable.foods_sticker38, R.drawable.foods_sticker39, R.drawable.foods_sticker40, R.drawable.foods_sticker41, R.drawable.foods_sticker42, R.drawable.foods_sticker43, R.drawable.foods_sticker44, R.drawable.foods_sticker45, R.drawable.foods_sticker46, R.drawable.foods_sticker47, R.drawable.foods_sticker48, R.drawable.foods_sticker49, R.drawable.foods_sticker50, R.drawable.foods_sticker51, R.drawable.foods_sticker52, R.drawable.foods_sticker53, R.drawable.foods_sticker54, R.drawable.foods_sticker55, R.drawable.foods_sticker56, R.drawable.foods_sticker57, R.drawable.foods_sticker58, R.drawable.foods_sticker59, R.drawable.foods_sticker60, R.drawable.foods_sticker61, R.drawable.foods_sticker62, R.drawable.foods_sticker63, R.drawable.foods_sticker64, R.drawable.foods_sticker65, R.drawable.foods_sticker66, R.drawable.foods_sticker67, R.drawable.foods_sticker68, R.drawable.foods_sticker69, R.drawable.foods_sticker70, R.drawable.foods_sticker71, R.drawable.foods_sticker72, R.drawable.foods_sticker73, R.drawable.foods_sticker74, R.drawable.foods_sticker75, R.drawable.foods_sticker76, R.drawable.foods_sticker77, R.drawable.foods_sticker78, R.drawable.foods_sticker79, R.drawable.foods_sticker80};

    /**
     * 36 ids, served by iconCategories at position 0 under an empty name, with a cover id that is
     * not one of these entries.
     */
    private static final int[] toryStickers = new int[]{R.drawable.tory1, R.drawable.tory2, R.drawable.tory3, R.drawable.tory4, R.drawable.tory5, R.drawable.tory6, R.drawable.tory7, R.drawable.tory8, R.drawable.tory9, R.drawable.tory10, R.drawable.tory11, R.drawable.tory12, R.drawable.tory13, R.drawable.tory14, R.drawable.tory15, R.drawable.tory16, R.drawable.tory17, R.drawable.tory18, R.drawable.tory19, R.drawable.tory20, R.drawable.tory21, R.drawable.tory22, R.drawable.tory23, R.drawable.tory24, R.drawable.tory25, R.drawable.tory26, R.drawable.tory27, R.drawable.tory28, R.drawable.tory29, R.drawable.tory30, R.drawable.tory31, R.drawable.tory32, R.drawable.tory33, R.drawable.tory34, R.drawable.tory35, R.drawable.tory36};
    /**
     * 15 ids, served by iconCategories at position 1 with its own separate cover id.
     */
    private static final int[] heartStickers = new int[]{R.drawable.heart1, R.drawable.heart2,R.drawable.heart3, R.drawable.heart4, R.drawable.heart5, R.drawable.heart6, R.drawable.heart7, R.drawable.heart8, R.drawable.heart9, R.drawable.heart10, R.drawable.heart11, R.drawable.heart12, R.drawable.heart13, R.drawable.heart14, R.drawable.heart15};
    /**
     * 12 ids, served by iconCategories at position 2.
     */
    private static final int[] cuteStickers = new int[]{R.drawable.cute1, R.drawable.cute2, R.drawable.cute3, R.drawable.cute4, R.drawable.cute5, R.drawable.cute6, R.drawable.cute7, R.drawable.cute8, R.drawable.cute9, R.drawable.cute10, R.drawable.cute11, R.drawable.cute12};
    /**
     * 15 ids, served by iconCategories at position 3.
     */
    private static final int[] violetStickers = new int[]{R.drawable.violet1, R.drawable.violet2,R.drawable.violet3, R.drawable.violet4, R.drawable.violet5, R.drawable.violet6, R.drawable.violet7, R.drawable.violet8, R.drawable.violet9, R.drawable.violet10, R.drawable.violet11, R.drawable.violet12, R.drawable.violet13, R.drawable.violet14, R.drawable.violet15};


    /**
     * These three strings are public and not final, so any class can reassign them at run time and
     * every later reader sees the new value; no method in this class reads them.
     */
    public static String framesApiUrl = "http://frames-host.example/ads/api_resource/get_all_frames.php";
    /**
     * This prefix and the next end in a slash, so appending a bare file name directly gives a full
     * path with no extra separator needed.
     */
    public static String frameImageBaseUrl = "http://frames-host.example/ads/Admin/myframes/img/";
    public static String frameFileBaseUrl = "http://frames-host.example/ads/Admin/myframes/frames/";

    /**
     * final fixes only the reference: any class can still overwrite elements, and because
     * frameCategories passes this same array into its entry, such a write alters every frame list
     * already handed out and every later one. 50 ids; the cover theme_frame16 is at index 15.
     */
    public static final int[] themeFrames = new int[]{R.drawable.theme_frame1, R.drawable.theme_frame2, R.drawable.theme_frame3, R.drawable.theme_frame4, R.drawable.theme_frame5, R.drawable.theme_frame6, R.drawable.theme_frame7, R.drawable.theme_frame8,
            R.drawable.theme_frame9, R.drawable.theme_frame10, R.drawable.theme_frame11, R.drawable.theme_frame12, R.drawable.theme_frame13, R.drawable.theme_frame14, R.drawable.theme_frame15, R.drawable.theme_frame16,
            R.drawable.theme_frame17, R.drawable.theme_frame18, R.drawable.theme_frame19, R.drawable.theme_frame20, R.drawable.theme_frame21, R.drawable.theme_frame22, R.drawable.theme_frame23, R.drawable.theme_frame24,
            R.drawable.theme_frame25, R.drawable.theme_frame26, R.drawable.theme_frame27, R.drawable.theme_frame28, R.drawable.theme_frame29, R.drawable.theme_frame30, R.drawable.theme_frame31, R.drawable.theme_frame32,
            R.drawable.theme_frame33, R.drawable.theme_frame34, R.drawable.theme_frame35, R.drawable.theme_frame36, R.drawable.theme_frame37, R.drawable.theme_frame38, R.drawable.theme_frame39, R.drawable.theme_frame40,
            R.drawable.theme_frame41, R.drawable.theme_frame42, R.drawable.theme_frame43, R.drawable.theme_frame44, R.drawable.theme_frame45, R.drawable.theme_frame46, R.drawable.theme_frame47, R.drawable.theme_frame48,
            R.drawable.theme_frame49, R.drawable.theme_frame50};

    /**
     * 58 ids under the same sharing rule as themeFrames; the cover effect_theme11 is at index 10.
     */
    public static final int[] effectThemes = new int[]{R.drawable.effect_theme1, R.drawable.effect_theme2, R.drawable.effect_theme3, R.drawable.effect_theme4, R.drawable.effect_theme5, R.drawable.effect_theme6, R.drawable.effect_theme7, R.drawable.effect_theme8,
            R.drawable.effect_theme9, R.drawable.effect_theme10, R.drawable.effect_theme11, R.drawable.effect_theme12, R.drawable.effect_theme13, R.drawable.effect_theme14, R.drawable.effect_theme15, R.drawable.effect_theme16,
            R.drawable.effect_theme17, R.drawable.effect_theme18, R.drawable.effect_theme19, R.drawable.effect_theme20, R.drawable.effect_theme21, R.drawable.effect_theme22, R.drawable.effect_theme23, R.drawable.effect_theme24,
            R.drawable.effect_theme25, R.drawable.effect_theme26, R.drawable.effect_theme27, R.drawable.effect_theme28, R.drawable.effect_theme29, R.drawable.effect_theme30, R.drawable.effect_theme31, R.drawable.effect_theme32,
            R.drawable.effect_theme33, R.drawable.effect_theme34, R.drawable.effect_theme35, R.drawable.effect_theme36, R.drawable.effect_theme37, R.drawable.effect_theme38, R.drawable.effect_theme39, R.drawable.effect_theme40,
            R.drawable.effect_theme41, R.drawable.effect_theme42, R.drawable.effect_theme43, R.drawable.effect_theme44, R.drawable.effect_theme45, R.drawable.effect_theme46, R.drawable.effect_theme47, R.drawable.effect_theme48,
            R.drawable.effect_theme49, R.drawable.effect_theme50, R.drawable.effect_theme51, R.drawable.effect_theme52, R.drawable.effect_theme53, R.drawable.effect_theme54, R.drawable.effect_theme55, R.drawable.effect_theme56,
            R.drawable.effect_theme57, R.drawable.effect_theme58};


    /**
     * Each call builds a new list, so callers may reorder or trim it freely. The int arrays inside
     * the PatternModern entries are shared, though, so writing into one changes it for every later
     * call. The second argument is the drawable shown for the category, taken from its own set
     * (for example the eighth smile sticker).
     */
    public static List<PatternModern> stickerCategories() {
        // A new ArrayList per call, so adding, removing or reordering entries in one caller's list
        // never reaches another caller's list.
        List<PatternModern> categories = new ArrayList<>();
        // Insertion order fixes the positions: 0 smile, 1 new, 2 animal, 3 food; code that selects
        // a group by index depends on this order staying the same.
        categories.add(new PatternModern("emoticon_smile", R.drawable.emoticon_smile8, emoticonSmileStickers));
        categories.add(new PatternModern("emoticon_new", R.drawable.emoticon_new13, emoticonNewStickers));
        categories.add(new PatternModern("animal_sticker", R.drawable.animal_sticker20, animalStickers));
        categories.add(new PatternModern("foods_sticker", R.drawable.foods_sticker41, foodStickers));
        return categories;
    }

    /**
     * Same pattern as stickerCategories with two entries, theme frames at position 0 and effect
     * themes at position 1; since both arrays are public, outside writes to them show up inside
     * these entries as well.
     */
    public static List<PatternModern> frameCategories() {
        // Fresh list per call, so a caller may trim or reorder it without affecting other callers.
        List<PatternModern> categories = new ArrayList<>();
        categories.add(new PatternModern("theme_frame", R.drawable.theme_frame16, themeFrames));
        categories.add(new PatternModern("effect_theme", R.drawable.effect_theme11, effectThemes));
        return categories;
    }

    /**
     * Unlike the other two factories, every name is the same empty string and every cover id comes
     * from outside the entry's own array.
     */
    public static List<PatternModern> iconCategories() {
        List<PatternModern> categories = new ArrayList<>();
        // With identical names, entries here can be told apart only by position (0 toryStickers, 1
        // heartStickers, 2 cuteStickers, 3 violetStickers) or by the cover id.
        categories.add(new PatternModern("", R.drawable.icon_stories, toryStickers));
        categories.add(new PatternModern("", R.drawable.icon_heart, heartStickers));
        categories.add(new PatternModern("", R.drawable.icon2, cuteStickers));
        categories.add(new PatternModern("", R.drawable.icon_violet, violetStickers));
        return categories;
    }
}
