package com.obrabex.apps.rabbit.data;

public class AnswerScore {
	
	public int score;
	public double time;
	public boolean correct;
	public AnswerScore(int score, double time) {
		// A non-positive score is stored as 0 and marks the answer wrong.
		if(score <= 0) {
			this.correct = false;
			score = 0;
		}
		else {
			this.correct = true;
		}
		this.score = score;
		this.time = time;
	}
}
