/*
 * Shop screen with three list tabs, a pay button and three counters drawn from
 * GameState.inventoryCounts at indexes 8, 10 and 11. Each tab click swaps the three tab images so
 * only the chosen one shows its selected form, and puts a fresh adapter in the list. A payment
 * object is made in onStart, the listener and helper are attached to it, and onStop calls b on it,
 * so the pay dialog gets the object of the current start. selectTab lets other code or the start
 * intent choose a tab, or the pay dialog, by simulating a click.
 */
package com.obrabex.apps.rabbit;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.tencent.c.b.b;
import com.tencent.c.b.d;
import com.obrabex.apps.rabbit.adapter.ShopAdapter;
import com.obrabex.apps.rabbit.adapter.ShopTabAdapter;
import com.obrabex.apps.rabbit.adapter.PurchaseAdapter;
import com.obrabex.apps.rabbit.data2.GamePrefs;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.MusicPlayer;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.GameState;
import com.obrabex.apps.rabbit.dialog.PayDialog;

public class ShopActivity extends BaseActivity implements View.OnClickListener{

	private ListView itemList = null;
	
	private ImageButton payButton = null;
	private ImageButton goldTabButton = null;
	private ImageButton itemTabButton = null;
	private ImageButton giftTabButton = null;
	private ImageButton backButton = null;
	
	private ImageView coinImage = null;
	private ImageView chipImage = null;
	private ImageView cashImage = null;

	/**
	 * Replaced on every onStart, and null until the first onStart.
	 */
	private d paymentSession = null;
	/**
	 * One listener made with the activity and handed to each new paymentSession in onStart.
	 */
	private b paymentListener = new ShopPayCallback(this);
	/**
	 * Rebuilt with each new paymentSession so the pay dialog works with the current one.
	 */
	ShopAdapter payHelper;

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imageButton1:
			SoundPlayer.playSound(ShopActivity.this, 2);
	        // A missing or empty pay token stops here with a toast, before any dialog is built.
	        if(GamePrefs.payToken == null || GamePrefs.payToken.equals("")) {
	        	AppUtils.showToast(this, "首次使用支付功能，请重新登录");
	        	return;
	        }
			PayDialog payDialog = new PayDialog(ShopActivity.this,paymentSession,payHelper);
			payDialog.show();
			break;
		case R.id.imageButton2:
			SoundPlayer.playSound(ShopActivity.this, 2);
			goldTabButton.setImageResource(R.drawable.btn_shop_b1_1);
			itemTabButton.setImageResource(R.drawable.btn_shop_b2_0);
			giftTabButton.setImageResource(R.drawable.btn_shop_b3_0);
			// The same ShopTabAdapter serves the gold tab with 1 and the gift tab with 3. The item
			// tab uses PurchaseAdapter instead.
			ShopTabAdapter buyGold = new ShopTabAdapter(this,1);
			itemList.setAdapter(buyGold);
			break;
		case R.id.imageButton3:
			SoundPlayer.playSound(ShopActivity.this, 2);
			goldTabButton.setImageResource(R.drawable.btn_shop_b1_0);
			itemTabButton.setImageResource(R.drawable.btn_shop_b2_1);
			giftTabButton.setImageResource(R.drawable.btn_shop_b3_0);
			PurchaseAdapter buyItem = new PurchaseAdapter(this);
			itemList.setAdapter(buyItem);
			break;
		case R.id.imageButton4:
			SoundPlayer.playSound(ShopActivity.this, 2);
			goldTabButton.setImageResource(R.drawable.btn_shop_b1_0);
			itemTabButton.setImageResource(R.drawable.btn_shop_b2_0);
			giftTabButton.setImageResource(R.drawable.btn_shop_b3_1);
			ShopTabAdapter buyGift = new ShopTabAdapter(this,3);
			itemList.setAdapter(buyGift);
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		
		itemList = (ListView) findViewById(R.id.listView1);

		coinImage = (ImageView) findViewById(R.id.imageView1);
		chipImage = (ImageView) findViewById(R.id.imageView2);
		cashImage = (ImageView) findViewById(R.id.imageView3);
		
		payButton = (ImageButton)findViewById(R.id.imageButton1);
		goldTabButton = (ImageButton)findViewById(R.id.imageButton2);
		itemTabButton = (ImageButton)findViewById(R.id.imageButton3);
		giftTabButton = (ImageButton)findViewById(R.id.imageButton4);
		backButton = (ImageButton)findViewById(R.id.back);

		// The same three indexes as refreshImages; both places have to change together.
		coinImage.setImageBitmap(GameResources.drawGoldNumber(GameState.inventoryCounts[8]));
		chipImage.setImageBitmap(GameResources.drawGoldNumber(GameState.inventoryCounts[10]));
		cashImage.setImageBitmap(GameResources.drawGoldNumber(GameState.inventoryCounts[11]));
		
		backButton.setOnClickListener(this);
		payButton.setOnClickListener(this);
		goldTabButton.setOnClickListener(this);
		itemTabButton.setOnClickListener(this);
		giftTabButton.setOnClickListener(this);
		
		// Opens on the gold tab without the click sound. onStart may switch the tab afterwards.
		goldTabButton.setImageResource(R.drawable.btn_shop_b1_1);
		itemTabButton.setImageResource(R.drawable.btn_shop_b2_0);
		giftTabButton.setImageResource(R.drawable.btn_shop_b3_0);
		ShopTabAdapter buyGold = new ShopTabAdapter(this,1);
		itemList.setAdapter(buyGold);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MusicPlayer.resumePaused();
	}

	@Override
	protected void onStart() {
		paymentSession = new d(ShopActivity.this);
		paymentSession.a();
		paymentSession.a(paymentListener);
		payHelper = new ShopAdapter(ShopActivity.this,paymentSession);
		
		// item1 picks what to open: 1 gold, 2 items, 3 gifts, 4 the pay dialog. A value of 0, or
		// no extra, keeps the gold tab.
		int index = getIntent().getIntExtra("item1", 0);
		// Taken once: a later start keeps the tab the user chose and opens no pay dialog unasked.
		getIntent().removeExtra("item1");
		if(index!=0){
			selectTab(index);
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		paymentSession.b();
		super.onStop();
	}

	/**
	 * Redraws the three counters from the current counts and rebinds the rows of the tab on show.
	 * The cast expects the list's adapter to be a BaseAdapter.
	 */
	public void refreshImages(){
		coinImage.setImageBitmap(GameResources.drawGoldNumber(GameState.inventoryCounts[8]));
		chipImage.setImageBitmap(GameResources.drawGoldNumber(GameState.inventoryCounts[10]));
		cashImage.setImageBitmap(GameResources.drawGoldNumber(GameState.inventoryCounts[11]));
		((BaseAdapter)itemList.getAdapter()).notifyDataSetChanged();
	}
	
	/**
	 * Goes through performClick, so each choice plays the click sound and, for 4, checks the pay
	 * token just as a tap would. Other values do nothing.
	 */
	public void selectTab(int index){
		switch(index){
		case 1:
			goldTabButton.performClick();
			break;
		case 2:
			itemTabButton.performClick();
			break;
		case 3:
			giftTabButton.performClick();
			break;
		case 4:
			payButton.performClick();
			break;
		}
	}
	
}
