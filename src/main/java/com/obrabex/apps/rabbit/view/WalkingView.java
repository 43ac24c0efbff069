/*
 * Board screen on which a hero walks a path of grid cells. startLevel stores the level grid, sizes
 * cells from the screen width, places the hero through initPosition, and loads bitmaps and starts
 * a WalkThread through beginWalk. A tap, when inventoryCounts[6] is positive, starts a
 * DataLoadThread and sets stepsLeft. Each call to stepOnce moves the hero to one unvisited
 * non-zero neighbour and, once the steps run out, sends message -2 to the WalkingHandler. onDraw
 * scrolls the map by the lag between the pixel position and the target cell, then paints the dice,
 * the hero and the word panels. pauseWalking and stopWalking recycle the loaded bitmaps, and
 * beginWalk loads them again.
 */
package com.obrabex.apps.rabbit.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obrabex.apps.rabbit.Play1Activity;
import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.BitmapUtils;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data2.BoardGrid;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.dialog.ConfirmDialog;
import com.obrabex.apps.rabbit.dialog.WaitDialog;
import com.obrabex.apps.rabbit.data.FrameAnimation;
import com.obrabex.apps.rabbit.data.GameState;

import java.util.Properties;

public class WalkingView extends View {
	/**
	 * When false, onTouchEvent still consumes each event but ignores it; a tap clears it, and
	 * beginWalk and startLevel set it again.
	 */
	public boolean touchEnabled;
	/**
	 * onDraw paints only while this is true, and beginWalk starts a WalkThread only when it is
	 * false, so calling beginWalk while walking starts no second thread.
	 */
	public boolean walking;
	Bitmap wordLabel;
	Bitmap wordLabelAlt;
	Bitmap countBitmap;
	Bitmap backBitmap;
	Bitmap wordBack, wordBackBlurred;
	/**
	 * loadBitmaps fills 13 entries: 0..5 are count_1..count_6, 6 is count0, 7..9 are
	 * count1..count3 and 10..12 are countback1..countback3, all scaled to 2.2 by 2.0 cell widths.
	 */
	private Bitmap[] countBitmaps;	//骰子
	private Bitmap[] subjectBitmaps;
	private Bitmap subjectBack;
	/**
	 * Hero sheet heros1 split by splitBitmapGrid with 4 and 4. heroFramesSmall comes from heros2
	 * split with 2 and 4, and it stays null when the screen is 720 pixels wide or more, or when
	 * loading it threw an Error.
	 */
	private Bitmap[][] heroFrames;
	private Bitmap[][] heroFramesSmall;
	FrameAnimation heroAnimator;
	private int viewOriginX;
	/**
	 * The hero's cell sits at column 3 and row 6 of the window that drawMap paints, which is why
	 * every move resets these to cellX-3 and cellY-6.
	 */
	private int viewOriginY;	//左上角所显示的格子坐标
	public boolean finished = false;
	/**
	 * -1 means idle; stepOnce does nothing at -1 or at 10, and a tap sets it to 10.
	 */
	public int stepsLeft;
	int cellX;
	int cellY;
	int targetX;
	int targetY;
	/**
	 * Pixel position of the hero on the board. stepOnce leaves it one cell behind the new target,
	 * and onDraw shifts the map by targetX*cellWidth-pixelX so the map shows the remaining gap.
	 */
	int pixelX;
	int pixelY;
	/**
	 * Set by startLevel: cellWidth is a fifth of the screen width and cellHeight is four fifths of
	 * that, so a 720-pixel screen gives 144 by 115.
	 */
	int cellWidth;
	int cellHeight;
	public Dialog dialog;
	/**
	 * Same array as mapData.cells: 0 is off the path, initPosition treats 1 as the start cell, and
	 * the CELL_ constants below give other codes.
	 */
	int[][] mapGrid;
	
	private BoardGrid mapData;
	Handler handler;
	/**
	 * Same shape as mapGrid; it marks cells already walked, so initPosition and stepOnce never
	 * step back onto them.
	 */
	private boolean[][] visited;
	private int chapter = 0;
	private int stage = 0;
	Context context = null;
	private int countIndex = 0;
	/**
	 * Indices into countBitmaps (the count1..count3 images); nextCountBitmap wraps at 3, so the
	 * length must stay 3.
	 */
	private int[] countSequence = new int[]{7,8,9};
	private int backIndex = 0;
	/**
	 * Indices into countBitmaps (countback1..countback3); nextBackBitmap wraps at 12, so this must
	 * keep exactly 12 entries.
	 */
	private int[] backSequence = new int[]{10,10,11,11,12,12,12,12,11,11,10,10};
	
	/**
	 * Cell codes stored in mapGrid; CELL_EXIT cells are drawn with subjectBitmaps[0], and
	 * exitLevel finishes the activity only on a CELL_EXIT cell.
	 */
	private final int CELL_EXIT=-1;
	private final int CELL_BONUS=-2;
	private final int CELL_TRAP=-3;
	private final int CELL_STOP=-4;
	private final int CELL_RESET=-5;
	/**
	 * Each flag lets onDraw paint its word panel, and only when both bitmaps of that panel are
	 * non-null.
	 */
	boolean showTop = false;
	boolean showBottom = false;
	
	public WalkingView(Context context,AttributeSet attrs){
		super(context,attrs);
		handler = new WalkingHandler(this);
	}
	
	public WalkingView(Context context){
		super(context);
		handler = new WalkingHandler(this);
	}
	
	public WalkingView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
		handler = new WalkingHandler(this);
	}
	
	/**
	 * Unlike the other three constructors, this one calls startLevel, so it loads bitmaps and
	 * starts walking during construction.
	 */
	public WalkingView(Context context,AttributeSet attrs,int chapter,int stage,
			BoardGrid mapData,int startingPoint){
		super(context,attrs);
		handler = new WalkingHandler(this);
		startLevel(context, chapter, stage, mapData,startingPoint);
	}
	
	/**
	 * The break leaves only the column loop, so later rows are still scanned: every cell holding 1
	 * is marked visited, and the position ends on the last one found. With a single start cell,
	 * the hero lands on it.
	 */
	private void initPosition(int startingPoint){
		int row, col;
		for(row=0;row<mapGrid.length;row++){
			for(col=0;col<mapGrid[0].length;col++){
				if(mapGrid[row][col]==1){
					visited[row][col] = true;
					cellX=col;
					cellY=row;
					targetX = cellX;
					targetY = cellY;
					viewOriginX = cellX-3;
					viewOriginY = cellY-6;
					break;
				}
			}
		}
		
		// Walks startingPoint cells along the path with the same up, down, left, right preference
		// as stepOnce; a cell with no unvisited non-zero neighbour stays put. Neighbours are read
		// without bounds checks, so path cells must not touch the grid edge. For example, a path
		// going up then right with startingPoint 2 ends one row up and one column right.
		if(startingPoint>0){
			for(int i=0;i<startingPoint;i++){				
				if(!visited[cellY-1][cellX] && mapGrid[cellY-1][cellX]!=0){
					visited[cellY-1][cellX] = true;
					cellY--;
				}
				else if(!visited[cellY+1][cellX] && mapGrid[cellY+1][cellX]!=0){
					visited[cellY+1][cellX] = true;
					cellY++;
				}
				else if(!visited[cellY][cellX-1] && mapGrid[cellY][cellX-1]!=0){
					visited[cellY][cellX-1] = true;
					cellX--;
				}
				else if(!visited[cellY][cellX+1] && mapGrid[cellY][cellX+1]!=0){
					visited[cellY][cellX+1] = true;
					cellX++;
				}
			}
		}
		
		viewOriginX = cellX-3;
		viewOriginY = cellY-6;
		targetX = cellX;
		targetY = cellY;
		
		// The pixel position equals the target cell, so the hero starts at rest and onDraw applies
		// no lag offset.
		pixelX = targetX * cellWidth;
		pixelY = targetY * cellHeight;
		
		stepsLeft = -1;
	}
	
	/**
	 * Draws the board window whose top-left cell is viewOriginX, viewOriginY; originX and originY
	 * only shift it in pixels.
	 */
	private void drawMap(Canvas g, int originX, int originY){
		Bitmap subject;
		int[][] subjectGrid = mapData.cells;
		// The extra rows cover partial rows at the edges; a 1280-pixel screen with cellHeight 115
		// gives 11 + 3 = 14 rows.
		int rows = GamePrefs.screenHeight / cellHeight + 3;	//地图上遍历所使用的行数
		int columns = 7;
		
		for(int y = 0; y < rows; y++){
			for(int x = 0; x < columns; x++){
				int cell = 0;
				
				// Cells outside the grid keep 0 and show subjectBack.
				if(viewOriginY+y>=0 && viewOriginY+y<subjectGrid.length && viewOriginX+x>=0 && viewOriginX+x<subjectGrid[0].length){
					cell = subjectGrid[viewOriginY+y][viewOriginX+x];
				}
				
				switch(cell){
				case 0:
					subject = subjectBack;
					break;
				case CELL_EXIT:
					subject = subjectBitmaps[0];
					break;
				// Other values index subjectBitmaps directly, so any value drawn here must lie in
				// 1..14.
				default:
					subject = subjectBitmaps[cell];
					break;
				}
				g.drawBitmap(subject, originX + x*cellWidth, originY + y*cellHeight, null);
			}//for x
		}//for y
	}
	
	/**
	 * An out-of-range index falls back to entry 0, the count_1 image.
	 */
	final Bitmap getCountBitmap(int i){
		if(i<0 || i>=countBitmaps.length){
			i=0;
		}
		
		return countBitmaps[i];
	}
	
	/**
	 * pauseWalking runs first and recycles the bitmaps. Play1Activity is then started with
	 * chapter, stage and the current cell value as item1..item3. This activity finishes only when
	 * that cell is CELL_EXIT.
	 */
	final void exitLevel(){
		pauseWalking();
		
		Intent intent = new Intent();
		intent.setClass(context, Play1Activity.class);
		intent.putExtra("item1",chapter);
		intent.putExtra("item2",stage);
		intent.putExtra("item3",mapGrid[cellY][cellX]);
		context.startActivity(intent);
		
		if(mapGrid[cellY][cellX]==CELL_EXIT){
			Activity activity = (Activity) context;
			activity.finish();
		}
	}
	
	/**
	 * Runs one step, returning early while idle (-1), at 10, or while the pixel position is more
	 * than 4 pixels from the target cell on either axis. Each accepted call decrements stepsLeft:
	 * a result of -1 sends message -2, and any other result moves one cell. For example, starting
	 * from 3, three calls move three cells and the fourth sends -2. A dead end still uses up a
	 * step.
	 */
	final void stepOnce(){
		if(stepsLeft<0 || stepsLeft==10){
			return;
		}
		
		if(pixelX<targetX*cellWidth-4 || pixelX>targetX*cellWidth+4
				|| pixelY<targetY*cellHeight-4 || pixelY>targetY*cellHeight+4){
			return;
		}
		
		stepsLeft--;
		
		if(stepsLeft==-1){
			handler.sendEmptyMessage(-2);
		}
		else{
			// Snapping the pixels to the cell being left, before cellX/cellY change, leaves the
			// pixel position exactly one cell behind the new target.
			pixelX = cellX * cellWidth;
			pixelY = cellY * cellHeight;
			
			// Neighbours are tried up, down, left, right, and the first unvisited non-zero cell is
			// taken; as in initPosition, they are read without bounds checks.
			if(!visited[cellY-1][cellX] && mapGrid[cellY-1][cellX]!=0){
				visited[cellY-1][cellX] = true;
				cellY--;
				heroAnimator.faceUp();
				viewOriginY = cellY-6;
			}
			else if(!visited[cellY+1][cellX] && mapGrid[cellY+1][cellX]!=0){
				visited[cellY+1][cellX] = true;
				cellY++;
				heroAnimator.faceDown();
				viewOriginY = cellY-6;
			}
			else if(!visited[cellY][cellX-1] && mapGrid[cellY][cellX-1]!=0){
				visited[cellY][cellX-1] = true;
				cellX--;
				heroAnimator.faceLeft();
				viewOriginX = cellX-3;
			}
			else if(!visited[cellY][cellX+1] && mapGrid[cellY][cellX+1]!=0){
				visited[cellY][cellX+1] = true;
				cellX++;
				heroAnimator.faceRight();
				viewOriginX = cellX-3;
			}
			
			targetX = cellX;
			targetY = cellY;
		}
	}
	
	/**
	 * Advances before reading, so the first call after construction returns
	 * countBitmaps[backSequence[1]]; from index 11 it wraps to 0 and returns countBitmaps[10].
	 */
	final Bitmap nextBackBitmap(){
		backIndex ++;
		if(backIndex >= 12){
			backIndex = 0;
		}
		return countBitmaps[backSequence[backIndex]];
	}
	
	/**
	 * Same cycle over countSequence, wrapping at 3; the first call returns countBitmaps[8].
	 */
	final Bitmap nextCountBitmap(){
		countIndex ++;
		if(countIndex==3){
			countIndex = 0;
		}
		return countBitmaps[countSequence[countIndex]];
	}
	
	final void startWalkThread(){
		StartDelayThread thread = new StartDelayThread(this);
		thread.start();
	}
	
	/**
	 * Each bitmap is recycled and its field nulled, which is why onDraw checks the word-panel
	 * bitmaps for null.
	 */
	private void recycleBitmaps(){
		GameResources.recycleBitmap(wordLabelAlt);
		wordLabelAlt = null;
		GameResources.recycleBitmap(wordLabel);
		wordLabel = null;
		GameResources.recycleBitmap(wordBackBlurred);
		wordBackBlurred = null;
		GameResources.recycleBitmap(wordBack);
		wordBack = null;
		
		GameResources.recycleBitmaps(countBitmaps);
		countBitmaps = null;
		
		GameResources.recycleBitmapGrid(heroFramesSmall);
		heroFramesSmall = null;
		GameResources.recycleBitmapGrid(heroFrames);
		heroFrames = null;
		
		GameResources.recycleBitmap(subjectBack);
		subjectBack = null;
		GameResources.recycleBitmaps(subjectBitmaps);
		subjectBitmaps = null;
		
		System.gc();
	}
	
	/**
	 * Clears finished and starts a DataLoadThread for this view.
	 */
	public void startAnimation(){
		finished = false;
		
		DataLoadThread loadThread = new DataLoadThread(this);
		loadThread.start();
	}
	
	/**
	 * Order matters here. Cell sizes must exist before initPosition turns the target cell into
	 * pixels, and visited must be allocated before initPosition marks the path. beginWalk then
	 * loads bitmaps scaled from cellWidth. mapGrid must be non-empty and rectangular, since its
	 * width is read from row 0.
	 */
	public void startLevel(Context context,int chapter,int stage,BoardGrid mapData,int startingPoint){
		this.context = context;
		this.chapter = chapter;
		this.stage = stage;
		this.mapData = mapData;
		this.mapGrid = mapData.cells;
		
		cellWidth = GamePrefs.screenWidth/5;
		cellHeight = cellWidth*4/5;
		
		touchEnabled = true;
		dialog = new WaitDialog(context);
		
		visited = new boolean[mapGrid.length][mapGrid[0].length];
		initPosition(startingPoint);
		
		beginWalk();
	}
	
	public void pauseWalking(){
		// walking is cleared before recycling, so onDraw, which paints only while walking, stops
		// using the bitmaps being freed; stopWalking does the same steps.
		walking = false;
		touchEnabled = false;
		recycleBitmaps();
	}
	
	public void stopWalking(){
		walking = false;
		touchEnabled = false;
		recycleBitmaps();
	}
	
	/**
	 * Loads bitmaps on every call. Only when not already walking does it show countBitmaps[6]
	 * (count0), take the first back frame and start a WalkThread.
	 */
	public void beginWalk(){
		//读取图片
		loadBitmaps();
		
		if(!walking){
			countBitmap = countBitmaps[6];
			backBitmap = nextBackBitmap();
			touchEnabled = true;
			walking = true;
			
			WalkThread walkThread = new WalkThread(this);
			walkThread.start();
		}
	}
	
	/**
	 * The map origin is one cell up and left of the screen plus the hero's pixel lag. Right after
	 * a move to the right, pixelX is targetX*cellWidth - cellWidth, so originX is 0, and it
	 * reaches -cellWidth as pixelX catches up. The dice back and number share the spot 1.5 cells
	 * in, and the hero is drawn at column 2, row 4.
	 */
	@Override
	protected void onDraw(Canvas g) {
		super.onDraw(g);
		Paint p = new Paint();
		
		if(walking){
			//绘制地图
			drawMap(g,-cellWidth+targetX*cellWidth-pixelX,-cellHeight+targetY*cellHeight-pixelY);
			
			//绘制背板
			g.drawBitmap(backBitmap, (int)(cellWidth*1.5), (int)(cellHeight*1.5) , p);
			
			//绘制骰子数字
			g.drawBitmap(countBitmap, (int)(cellWidth*1.5), (int)(cellHeight*1.5) , p);
			
			//绘制英雄
			g.drawBitmap(heroAnimator.nextFrame(), cellWidth*2, cellHeight*4, p);
			
			//绘制单词底板
			if(showTop && wordBackBlurred!=null && wordLabel!=null){
				// Centres the label horizontally on its panel; dividing the height gap by 2.5
				// instead of 2 places it slightly above centre.
				int bx = (wordBackBlurred.getWidth()-wordLabel.getWidth())/2;
				int by = (int)(cellHeight*3 + (wordBackBlurred.getHeight()-wordLabel.getHeight())/2.5);
				g.drawBitmap(wordBackBlurred, 0, cellHeight*3, p);
				g.drawBitmap(wordLabel, bx, by, p);
			}
			
			if(showBottom && wordBack!=null && wordLabelAlt!=null){
				// The bottom panel starts three cells in and one row lower than the top one, with
				// its label centred the same way.
				int bx = cellWidth*3+(wordBack.getWidth()-wordLabelAlt.getWidth())/2;
				int by = (int)(cellHeight*4 + (wordBack.getHeight()-wordLabelAlt.getHeight())/2.5);
				g.drawBitmap(wordBack, cellWidth*3, cellHeight*4, p);
				g.drawBitmap(wordLabelAlt, bx, by, p);
			}
		}
	}
	
	/**
	 * wordBackBlurred is derived from the back scaled to 2 cells wide, before wordBack itself is
	 * rescaled to 1.5 cells, so the two panels differ in width.
	 */
	public void loadBitmaps(){
		Resources res = getResources();
		Bitmap bitmap;
		
		wordBack = BitmapFactory.decodeResource(getResources(), R.drawable.wordback);
		wordBack = BitmapUtils.scaleToWidth(wordBack, cellWidth*2);
		
		wordBackBlurred = BitmapUtils.transformBitmap(wordBack, 2);
		
		wordBack = BitmapUtils.scaleToWidth(wordBack, (int)(cellWidth*1.5));
		// Count images are 2.2 by 2.0 cell widths; a cellWidth of 144 gives 316 by 288.
		int unitWidth = (int) (cellWidth*2.2);
		int unitHeight = (int) (cellWidth*2.0);
		
		countBitmaps = new Bitmap[13];
		countBitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.count_1);
		countBitmaps[0] = Bitmap.createScaledBitmap(countBitmaps[0], unitWidth, unitHeight, true);
		countBitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.count_2);
		countBitmaps[1] = Bitmap.createScaledBitmap(countBitmaps[1], unitWidth, unitHeight, true);
		countBitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.count_3);
		countBitmaps[2] = Bitmap.createScaledBitmap(countBitmaps[2], unitWidth, unitHeight, true);
		countBitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.count_4);
		countBitmaps[3] = Bitmap.createScaledBitmap(countBitmaps[3], unitWidth, unitHeight, true);
		countBitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.count_5);
		countBitmaps[4] = Bitmap.createScaledBitmap(countBitmaps[4], unitWidth, unitHeight, true);
		countBitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.count_6);
		countBitmaps[5] = Bitmap.createScaledBitmap(countBitmaps[5], unitWidth, unitHeight, true);
		countBitmaps[6] = BitmapFactory.decodeResource(res, R.drawable.count0);
		countBitmaps[6] = Bitmap.createScaledBitmap(countBitmaps[6], unitWidth, unitHeight, true);
		countBitmaps[7] = BitmapFactory.decodeResource(res, R.drawable.count1);
		countBitmaps[7] = Bitmap.createScaledBitmap(countBitmaps[7], unitWidth, unitHeight, true);
		countBitmaps[8] = BitmapFactory.decodeResource(res, R.drawable.count2);
		countBitmaps[8] = Bitmap.createScaledBitmap(countBitmaps[8], unitWidth, unitHeight, true);
		countBitmaps[9] = BitmapFactory.decodeResource(res, R.drawable.count3);
		countBitmaps[9] = Bitmap.createScaledBitmap(countBitmaps[9], unitWidth, unitHeight, true);
		countBitmaps[10] = BitmapFactory.decodeResource(res, R.drawable.countback1);
		countBitmaps[10] = Bitmap.createScaledBitmap(countBitmaps[10], unitWidth, unitHeight, true);
		countBitmaps[11] = BitmapFactory.decodeResource(res, R.drawable.countback2);
		countBitmaps[11] = Bitmap.createScaledBitmap(countBitmaps[11], unitWidth, unitHeight, true);
		countBitmaps[12] = BitmapFactory.decodeResource(res, R.drawable.countback3);
		countBitmaps[12] = Bitmap.createScaledBitmap(countBitmaps[12], unitWidth, unitHeight, true);
		
		subjectBack = BitmapFactory.decodeResource(res, R.drawable.subjectback);
		
		subjectBitmaps = new Bitmap[15];
		subjectBitmaps[0] = BitmapFactory.decodeResource(res, R.drawable.subject0);
		subjectBitmaps[1] = BitmapFactory.decodeResource(res, R.drawable.subject1);
		subjectBitmaps[2] = BitmapFactory.decodeResource(res, R.drawable.subject2);
		subjectBitmaps[3] = BitmapFactory.decodeResource(res, R.drawable.subject3);
		subjectBitmaps[4] = BitmapFactory.decodeResource(res, R.drawable.subject4);
		subjectBitmaps[5] = BitmapFactory.decodeResource(res, R.drawable.subject5);
		subjectBitmaps[6] = BitmapFactory.decodeResource(res, R.drawable.subject6);
		subjectBitmaps[7] = BitmapFactory.decodeResource(res, R.drawable.subject7);
		subjectBitmaps[8] = BitmapFactory.decodeResource(res, R.drawable.subject8);
		subjectBitmaps[9] = BitmapFactory.decodeResource(res, R.drawable.subject9);
		subjectBitmaps[10] = BitmapFactory.decodeResource(res, R.drawable.subject10);
		subjectBitmaps[11] = BitmapFactory.decodeResource(res, R.drawable.subject11);
		subjectBitmaps[12] = BitmapFactory.decodeResource(res, R.drawable.subject12);
		subjectBitmaps[13] = BitmapFactory.decodeResource(res, R.drawable.subject13);
		subjectBitmaps[14] = BitmapFactory.decodeResource(res, R.drawable.subject14);
		// Board tiles are scaled to exactly one cell, so drawMap can place them on a cellWidth by
		// cellHeight grid.
		subjectBitmaps = BitmapUtils.scaleBitmaps(subjectBitmaps, cellWidth, cellHeight);
		subjectBack = Bitmap.createScaledBitmap(subjectBack, cellWidth, cellHeight, true);
		
		//根据屏幕设定装载不同分辨率的英雄图片
		int heroWidth = 4*cellWidth;
		// The hero sheet is 4 by 5.4 cell widths; a cellWidth of 144 gives 576 by 777.
		int heroHeight = cellWidth*27/5;
		
		bitmap = BitmapFactory.decodeResource(res, R.drawable.heros1);
		bitmap = Bitmap.createScaledBitmap(bitmap, heroWidth, heroHeight, true);
		heroFrames = BitmapUtils.splitBitmapGrid(bitmap, 4, 4);
		// The smaller sheet is only tried below 720 pixels of screen width; if it fails,
		// heroFramesSmall is null and FrameAnimation receives null for it.
		if(GamePrefs.screenWidth<720){
			/**
			 * OutOfMemoryError是Error，Exception捕捉不到Error
			 * 单独捕捉Error
			 */
			try{
				bitmap = BitmapFactory.decodeResource(res, R.drawable.heros2);
				bitmap = Bitmap.createScaledBitmap(bitmap, heroWidth/2, heroHeight, true);
			
				heroFramesSmall = BitmapUtils.splitBitmapGrid(bitmap, 2, 4);
			}
			catch(Error e){
				heroFramesSmall = null;
			}
		}
		
		heroAnimator = new FrameAnimation(heroFramesSmall,heroFrames);
		
		bitmap.recycle();
		System.gc();		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(!touchEnabled){
			return true;
		}
		
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:			
			// A tap needs inventoryCounts[6] above 0; otherwise a ConfirmDialog is shown with a
			// dismiss listener and a shop listener.
			if(GameState.inventoryCounts[6]>0){
				com.tencent.stat.h.a(context, "dice_click");
				Logger.logError("********************\n"+this.chapter+","+this.stage+","+mapGrid[cellY][cellX]);
				// The progress event is sent only from the start cell (value 1), with a progress
				// value of 0.
				if(mapGrid[cellY][cellX]==1){
					Properties kv = new Properties();
					kv.setProperty("uid", GamePrefs.userId);
					kv.setProperty("type", "progress_"+this.chapter+"_"+this.stage+"_"+0);
					com.tencent.stat.h.a(context, "pve_progress", kv);
				}
				// Clearing wordLabel hides the top word panel, and touchEnabled stays false so
				// further taps are ignored until beginWalk or startLevel re-enable it.
				wordLabel = null;
				touchEnabled = false;
				
				startAnimation();
				// Set after the DataLoadThread starts; stepOnce treats 10 like idle, so no step is
				// taken while it holds 10.
				stepsLeft=10;
				
				
				SoundPlayer.playSound(context, 7);
			}
			else{
				ConfirmDialog confirmDialog = new ConfirmDialog(context,"能量不足（可通过时间恢复、每日登陆、"
	    				+ "邀请好友、免费礼物获得），是否前往商城购买？",false);
				confirmDialog.setButtonListeners(
						new DismissClickListener(this,confirmDialog), 
						new ShopClickListener(this,confirmDialog));
				confirmDialog.show();	    	
			}
			break;
			
		default:
			;
		}
		
		return true;
	}
}
