/*
 * Holds one level-select entry: title, option items, a score held to 0..15, an enabled flag and a
 * level worked out from the score. Both argument constructors apply the same rules; the longer one
 * also sets the title.
 */
package com.obrabex.apps.rabbit.data;

public class AnswerRecord {
	/** 当前的关卡标签 */
	public String label;
	/** 当前的难度级别 */
	public int level;
	/** 当前的平均分数 */
	public double score;
	/** 当前的游戏是否可用 */
	public boolean enabled;
	/** 当前的关卡选择标题*/
	public String title;
	/** 当前的关卡选择项目 */
	public String[] items;
	
	public AnswerRecord() {
		
	}
	
	public AnswerRecord(String[] items, boolean enabled, double score) {
		this.items = items;
		if(score > 15) this.score = 15;
		else if(score < 0) this.score = 0;
		else this.score = score;
		this.enabled = enabled;
		if(enabled) {
			// The level uses the raw, unclamped score with integer division and is then held to
			// 15..20. For example, score 7.9 gives 20 - 7/3 = 18, and score 60 gives 0, raised to
			// 15. A disabled entry keeps level 0.
			this.level = 20 - (int)score / 3;
			if(this.level < 15) level = 15;
			if(this.level > 20) level = 20;
		}
		else {
			this.level = 0;
		}
	}
	
	public AnswerRecord(String title, String[] items, boolean enabled, double score) {
		this.items = items;
		this.title = title;

		if(score > 15) this.score = 15;
		else if(score < 0) this.score = 0;
		else this.score = score;
		this.enabled = enabled;
		if(enabled) {
			this.level = 20 - (int)score / 3;
			if(this.level < 15) level = 15;
			if(this.level > 20) level = 20;
		}
		else {
			this.level = 0;
		}
	}
	
}
