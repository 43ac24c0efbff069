/*
 * Picks sprite frames for a four-direction character from a walk sheet and an idle sheet, both
 * indexed as [direction][column]. The constructor builds walkFrames at the idle sheet's size and
 * leaves the animation in walk mode. The face methods switch to the idle sheet and set the
 * direction, while useWalkFrames switches back and keeps the current direction. nextFrame advances
 * a tick counter and maps it through frameOrder to a column.
 */
package com.obrabex.apps.rabbit.data;

import android.graphics.Bitmap;

public class FrameAnimation {

	Bitmap[][] walkFrames;
	Bitmap[][] idleFrames;
	Bitmap[][] currentFrames;
	int direction;
	int[] frameOrder;
	int tick;
	int ticksPerFrame;

	public FrameAnimation(Bitmap[][] walkSheet, Bitmap[][] idleSheet) {
		ticksPerFrame = 2;
		idleFrames = idleSheet;
		if (walkSheet == null) {
			// no walk sheet: repeat one idle frame per direction
			walkFrames = new Bitmap[idleSheet.length][idleSheet[0].length];
			// idleSheet needs at least four rows, and rows 0 to 2 need at least four columns
			// because column 3 is read; row 3 takes idle column 1 instead.
			int col = 0;
			do {
				if (col >= walkFrames[0].length) {
					break;
				}
				walkFrames[0][col] = idleFrames[0][3];
				col++;
			} while (true);
			col = 0;
			do {
				if (col >= walkFrames[0].length) {
					break;
				}
				walkFrames[1][col] = idleFrames[1][3];
				col++;
			} while (true);
			col = 0;
			do {
				if (col >= walkFrames[0].length) {
					break;
				}
				walkFrames[2][col] = idleFrames[2][3];
				col++;
			} while (true);
			col = 0;
			do {
				if (col >= walkFrames[0].length) {
					break;
				}
				walkFrames[3][col] = idleFrames[3][1];
				col++;
			} while (true);
		} else {
			walkFrames = new Bitmap[idleSheet.length][idleSheet[0].length];
			// Each walk frame fills two columns because col / 2 maps columns 0 and 1 to 0, and 2
			// and 3 to 1, so walkSheet needs half as many columns, rounded up.
			int row = 0;
			do {
				if (row >= walkFrames.length) {
					break;
				}
				for (int col = 0; col < walkFrames[0].length; col++) {
					walkFrames[row][col] = walkSheet[row][col / 2];
				}
				row++;
			} while (true);
		}
		// The animation starts facing direction 0, with frameOrder set to the identity sequence 0
		// to 5.
		direction = 0;
		frameOrder = new int[6];
		frameOrder[1] = 1;
		frameOrder[2] = 2;
		frameOrder[3] = 3;
		frameOrder[4] = 4;
		frameOrder[5] = 5;
		tick = 0;
		useWalkFrames();
	}

	public void faceUp() {
		currentFrames = idleFrames;
		direction = 0;
	}

	public void faceDown() {
		currentFrames = idleFrames;
		direction = 1;
	}

	public void faceLeft() {
		currentFrames = idleFrames;
		direction = 2;
	}

	public void faceRight() {
		currentFrames = idleFrames;
		direction = 3;
	}

	public void useWalkFrames() {
		currentFrames = walkFrames;
	}

	/**
	 * tick counts from 1 to 7 and then wraps to 0. With ticksPerFrame 2, successive calls give
	 * columns 0,1,1,2,2,3,3,0,0,1, and only frameOrder[0..3] is ever read.
	 */
	public Bitmap nextFrame() {
		tick++;
		if (tick >= ticksPerFrame * 4) {
			tick = 0;
		}
		return currentFrames[direction][frameOrder[tick / ticksPerFrame]];
	}
}
