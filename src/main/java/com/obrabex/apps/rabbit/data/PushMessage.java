package com.obrabex.apps.rabbit.data;

/**
 * One message from the push server. action 0 reopens the game, 1 opens url; type and index are
 * reported when the message is tapped.
 */
public class PushMessage {

	public String title;
	public String message;
	public int action;
	public String url;
	public String type;
	public String index;

	public PushMessage(String title, String message, int action, String url) {
		this.title = title;
		this.message = message;
		this.action = action;
		this.url = url;
	}

	public void setExtra(String type, String index) {
		this.type = type;
		this.index = index;
	}
}
