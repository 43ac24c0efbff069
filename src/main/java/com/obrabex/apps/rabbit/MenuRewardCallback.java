/*
 * Handles a request reply for MenuActivity. It reads the reward list from the first result's data
 * object and adds each entry's id and count to an ItemBundle. It then toasts the bundle's
 * description and passes the bundle to GameState.openGift.
 */
package com.obrabex.apps.rabbit;

import android.content.Context;

import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.RequestListener;
import com.obrabex.apps.rabbit.data.ItemBundle;
import com.obrabex.apps.rabbit.data.GameState;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MenuRewardCallback implements RequestListener {
    final MenuActivity activity;

    MenuRewardCallback(MenuActivity menuactivity, Context context) {
        activity = menuactivity;
        this.context = context;
    }

    @Override
    public void onStatus(int i) {

    }

    @Override
    public void onResults(JSONArray jsonarray) {
        try {
            JSONArray rewards = jsonarray.getJSONObject(0).getJSONObject("data").getJSONArray("reward");
            ItemBundle bundle = new ItemBundle();

            for(int i = 0; i < rewards.length(); i++) {
                JSONObject jsonobject = rewards.getJSONObject(i);
                // Each entry needs the string fields id and num; e.g. id prop_2 with num "3" adds
                // 3 of prop_2.
                bundle.addByName(jsonobject.getString("id"), Integer.parseInt(jsonobject.getString("num")));
            }

            AppUtils.showToast(context, "\u83B7\u5F97\u5956\u52B1:" + bundle.describe());
            // The toast comes before openGift. A JSONException anywhere above skips both, so no
            // part of a reward list is applied.
            GameState.openGift(bundle);
        } catch(JSONException jsonexception) {
            Logger.logException(jsonexception);
        }
    }

    private final Context context;
}
