/*
 * Holds one activity-centre entry built from server strings. Every numeric argument goes through
 * Integer.parseInt, so a null or non-numeric one throws NumberFormatException; only the reward's
 * counts are read leniently, through readInt.
 */
package com.obrabex.apps.rabbit.data;

import org.json.JSONException;
import org.json.JSONObject;

public class ActCenterItem {

	public String id;
	public boolean available;
	public int sort;
	public int type;
	public String img;
	public int badge;
	public String title;
	public String desc;
	public String buttonText;
	public boolean showButton;
	public int buttonAction;
	public String link;
	public String lowestVer;
	public int pop;
	public int popSort;
	public ItemBundle reward;

	public ActCenterItem(String id, String sort, String type, String title, String isNew, String hot,
			String desc, String btShow, String btText, String img, String btAction,
			String link, String lowestVer, String pop, String popSort, JSONObject rewardJob) {
		this.id = id;
		// Starts true; the constructor never clears it.
		available = true;
		this.sort = Integer.parseInt(sort);
		this.type = Integer.parseInt(type);
		this.img = img;
		// badge is 1 when the isNew flag is 1, otherwise 2 when the hot flag is 1,
		// otherwise 0. Both flags set gives 1.
		if (Integer.parseInt(isNew) == 1) {
			this.badge = 1;
		} else if (Integer.parseInt(hot) == 1) {
			this.badge = 2;
		} else {
			this.badge = 0;
		}
		this.title = title;
		this.desc = desc;
		this.buttonText = btText;
		// Only exactly 1 shows the button; 0 or 2 hide it.
		this.showButton = Integer.parseInt(btShow) == 1;
		this.buttonAction = Integer.parseInt(btAction);
		this.link = link;
		this.lowestVer = lowestVer;
		this.pop = Integer.parseInt(pop);
		this.popSort = Integer.parseInt(popSort);
		// No reward object leaves reward null rather than an empty bundle.
		if (rewardJob == null) {
			this.reward = null;
		} else {
			this.reward = parseReward(rewardJob);
		}
	}

	private int readInt(JSONObject jo, String key) {
		int count = 0;
		try {
			// A missing key or a value that isn't a whole number, such as "2.5", leaves the count
			// at 0.
			count = Integer.parseInt(jo.getString(key));
		} catch (JSONException e) {
		} catch (Exception e) {
		}
		return count;
	}

	/**
	 * Keys "1" to "13" fill slots 1–13, and slot 0 stays 0. The array length of 14 lets ItemBundle
	 * keep it.
	 */
	private ItemBundle parseReward(JSONObject job) {
		int[] written = new int[14];
		int i = 1;
		do {
			if (i >= written.length) {
				break;
			}
			written[i] = readInt(job, "" + i);
			i++;
		} while (true);
		// The bundle's id is the literal text "id", not this entry's id.
		return new ItemBundle("id", written);
	}
}
