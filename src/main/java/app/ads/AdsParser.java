/*
 * Turns a server JSON reply into a list of AdsObject, one per element of its data array, in array
 * order.
 */
package app.ads;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdsParser {

    public static List<AdsObject> parseAds(JSONObject json) throws JSONException {
        List<AdsObject> result = new ArrayList<AdsObject>();
        JSONArray adsList = json.getJSONArray("data");
        for (int i = 0; i < adsList.length(); i++) {
            AdsObject adsObject = new AdsObject();
            // Each key is required: a missing or mistyped field throws JSONException, which aborts
            // the whole parse, so the caller gets no partial list.
            JSONObject ads = adsList.getJSONObject(i);
            adsObject.setId(ads.getInt("id"));
            adsObject.setName(ads.getString("name"));
            adsObject.setImageUrl(ads.getString("url_image"));
            adsObject.setIcon(ads.getString("icon"));
            adsObject.setPackageName(ads.getString("packagename"));
            // Only an isapp value of exactly 1 marks an app; 0 or 2 both give false.
            adsObject.setApp(ads.getInt("isapp") == 1);
            result.add(adsObject);
        }
        return result;
    }
}
