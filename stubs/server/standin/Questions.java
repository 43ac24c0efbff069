/*
 * Part of the stand-in game server (GameServer): its own small bank of word-quiz questions, which the
 * areas hand out. Each row: the question, its subject, the right answer, then the wrong ones.
 */
package standin;

import org.json.JSONException;
import org.json.JSONObject;

public final class Questions {

	public static final String[][] BANK = {
		{"“一心一意”的意思是", "词语释义", "心思专一", "三心二意", "一意孤行", "心不在焉"},
		{"“画蛇添足”比喻", "成语释义", "多此一举", "画技高超", "锦上添花", "恰到好处"},
		{"“守株待兔”比喻", "成语释义", "死守经验不知变通", "耐心等待时机", "勤劳能干", "善于观察"},
		{"下列词语书写正确的是", "字词", "迫不及待", "迫不急待", "迫不及侍", "迫不急侍"},
		{"“亡羊补牢”的下一句是", "俗语", "犹未为晚", "为时已晚", "羊去牢空", "悔之晚矣"},
		{"“胸有成竹”原指", "成语释义", "画竹前心中已有竹的形象", "胸前挂着竹子", "家中种满竹子", "竹子长得很快"},
		{"“滥竽充数”中的“竽”是", "字词", "一种乐器", "一种竹子", "一种兵器", "一种农具"},
		{"与“美丽”意思相近的词是", "近义词", "漂亮", "丑陋", "高大", "干净"},
		{"与“勇敢”意思相反的词是", "反义词", "胆怯", "英勇", "果断", "坚强"},
		{"“春眠不觉晓”的下一句是", "古诗", "处处闻啼鸟", "夜来风雨声", "花落知多少", "春风吹又生"},
		{"“举头望明月”的下一句是", "古诗", "低头思故乡", "疑是地上霜", "月是故乡明", "千里共婵娟"},
		{"“卧薪尝胆”说的是谁", "典故", "勾践", "项羽", "刘备", "曹操"},
		{"“一丝不苟”形容", "成语释义", "做事认真细致", "头发整齐", "衣着朴素", "说话啰嗦"},
		{"“井底之蛙”比喻", "成语释义", "见识狭小的人", "会游泳的人", "住在井边的人", "爱唱歌的人"},
		{"下列词语书写正确的是", "字词", "再接再厉", "再接再励", "在接再厉", "再接在厉"},
		{"与“温暖”意思相反的词是", "反义词", "寒冷", "暖和", "炎热", "温和"},
	};

	private Questions() {
	}

	/** Whether one of the client's answers ({option: [letter], ...}) picked option a, the right one. */
	public static boolean right(JSONObject answer) throws JSONException {
		return answer.getJSONArray("option").getString(0).equals("a");
	}

	/**
	 * Question n of the bank (taken round), with the id given, as most commands hand it out:
	 * content, title, id, attr, type and option {a, b, c, d}, option a the right one.
	 */
	public static JSONObject plain(int n, String id) throws JSONException {
		String[] row = BANK[Math.floorMod(n, BANK.length)];
		return new JSONObject().put("content", row[0]).put("title", row[1]).put("id", id)
				.put("attr", "0").put("type", 0).put("option", new JSONObject().put("a", row[2])
						.put("b", row[3]).put("c", row[4]).put("d", row[5]));
	}
}
