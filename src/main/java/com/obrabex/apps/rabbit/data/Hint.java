/*
 * Pairs a hint text with a used flag that starts false.
 */
package com.obrabex.apps.rabbit.data;

public class Hint {

	public String text;
	public boolean used;
	
	public Hint(String text) {
		this.text = text;
		used = false;
	}
	
}
