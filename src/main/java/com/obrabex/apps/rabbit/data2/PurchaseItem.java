/*
 * Extends ExchangeItem with a url and a free flag parsed from text; the other ten values are
 * passed to the ExchangeItem constructor.
 */
package com.obrabex.apps.rabbit.data2;

import com.obrabex.apps.rabbit.data.ExchangeItem;

public class PurchaseItem extends ExchangeItem{
	public boolean featured;
	public String url;
	public boolean free;
	public boolean hidden;	
	
	  public PurchaseItem(String itemId, String isOnSale, String payType, String coin, String chip, String money, String cash, String isMax, String free, String name, String desc, String url) {
		    super(itemId, isOnSale, payType, coin, chip, money, cash, isMax, name, desc);
		    this.url=url;
		    
		    // "free" may be given either as 0/1 or as true/false
		    try{
		    	// "1" gives true and "2" gives false. "true" fails integer parsing and falls back
		    	// to parseBoolean, which gives false for anything but true in any letter case.
		    	this.free = Integer.parseInt(free)==1;
		    }
		    catch (Exception e){
		    	this.free = Boolean.parseBoolean(free); 
		    }		    
		  }	
}
