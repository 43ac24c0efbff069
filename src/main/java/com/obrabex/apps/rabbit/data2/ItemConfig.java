/*
 * Maps item type numbers to display names and drawable ids, and maps card labels "q0" to "q32" to
 * drawables. It also keeps the exchange item definitions parsed from bundled XML in the static
 * items list. loadConfig must run before findItemName or getItemTypeId, since both iterate items,
 * which is null until then.
 */
package com.obrabex.apps.rabbit.data2;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

import com.obrabex.apps.rabbit.R;
import com.obrabex.apps.rabbit.command.Logger;
import com.obrabex.apps.rabbit.data.ExchangeItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ItemConfig {
	/**
	 * Holds ExchangeItem objects; it is a raw List, so readers cast each element.
	 */
	public static List items;
	
	/**
	 * Type ids 0 through 12 have their own names; any other id keeps the fallback name set first.
	 */
	public static String getItemName(int typeId){
		String itemName="神秘礼物";
		switch (typeId) {
		case 0:
			itemName="题包";
			break;
		case 1:
			itemName="橡皮擦";
			break;
		case 2:
			itemName="AB卷";
			break;
		case 3:
			itemName="时之漏斗";
			break;	
		case 4:
			itemName="小纸条";
			break;
		case 5:
			itemName="请假条";
			break;
		case 6:
			itemName="能量";
			break;
		case 7:
			itemName="精力";
			break;
		case 8:
			itemName="冷钻";
			break;
		case 9:
			itemName="签到卡";
			break;
		case 10:
			itemName="金币";
			break;			
		case 11:
			itemName="V币";
			break;
		case 12:
			itemName="复习卡";
			break;
		}
		return itemName;
    }
	
	/**
	 * Linear search that returns the name of the first item whose id matches, or the same fallback
	 * name as getItemName when none does.
	 */
	public static String findItemName(String itemNameId){
		for (Iterator iter=items.iterator();iter.hasNext();){
			ExchangeItem item=(ExchangeItem)iter.next();
			if (item.id.equals(itemNameId)){
				return item.name;
			}
		}
		return "神秘礼物";
    }	
	
	public static void loadConfig(Context context) {
		Resources resource = context.getResources();
		XmlResourceParser parser = resource.getXml(R.xml.config_items);
		try {
			items = parseItems(parser);
		} catch (XmlPullParserException e) {
			Logger.logException(e);
			// Unreadable XML leaves an empty list, so lookups return their fallbacks instead of
			// failing.
			items = new ArrayList();
		} catch (IOException e) {
			Logger.logException(e);
			items = new ArrayList();
		}
		// The parser is closed after both success and failure.
		parser.close();
    }	
	
	/**
	 * Uses the same positional scheme as the pack parser but with ten attributes, 0 to 9, and no
	 * free flag. Only "definition" start tags produce items, and next() runs on every event so the
	 * loop advances.
	 */
	private static List parseItems(XmlPullParser parser)
			throws IOException, XmlPullParserException {
		List items = new ArrayList();
		while (parser.getEventType() != XmlPullParser.END_DOCUMENT) {
			switch (parser.getEventType()) {
			case XmlPullParser.START_TAG:
				if ("definition".equals(parser.getName())) {
					String itemId = parser.getAttributeValue(0);
					String kind = parser.getAttributeValue(1);
					String payType = parser.getAttributeValue(2);
					String coin = parser.getAttributeValue(3);
					String chip = parser.getAttributeValue(4);
					String money = parser.getAttributeValue(5);
					String cash = parser.getAttributeValue(6);
					String isMax = parser.getAttributeValue(7);
					String itemName = parser.getAttributeValue(8);					
					String desc = parser.getAttributeValue(9);

					ExchangeItem e=new ExchangeItem(itemId, kind, payType,
							coin, chip, money, cash, isMax,
							itemName, desc);
					items.add(e);
				}
			}
			parser.next();
		}
		return items;
	}	
	
	/**
	 * Types 0 and 5, and any unlisted number, get the empty drawable; 13 uses the same image as
	 * 12.
	 */
	public static int getItemDrawable(int itemTypeId) {
		int itemDrawable;
		switch (itemTypeId) {
		case 1:
			itemDrawable = R.drawable.item1;
			break;
		case 2:
			itemDrawable = R.drawable.item2;
			break;
		case 3:
			itemDrawable = R.drawable.item3;
			break;
		case 4:
			itemDrawable = R.drawable.item4;
			break;				
		case 6:
			itemDrawable = R.drawable.item6;
			break;
		case 7:
			itemDrawable = R.drawable.item7;
			break;
		case 8:
			itemDrawable = R.drawable.item8;
			break;
		case 9:
			itemDrawable = R.drawable.item9;
			break;
		case 10:
			itemDrawable = R.drawable.item10;
			break;			
		case 11:
			itemDrawable = R.drawable.item11;
			break;
		case 12:
			itemDrawable = R.drawable.item12;
			break;
		case 13:
			itemDrawable = R.drawable.item12;
			break;						
		default:
			itemDrawable = R.drawable.empty;
		}

		return itemDrawable;
	}	
	
	/**
	 * Returns the kind of the first item whose id matches, or -1 when none does or the list is
	 * empty.
	 */
	public static int getItemTypeId(String itemNameId) {
		int itemTypeId=-1;
		for (Iterator iter=items.iterator();iter.hasNext();){
			ExchangeItem item=(ExchangeItem)iter.next();
			if (item.id.equals(itemNameId)){
				itemTypeId=item.kind;
				break;
			}
		}
		return itemTypeId;
	}

	/**
	 * Matches "q0" to "q32" exactly and case-sensitively; any other label returns -1. A null label
	 * throws, because equals is called on it.
	 */
	public static int getCardDrawable(String label){
		int cardDrawableId=-1;
		
		if (label.equals("q0")){
			cardDrawableId=R.drawable.q0;
		}
		else if (label.equals("q1")){
			cardDrawableId=R.drawable.q1;
		}
		else if (label.equals("q2")){
			cardDrawableId=R.drawable.q2;
		}
		else if (label.equals("q3")){
			cardDrawableId=R.drawable.q3;
		}		
		else if (label.equals("q4")){
			cardDrawableId=R.drawable.q4;
		}			
		else if (label.equals("q5")){
			cardDrawableId=R.drawable.q5;
		}		
		else if (label.equals("q6")){
			cardDrawableId=R.drawable.q6;
		}		
		else if (label.equals("q7")){
			cardDrawableId=R.drawable.q7;
		}
		else if (label.equals("q8")){
			cardDrawableId=R.drawable.q8;
		}
		else if (label.equals("q9")){
			cardDrawableId=R.drawable.q9;
		}
		else if (label.equals("q10")){
			cardDrawableId=R.drawable.q10;
		}
		else if (label.equals("q11")){
			cardDrawableId=R.drawable.q11;
		}
		else if (label.equals("q12")){
			cardDrawableId=R.drawable.q12;
		}
		else if (label.equals("q13")){
			cardDrawableId=R.drawable.q13;
		}
		else if (label.equals("q14")){
			cardDrawableId=R.drawable.q14;
		}
		
		else if (label.equals("q15")){
			cardDrawableId=R.drawable.q15;
		}
		else if (label.equals("q16")){
			cardDrawableId=R.drawable.q16;
		}
		else if (label.equals("q17")){
			cardDrawableId=R.drawable.q17;
		}		
		else if (label.equals("q18")){
			cardDrawableId=R.drawable.q18;
		}			
		else if (label.equals("q19")){
			cardDrawableId=R.drawable.q19;
		}		
		else if (label.equals("q20")){
			cardDrawableId=R.drawable.q20;
		}		
		else if (label.equals("q21")){
			cardDrawableId=R.drawable.q21;
		}
		else if (label.equals("q22")){
			cardDrawableId=R.drawable.q22;
		}
		else if (label.equals("q23")){
			cardDrawableId=R.drawable.q23;
		}
		else if (label.equals("q24")){
			cardDrawableId=R.drawable.q24;
		}
		else if (label.equals("q25")){
			cardDrawableId=R.drawable.q25;
		}
		else if (label.equals("q26")){
			cardDrawableId=R.drawable.q26;
		}
		else if (label.equals("q27")){
			cardDrawableId=R.drawable.q27;
		}
		else if (label.equals("q28")){
			cardDrawableId=R.drawable.q28;
		}
		else if (label.equals("q29")){
			cardDrawableId=R.drawable.q29;
		}
		else if (label.equals("q30")){
			cardDrawableId=R.drawable.q30;
		}
		else if (label.equals("q31")){
			cardDrawableId=R.drawable.q31;
		}
		else if (label.equals("q32")){
			cardDrawableId=R.drawable.q32;
		}				
		
		return cardDrawableId;
		
	}
	
}
