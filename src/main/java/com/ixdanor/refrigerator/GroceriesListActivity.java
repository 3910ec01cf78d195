/*
 * Shows every stored grocery as a row in a LinearLayout and lets the user add, delete or pick one.
 * selectGroceriesList copies the database rows into mGroceriesList, and setListAdapter rebuilds
 * all row views from that list. Each row's list index is stored as the tag of its clickable views,
 * and the row listeners read it back. Each add or delete opens a short-lived DBHandler and writes,
 * then reloads the list and rebuilds the views, in that order. Picking a row ends the activity
 * with a RESULT_OK result holding that grocery's id, name and category.
 */
package com.ixdanor.refrigerator;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import framework.db.DBHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class GroceriesListActivity extends ParentActivity implements View.OnClickListener {

	/**
	 * Replaced by a new handler on every database call and closed at the end of that call, so no
	 * handler stays open between calls.
	 */
	public DBHandler mDBHandler;

	/**
	 * One map per database row, in cursor order, with keys gid (Integer), gName and gCategory
	 * (String); row view tags are indexes into this list.
	 */
	private ArrayList<HashMap<String, Object>> mGroceriesList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Category copied from the row whose add button was tapped; the name dialog uses it to prefill
	 * its category field.
	 */
	private String mCategory = "";
	/**
	 * Id of the row whose delete button was tapped; the delete confirmation reads it later, so it
	 * must be set before that dialog opens.
	 */
	private int mGid = -1;

	/**
	 * Category of the previously built row while setListAdapter runs; it is reset to null first so
	 * the first row always shows its title.
	 */
	private String oldCategory = null;

	private final View.OnClickListener mDeleteOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag is the row's index into mGroceriesList. The gid is kept in a field because
			// the confirmation dialog runs after this handler returns.
			final int tag = Integer.parseInt(v.getTag().toString());
			mGid = Integer.parseInt(mGroceriesList.get(tag).get("gid").toString());
			showDeleteGroceryInfoDialog();
		}
	};

	private final View.OnClickListener mNameLayoutOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int tag = Integer.parseInt(v.getTag().toString());

			int gid = Integer.parseInt(mGroceriesList.get(tag).get("gid").toString());
			String gName = mGroceriesList.get(tag).get("gName").toString();
			String gCategory = mGroceriesList.get(tag).get("gCategory").toString();

			// Reuses the intent that started this activity to carry the chosen grocery back as the
			// result.
			Intent intent = getIntent();
			intent.putExtra("gid", gid);
			intent.putExtra("gName", gName);
			intent.putExtra("gCategory", gCategory);
			setResult(RESULT_OK, intent);
			finish();
		}
	};

	private final View.OnClickListener mAddOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int tag = Integer.parseInt(v.getTag().toString());
			// Prefills the new grocery's category with the tapped row's category, so the new item
			// joins the same group.
			mCategory = mGroceriesList.get(tag).get("gCategory").toString();
			showAddGroceriesNameDialog();
		}
	};

	/**
	 * Rereads all groceries into mGroceriesList, clearing it first so repeated calls don't
	 * duplicate rows; an empty cursor leaves the list empty.
	 */
	private void selectGroceriesList() {
		mDBHandler = new DBHandler(this);

		final Cursor cursor = mDBHandler.selectGroceriesList();

		mGroceriesList.clear();

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
				// Columns are looked up by name, so the query result must contain gid, gName and
				// gCategory.
				final int gid = cursor.getInt(cursor.getColumnIndex("gid"));
				final String gName = cursor.getString(cursor.getColumnIndex("gName"));
				final String gCategory = cursor.getString(cursor.getColumnIndex("gCategory"));

				final HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("gid", gid);
				hashMap.put("gName", gName);
				hashMap.put("gCategory", gCategory);
				mGroceriesList.add(hashMap);
			}
		}
		mDBHandler.close();
		cursor.close();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_groceries_list);

		// The list must be loaded before setUI, because setListAdapter builds the rows from
		// mGroceriesList.
		selectGroceriesList();
		setUI();
	}

	private void setUI() {

		findViewById(R.id.backBtn).setOnClickListener(this);
		findViewById(R.id.newBtn).setOnClickListener(this);

		setListAdapter();
	}

	private void setListAdapter() {
		final LinearLayout listParentLayout = (LinearLayout) findViewById(R.id.listParentLayout);
		// Clears the old rows, so a rebuild after an add or delete replaces the list instead of
		// appending to it.
		listParentLayout.removeAllViews();
		oldCategory = null;
		for (int i = 0; i < mGroceriesList.size(); i++) {
			final String gName = mGroceriesList.get(i).get("gName").toString();
			final View v = getLayoutInflater().inflate(R.layout.groceries_list_row, null);
			final TextView name = (TextView) v.findViewById(R.id.name);
			final TextView category = (TextView) v.findViewById(R.id.category);
			final ImageView deleteBtn = (ImageView) v.findViewById(R.id.deleteBtn);
			final LinearLayout nameLayout = (LinearLayout) v.findViewById(R.id.nameLayout);
			final LinearLayout titleLayout = (LinearLayout) v.findViewById(R.id.titleLayout);
			final ImageView addBtn = (ImageView) v.findViewById(R.id.addBtn);

			nameLayout.setBackgroundResource(android.R.drawable.list_selector_background);
			nameLayout.setPadding(15, 15, 15, 15);
			nameLayout.setOnClickListener(mNameLayoutOnClickListener);

			addBtn.setOnClickListener(mAddOnClickListener);

			deleteBtn.setOnClickListener(mDeleteOnClickListener);
			// All three clickable views carry the index i, which lets the shared listeners find
			// this row's map.
			deleteBtn.setTag(i);
			nameLayout.setTag(i);
			addBtn.setTag(i);
			name.setText(gName);

			final String gCategory = mGroceriesList.get(i).get("gCategory").toString();
			category.setText(gCategory);
			// 카테고리가 바뀌는 첫 행에만 제목을 보여준다.
			if (!gCategory.equals(oldCategory)) {
				titleLayout.setVisibility(View.VISIBLE);
			} else {
				titleLayout.setVisibility(View.GONE);
			}
			// Example: categories A, A, B, A give titles on rows 0, 2 and 3; a category that comes
			// back after another one gets a second title.
			oldCategory = gCategory;

			listParentLayout.addView(v);
		}
	}

	protected void deleteGroceryInfo(int gid) {
		mDBHandler = new DBHandler(this);
		mDBHandler.deleteGroceryInfo(gid);
		mDBHandler.close();
	}

	/**
	 * The View parameter fits the signature of a layout onClick handler. It finishes this activity
	 * after starting MainActivity, so this activity does not stay on the back stack.
	 */
	public void startMainActivity(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		// backBtn acts like the system back key; newBtn opens an add dialog with both fields
		// empty.
		switch (v.getId()) {
		case R.id.backBtn:
			onBackPressed();
			break;
		case R.id.newBtn:
			showAddGroceriesDialog();
			break;
		}
	}

	/**
	 * Returns the handler's lookup result as is; callers treat -1 as meaning no grocery has
	 * exactly this name and category.
	 */
	protected int selectGroceryGidForNameAndCategory(String name, String category) {
		mDBHandler = new DBHandler(this);
		final int ret = mDBHandler.selectGroceryGidForNameAndCategory(name, category);
		mDBHandler.close();
		return ret;
	}

	protected void insertGroceriesInfo(String name, String category) {
		mDBHandler = new DBHandler(this);
		mDBHandler.insertGroceriesInfo(name, category);
		mDBHandler.close();
	}

	private void showAddGroceriesDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.Add_Groceries);

		@SuppressLint("InflateParams")
		final View view = getLayoutInflater().inflate(R.layout.input_grocery, null);
		builder.setView(view);
		builder.setPositiveButton(R.string.Done, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				final AlertDialog alert = (AlertDialog) dialog;
				final EditText nameEdit = (EditText) alert.findViewById(R.id.nameEdit);
				final EditText categoryEdit = (EditText) alert.findViewById(R.id.categoryEdit);

				final String name = nameEdit.getText().toString();
				final String category = categoryEdit.getText().toString();

				// 동일한 항목이 없을 경우 추가한다.
				if (selectGroceryGidForNameAndCategory(name, category) == -1) {
					// After the insert, the list is reloaded and rebuilt so the new row appears.
					// If a match exists, the dialog closes and nothing changes.
					insertGroceriesInfo(name, category);
					selectGroceriesList();
					setListAdapter();
				}
			}
		});
		builder.setNegativeButton(R.string.Cancel, null);

		builder.show();
	}

	private void showAddGroceriesNameDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.Add_Groceries);

		@SuppressLint("InflateParams")
		final View view = getLayoutInflater().inflate(R.layout.input_grocery, null);
		// The category field is taken from the inflated view and prefilled before the dialog is
		// built, and the click handler reads this same reference. The name field is looked up
		// through the dialog.
		final EditText categoryEdit = (EditText) view.findViewById(R.id.categoryEdit);
		categoryEdit.setText(mCategory);

		builder.setView(view);
		builder.setPositiveButton(R.string.Done, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				final AlertDialog alert = (AlertDialog) dialog;
				final EditText nameEdit = (EditText) alert.findViewById(R.id.nameEdit);

				final String name = nameEdit.getText().toString();
				final String category = categoryEdit.getText().toString();

				// 동일한 항목이 없을 경우 추가한다.
				if (selectGroceryGidForNameAndCategory(name, category) == -1) {
					insertGroceriesInfo(name, category);
					selectGroceriesList();
					setListAdapter();
				}
			}
		});
		builder.setNegativeButton(R.string.Cancel, null);

		builder.show();
	}

	private void showDeleteGroceryInfoDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getResources().getString(R.string.Delete_Msg));
		builder.setPositiveButton(R.string.Delete, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// mGid still holds the id set by the delete click that opened this dialog.
				deleteGroceryInfo(mGid);
				selectGroceriesList();
				setListAdapter();
			}
		});
		builder.setNegativeButton(R.string.Cancel, null);
		builder.show();
	}
}
