/*
 * Draws the 8×8 crossword grid from a MapData into an off-screen bitmap and shows it at a scroll
 * offset. It turns touches into drags or word selections. bind sets up the shared grid, the
 * initial selection and a full-size bitmap, then starts the animation threads. In scaled mode the
 * bitmap is 8/6 of the view, so dragging and startScroll move it within a two-cell margin.
 * finishWord writes answer letters into the grid array it shares with MapData, and every state
 * change is followed by redraw.
 */
package com.obrabex.apps.rabbit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.obrabex.apps.rabbit.actions.IntCallback;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.MapData;
import com.obrabex.apps.rabbit.data.Word;

public class MapView extends View {

	private Bitmap buffer;

	private MapData mapData;
	
	/** 当前的地图 */
	private String[][] grid;
	
	
	private int viewWidth;
	private int viewHeight;
	private int bitmapWidth;
	private int bitmapHeight;
	int targetX;
	int targetY;
	double stepX;
	double stepY;
	double fromX;
	double fromY;
	/**
	 * Screen position of the bitmap's top-left corner. It is always 0 or negative after a drag
	 * clamp.
	 */
	int offsetX;
	int offsetY;

	private IntCallback listener;
	private Word currentWord;
	private int selectedIndex;
	
	private int dragAnchorX;	
	private int dragAnchorY;
	private int downX;
	private int downY;
	private boolean touchable;
	private boolean fitMode = true;
	private double speed = 10; //每次移动根号100个像素
	boolean moving;
	boolean animating;
	
	private void startScroll(int x, int y, int shortMove) {
		Logger.logInfo("setTarget" + x + "," + y);
		// Only scaled mode scrolls, and a shortMove of 0 means the caller wants no scroll.
		if(fitMode || shortMove == 0) return;
		int border = bitmapWidth / 8;
		
		// Aims to place the word's start two cells in from the top-left. For example, with
		// bitmapWidth 640 the cell is 80, and start column 5 gives -240, which is clamped below to
		// -160.
		targetX = -(x - 2) * border;
		targetY = -(y - 2) * border;
		
		fromX = offsetX;
		fromY = offsetY;
		
		double dx = Math.abs(offsetX - targetX);
		double dy = Math.abs(offsetY - targetY);
		double h = Math.sqrt(dx * dx + dy * dy);
		// Splits the per-step distance of speed pixels between the axes in proportion to the
		// remaining gap. The gap is measured before the target is clamped.
		stepX = dx * speed / h;
		stepY = dy * speed / h;
		Logger.logInfo("targetDRAW" + targetX + "," + targetY);
		if(targetX > 0) targetX = 0;
		else if(targetX < -border * 2) targetX = -border * 2;
		if(targetY > 0) targetY = 0;
		else if(targetY < -border * 2) targetY = -border * 2;
		moving = true;
	}
	
	/**
	 * x and y are bitmap coordinates. Tapping a cell shared by two unsolved words toggles between
	 * them. The listener receives the chosen index through onWordSelected.
	 */
	private void onTap(int x, int y) {
		if(!touchable) return;
		moving = false;
		// Converts bitmap pixels to a cell. For example, with cell 80, x = 180 gives column 2.
		int size = bitmapWidth / 8;
		int col = x / size;
		int row = y / size;
		int index1 = -1;
		int index2 = -1;
		Word word = null;
		// Records the first two unsolved words covering the cell, in list order.
		for(int i = 0; i < mapData.words.size(); i++) {
			word = (Word)mapData.words.get(i);
			if(word.covers(col, row)) {
				if(index1 == -1) index1 = i;
				else if(index2 == -1) index2 = i;
			}
		}
		// If the current selection is one of the two crossing words, the other one is chosen.
		// Otherwise the first covering word is chosen. Tap selections pass 0 for shortMove, so
		// they never scroll.
		if(selectedIndex == index1 && index2 != -1) {
			selectWord(index2, 0);
			if(listener != null) listener.onWordSelected(index2);
		}
		else if(selectedIndex == index2 && index1 != -1) {
			selectWord(index1, 0);
			if(listener != null) listener.onWordSelected(index1);
		}
		else if(index1 != -1) {
			selectWord(index1, 0);
			if(listener != null) listener.onWordSelected(index1);
		}
	}
	
	public void stopAnimation() {
		animating = false;
	}
	
	private void startAnimation() {
		// Each call starts a fresh pair of threads.
		animating = true;
		new InvalidateThread(this).start();
		new MapScrollThread(this).start();
	}
	
	
	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 重新绘制当前的地图
	 */
	private void redraw() {
		// Does nothing until setupFullMap or setupScaledMap has created the buffer. The selectWord
		// call in bind therefore draws nothing, and setupFullMap paints the first frame.
		if(buffer == null) return;
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);

		Canvas canvas = new Canvas(this.buffer);
		int border = bitmapWidth / 8;
		paint.setColor(0xFFFFFFFF);
		canvas.drawRect(0, 0, bitmapWidth, bitmapHeight, paint);
		paint.setColor(Color.rgb(249, 255, 168));
		// Shades the selected word's cells pale yellow. A solved word gets no shading because
		// covers rejects it.
		if(currentWord != null) {
			for(int j = 0; j < grid.length; j++) {
				for(int i = 0; i < grid[0].length; i++) {
					if(currentWord.covers(i, j)) {
						canvas.drawRect(
							i * border, 
							j * border, 
							i * border + border, 
							j * border + border, paint);			
					}
				}
			}
		}
		
		paint.setColor(Color.rgb(0, 140, 4));
		paint.setTextSize(bitmapWidth / 12);
		paint.setTextAlign(Paint.Align.CENTER);
		for(int j = 0; j < grid.length; j++) {
			for(int i = 0; i < grid[0].length; i++) {
				// "a" cells are blocked squares filled grey below, and "" cells are blank, so
				// neither gets text.
				if(grid[j][i].equals("a") || grid[j][i].equals("")) continue;
				canvas.drawText(
						grid[j][i], 
						i * border + bitmapWidth / 16, 
						j * border + bitmapWidth / 11, paint);
			}
		}		
		paint.setColor(Color.rgb(215, 215, 215));
		for(int j = 0; j < grid.length; j++) {
			for(int i = 0; i < grid[0].length; i++) {
				if(grid[j][i].equals("a")) {
					canvas.drawRect(
							i * border, 
							j * border, 
							i * border + border, 
							j * border + border, paint);
				}
			}
		}		
		
		
		paint.setColor(0xFF888888);
		// Nine lines are needed to border eight cells.
		for(int i = 0; i < 9; i++)
			canvas.drawLine(0, i * border, bitmapWidth, i * border, paint);
		for(int i = 0; i < 9; i++)
			canvas.drawLine(i * border, 0, i * border, bitmapHeight, paint);
		
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
	}
	
	/**
	 * 创建放大后的地图
	 */
	public void setupScaledMap() {		
		this.fitMode = false;
		// Eight cells over 8/6 of the view leaves six cells visible. For example, viewWidth 480
		// gives a bitmap 640 wide with 80-pixel cells.
		this.bitmapWidth = viewWidth * 8 / 6;
		this.bitmapHeight = viewHeight * 8 / 6;
		
		this.offsetY = 0;
		this.offsetX = 0;
		buffer = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_4444);		
		this.redraw();
	}
	
	/**
	 * 创建适合窗口大小的地图
	 */
	public void setupFullMap() {
		this.fitMode = true;
		// In fit mode the bitmap equals the view, so the drag clamps keep both offsets at 0.
		this.bitmapWidth = this.viewWidth;
		this.bitmapHeight = this.viewHeight;
		this.offsetY = 0;
		this.offsetX = 0;
		buffer = Bitmap.createBitmap(this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_4444);		
		this.redraw();
	}	

	/**
	 * 填充成功的问题
	 * @param index
	 */
	public void finishWord(int index) {
		Logger.logError("finishQuestion:" + index);
		Word question = (Word)mapData.words.get(index);
		int n = 0;
		// Walks the grid row-major and hands out letters in order. This matches left-to-right for
		// horizontal words and top-to-bottom for vertical ones. It must run before solved is set,
		// since covers returns false afterward.
		for(int j = 0; j < grid.length; j++) {
			for(int i = 0; i < grid[0].length; i++) {
				if(question.covers(i, j)) {
					grid[j][i] = question.letters[n++];
				}
			}
		}		
		
		question.solved = true;
		this.redraw();
	}
	
	/**
	 * 选定指定的题目
	 * @param index
	 */
	public void selectWord(int index, int shortMove) {
		this.selectedIndex = index;
		this.currentWord = mapData.getWord(index);
		this.redraw();		
		// Scrolls toward the word's start cell, subject to the shortMove and fit-mode checks in
		// startScroll.
		startScroll(currentWord.startCol, currentWord.startRow, shortMove);
	}
	
	public void bind(int viewWidth, int viewHeight, MapData mapData, IntCallback listener) {

		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.mapData = mapData;
		// The view keeps MapData's own grid array, so letters filled here also appear in
		// mapData.grid.
		this.grid = this.mapData.grid;
		this.touchable = true;
		this.selectWord(0, 0);
		this.setupFullMap();
		this.listener = listener;
		startAnimation();
	}
			
	public boolean isFitMode() {
		return this.fitMode;
	}
	
	/**
	 * 获取当前的地图
	 * @return
	 */
	public String getMap() {
		// Produces every cell followed by "|", including a trailing one. This is the layout
		// parseMap splits, with blank cells written as "".
		String s = "";
		for(int j = 0; j < grid.length; j++) {
			for(int i = 0; i < grid[0].length; i++) {
				s += grid[j][i] + "|";
			}
		}
		Logger.logError("当前的地图数据:\n" + s + "\n分割数量:" + s.split("\\|").length);
		return s;
	}

	public String[] getMaps() {
		String[] res = new String[64];
		for(int j = 0; j < 8; j++) {
			for(int i = 0; i < 8; i++) {
				// Assumes the 8×8 grid that parseMap builds.
				res[j * 8 + i] = grid[j][i];
			}
		}
		return res;
	}

	
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(1);
		canvas.drawColor(0xFFFFFFFF);
		paint.setColor(0xFFFFFFFF);
		// Clears a fixed 480×800 area before placing the buffer at the current scroll offset.
		canvas.drawRect(0, 0, 480, 800, paint);
		if(buffer != null)
			canvas.drawBitmap(buffer, this.offsetX, this.offsetY, paint);
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	int x = (int)ev.getX();
    	int y = (int)ev.getY();

		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:			
			//记录拖动起点
			this.downX = x;
			this.downY = y;
			// Point of the screen under the finger at touch-down.
			this.dragAnchorX = this.downX; 
			this.dragAnchorY = this.downY; 
			break;
		case MotionEvent.ACTION_MOVE:
			//移动地图
			this.offsetX -= (this.downX - x);
			// Shifts the bitmap by the finger's movement since the last event.
			this.offsetY -= (this.downY - y);
			this.downX = x;
			this.downY = y;
			
			
			// Keeps the bitmap covering the view: the offset stays between viewWidth - bitmapWidth
			// and 0.
			if(this.offsetX < this.viewWidth - this.bitmapWidth) {
				this.offsetX = this.viewWidth - this.bitmapWidth;
			}
			else if(this.offsetX > 0) {
				this.offsetX = 0;
			}
			if(this.offsetY < this.viewHeight - this.bitmapHeight) {
				this.offsetY = this.viewHeight - this.bitmapHeight;
			}
			else if(this.offsetY > 0) {
				this.offsetY = 0;
			}				
			
			break;
		case MotionEvent.ACTION_UP:
			//如果拖动距离很短，即为点击
			if(
				(Math.abs(this.dragAnchorX - x) < 5)
				&& (Math.abs(this.dragAnchorY - y) < 5)
			) 
				onTap(x - this.offsetX, y - this.offsetY);
			break;
		}    	
        // Consuming every event keeps the move and up events coming.
        return true;
    }
    
    public void setTouchable(boolean b) {
    	touchable = b;
    }
    
}
