/*
 * Holds one level's ids, name and its list of BoardGrid items. getItems returns the stored list
 * itself, so callers' changes to it show here.
 */
package com.obrabex.apps.rabbit.model;

import com.obrabex.apps.rabbit.data2.BoardGrid;

import java.util.ArrayList;
import java.util.List;

public class Tollgate {
	String id;
	String name;
	String subjectId;
	String preIds;
	String nextIds;
	public List items = new ArrayList();

	public List<BoardGrid> getItems() {
		return this.items;
	}

	public void setFields(String id, String name, String subjectId,
			String preIds, String nextIds) {
		this.id = id;
		this.name = name;
		this.subjectId = subjectId;
		this.preIds = preIds;
		this.nextIds = nextIds;
	}

	/**
	 * The copy is shallow: later changes to the caller's list don't show, but the BoardGrid
	 * objects are shared.
	 */
	public void setItems(List items) {
		List copy = new ArrayList();
		for (BoardGrid i : (List<BoardGrid>) items) {
			copy.add(i);
		}
		this.items = copy;
	}
}
