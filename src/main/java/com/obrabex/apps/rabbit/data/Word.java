/*
 * Describes one puzzle word on the 8-column board: its start cell, direction, clue, answer letters
 * and selectable options. The string constructor parses the fields and derives the start and end
 * row and column. covers() then tests whether a cell lies in the word's span while the word is
 * unsolved.
 */
package com.obrabex.apps.rabbit.data;

import java.io.Serializable;

/**
 * 客户端游戏问题
 */
public class Word implements Serializable {
    public static final int DIRECTION_HORIZONTAL = 1;
    public static final int DIRECTION_VERTICAL = 0;

    /** 位置 */
    public int position;
	/** 开始的行 */
	public int startRow;
	/** 开始的列 */
	public int startCol;
    /** 结束的行 */
    public int endRow;
    /** 结束的列 */    
    public int endCol;
    /** 方向 0:垂直 1:水平*/
    public int direction;	
    /** 线索 */
    public String clue;
    /** 答案的文字数目 */
    public int length;
    /** 当前的选项 */
    public String[] options;
    /** 答案的文字 */
    public String[] letters;
	/** 是否已解决 */
	public boolean solved;
    
    public Word() {
    	
    }
    
    public Word(String index, String direction, String clue, String answer, String options) {
    	// Position is a row-major cell index on the 8-wide board. For example, 19 gives row 2,
    	// column 3.
    	this.position = Integer.parseInt(index);
    	this.direction = Integer.parseInt(direction);
    	this.clue = clue;
    	// Answer pieces are "|"-separated, and length counts the pieces, not the characters.
    	this.letters = answer.split("\\|");
    	this.options = options.split("\\|");
    	this.length = letters.length;
    	this.solved = false;
    	computeBounds();
    }
    
    private void computeBounds() {
    	this.startCol = position % 8;
    	this.startRow = position / 8;
    	this.endCol = this.startCol;
    	this.endRow = this.startRow;
    	// For a horizontal word of length 4 at position 19, endCol becomes 3 + 3 = 6. Any other
    	// direction value leaves the end equal to the start.
    	switch(this.direction) {
    	case Word.DIRECTION_VERTICAL:
    		this.endRow += this.letters.length - 1;
    		break;
    	case Word.DIRECTION_HORIZONTAL:
    		this.endCol += this.letters.length - 1;
    		break;
    	}
    }
    
    public boolean covers(int x, int y) {
    	// Solved words never match, so they drop out of highlighting and tap selection.
    	if(this.solved) return false;
    	boolean res = (x >= this.startCol
    			&& x <= this.endCol
    			&& y >= this.startRow
    			&& y <= this.endRow);
    	return res;
    }
}
