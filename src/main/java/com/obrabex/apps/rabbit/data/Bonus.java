package com.obrabex.apps.rabbit.data;

public class Bonus {
	
	public int count;
	public double rate;
	public boolean active;
	public Bonus(int count, double rate) {
		// A non-positive count is stored as 0 and marks the bonus inactive.
		if(count <= 0) {
			this.active = false;
			count = 0;
		}
		else {
			this.active = true;
		}
		this.count = count;
		this.rate = rate;
	}
}
