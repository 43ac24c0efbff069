/*
 * Drives a walk on its own thread while view.walking is true. When stepsLeft equals 10, it plays a
 * roll animation, draws a new step count and adds it to GameState.gridPosition. Every loop then
 * calls stepOnce, moves the pixel position toward the target cell and redraws, about every 40 ms.
 */
package com.obrabex.apps.rabbit.view;

import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.GameState;

class WalkThread extends Thread {
	final WalkingView view;
	
	WalkThread(WalkingView view) {
		this.view = view;
	}
	
	@Override
	public void run() {
		while (view.walking) {
			if (view.stepsLeft == 10) {
				
				//play count
				int index = 0;
				while (index++ < 35) {
					try {
						super.sleep(40L);
					} catch (InterruptedException e) {
						Logger.logException(e);
					}
					
					if (!view.walking) {
						break;
					}
					
					view.countBitmap = view.nextCountBitmap();
					view.backBitmap = view.nextBackBitmap();
					view.postInvalidate();
				}
				
				// The rolled value is added to gridPosition even if walking stopped mid-roll.
				view.stepsLeft = GameResources.nextStep();
				GameState.gridPosition += view.stepsLeft;
				
				if (view.walking) {
					// The count bitmap index is one less than the roll, so a roll of 3 selects
					// getCountBitmap(2).
					view.countBitmap = view.getCountBitmap(view.stepsLeft - 1);
				}
			}
			
			// step once
			try {
				super.sleep(40L);
			} catch (InterruptedException e) {
				Logger.logException(e);
			}
			view.stepOnce();

			// Moves 8 pixels toward the target cell's origin while outside a 4-pixel tolerance.
			// The 9-pixel window means an 8-pixel step always lands inside it. For example, with
			// cellWidth 60 and targetX 2, pixelX 100 goes to 108, then 116, and stops.
			if (view.pixelX < view.targetX * view.cellWidth - 4 
				|| view.pixelX > view.targetX * view.cellWidth + 4 
				|| view.pixelY < view.targetY * view.cellHeight - 4 
				|| view.pixelY > view.targetY * view.cellHeight + 4) {
				
				if (view.pixelX < view.targetX * view.cellWidth - 4) {
					view.pixelX += 8;
				} else if (view.pixelX > view.targetX * view.cellWidth + 4) {
					view.pixelX -= 8;
				}
				
				if (view.pixelY < view.targetY * view.cellHeight - 4) {
					view.pixelY += 8;
				} else if (view.pixelY > view.targetY * view.cellHeight + 4) {
					view.pixelY -= 8;
				}
			}

			if (!view.walking) {
				break;
			}
			
			view.backBitmap = view.nextBackBitmap();
			view.postInvalidate();
		}
	}
}
