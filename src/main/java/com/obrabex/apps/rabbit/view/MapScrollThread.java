/*
 * Moves a MapView's scroll offset toward its target on a background thread. While animating, it
 * polls every 50 ms. Whenever moving is set, it steps fromX/fromY by stepX/stepY every 25 ms and
 * copies them, truncated, into offsetX/offsetY. It clears moving once both axes are near their
 * targets.
 */
package com.obrabex.apps.rabbit.view;

class MapScrollThread extends Thread{
	final MapView view;
	MapScrollThread(MapView view){
		super();
		this.view = view;
	}
	
	@Override
	public void run() {
		while(view.animating){
			try {
				sleep(50L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			while(view.moving){
				try {
					sleep(25L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				boolean nearX = false;
				boolean nearY = false;
				// An axis counts as near once its offset is within half a step plus one pixel of
				// the target; with targetX 100 and stepX 10, offsets from 94 to 106 stop the X
				// axis.
				if(view.offsetX < view.targetX-view.stepX/2.0-1.0){
					view.fromX+=view.stepX;
					view.offsetX = (int)view.fromX;
				}
				else if(view.offsetX > view.targetX+view.stepX/2.0+1.0){
					view.fromX-=view.stepX;
					view.offsetX = (int) view.fromX;
				}
				else{
					nearX = true;
				}
				
				if(view.offsetY < view.targetY-view.stepY/2.0-1.0){
					view.fromY+=view.stepY;
					view.offsetY = (int)view.fromY;
				}
				else if(view.offsetY > view.targetY+view.stepY/2.0+1.0){
					view.fromY-=view.stepY;
					view.offsetY = (int)view.fromY;
				}
				else{
					nearY = true;
				}
				
				if(nearX&&nearY){
					view.moving = false;
					break;
				}
			}
		}
	}
}
