/*
 * Keeps the quiz game's shared state and bitmaps in static fields and builds display images from
 * them. initScreen is the entry point: it stores screen metrics in GamePrefs, creates the working
 * lists through initFields, parses the school and map XML into definitions and tollgates, and then
 * decodes the digit strips and tool images. The drawing helpers (drawRedNumber,
 * buildToolWithCount, buildGradeLabel and others) then put those cached slices together. Callers
 * have to keep the load order: call initScreen before any digit or tool helper, and call
 * loadClassSource before buildGradeLabel. resetGame and resetGameData clear per-round state, and
 * freeResources or releaseTextGradeBitmaps recycle the bitmaps.
 */
package com.obrabex.apps.rabbit.command;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.data2.BoardGrid;
import com.obrabex.apps.rabbit.data2.Definition;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.data2.ItemConfig;
import com.obrabex.apps.rabbit.data2.PurchaseItem;
import com.obrabex.apps.rabbit.data.AnswerRecord;
import com.obrabex.apps.rabbit.data.ExchangeItem;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.data.MapData;
import com.obrabex.apps.rabbit.data.ExamResult;
import com.obrabex.apps.rabbit.data.DailyWinReward;
import com.obrabex.apps.rabbit.data.Question;
import com.obrabex.apps.rabbit.data.SignInStatus;
import com.obrabex.apps.rabbit.data.RoomConfig;
import com.obrabex.apps.rabbit.data.Word;
import com.obrabex.apps.rabbit.model.Tollgate;
import com.obrabex.apps.rabbit.model.GridCell;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every member is static, so this state lasts for the whole process and all screens read and write
 * the same fields.
 */
public class GameResources {

	/**
	 * Does a linear scan by code and returns the first matching position. When nothing matches it
	 * returns 0, so an unknown code cannot be told apart from the first definition. code must be
	 * non-null, because code.equals is called on it.
	 */
	public static int indexOfDefinition(String code) {
		for (int i = 0; i < definitions.size(); i++) {
			Definition definition = definitions.get(i);
			if (code.equals(definition.code)) {
				return i;
			}
		}

		return 0;
	}

	/**
	 * Joins a stem slice picked by index (6, 7+8, 9, 10, 11, 12, 13 or 13+14) with a suffix slice
	 * picked by level, where each pair of levels shares one suffix: levels 0-1 use slice 0, 2-3
	 * use slice 1, and so on up to 10-11 using slice 5. For example, index 4 with level 6 joins
	 * slice 11 and slice 3. Any index and level pair not listed returns null. textGradeBitmaps
	 * must be loaded first.
	 */
	public static Bitmap buildGradeLabel(int index, int level) {
		Bitmap bitmap = null;
		switch (index) {
		case 0:
			switch (level) {
			case 0:
			case 1:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[6], textGradeBitmaps[0], 2);
				break;
			case 2:
			case 3:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[6], textGradeBitmaps[1], 2);
				break;
			case 4:
			case 5:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[6], textGradeBitmaps[2], 2);
				break;
			}
			break;
		// Index 1 is the only branch that builds a two-slice stem (7 then 8) and then appends the
		// suffix with a third argument of 1. It also has the widest range of levels, 0 to 11.
		case 1:
			switch (level) {
			case 0:
			case 1:
				bitmap = BitmapUtils.joinBitmaps(
						BitmapUtils.joinBitmaps(textGradeBitmaps[7], textGradeBitmaps[8], 2),
						textGradeBitmaps[0], 1);
				break;
			case 2:
			case 3:
				bitmap = BitmapUtils.joinBitmaps(
						BitmapUtils.joinBitmaps(textGradeBitmaps[7], textGradeBitmaps[8], 2),
						textGradeBitmaps[1], 1);
				break;
			case 4:
			case 5:
				bitmap = BitmapUtils.joinBitmaps(
						BitmapUtils.joinBitmaps(textGradeBitmaps[7], textGradeBitmaps[8], 2),
						textGradeBitmaps[2], 1);
				break;
			case 6:
			case 7:
				bitmap = BitmapUtils.joinBitmaps(
						BitmapUtils.joinBitmaps(textGradeBitmaps[7], textGradeBitmaps[8], 2),
						textGradeBitmaps[3], 1);
				break;
			case 8:
			case 9:
				bitmap = BitmapUtils.joinBitmaps(
						BitmapUtils.joinBitmaps(textGradeBitmaps[7], textGradeBitmaps[8], 2),
						textGradeBitmaps[4], 1);
				break;
			case 10:
			case 11:
				bitmap = BitmapUtils.joinBitmaps(
						BitmapUtils.joinBitmaps(textGradeBitmaps[7], textGradeBitmaps[8], 2),
						textGradeBitmaps[5], 1);
				break;
			}
			break;
		case 2:
			switch (level) {
			case 0:
			case 1:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[9], textGradeBitmaps[0], 2);
				break;
			case 2:
			case 3:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[9], textGradeBitmaps[1], 2);
				break;
			case 4:
			case 5:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[9], textGradeBitmaps[2], 2);
				break;
			}
			break;
		case 3:
			switch (level) {
			case 0:
			case 1:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[10], textGradeBitmaps[0], 2);
				break;
			case 2:
			case 3:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[10], textGradeBitmaps[1], 2);
				break;
			case 4:
			case 5:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[10], textGradeBitmaps[2], 2);
				break;
			}
			break;
		case 4:
			switch (level) {
			case 0:
			case 1:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[11], textGradeBitmaps[0], 2);
				break;
			case 2:
			case 3:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[11], textGradeBitmaps[1], 2);
				break;
			case 4:
			case 5:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[11], textGradeBitmaps[2], 2);
				break;
			case 6:
			case 7:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[11], textGradeBitmaps[3], 2);
				break;
			}
			break;
		case 5:
			switch (level) {
			case 0:
			case 1:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[12], textGradeBitmaps[0], 2);
				break;
			case 2:
			case 3:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[12], textGradeBitmaps[1], 2);
				break;
			case 4:
			case 5:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[12], textGradeBitmaps[2], 2);
				break;
			}
			break;
		case 6:
			switch (level) {
			case 0:
			case 1:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[13], textGradeBitmaps[0], 2);
				break;
			case 2:
			case 3:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[13], textGradeBitmaps[1], 2);
				break;
			case 4:
			case 5:
				bitmap = BitmapUtils.joinBitmaps(textGradeBitmaps[13], textGradeBitmaps[2], 2);
				break;
			}
			break;
		// Index 7 reuses slice 13 from index 6 and adds slice 14. It accepts only levels 0 to 3.
		case 7:
			switch (level) {
			case 0:
			case 1:
				bitmap = BitmapUtils.joinBitmaps(
						BitmapUtils.joinBitmaps(textGradeBitmaps[13], textGradeBitmaps[14], 2),
						textGradeBitmaps[0], 2);
				break;
			case 2:
			case 3:
				bitmap = BitmapUtils.joinBitmaps(
						BitmapUtils.joinBitmaps(textGradeBitmaps[13], textGradeBitmaps[14], 2),
						textGradeBitmaps[1], 2);
				break;
			}
			break;
		}
		return bitmap;
	}

	/**
	 * Adding 0.5 before the int cast rounds positive results to the nearest pixel. For example,
	 * density 1.5 and 33 dip give 49.5 + 0.5 = 50. GamePrefs.density must be set by initScreen
	 * first, or the result is 0.
	 */
	public static int dipToPixels(float dip) {
		return (int) (GamePrefs.density * dip + 0.5f);
	}

	/**
	 * Truncates rather than rounds. For example, 15 px at scaledDensity 1.5 gives 22.5, which
	 * becomes 22.
	 */
	public static int toScaledPixels(int px) {
		return (int) (px * GamePrefs.scaledDensity);
	}
	
	/**
	 * Draws onto a fresh 210x70 canvas: the pay icon is scaled to 72x70 at the left edge and the
	 * red count is drawn at (80, 20). Each payType from 1 to 4 selects its own icon and its own
	 * price field. Any other payType draws the empty image and leaves count at 0, which
	 * drawRedNumber renders as the single zero slice.
	 */
	public static Bitmap drawItemIcon(ExchangeItem item, Resources res){
		Bitmap iconBitmap;
		int type=item.payType;
		Bitmap bitmap=Bitmap.createBitmap(210, 70, Bitmap.Config.ARGB_8888);
		int count=0;
		Canvas canvas=new Canvas(bitmap);
		Paint paint=new Paint();
		
		if (type==1) {
			iconBitmap=BitmapFactory.decodeResource(res, R.drawable.item8);
			count=item.coin;
		}else if(type==2){
			iconBitmap=BitmapFactory.decodeResource(res, R.drawable.item10);
			count=item.chip;
		}else if(type==3){
			iconBitmap=BitmapFactory.decodeResource(res, R.drawable.item11);
			count=item.money;
		}else if(type==4){
			iconBitmap=BitmapFactory.decodeResource(res, R.drawable.money2);
			count=item.cash;
		}else {
			iconBitmap=BitmapFactory.decodeResource(res, R.drawable.empty);
		}
		canvas.drawBitmap(Bitmap.createScaledBitmap(iconBitmap, 72, 70, true), 0, 0, paint);
        canvas.drawBitmap(GameResources.drawRedNumber(count),80,20, paint);
		return bitmap;
	
	}
	
	/**
	 * tollgateId 0 to 4 each select their own question file, and any other value, including a
	 * negative one, falls back to file 4. If parsing fails, the exception is logged, mapData stays
	 * null and the parser is still closed, so callers must handle a null result.
	 */
	public static MapData loadQuestionConfig(Context context,int tollgateId){
        MapData mapData = null;
        
        XmlResourceParser xmlParser = null;
		
		Resources resources = context.getResources();
		
		switch(tollgateId){
		case 0:
			xmlParser = resources.getXml(R.xml.config_question0);
			break;
		case 1:
			xmlParser = resources.getXml(R.xml.config_question1);
			break;
		case 2:
			xmlParser = resources.getXml(R.xml.config_question2);
			break;
		case 3:
			xmlParser = resources.getXml(R.xml.config_question3);
			break;
		case 4:
			xmlParser = resources.getXml(R.xml.config_question4);
			break;
		default:
			xmlParser = resources.getXml(R.xml.config_question4);
			break;
		}
		
		try {
			mapData = parseQuestions(xmlParser);
		} catch (XmlPullParserException e) {
			Logger.logException(e);
		} catch (IOException e) {
			Logger.logException(e);
		}
		xmlParser.close();
		return mapData;
	}
	
	/**
	 * Walks the pull-parser events once. The text of each field element is kept in a running
	 * variable, and every closing item tag creates a Word from the current values. Values are not
	 * reset between items, so an item that leaves out a field inherits that field from the
	 * previous item.
	 */
	public static MapData parseQuestions(XmlResourceParser parser)throws IOException, XmlPullParserException{
		MapData questionData = new MapData();
		
		Word word;
		String map = "";
		String id = "";
		String type = "";
		String ques = "";
		String sel ="";
		String ans = "";
		
		while(parser.getEventType() != XmlResourceParser.END_DOCUMENT){
			switch(parser.getEventType()){
			case XmlResourceParser.START_TAG:
				String tagName = parser.getName();
				if("map".equals(tagName)){
					// Steps onto the element's text node so getText returns its content. The
					// parser.next() at the bottom of the loop then moves past the matching end
					// tag. If the element is empty, this step lands on the end tag and getText
					// returns null.
					parser.next();
					map = parser.getText();
					
					Logger.logInfo(map);
					
				}else if("item".equals(tagName)){
					word = new Word();
				}else if("id".equals(tagName)){
					parser.next();
					id = parser.getText();
					
					Logger.logInfo("id"+id);
					
				}else if("type".equals(tagName)){
					parser.next();
					type = parser.getText();
					
					Logger.logInfo("type"+type);
					
				}else if("ques".equals(tagName)){
					parser.next();
					ques = parser.getText();
					
					Logger.logInfo(ques);
					
				}else if("sel".equals(tagName)){
					parser.next();
					sel = parser.getText();
					
					Logger.logInfo(sel);
					
				}else if("ans".equals(tagName)){
					parser.next();
					ans = parser.getText();
					
					Logger.logInfo(ans);
				}
				break;
			case XmlResourceParser.END_TAG:
				String endTag = parser.getName();
				if("item".equals(endTag)){
					// The constructor takes ans before sel, which is the reverse of the tag names'
					// order in this method.
					word = new Word(id, type, ques, ans, sel);
					questionData.addWord(word);
				}
				break;
			}
			
			parser.next();
		}

		// The map text is parsed only once, after the whole document has been read, so map can
		// appear anywhere in the file.
		questionData.parseMap(map);
		return questionData;
	}
	
	/**
	 * Builds the subject name, a space and a counter. For example, subject 5, quesId 3 and
	 * totalCount 10 give subjectName(5) followed by " 第3/10题".
	 */
	public static String formatQuestionTitle(int subject,int quesId,int totalCount){
		return GameResources.subjectName(subject) + " " + "第" + quesId + "/"+ totalCount + "题";
	}
	
	/**
	 * After this, buildGradeLabel cannot be used until loadClassSource runs again.
	 */
	public static void releaseTextGradeBitmaps(){
		Logger.logError("freeClassSourse");
		recycleBitmaps(textGradeBitmaps);
		textGradeBitmaps = null;
		System.gc();
	}
	
	/**
	 * Null-safe, so fields that were never loaded can be passed in.
	 */
	public static void recycleBitmap(Bitmap bitmap) {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
	
	/**
	 * A null array is skipped, but every element must be non-null because recycle is called on
	 * each one without a check.
	 */
	public static void recycleBitmaps(Bitmap[] bitmaps) {
		if (bitmaps != null) {
			for (Bitmap item : bitmaps) {
				item.recycle();
			}
		}
	}

	/**
	 * A null grid is skipped, and null rows are skipped too because recycleBitmaps checks its
	 * argument.
	 */
	public static void recycleBitmapGrid(Bitmap[][] grid) {
		if (grid != null) {
			for (Bitmap[] row : grid) {
				recycleBitmaps(row);
			}
		}
	}

	/**
	 * Definitions are parsed before tollgates. An exception inside parseDefinitions is caught here
	 * and skips parseTollgates entirely. Both parsers are closed after a logged failure as well.
	 */
	private static void loadSchoolAndMap(Context context, Resources resources) {
		XmlResourceParser school = resources.getXml(R.xml.config_school);
		XmlResourceParser map = resources.getXml(R.xml.config_map);
		try {
			parseDefinitions(school);
			parseTollgates(map);
		} catch (XmlPullParserException e) {
			Logger.logException(e);
		} catch (IOException e) {
			Logger.logException(e);
		}
		school.close();
		map.close();
	}
	
	/**
	 * Splits the grade strip into the 15 slices, indexed 0 to 14, that buildGradeLabel uses. The
	 * source strip is recycled once it has been split.
	 */
	public static void loadClassSource(Resources resources){
		// Has to run before buildGradeLabel, and again after releaseTextGradeBitmaps. Calling it
		// twice without a release replaces the array without recycling the slices already held.
		Logger.logError("loadClassSourse");
        Bitmap textGrade = BitmapFactory.decodeResource(resources, R.drawable.text_grade);
        textGradeBitmaps = BitmapUtils.splitBitmap(textGrade,15);
        
        textGrade.recycle(); 
        System.gc();
	}

	/**
	 * Creates a new definitions list each time, so earlier entries are dropped. Attributes are
	 * read by position (0 id, 1 code, 2 name, 3 rankName), which means the attribute order in the
	 * XML matters, not the attribute names. Tags other than definition are ignored.
	 */
	private static void parseDefinitions(XmlPullParser parser)throws IOException, XmlPullParserException {
		definitions = new ArrayList<Definition>();

		while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
			switch (parser.getEventType()) {
			case XmlPullParser.START_TAG:
				String tagName = parser.getName();
				if ("definition".equals(tagName)) {
					String id = parser.getAttributeValue(0);
					String code = parser.getAttributeValue(1);
					String name = parser.getAttributeValue(2);
					String rankName = parser.getAttributeValue(3);
					Definition definition = new Definition(id, code, name, rankName);
					definitions.add(definition);
				}
			}
			parser.next();
		}
	}

	/**
	 * Adds to the existing tollgates list instead of replacing it, so initFields must have created
	 * the list and a second call adds duplicates. Each tollgate gathers one BoardGrid per
	 * subTollgate, and each grid element is placed into the current BoardGrid together with its
	 * scope text. Attributes are read by position, just as in parseDefinitions.
	 */
	private static void parseTollgates(XmlPullParser parser) throws IOException, XmlPullParserException {
		Tollgate tollgate = new Tollgate();
		List<BoardGrid> items = new ArrayList<BoardGrid>();
		BoardGrid item = new BoardGrid();

		while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
			switch (parser.getEventType()) {
			case XmlPullParser.START_TAG:
				String tagName = parser.getName();
				if ("tollgate".equals(tagName)) {
					tollgate = new Tollgate();
					String id = parser.getAttributeValue(0);
					String name = parser.getAttributeValue(1);
					String subjectId = parser.getAttributeValue(2);
					String preIds = parser.getAttributeValue(3);
					String nextIds = parser.getAttributeValue(4);
					tollgate.setFields(id, name, subjectId, preIds, nextIds);
				}
				if ("subTollgate".equals(tagName)) {
					item = new BoardGrid();
				}
				if ("grid".equals(tagName)) {
					String grade = parser.getAttributeValue(0);
					String semester = parser.getAttributeValue(1);
					String levels = parser.getAttributeValue(2);
					String scopeText = parser.getAttributeValue(3);
					// A grid that appears before any subTollgate goes into the BoardGrid created
					// at the top of this method.
					item.place(new GridCell(grade, semester, levels), scopeText);
				}
				break;
			case XmlPullParser.END_TAG:
				String endTag = parser.getName();
				if ("tollgate".equals(endTag)) {
					tollgate.setItems(items);
					tollgates.add(tollgate);
					// items is a single list reused for every tollgate, and it is emptied after
					// each setItems call.
					items.clear();
				}
				if ("subTollgate".equals(endTag)) {
					item.trim();
					items.add(item);
				}
				break;
			}
			parser.next();
		}
	}

	/**
	 * Takes the least significant digit on each pass and joins the accumulated bitmap with that
	 * digit's slice. For 305 the slices are taken in the order 5, 0, 3. For n <= 0 the result is
	 * the shared zero slice itself rather than a new bitmap, so recycling that result would damage
	 * the cached digits.
	 */
	public static Bitmap drawBlueNumber(int n) {
		Bitmap bitmap = null;
		while (n > 0) {
			if (blueNumberBitmaps == null) return null;
			int k = n % 10;
			bitmap = BitmapUtils.joinBitmaps(bitmap, blueNumberBitmaps[k], 1);
			n = n / 10;
		}
		if (bitmap == null) {
			bitmap = blueNumberBitmaps[0];
		}
		return bitmap;
	}

	/**
	 * toolIndex must be 0 to 3. A count of 0 returns the shared greyed tool at toolIndex + 4, not a
	 * new bitmap. Any other count draws onto a new 153x150 canvas, which matches the size
	 * loadToolBitmaps scales tools to.
	 */
	public static Bitmap buildToolWithCount(int toolIndex, int n) {
		Bitmap bitmap;
		if (n == 0) {
			bitmap = toolBitmaps[toolIndex + 4];
		} else {

			bitmap = Bitmap.createBitmap(153, 150, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			canvas.drawBitmap(toolBitmaps[toolIndex], 0, 0, paint);
			// On 480-pixel-tall screens at density 1, the count is drawn as red 40-pixel text with
			// its baseline at (2, 60). On every other screen, the red digit bitmap is overlaid at
			// the top-left corner.
			if (GamePrefs.screenHeight == 480 && GamePrefs.density == 1) {
				paint.setTextSize(40);
				paint.setColor(Color.RED);
				canvas.drawText(new StringBuilder(String.valueOf(n)).toString(), 2, 60,paint);
			} else {
				Bitmap nbitmap = drawRedNumber(n);
				canvas.drawBitmap(nbitmap, 0, 0, paint);
			}
		}
		return bitmap;
	}

	/**
	 * Releases ResourceManager first and then this class's bitmaps and lists.
	 */
	public static void resetResources() {
		ResourceManager.release();
		freeResources();
	}

	/**
	 * Each bitmap array is recycled and then set to null, so drawBlueNumber and drawRedNumber
	 * return null afterwards instead of drawing recycled slices. textGradeBitmaps is released
	 * separately by releaseTextGradeBitmaps.
	 */
	public static void freeResources() {
		Logger.logInfo("资源释放,退出游戏");
		recycleBitmaps(toolBitmaps);
		toolBitmaps = null;
		recycleBitmap(emptyBitmap);
		emptyBitmap = null;
		recycleBitmaps(timeNumberBitmaps);
		timeNumberBitmaps = null;
		recycleBitmaps(blueNumberBitmaps);
		blueNumberBitmaps = null;
		recycleBitmaps(redNumberBitmaps);
		redNumberBitmaps = null;
		recycleBitmaps(goldNumberBitmaps);
		goldNumberBitmaps = null;
		recycleBitmap(goldGoldNumberBitmap);
		goldGoldNumberBitmap = null;

		// The lists are cleared rather than set to null, so the clear calls in resetGame and
		// resetGameData can still run afterwards.
		if (banners != null) {
			banners.clear();
		}
		if (actCenterItems != null) {
			actCenterItems.clear();
		}

		if (tollgates != null) {
			tollgates.clear();
		}
		if (questions != null) {
			questions.clear();
		}
		if (answers != null) {
			answers.clear();
		}
		if (packItems != null) {
			packItems.clear();
		}
		if (definitions != null) {
			definitions.clear();
		}
		if (recordList != null) {
			recordList.clear();
		}
		if (friendOpenIds != null) {
			friendOpenIds.clear();
		}
		if (rooms != null) {
			rooms.clear();
		}
		System.gc();
	}

	/**
	 * Works the same way as drawBlueNumber but uses the red strip. drawItemIcon and
	 * buildToolWithCount use it for counts, and it has the same shared zero-slice rule for n <= 0.
	 */
	public static Bitmap drawRedNumber(int n) {
		Bitmap bitmap = null;
		while (n > 0) {
			if (redNumberBitmaps == null) return null;
			int k = n % 10;
			bitmap = BitmapUtils.joinBitmaps(bitmap, redNumberBitmaps[k], 1);
			n = n / 10;
		}
		if (bitmap == null) {
			bitmap = redNumberBitmaps[0];
		}
		return bitmap;
	}

	/**
	 * grade selects a school stage from 0 to 7. semester counts terms within that stage, two per
	 * year, so semester / 2 is the year and semester % 2 is the term. For example, grade 1 with
	 * semester 7 is the fourth year, second term. The valid semester ranges per grade match
	 * buildGradeLabel's level ranges per index, and any other pair returns an empty string.
	 */
	public static String gradeSemesterName(int grade, int semester) {
		String result = "";
		switch (grade) {
		case 0:
			switch (semester) {
			case 0:
				result = "幼一 第1学期";
				break;
			case 1:
				result = "幼一 第2学期";
				break;
			case 2:
				result = "幼二 第1学期";
				break;
			case 3:
				result = "幼二 第2学期";
				break;
			case 4:
				result = "幼三 第1学期";
				break;
			case 5:
				result = "幼三 第2学期";
				break;
			}
			break;
		case 1:
			switch (semester) {
			case 0:
				result = "一年级 第1学期";
				break;
			case 1:
				result = "一年级 第2学期";
				break;
			case 2:
				result = "二年级 第1学期";
				break;
			case 3:
				result = "二年级 第2学期";
				break;
			case 4:
				result = "三年级 第1学期";
				break;
			case 5:
				result = "三年级 第2学期";
				break;
			case 6:
				result = "四年级 第1学期";
				break;
			case 7:
				result = "四年级 第2学期";
				break;
			case 8:
				result = "五年级 第1学期";
				break;
			case 9:
				result = "五年级 第2学期";
				break;
			case 10:
				result = "六年级 第1学期";
				break;
			case 11:
				result = "六年级 第2学期";
				break;
			}
			break;
		case 2:
			switch (semester) {
			case 0:
				result = "初一 第1学期";
				break;
			case 1:
				result = "初一 第2学期";
				break;
			case 2:
				result = "初二 第1学期";
				break;
			case 3:
				result = "初二 第2学期";
				break;
			case 4:
				result = "初三 第1学期";
				break;
			case 5:
				result = "初三 第2学期";
				break;
			}
			break;
		case 3:
			switch (semester) {
			case 0:
				result = "高一 第1学期";
				break;
			case 1:
				result = "高一 第2学期";
				break;
			case 2:
				result = "高二 第1学期";
				break;
			case 3:
				result = "高二 第2学期";
				break;
			case 4:
				result = "高三 第1学期";
				break;
			case 5:
				result = "高三 第2学期";
				break;
			}
			break;
		case 4:
			switch (semester) {
			case 0:
				result = "大一 第1学期";
				break;
			case 1:
				result = "大一 第2学期";
				break;
			case 2:
				result = "大二 第1学期";
				break;
			case 3:
				result = "大二 第2学期";
				break;
			case 4:
				result = "大三 第1学期";
				break;
			case 5:
				result = "大三 第2学期";
				break;
			case 6:
				result = "大四 第1学期";
				break;
			case 7:
				result = "大四 第2学期";
				break;
			}
			break;
		case 5:
			switch (semester) {
			case 0:
				result = "硕一 第1学期";
				break;
			case 1:
				result = "硕一 第2学期";
				break;
			case 2:
				result = "硕二 第1学期";
				break;
			case 3:
				result = "硕二 第2学期";
				break;
			case 4:
				result = "硕三 第1学期";
				break;
			case 5:
				result = "硕三 第2学期";
				break;
			}
			break;
		case 6:
			switch (semester) {
			case 0:
				result = "博一 第1学期";
				break;
			case 1:
				result = "博一 第2学期";
				break;
			case 2:
				result = "博二 第1学期";
				break;
			case 3:
				result = "博二 第2学期";
				break;
			case 4:
				result = "博三 第1学期";
				break;
			case 5:
				result = "博三 第2学期";
				break;
			}
			break;
		case 7:
			switch (semester) {
			case 0:
				result = "博后一 第1学期";
				break;
			case 1:
				result = "博后一 第2学期";
				break;
			case 2:
				result = "博后二 第1学期";
				break;
			case 3:
				result = "博后二 第2学期";
				break;
			}
			break;

		}
		return result;
	}

	/**
	 * Returns the current element and then advances. A null steps array or an index past its end is
	 * logged and returns 0 without advancing, so 0 cannot be told apart from a real value of 0.
	 */
	public static int nextStep() {
		int value = 0;
		try {
			value = steps[stepIndex];
			stepIndex += 1;
		} catch (Exception e) {
			Logger.logException(e);
		}
		return value;
	}

	/**
	 * Has no null check, unlike the blue and red versions, so loadBitmaps must have run. Its digit
	 * strip is scaled to 180x22 dp before splitting, so the gold digits follow screen density.
	 */
	public static Bitmap drawGoldNumber(int n) {
		Bitmap bitmap = null;
		while (n > 0) {
			int k = n % 10;
			bitmap = BitmapUtils.joinBitmaps(bitmap, goldNumberBitmaps[k], 1);
			n = n / 10;
		}
		return (bitmap == null ? goldNumberBitmaps[0] : bitmap);
	}

	/**
	 * Subject ids 0 and 8, and any id not listed, return drawable_default unchanged. Every call
	 * logs the id.
	 */
	public static int subjectTitleResId(int subjectId, int drawable_default) {
		int drawableResId = drawable_default;
		Logger.logError("科目序号:" + subjectId);
		switch (subjectId) {
		case -1:
			drawableResId = R.drawable.title_qimo;
			break;
		case 1:
			drawableResId = R.drawable.title_1;
			break;
		case 2:
			drawableResId = R.drawable.title_2;
			break;
		case 3:
			drawableResId = R.drawable.title_3;
			break;
		case 4:
			drawableResId = R.drawable.title_4;
			break;
		case 5:
			drawableResId = R.drawable.title_5;
			break;
		case 6:
			drawableResId = R.drawable.title_6;
			break;
		case 7:
			drawableResId = R.drawable.title_7;
			break;
		case 9:
			drawableResId = R.drawable.title_9;
			break;
		case 10:
			drawableResId = R.drawable.title_10;
			break;
		case 11:
			drawableResId = R.drawable.title_11;
			break;
		case 12:
			drawableResId = R.drawable.title_12;
			break;
		case 13:
			drawableResId = R.drawable.title_13;
			break;
		case 14:
			drawableResId = R.drawable.title_14;
			break;
		}
		return drawableResId;
	}

	/**
	 * friendOpenIds and recordList must already exist, which initFields guarantees.
	 */
	public static void resetGame() {
		// Global game state is reset first, then the friend and record lists, and finally the
		// per-round fields.
		GameState.reset();
		friendOpenIds.clear();
		recordList.clear();
		resetGameData();
	}

	/**
	 * index must lie within the 16 slices split in loadBitmaps (0 to 15). The array is indexed
	 * directly, with no range or null check.
	 */
	public static Bitmap getTimeBitmap(int index) {
		return timeNumberBitmaps[index];
	}

	/**
	 * Per-round reset. actCenterItems and banners must already exist, and usedToolCounts always gets four
	 * slots.
	 */
	public static void resetGameData() {
		replacementQuestion = null;
		steps = null;
		stepIndex = 0;
		finishScore = 0;
		finishTime = 0;
		examResult = null;
		actCenterItems.clear();
		banners.clear();
		// New lists are created here rather than cleared, so any list a caller obtained earlier
		// keeps its old contents.
		questions = new ArrayList();
		answers = new ArrayList();
		usedToolCounts = new int[4];
	}

	/**
	 * The parameter is a list index. Any exception, such as a null list, an out-of-range index or
	 * a null entry, is swallowed and gives an empty string.
	 */
	public static String getDefinitionCode(int code) {
		String definitionCode = "";
		try {
			Definition definitionInfo = definitions.get(code);
			definitionCode = definitionInfo.code;
		} catch (Exception e) {
		}
		return definitionCode;
	}

	/**
	 * A new Random is created on each call. nextInt(6) only returns 0 to 5, so every case is
	 * covered and the default branch is never reached.
	 */
	public static String randomSlogan() {
		String hint = "";
		final int MAX_HINT = 6;
		Random random = new Random();
		int idx = random.nextInt(MAX_HINT);
		switch (idx) {
		case 0:
			hint = "为什么超级英雄的衣服都穿那么紧？因为救人要紧！玩过之后，智商上的优越感油然而生！";
			break;
		case 1:
			hint = "小明为什么能用一只手让车子停下来？因为他在打的！冷兔调教后，智商又上一个台阶！";
			break;
		case 2:
			hint = "《冷兔大学堂》正式开课啦，紧张、刺激的抢答，海量百科知识，没玩过你就真Out啦！";
			break;
		case 3:
			hint = "牛刀小试，要是我认真起来的话，高分什么的都是浮云！温故而知新，千万不可错过！";
			break;
		case 4:
			hint = "哥的智商可不是开玩笑的，颤抖吧，凡人们！ 学海无涯，冷兔陪你笑作舟！";
			break;
		case 5:
			hint = "一只黑猫把一只白猫从河里救起来了，知道后来白猫对黑猫说什么吗？它说：“喵~”";
			break;
		default:
			hint = "为什么超级英雄的衣服都穿那么紧？因为救人要紧！玩过之后，智商上的优越感油然而生！";
			break;
		}
		return hint;
	}

	/**
	 * Unlike getDefinitionCode, an out-of-range index here throws IndexOutOfBoundsException to the
	 * caller.
	 */
	public static String getDefinitionName(int code) {
		Definition definitionInfo = definitions.get(code);
		return definitionInfo.name;
	}

	/**
	 * Picks one of five fixed image addresses with equal chance. nextInt(5) covers cases 0 to 4,
	 * so the default branch is never reached.
	 */
	public static String randomShareImageUrl() {
		final int MAX_IMAGE = 5;
		String url = "";
		Random random = new Random();
		int idx = random.nextInt(MAX_IMAGE);
		switch (idx) {
		case 0:
			url = "http://cdn.playhost.example/YOUR_APP_ID/cdn//images/goto_school120.png";
			break;
		case 1:
			url = "http://cdn.appstudio.example/YOUR_APP_ID/cdn//images/pve120.png";
			break;
		case 2:
			url = "http://cdn.appstudio.example/YOUR_APP_ID/cdn//images/share_tmp.png";
			break;
		case 3:
			url = "http://cdn.appstudio.example/YOUR_APP_ID/cdn//images/work_hard120.png";
			break;
		case 4:
			url = "http://cdn.appstudio.example/YOUR_APP_ID/cdn//images/reading120.png";
			break;
		default:
			url = "http://cdn.playhost.example/YOUR_APP_ID/cdn//images/goto_school120.png";
			break;
		}
		return url;
	}

	/**
	 * Covers the same ids as subjectIdOf except 1 ("start") and 0, which return an empty string
	 * along with any unknown id.
	 */
	public static String subjectName(int subjectId) {
		String subject = "";		
		switch (subjectId) {
		case 2:
			subject = "冷兔精选";
			break;
		case 3:
			subject = "自然";
			break;
		case 4:
			subject = "动漫";
			break;
		case 5:
			subject = "数学";
			break;
		case 6:
			subject = "文学";
			break;
		case 7:
			subject = "图片找茬";
			break;
		case 8:
			subject = "图片竞猜";
			break;
		case 9:
			subject = "历史";
			break;
		case 10:
			subject = "常识";
			break;
		case 11:
			subject = "体育";
			break;
		case 12:
			subject = "政治";
			break;
		case 13:
			subject = "地理";
			break;
		case 14:
			subject = "音乐";
			break;
		case -1:
			subject = "考试";
			break;
		}
		return subject;
	}

	/**
	 * Thresholds are: below 60 gives star0, 60 to 69 gives star1, 70 to 84 gives star2, and 85 or
	 * more gives star3. For example, 84 gives star2 and 85 gives star3.
	 */
	public static int starResId(int score) {
		int drawableResId;
		if (score < 60) {
			drawableResId = R.drawable.star0;
		} else if (score < 70) {
			drawableResId = R.drawable.star1;
		} else if (score < 85) {
			drawableResId = R.drawable.star2;
		} else {
			drawableResId = R.drawable.star3;
		}
		return drawableResId;
	}

	/**
	 * Returns "" when friendOpenIds is null or empty.
	 */
	public static String randomFriendOpenId() {
		String friendOpenId = "";
		if (friendOpenIds != null && !friendOpenIds.isEmpty()) {
			Random random = new Random();
			int idx = random.nextInt(friendOpenIds.size());
			friendOpenId = friendOpenIds.get(idx);
		}
		return friendOpenId;
	}

	/**
	 * nextInt(4) covers cases 0 to 3, so the result is never empty. Each text has a =====
	 * separator between its two parts.
	 */
	public static String randomRiddle() {
		String hint = "";
		final int MAX_RIDDLE = 4;
		Random random = new Random();
		int idx = random.nextInt(MAX_RIDDLE);
		switch (idx) {
		case 0:
			hint = "女神有哪三宝？=====小伙伴们，知道是什么吗？";
			break;
		case 1:
			hint = "什么东西越热越爱出来？===== ——！介个是啥子嘛？";
			break;
		case 2:
			hint = "一头公牛加一头母牛，猜三个字？=====猛戳进来";
			break;
		case 3:
			hint = "最火爆益智问答游戏=====啦啦啦，我们都是爱学习的好孩纸";
			break;
		}
		return hint;
	}

	/**
	 * Six titles for levels 0 to 5, and any other level returns an empty string.
	 */
	public static String levelTitle(int level) {
		String levelTitle = "";
		switch (level) {
		case 0:
			levelTitle = "初学乍练";
			break;
		case 1:
			levelTitle = "登堂入室";
			break;
		case 2:
			levelTitle = "已有小成";
			break;
		case 3:
			levelTitle = "渐入佳境";
			break;
		case 4:
			levelTitle = "登峰造极";
			break;
		case 5:
			levelTitle = "出神入化";
			break;
		}
		return levelTitle;
	}

	/**
	 * Resets per-session state and creates every list the other methods clear or append to. rooms
	 * is not included here because it is created when the class loads.
	 */
	private static void initFields() {
		GameResources.loggedInElsewhere = false;
		GameResources.replacementQuestion = null;
		GameResources.stepIndex = 0;
		GameResources.finishScore = 0;
		GameResources.rewardIndex = 0;
		GameResources.finishTime = 0;
		GameResources.examResult = null;
		GameResources.packItems = new ArrayList<PurchaseItem>();
		GameResources.banners = new ArrayList();
		GameResources.actCenterItems = new ArrayList();
		GameResources.tollgates = new ArrayList<Tollgate>();
		GameResources.questions = new ArrayList();
		GameResources.answers = new ArrayList();
		GameResources.definitions = new ArrayList<Definition>();
		GameResources.recordList = new ArrayList<String>();
		GameResources.friendOpenIds = new ArrayList<String>();

		// Four slots, the same as the tool indexes 0 to 3 that buildToolWithCount accepts.
		GameResources.usedToolCounts = new int[4];
	}

	/**
	 * Must run after loadBitmaps has decoded the images. All eight tools are scaled to 153x150,
	 * the canvas size buildToolWithCount draws on, and both bars are scaled to a height of 50 dp.
	 */
	private static void loadToolBitmaps() {
		Logger.logError("tools==null" + (toolBitmaps == null));
		toolBitmaps = BitmapUtils.scaleBitmaps(toolBitmaps, 153, 150);
		bar0Bitmap = BitmapUtils.scaleToHeight(bar0Bitmap,dipToPixels(50));
		bar1Bitmap = BitmapUtils.scaleToHeight(bar1Bitmap,dipToPixels(50));
	}

	/**
	 * The blue and red strips are split at their decoded size, while the gold strip is scaled
	 * first. Of the source strips, only the time strip is recycled after splitting. The method
	 * ends with loadToolBitmaps, so scaling always sees freshly decoded images.
	 */
	private static void loadBitmaps(Resources resources) {
		bar0Bitmap = BitmapFactory.decodeResource(resources, R.drawable.bar2_0);
		bar1Bitmap = BitmapFactory.decodeResource(resources, R.drawable.bar2_1);
		emptyBitmap = BitmapFactory.decodeResource(resources, R.drawable.empty);

		Bitmap numberBitmap;
		numberBitmap = BitmapFactory.decodeResource(resources,R.drawable.number_blue);
		blueNumberBitmaps = BitmapUtils.splitBitmap(numberBitmap,10);
		
		numberBitmap = BitmapFactory.decodeResource(resources,R.drawable.number_red);
		redNumberBitmaps = BitmapUtils.splitBitmap(numberBitmap,10);
		
		numberBitmap = BitmapFactory.decodeResource(resources,R.drawable.number_gold);
		numberBitmap = Bitmap.createScaledBitmap(numberBitmap,dipToPixels(180), dipToPixels(22), true);
		goldNumberBitmaps = BitmapUtils.splitBitmap(numberBitmap,10);
		
		goldGoldNumberBitmap = BitmapFactory.decodeResource(resources,R.drawable.number_goldgold);
		
		toolBitmaps = new Bitmap[8];
		toolBitmaps[0] = BitmapFactory.decodeResource(resources, R.drawable.tool1);
		toolBitmaps[1] = BitmapFactory.decodeResource(resources, R.drawable.tool2);
		toolBitmaps[2] = BitmapFactory.decodeResource(resources, R.drawable.tool3);
		toolBitmaps[3] = BitmapFactory.decodeResource(resources, R.drawable.tool4);
		toolBitmaps[4] = BitmapFactory.decodeResource(resources, R.drawable.tool1_0);
		toolBitmaps[5] = BitmapFactory.decodeResource(resources, R.drawable.tool2_0);
		toolBitmaps[6] = BitmapFactory.decodeResource(resources, R.drawable.tool3_0);
		toolBitmaps[7] = BitmapFactory.decodeResource(resources, R.drawable.tool4_0);

		Bitmap timeNumbesBitmap = BitmapFactory.decodeResource(resources, R.drawable.number_time);
		timeNumberBitmaps = BitmapUtils.splitBitmap(timeNumbesBitmap, 16);
		timeNumbesBitmap.recycle();
		loadToolBitmaps();
	}

	/**
	 * The order matters. GamePrefs.density is set before loadBitmaps because dipToPixels reads it.
	 * initFields runs before loadSchoolAndMap because parseTollgates adds to the tollgates list
	 * that initFields creates.
	 */
	public static void initScreen(Context context,int widthPixels, int heightPixels,float density) {
		Resources resources = context.getResources();

		GamePrefs.screenWidth = widthPixels;
		GamePrefs.screenHeight = heightPixels;
		GamePrefs.density = density;
		GamePrefs.scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		GamePrefs.version = AppUtils.getVersionName(context);
		
		GamePrefs.loadSoundSettings(context);

		ItemConfig.loadConfig(context);
		initFields();
		loadSchoolAndMap(context, resources);
		loadBitmaps(resources);
	}

	/**
	 * Matches exactly, so letter case counts. Unknown codes return 0, and a null subjectCode
	 * throws. "start" maps to 1 and "finish" maps to -1.
	 */
	public static int subjectIdOf(String subjectCode) {
		int subjectId = 0;
		if (subjectCode.equals("start")) {
			subjectId = 1;
		} else if (subjectCode.equals("finish")) {
			subjectId = -1;
		} else if (subjectCode.equals("lengtu")) {
			subjectId = 2;
		} else if (subjectCode.equals("natural")) {
			subjectId = 3;
		} else if (subjectCode.equals("acg")) {
			subjectId = 4;
		} else if (subjectCode.equals("math")) {
			subjectId = 5;
		} else if (subjectCode.equals("chinese")) {
			subjectId = 6;
		} else if (subjectCode.equals("picDiff")) {
			subjectId = 7;
		} else if (subjectCode.equals("picGuess")) {
			subjectId = 8;
		} else if (subjectCode.equals("history")) {
			subjectId = 9;
		} else if (subjectCode.equals("CommonSense")) {
			subjectId = 10;
		} else if (subjectCode.equals("sport")) {
			subjectId = 11;
		} else if (subjectCode.equals("politics")) {
			subjectId = 12;
		} else if (subjectCode.equals("geography")) {
			subjectId = 13;
		} else if (subjectCode.equals("music")) {
			subjectId = 14;
		}
		return subjectId;
	}
	
	/**
	 * Holds the 15 grade slices. It is null until loadClassSource runs and again after
	 * releaseTextGradeBitmaps.
	 */
	private static Bitmap[] textGradeBitmaps;
	public static Question replacementQuestion;
	public static List actCenterItems;
	public static List banners;
	/**
	 * Holds eight entries: 0 to 3 are the tools and 4 to 7 are the variants buildToolWithCount
	 * uses for a count of 0.
	 */
	public static Bitmap[] toolBitmaps;
	public static Bitmap bar0Bitmap;
	public static Bitmap bar1Bitmap;
	public static Bitmap emptyBitmap;
	public static Bitmap[] blueNumberBitmaps;// 蓝色
	public static Bitmap[] redNumberBitmaps;
	public static Bitmap[] goldNumberBitmaps;
	public static Bitmap goldGoldNumberBitmap;
	/**
	 * Holds 16 slices, read by getTimeBitmap.
	 */
	public static Bitmap[] timeNumberBitmaps;

	public static boolean loggedInElsewhere;
	/**
	 * Reset only by initFields, not by resetGameData, so it survives from round to round.
	 */
	public static int rewardIndex;

	public static DailyWinReward dailyWinReward;
	public static SignInStatus signInStatus;

	public static List<Definition> definitions;
	/**
	 * Read in order by nextStep. stepIndex is the next position to read.
	 */
	public static int[] steps;
	/**
	 * Reset to 0 together with steps in both initFields and resetGameData.
	 */
	public static int stepIndex;
	public static ExamResult examResult;
	public static List<Tollgate> tollgates;

	public static List<Question> questions;
	public static List<AnswerRecord> answers;

	public static List<PurchaseItem> packItems;

	public static List<String> recordList;
	public static List<String> friendOpenIds;

	/**
	 * Created when the class loads and emptied by freeResources. initFields never recreates it.
	 */
	public static List<RoomConfig> rooms = new ArrayList<RoomConfig>();

	/**
	 * Replaced with a new four-slot array on each round reset.
	 */
	public static int[] usedToolCounts;

	/**
	 * Set back to 0 by resetGameData at the start of each round.
	 */
	public static int finishScore;
	public static double finishTime;
	
}
