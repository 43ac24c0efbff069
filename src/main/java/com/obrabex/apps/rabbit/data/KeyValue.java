/*
 * Mutable pair of two strings, both stored as given.
 */
package com.obrabex.apps.rabbit.data;

public class KeyValue {
	public String key;
	public String value;

	public KeyValue(String key, String value) {
		this.key = key;
		this.value = value;
	}
		
}
