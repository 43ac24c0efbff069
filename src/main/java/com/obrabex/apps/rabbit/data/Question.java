/*
 * Holds one multiple-choice prompt: four text fields, a rarity, the option strings and a parallel
 * selected flag for each option. getSelectedOption returns the first option whose flag is set, or
 * null if none is set. shuffle reorders options and flags together so each flag stays with its
 * option. It handles only 2, 3 or 4 options and leaves any other count unchanged.
 */
package com.obrabex.apps.rabbit.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Question {

	public String title;
	public String subtitle;
	public String detail;
	public String footer;
	public int rarity;
	public String[] options;
	public boolean[] selected;
	public int optionCount;

	/**
	 * The arrays have four slots but optionCount stays 0, so getSelectedOption returns null and
	 * shuffle does nothing until optionCount is set.
	 */
	public Question() {
		optionCount = 0;
		options = new String[4];
		selected = new boolean[4];
		selected[0] = true;
	}

	/**
	 * options must be non-empty, since selected[0] would throw. It is stored, not copied, so
	 * shuffling reorders the caller's array. The first option starts selected.
	 */
	public Question(String title, String subtitle, String detail, String footer, int rarity, String[] options, boolean shuffle) {
		optionCount = 0;
		this.title = title;
		this.subtitle = subtitle;
		this.detail = detail;
		this.footer = footer;
		this.rarity = rarity;
		this.options = options;
		optionCount = options.length;
		selected = new boolean[optionCount];
		selected[0] = true;
		if (shuffle) {
			shuffle();
		}
	}

	/**
	 * Only the first optionCount entries are checked, and the earliest set flag wins.
	 */
	public String getSelectedOption() {
		int i = 0;
		do {
			if (i < optionCount) {
				if (selected[i]) {
					return options[i];
				}
				i++;
			} else {
				return null;
			}
		} while (true);
	}

	public void shuffle() {
		Random random = new Random();
		if (optionCount == 2) {
			// nextInt(100) < 50 swaps the two options with even odds, and the flags are swapped
			// along with them.
			if (random.nextInt(100) < 50) {
				String lastOption = new String("" + options[0]);
				options[0] = new String("" + options[1]);
				options[1] = new String("" + lastOption);
				boolean s = selected[0];
				selected[0] = selected[1];
				selected[1] = s;
			}
		} else if (optionCount == 3) {
			List<String> names = new ArrayList<String>();
			names.add(new String("" + options[0]));
			names.add(new String("" + options[1]));
			names.add(new String("" + options[2]));
			List<Boolean> selection = new ArrayList<Boolean>();
			selection.add(Boolean.valueOf(selected[0]));
			selection.add(Boolean.valueOf(selected[1]));
			selection.add(Boolean.valueOf(selected[2]));
			int i = 0;
			do {
				if (i >= 3) {
					break;
				}
				// nextInt(10 * size) / 10 gives each remaining index equal odds; with 3 names
				// left, nextInt(30) returns 0 to 29, and dividing by 10 maps each block of ten to
				// 0, 1 or 2.
				int index = random.nextInt(10 * names.size()) / 10;
				options[i] = new String("" + names.get(index));
				selected[i] = selection.get(index).booleanValue();
				// Removing the pick from both lists keeps them aligned and places each option
				// exactly once.
				names.remove(index);
				selection.remove(index);
				i++;
			} while (true);
		} else if (optionCount == 4) {
			List<String> names = new ArrayList<String>();
			names.add(new String("" + options[0]));
			names.add(new String("" + options[1]));
			names.add(new String("" + options[2]));
			names.add(new String("" + options[3]));
			List<Boolean> selection = new ArrayList<Boolean>();
			selection.add(Boolean.valueOf(selected[0]));
			selection.add(Boolean.valueOf(selected[1]));
			selection.add(Boolean.valueOf(selected[2]));
			selection.add(Boolean.valueOf(selected[3]));
			int i = 0;
			do {
				if (i >= 4) {
					break;
				}
				// This is the same pick as the three-option case; with 4 names left, nextInt(40) /
				// 10 yields 0 to 3.
				int index = random.nextInt(10 * names.size()) / 10;
				options[i] = new String("" + names.get(index));
				selected[i] = selection.get(index).booleanValue();
				names.remove(index);
				selection.remove(index);
				i++;
			} while (true);
		}
	}
}
