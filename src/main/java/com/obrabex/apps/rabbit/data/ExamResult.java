package com.obrabex.apps.rabbit.data;

/**
 * The result of the last exam: its title, right and wrong answers and score.
 */
public class ExamResult {

	public String title;
	public int correct;
	public int wrong;
	public int score;

	public ExamResult(String title, int correct, int wrong, int score) {
		this.title = title;
		this.correct = correct;
		this.wrong = wrong;
		this.score = score;
	}
}
