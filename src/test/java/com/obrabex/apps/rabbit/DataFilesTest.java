/*
 * Loads the item config, builds the shop's first row and sets up the game resources for a 480 by
 * 800 screen at density 1.5. It then checks values the position-based parsers produce: the coin
 * item's name and type id 8, the first row's price button text, index 7 for the postdoc
 * definition, and a count of eight tollgates.
 */
package com.obrabex.apps.rabbit;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.obrabex.apps.rabbit.adapter.ShopAdapter;
import com.obrabex.apps.rabbit.command.GameResources;
import com.obrabex.apps.rabbit.data2.ItemConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The game-data parsers read attributes by position: the compiled XML must keep their order. */
@RunWith(RobolectricTestRunner.class)
public class DataFilesTest {

	@Test
	public void compiledConfigsKeepAttributeOrder() {
		Context context = RuntimeEnvironment.getApplication();
		ItemConfig.loadConfig(context);
		assertEquals("冷钻", ItemConfig.findItemName("coin"));
		assertEquals(8, ItemConfig.getItemTypeId("coin"));

		// The adapter's row for position 0 is built without a recycled view or parent, and its
		// button shows the first price.
		View row = new ShopAdapter(context, null).getView(0, null, null);
		assertEquals("¥6.00", ((Button) row.findViewById(R.id.button1)).getText().toString());

		GameResources.initScreen(context, 480, 800, 1.5f);
		assertEquals(7, GameResources.indexOfDefinition("postdoc"));
		assertEquals(8, GameResources.tollgates.size());
	}
}
