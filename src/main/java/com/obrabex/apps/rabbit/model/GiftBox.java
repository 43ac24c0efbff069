package com.obrabex.apps.rabbit.model;

import com.obrabex.apps.rabbit.data2.BoardGrid;

import java.util.ArrayList;
import java.util.List;

public class GiftBox {
	String title;
	String subtitle;
	String url;
	String sender;
	String note;
	public List items = new ArrayList();

	public List<BoardGrid> getItems() {
		return this.items;
	}

	public void setFields(String title, String subtitle, String url,
			String sender, String note) {
		this.title = title;
		this.subtitle = subtitle;
		this.url = url;
		this.sender = sender;
		this.note = note;
	}

	public void setItems(List items) {
		List copy = new ArrayList();
		for (BoardGrid i : (List<BoardGrid>) items) {
			copy.add(i);
		}
		this.items = copy;
	}
}
