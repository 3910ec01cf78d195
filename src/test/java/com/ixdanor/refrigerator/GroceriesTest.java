/*
 * Covers the grocery list in its two hosts, the GroceriesListActivity picker and the groceries
 * screen on the sliding menu, plus the shopping list that adds groceries through the picker. setUp
 * stores Milk and Cheese under Dairy and Apple under Fruit. The rows helper flattens a list so one
 * assertion checks both the order and which rows carry a category title.
 */
package com.ixdanor.refrigerator;

import static com.ixdanor.refrigerator.Screens.idle;
import static com.ixdanor.refrigerator.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import framework.db.DBHandler;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GroceriesTest {

	@Before
	public void setUp() {
		// Apple is the second one inserted, and the picker later returns it with gid 2.
		DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
		db.insertGroceriesInfo("Milk", "Dairy");
		db.insertGroceriesInfo("Apple", "Fruit");
		db.insertGroceriesInfo("Cheese", "Dairy");
		db.close();
	}

	/** Each row as "name" or, where its category title shows, "[category] name". */
	private static List<String> rows(View screen) {
		ViewGroup parent = (ViewGroup) screen.findViewById(R.id.listParentLayout);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View row = parent.getChildAt(i);
			// Only each category's first row shows its title, so "[Dairy] Cheese" followed by
			// plain "Milk" means both are Dairy.
			boolean titled = row.findViewById(R.id.titleLayout).getVisibility() == View.VISIBLE;
			rows.add((titled ? "[" + text(row, R.id.category) + "] " : "") + text(row, R.id.name));
		}
		return rows;
	}

	private static View row(View screen, int index) {
		return ((ViewGroup) screen.findViewById(R.id.listParentLayout)).getChildAt(index);
	}

	/** Fills the open dialog's fields (null leaves one as it is) and presses its positive button. */
	private static void answer(String name, String category) {
		// The latest AlertDialog is the one the click just opened; confirm dialogs get both
		// arguments null so their fields are never looked up.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (name != null) {
			((EditText) dialog.findViewById(R.id.nameEdit)).setText(name);
		}
		if (category != null) {
			((EditText) dialog.findViewById(R.id.categoryEdit)).setText(category);
		}
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void pickerListsAddsDeletesAndReturnsGroceries() {
		GroceriesListActivity picker = Robolectric.buildActivity(GroceriesListActivity.class).setup().get();
		View screen = picker.getWindow().getDecorView();
		// Rows are sorted by category, then by name within each category.
		assertEquals(List.of("[Dairy] Cheese", "Milk", "[Fruit] Apple"), rows(screen));

		picker.findViewById(R.id.newBtn).performClick();
		answer("Butter", "Dairy");
		// Adding the same name and category again leaves a single Butter row.
		picker.findViewById(R.id.newBtn).performClick();
		answer("Butter", "Dairy");
		assertEquals(List.of("[Dairy] Butter", "Cheese", "Milk", "[Fruit] Apple"), rows(screen));

		// Row 3 is Apple; its add button puts the new name into Fruit, so the category field is
		// left alone.
		row(screen, 3).findViewById(R.id.addBtn).performClick();
		answer("Pear", null);
		// Row 2 is now Milk, removed once the confirm dialog is accepted.
		row(screen, 2).findViewById(R.id.deleteBtn).performClick();
		answer(null, null);
		assertEquals(List.of("[Dairy] Butter", "Cheese", "[Fruit] Apple", "Pear"), rows(screen));

		// Tapping a row's name picks it, setting RESULT_OK with that grocery's id, name and
		// category as extras.
		row(screen, 2).findViewById(R.id.nameLayout).performClick();
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(2, result.getIntExtra("gid", -1));
		assertEquals("Apple", result.getStringExtra("gName"));
		assertEquals("Fruit", result.getStringExtra("gCategory"));
	}

	@Test
	public void groceriesScreenAddsEditsAndDeletes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu3).performClick();
		idle();
		View screen = main.findViewById(R.id.content_frame);
		assertEquals(List.of("[Dairy] Cheese", "Milk", "[Fruit] Apple"), rows(screen));

		screen.findViewById(R.id.newBtn).performClick();
		answer("Rice", "Grain");
		// Row 0 is Cheese, so Yogurt joins Dairy and Cheese is then deleted.
		row(screen, 0).findViewById(R.id.addBtn).performClick();
		answer("Yogurt", null);
		row(screen, 0).findViewById(R.id.deleteBtn).performClick();
		answer(null, null);
		assertEquals(List.of("[Dairy] Milk", "Yogurt", "[Fruit] Apple", "[Grain] Rice"), rows(screen));

		// Renaming Yogurt to Milk would repeat Dairy's Milk, so it is not saved.
		row(screen, 1).findViewById(R.id.nameLayout).performClick();
		answer("Milk", null);
		row(screen, 1).findViewById(R.id.nameLayout).performClick();
		// Setting both fields renames Yogurt to Pear and moves it to Fruit.
		answer("Pear", "Fruit");
		assertEquals(List.of("[Dairy] Milk", "[Fruit] Apple", "Pear", "[Grain] Rice"), rows(screen));
	}

	@Test
	public void shoppingListAddsPickedGroceriesAndTogglesBought() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.menu2).performClick();
		idle();
		main.findViewById(R.id.addBtn).performClick();
		Screens.pick(main, "Milk");
		main.findViewById(R.id.addBtn).performClick();
		Screens.pick(main, "Apple");

		ListView list = (ListView) main.findViewById(R.id.listView);
		// Robolectric lays out ListView rows only on request, so populateItems is called again
		// after each change.
		shadowOf(list).populateItems();
		assertEquals(2, list.getCount());
		View apple = list.getChildAt(0);
		// Apple lists before Milk, and its category shows in brackets with a trailing space.
		assertEquals("[Fruit] ", text(apple, R.id.category));
		assertEquals("Apple", text(apple, R.id.name));
		assertEquals(R.drawable.check_gray, shadowOf(((ImageView) apple.findViewById(R.id.checkIcon)).getDrawable()).getCreatedFromResId());
		assertEquals(View.GONE, apple.findViewById(R.id.buyLine).getVisibility());

		// Each tap toggles bought: a red check with the buyLine shown, then a gray check again
		// with the buyLine gone.
		shadowOf(list).performItemClick(0);
		shadowOf(list).populateItems();
		assertEquals(R.drawable.check_red, shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.checkIcon)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.buyLine).getVisibility());
		shadowOf(list).performItemClick(0);
		shadowOf(list).populateItems();
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.buyLine).getVisibility());

		// After the delete is confirmed, only Milk is left.
		list.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
		answer(null, null);
		shadowOf(list).populateItems();
		assertEquals(1, list.getCount());
		assertEquals("Milk", text(list.getChildAt(0), R.id.name));
	}
}
