/*
 * Holds one puzzle board: the words, an 8×8 grid of cell strings and the raw map text. Words must
 * be added before parseMap runs, because parseMap rebuilds the grid from "|"-separated cells and
 * then marks each word solved only when all its cells are filled.
 */
package com.obrabex.apps.rabbit.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 游戏数据中心 
 */
public class MapData implements Serializable {

	/** 当前地图 */
	public String mapText;	
	/** 当前标题 */
	public String title;	
	/** 当前说明 */
	public String note;
	/** 当前的问题列表 */
	public List words;
	/** 当前的地图网格行列 */
	public String[][] grid;

	public MapData() {
		words = new ArrayList();
	}

	public Word getWord(int index) {
		if(words == null) return null;
		if(index < 0 || index >= words.size()) return null;
		return (Word)words.get(index);
	}
	public void addWord(Word word) {
		words.add(word);
	}
	
	/**
	 * 根据关卡数据的地图文本还原地图
	 * @param map
	 */
	public void parseMap(String map) {
		int size = 8;
		// Every "b" character is removed from the stored text, not just whole "b" cells.
		mapText = map.replace("b", "");
		String[] raw = new String[size * size];		
		for(int i = 0; i < raw.length; i++) raw[i] = "";
		String[] frags = map.split("\\|");
		// Cells beyond the 64th are ignored, and missing cells stay "". String.split also drops
		// trailing empty pieces, and those cells stay "" as well.
		for(int i = 0; i < frags.length && i < size*size; i++) raw[i] = frags[i];
		grid = new String[size][size];
		for(int j = 0 ; j < grid.length; j++) {
			for(int i = 0 ; i < grid[j].length; i++) {
				// A "b" cell means an empty square.
				if(raw[j * size + i].equals("b")) {
					grid[j][i] = "";
				}
				else {
					grid[j][i] = raw[j * size + i];
				}
			}
		}
		
		
		for(Iterator it = words.iterator(); it.hasNext(); ) {
			Word word = (Word)it.next();
			// A word starts as solved and is cleared when any covered cell is empty. A direction
			// other than the two constants leaves it solved.
			word.solved = true;
			switch(word.direction) {
			case Word.DIRECTION_HORIZONTAL:
				for(int i = 0; i < word.length; i++)
					if(grid[word.position / size][word.position % size + i].equals(""))
						word.solved = false;
				break;
			case Word.DIRECTION_VERTICAL:
				for(int i = 0; i < word.length; i++)
					if(grid[word.position / size + i][word.position % size].equals(""))
						word.solved = false;
				break;
			}
		}		
	}
	
	
}
