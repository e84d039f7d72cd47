/*
 * Turns the data array of a JSON object into EffectModel items in array order, reading id,
 * thumbnail and url_video from each element. A missing key, or an id that is not a number, throws
 * JSONException, so one bad element fails the whole list. An empty array gives an empty list.
 */
package com.BelreFen.VideoMaker.MakeVideo.download;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EffectReader {
    public static List<EffectModel> getHome(JSONObject jsonObject) throws JSONException {
        List<EffectModel> effects = new ArrayList<EffectModel>();
        JSONArray jsonArray = jsonObject.getJSONArray(EffectModel.KEY_DATA);
        for (int i = 0; i < jsonArray.length(); i++) {
            EffectModel effect = new EffectModel();
            JSONObject effectObj = jsonArray.getJSONObject(i);
            effect.setId(effectObj.getInt(EffectModel.KEY_ID));
            effect.setThumbnail(effectObj.getString(EffectModel.KEY_THUMB));
            effect.setUrl_video(effectObj.getString(EffectModel.KEY_VIDEOURL));
            effects.add(effect);
        }
        return effects;
    }
}
