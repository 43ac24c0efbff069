/*
 * Holds three integers parsed from strings; a null or non-numeric string makes the constructor
 * throw.
 */
package com.obrabex.apps.rabbit.model;

public class GridCell {
	public int grade;
	public int semester;
	public int levels;

	public GridCell(String grade, String semester, String levels) {
		this.grade = Integer.parseInt(grade);
		this.semester = Integer.parseInt(semester);
		this.levels = Integer.parseInt(levels);
	}
}
