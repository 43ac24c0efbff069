/*
 * Holds a 50 by 50 grid of integer subject ids, where 0 means empty, plus the list of placed
 * cells. place writes into the grid and trim shrinks it to the occupied area, so later placements
 * need coordinates valid for the smaller size.
 */
package com.obrabex.apps.rabbit.data2;

import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.model.GridCell;

import java.util.ArrayList;
import java.util.List;

public class BoardGrid {
	public int[][] cells = new int[50][50];
	public List<GridCell> placed = new ArrayList<GridCell>();
	
	// Crops the grid to its occupied cells, keeping a one-cell empty border.
	public void trim() {
		// The bounds start inverted so that the first occupied cell sets all four of them.
		int minRow = 49;
		int maxRow = 0;
		int minCol = 49;
		int maxCol = 0;
		int rows = 50;
		int columns = 50;
		
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				if (cells[i][j] != 0) {
					if (i < minRow)
						minRow = i;
					if (i > maxRow)
						maxRow = i;
					if (j < minCol)
						minCol = j;
					if (j > maxCol)
						maxCol = j;
				}
			}
		}

		// The two extra rows and columns form the border. For example, rows 3..5 and columns
		// 10..12 give a 5 by 5 array, and cell (3,10) is copied to (1,1).
		int[][] temp = new int[maxRow - minRow + 3][maxCol - minCol + 3];
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < columns; j++) {
				if (cells[i][j] != 0) {
					temp[i - minRow + 1][j - minCol + 1] = cells[i][j];
				}
			}
		}
		
		cells = temp.clone();
	}
	
	public void place(GridCell word, String subjectName)	{
		placed.add(word);
		cells[word.levels][word.semester] = GameResources.subjectIdOf(subjectName);
	}
}
