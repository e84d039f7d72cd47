/*
 * Checks the JSON readers for the ads list and the effect list. Each one must read every entry of
 * the data array into model objects. Each must throw JSONException when the data array is missing
 * or an entry lacks fields it needs.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.BelreFen.VideoMaker.MakeVideo.download.EffectModel;
import com.BelreFen.VideoMaker.MakeVideo.download.EffectReader;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric supplies a working org.json, which the plain Android stub jar does not implement.
 */
@RunWith(RobolectricTestRunner.class)
public class JsonReadersTest {
    @Test
    public void adsListReadsEveryEntryAndOnlyOneIsAnApp() throws JSONException {
        // The two entries differ only in isapp: 1 counts as an app and 2 does not.
        List<AdsObject> ads = AdsParser.parseAds(new JSONObject("{\"data\":["
                + "{\"id\":7,\"name\":\"Cam\",\"url_image\":\"i\",\"icon\":\"c\",\"packagename\":\"p.cam\",\"isapp\":1},"
                + "{\"id\":8,\"name\":\"Web\",\"url_image\":\"j\",\"icon\":\"d\",\"packagename\":\"p.web\",\"isapp\":2}]}"));
        assertEquals(2, ads.size());
        assertEquals("p.cam", ads.get(0).getPackageName());
        assertTrue(ads.get(0).isApp());
        assertFalse(ads.get(1).isApp());
    }

    @Test
    public void effectListReadsEveryEntry() throws JSONException {
        // Only id, thumbnail and url_video are given, so the effect reader must need no other
        // fields.
        List<EffectModel> effects = EffectReader.getHome(new JSONObject(
                "{\"data\":[{\"id\":3,\"thumbnail\":\"t.png\",\"url_video\":\"v.mp4\"}]}"));
        assertEquals(1, effects.size());
        assertEquals(3, effects.get(0).getId());
        assertEquals("t.png", effects.get(0).getThumbnail());
    }

    @Test
    public void brokenListsThrow() {
        // The first lacks data altogether; the second has an entry with only id and name.
        String[] broken = {"{}", "{\"data\":[{\"id\":1,\"name\":\"x\"}]}"};
        for (String json : broken) {
            try {
                AdsParser.parseAds(new JSONObject(json));
                // Reached only when nothing was thrown; fail's AssertionError is not a
                // JSONException, so it escapes the catch.
                fail("ads list accepted " + json);
            } catch (JSONException expected) {
            }
            try {
                EffectReader.getHome(new JSONObject(json));
                fail("effect list accepted " + json);
            } catch (JSONException expected) {
            }
        }
    }
}
