/*
 * Lists the packages from GameResources.packItems and starts Play3Activity with the chosen one,
 * forwarding the uid, icon, name and state from the launching intent. The start button launches
 * the first featured item, while a fast-start intent launches a random eligible item at once.
 * purchase checks the balance for an item's pay type before a confirm dialog hands the item to
 * ExchangeClickListener, and refresh closes that dialog and redraws the list. The caller gets the
 * uid back with result code 104 after a launch or 101 on back.
 */
package com.obrabex.apps.rabbit;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;

import com.obrabex.apps.rabbit.adapter.PackageAdapter;
import com.obrabex.apps.rabbit.data2.PurchaseItem;
import com.obrabex.apps.rabbit.actions.ExchangeClickListener;
import com.obrabex.apps.rabbit.command.AppUtils;
import com.obrabex.apps.rabbit.command.Dialogs;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.command.SoundPlayer;
import com.obrabex.apps.rabbit.data.ExchangeItem;
import com.obrabex.apps.rabbit.data.GameState;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class ChoosePackageActivity extends BaseActivity implements View.OnClickListener{
	
	ListView packageList;
	Dialog dialog;
	ImageButton startButton;
	List packages;
	private String uid;
	private String icon;
	private String name;
	private int state;
	private final int unsetIndex=-1;
	private final int exchangeMode = -2;
	Handler handler = new ChoosePackageHandler(this);

	/*launch player after package selected*/
	private void launchPlayer(PurchaseItem item) {
		Intent intent = new Intent();
		intent.setClass(ChoosePackageActivity.this, Play3Activity.class);
		intent.putExtra("qname", item.name);
		intent.putExtra("qident", item.id);
		intent.putExtra("uid", uid);
		intent.putExtra("icon", icon);
		intent.putExtra("name", name);
		intent.putExtra("state", state);
		// The result is set before finish so the caller receives code 104 with the uid, and this
		// screen closes once the player starts.
		startActivity(intent);
		Intent resultIntent = new Intent();
		resultIntent.putExtra("uid", uid);
		setResult(104, resultIntent);
		finish();
	}
	
	/*initialize activity*/
	private void init() {
		packageList = (ListView) findViewById(R.id.listView1);
		
		startButton = (ImageButton)findViewById(R.id.imageButton1);
		startButton.setOnClickListener(this);
		packages = GameResources.packItems;
		packageList.setAdapter(new PackageAdapter(this, packages));
		
		/*detect if fast start*/
		boolean isFast = getIntent().getBooleanExtra("isfast", false);
		// These extras are read before the fast-start check because launchPlayer forwards them.
		uid = getIntent().getStringExtra("uid");
		icon = getIntent().getStringExtra("icon");
		name = getIntent().getStringExtra("name");
		state = getIntent().getIntExtra("state", -1);
		/*if fast start, launch a random hidden or free package other than q21*/
		if (isFast) {
			// The loop keeps drawing random indexes and ends only when it finds a hidden or free
			// item other than q21.
			while(true) {
				int index=new Random().nextInt(packages.size());
				PurchaseItem item = (PurchaseItem) packages.get(index);
				if(item.id.equals("q21")) {
					continue;
				}
				if(item.hidden || item.free) {
					launchPlayer(item);
					break;
				}
			} 
		}
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// The list is redrawn on every resume so that changes made while another screen was in
		// front show up.
		super.onResume();
		((BaseAdapter)packageList.getAdapter()).notifyDataSetChanged();
	}
	
	/*dismiss dialog and refresh list*/
	public void refresh() {
		if(dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		((BaseAdapter)packageList.getAdapter()).notifyDataSetChanged();			
	}
	
	/*purchase pack, alert dialog*/
	public void purchase(ExchangeItem item) {
		// Each pay type compares one fixed inventoryCounts slot with one price field: type 1 uses
		// slot 8 and coin, type 2 uses slot 10 and chip, and type 3 uses slot 11 and money. A
		// shortfall shows an error dialog and stops.
		if(item.payType == 1 && GameState.inventoryCounts[8] < item.coin) {
			dialog = Dialogs.confirmDialog(this, "您的冷钻不足,无法购买", new ChoosePackageCloseListener(this), true);
			dialog.show();
			return;
		}
		if(item.payType == 2 && GameState.inventoryCounts[10] < item.chip) {
			dialog = Dialogs.confirmDialog(this, "您的金币不足,无法购买", new ChoosePackageHideListener(this), true);
			dialog.show();
			return;
		}
		if(item.payType == 3 && GameState.inventoryCounts[11] < item.money) {
			dialog = Dialogs.confirmDialog(this, "您的V币不足,无法购买", new ChoosePackageDismissListener(this), true);
			dialog.show();
			return;
		}
		// Any other pay type, or a sufficient balance, reaches the confirm dialog, which is kept
		// in dialog so that refresh can close it.
		dialog = Dialogs.confirmDialog(this, "确定购买?", new ExchangeClickListener(item, this, exchangeMode), false);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.imageButton1:
			SoundPlayer.playSound(this, 2);
			boolean notSelected = true;
			Iterator iter = packages.iterator();
			// Only the first featured item is launched, and if none is featured a toast asks the
			// user to pick a package.
			while(iter.hasNext()) {
				PurchaseItem item = (PurchaseItem) iter.next();
				if(item.featured) {
					notSelected = false;
					launchPlayer(item);
					break;
				}
			}
			if (notSelected) {
				AppUtils.showToast(this, "请先选择提包");
			}
			break;
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choosepackage);
		init();
	}

	// back key returns the uid to the caller
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent();
			intent.putExtra("uid", uid);
			// The result is only set here, and returning the super call keeps the default back
			// handling.
			setResult(101, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

}
