/*
 * Exercises fridge items end to end: adding them through AddGroceryActivity, editing and deleting
 * them through UpdateGroceryActivity, and how the main screen's grid groups them under each
 * bottom-menu filter and order. Items are written straight to the database with DBHandler before a
 * screen is built. A screen started by a click is built from the intent the shadow activity
 * recorded, so each test controls exactly which rows the views show.
 */
package com.ixdanor.refrigerator;

import static com.ixdanor.refrigerator.Screens.day;
import static com.ixdanor.refrigerator.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import framework.db.DBHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FridgeItemsTest {

	private final DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());

	private void item(String name, String category, String expiration, String compartment) {
		// Every item gets amount 1 and empty text fields; an empty expiration shows as Unknown, as
		// the tests below check.
		db.insertFridgeInfo(name, category, "", "", expiration, 1, compartment, "");
	}

	private static ViewGroup center(MainActivity main) {
		return (ViewGroup) main.findViewById(R.id.mainCenterLayout);
	}

	private static String title(ViewGroup center, int frame) {
		// A grid frame's categoryText holds its group title, which under the expiry order is the
		// date line.
		return text(center.getChildAt(frame), R.id.categoryText);
	}

	private static String row(Cursor c, String column) {
		return c.getString(c.getColumnIndex(column));
	}

	@Test
	public void addTwoItemsThroughTheScreen() {
		db.insertGroceriesInfo("Milk", "Dairy");
		db.insertGroceriesInfo("Ice cream", "Dessert");
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();

		main.findViewById(R.id.addBtn).performClick();
		AddGroceryActivity add = Robolectric.buildActivity(AddGroceryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		add.findViewById(R.id.groceryNameLayout).performClick();
		// Picking Milk fills in its stored category, Dairy.
		Screens.pick(add, "Milk");
		assertEquals("Dairy", text(add, R.id.categoryEdit));
		// The month is 0-based as DatePickerDialog takes it, so (2027, 0, 5) shows and saves as
		// "2027-01-05".
		Screens.setDate(add, R.id.expirationDateLayout, 2027, 0, 5);
		assertEquals("2027-01-05", text(add, R.id.expirationDateEdit));
		// Amount starts at 1; two plus and one minus leave 2, the value saved below.
		add.findViewById(R.id.plusBtn).performClick();
		add.findViewById(R.id.plusBtn).performClick();
		add.findViewById(R.id.minusBtn).performClick();
		add.findViewById(R.id.freezerBtn).performClick();
		// Choosing freezer gives its button the pressed background and puts the fridge button back
		// to its plain one.
		assertEquals(R.drawable.btn_tl_over, shadowOf(add.findViewById(R.id.freezerBtn).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.btn_tr, shadowOf(add.findViewById(R.id.fridgeBtn).getBackground()).getCreatedFromResId());
		((EditText) add.findViewById(R.id.noteEdit)).setText("opened");
		add.findViewById(R.id.doneBtn).performClick();
		assertTrue(add.isFinishing());

		main.findViewById(R.id.addBtn).performClick();
		AddGroceryActivity second = Robolectric.buildActivity(AddGroceryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// The category row opens the same grocery picker; this item keeps the default fridge
		// compartment.
		second.findViewById(R.id.categoryLayout).performClick();
		Screens.pick(second, "Ice cream");
		second.findViewById(R.id.doneBtn).performClick();

		Cursor c = db.selectFridgeList();
		assertEquals(2, c.getCount());
		c.moveToFirst();
		// The unfiltered list returns Milk before Ice cream, the order they were added.
		assertEquals("Milk", row(c, "fName"));
		assertEquals("Dairy", row(c, "fCategory"));
		assertEquals("2027-01-05", row(c, "fExpiration"));
		// With no production date picked, the column stays empty rather than holding the Unknown
		// text.
		assertEquals("", row(c, "fProduction"));
		assertEquals(2, c.getInt(c.getColumnIndex("fAmount")));
		assertEquals("freezer", row(c, "fCompartment"));
		assertEquals("opened", row(c, "fNote"));
		c.moveToNext();
		assertEquals("Ice cream", row(c, "fName"));
		assertEquals("fridge", row(c, "fCompartment"));
		c.close();

		// Pausing and resuming reloads the grid: one frame for Dairy and one for Dessert.
		controller.pause().resume();
		assertEquals(2, center(main).getChildCount());
	}

	@Test
	public void editAndDeleteAnItemFromTheMainScreen() {
		item("Milk", "Dairy", "2027-01-05", "fridge");
		item("Cheese", "Dairy", "", "fridge");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Names are sorted within a category, so slot 2 of the Dairy frame is Milk and slot 1 is
		// Cheese.
		center(main).getChildAt(0).findViewById(R.id.item2Layout).performClick();
		UpdateGroceryActivity edit = Robolectric.buildActivity(UpdateGroceryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		assertEquals("Milk", text(edit, R.id.groceryNameEdit));
		assertEquals("2027-01-05", text(edit, R.id.expirationDateEdit));
		assertEquals(edit.getString(R.string.Unknown), text(edit, R.id.productionDateEdit));
		// Month 11 is December, saved as "2026-12-01"; the plus takes the amount from 1 to 2.
		Screens.setDate(edit, R.id.productionDateLayout, 2026, 11, 1);
		edit.findViewById(R.id.plusBtn).performClick();
		edit.findViewById(R.id.freezerBtn).performClick();
		edit.findViewById(R.id.doneBtn).performClick();

		Cursor c = db.selectFridgeList(" where fName='Milk' ", "fName");
		c.moveToFirst();
		assertEquals("2026-12-01", row(c, "fProduction"));
		assertEquals(2, c.getInt(c.getColumnIndex("fAmount")));
		assertEquals("freezer", row(c, "fCompartment"));
		c.close();

		center(main).getChildAt(0).findViewById(R.id.item1Layout).performClick();
		Intent cheese = shadowOf(main).getNextStartedActivity();
		UpdateGroceryActivity delete = Robolectric.buildActivity(UpdateGroceryActivity.class, cheese).setup().get();
		assertEquals(delete.getString(R.string.Unknown), text(delete, R.id.expirationDateEdit));
		// Delete asks first; the screen stays open until the positive button is pressed and the
		// looper has run.
		delete.findViewById(R.id.deleteBtn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(delete.isFinishing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.idle();
		assertTrue(delete.isFinishing());

		c = db.selectFridgeList();
		assertEquals(1, c.getCount());
		c.close();
	}

	@Test
	public void mainScreenGroupsByFilterAndOrder() {
		item("Milk", "Dairy", day(3), "fridge");
		item("Cheese", "Dairy", "", "fridge");
		item("Ice cream", "Dessert", day(0), "freezer");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup center = center(main);

		// By default there is one frame per category, categories and names come in order, and
		// unused slots are invisible.
		assertEquals(2, center.getChildCount());
		assertEquals("Dairy", title(center, 0));
		assertEquals("Cheese", text(center.getChildAt(0), R.id.name1Text));
		assertEquals("Milk", text(center.getChildAt(0), R.id.name2Text));
		assertEquals(View.INVISIBLE, center.getChildAt(0).findViewById(R.id.name3Layout).getVisibility());
		assertEquals("Dessert", title(center, 1));

		// The freezer filter keeps only Ice cream's Dessert frame and shows its button pressed.
		main.findViewById(R.id.bottomMenuFrez).performClick();
		assertEquals(1, center.getChildCount());
		assertEquals("Dessert", title(center, 0));
		assertEquals(R.drawable.btn_frez_over, shadowOf(main.findViewById(R.id.bottomMenuFrez).getBackground()).getCreatedFromResId());

		main.findViewById(R.id.bottomMenuFrid).performClick();
		assertEquals(1, center.getChildCount());
		assertEquals("Milk", text(center.getChildAt(0), R.id.name2Text));

		// All drops the compartment filter before the expiry order is chosen, so all three items
		// return, one frame per date: Unknown first, then D-Today for day(0), then D-3.
		main.findViewById(R.id.bottomMenuAll).performClick();
		main.findViewById(R.id.bottomMenuExpire).performClick();
		assertEquals(3, center.getChildCount());
		String expiration = main.getString(R.string.Expiration_Date);
		assertEquals(main.getString(R.string.Unknown), title(center, 0));
		assertEquals(expiration + ": " + day(0) + " (D-" + main.getString(R.string.Today1) + ")", title(center, 1));
		assertEquals(expiration + ": " + day(3) + " (D-3)", title(center, 2));

		// The list view has one row per item and puts the category where the expiry line would go.
		main.findViewById(R.id.bottomMenuList).performClick();
		assertEquals(3, center.getChildCount());
		assertEquals("Cheese", text(center.getChildAt(0), R.id.nameText));
		assertEquals(main.getString(R.string.Category) + ": Dairy", text(center.getChildAt(0), R.id.expirationText));

		// The category order titles only each category's first row and gives every row its expiry,
		// Unknown when empty.
		main.findViewById(R.id.bottomMenuCate).performClick();
		assertEquals(View.VISIBLE, center.getChildAt(0).findViewById(R.id.titleLayout).getVisibility());
		assertEquals(View.GONE, center.getChildAt(1).findViewById(R.id.titleLayout).getVisibility());
		assertEquals(main.getString(R.string.Unknown), text(center.getChildAt(0), R.id.expirationText));
		assertEquals(expiration + ": " + day(3), text(center.getChildAt(1), R.id.expirationText));
		assertEquals("Dessert", title(center, 2));
	}

	@Test
	public void gridSplitsAGroupIntoUntitledFramesOfThree() {
		// Four items of one category overflow a frame of three slots.
		for (String name : new String[] { "A", "B", "C", "D" }) {
			item(name, "Dairy", "", "fridge");
		}
		ViewGroup center = center(Robolectric.buildActivity(MainActivity.class).setup().get());

		// The second frame continues Dairy without a title, with D in its first slot and the
		// remaining slots invisible.
		assertEquals(2, center.getChildCount());
		assertEquals("C", text(center.getChildAt(0), R.id.name3Text));
		View rest = center.getChildAt(1);
		assertEquals(View.GONE, rest.findViewById(R.id.titleLayout).getVisibility());
		assertEquals("D", text(rest, R.id.name1Text));
		assertEquals(View.INVISIBLE, rest.findViewById(R.id.name2Layout).getVisibility());
	}

	@Test
	public void amountNeverDropsBelowOneAndDoneNeedsAGrocery() {
		// Built with no intent, the add screen starts with both dates Unknown and amount 1.
		AddGroceryActivity add = Robolectric.buildActivity(AddGroceryActivity.class).setup().get();
		String ea = add.getString(R.string.Ea);
		assertEquals(add.getString(R.string.Unknown), text(add, R.id.productionDateEdit));
		assertEquals(add.getString(R.string.Unknown), text(add, R.id.expirationDateEdit));

		// Minus at 1 leaves 1; plus then two minuses goes 2, 1, 1.
		add.findViewById(R.id.minusBtn).performClick();
		assertEquals("1" + ea, text(add, R.id.amountEdit));
		add.findViewById(R.id.plusBtn).performClick();
		add.findViewById(R.id.minusBtn).performClick();
		add.findViewById(R.id.minusBtn).performClick();
		assertEquals("1" + ea, text(add, R.id.amountEdit));

		// Done with no grocery picked shows the Choose_Grocery toast, keeps the screen open and
		// saves nothing.
		add.findViewById(R.id.doneBtn).performClick();
		assertFalse(add.isFinishing());
		assertEquals(add.getString(R.string.Choose_Grocery), ShadowToast.getTextOfLatestToast());
		Cursor c = db.selectFridgeList();
		assertEquals(0, c.getCount());
		c.close();
	}
}
