/*
 * Manages the grocery list inside MainActivity. It loads every stored grocery and shows the rows
 * under category titles, and the user can add, edit or delete them. Database access, dialogs and
 * view inflation all use mainActivity, which the constructor or onAttach sets, so that field must
 * be set before they run. onCreateView loads the list and then builds the rows. Each later change
 * writes through a fresh DBHandler, reloads mGroceriesList and rebuilds every row view. The row
 * listeners read the list index stored in each row's tag and copy that row's values into mGid,
 * mName and mCategory before opening a dialog.
 */
package com.ixdanor.refrigerator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import framework.db.DBHandler;
import framework.util.Constanse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lint is suppressed because the fragment receives its activity through a constructor argument.
 * The framework re-creates it through the empty one, and onAttach hands the activity in.
 */
@SuppressLint("ValidFragment")
public class GroceriesListFragment extends Fragment implements Constanse, View.OnClickListener {

	/**
	 * Host activity, used as the context for DBHandler and the dialogs, for the layout inflater,
	 * and for opening the sliding menu.
	 */
	private MainActivity mainActivity = null;

	/**
	 * Root view inflated in onCreateView; setUI and setListAdapter find their views inside it, so
	 * they need it set first.
	 */
	private View mFrameVeiw;
	public DBHandler mDBHandler;

	/**
	 * One map per database row with keys gid (Integer), gName and gCategory (String); row view
	 * tags are indexes into this list.
	 */
	private ArrayList<HashMap<String, Object>> mGroceriesList = new ArrayList<HashMap<String, Object>>();

	/**
	 * Category and name of the tapped row, copied by the listeners so the add and edit dialogs can
	 * prefill their fields.
	 */
	private String mCategory = "";
	private String mName = "";
	private int mCid = -1;
	/**
	 * Id of the tapped row, read by the update and delete confirmations after the listener
	 * returns.
	 */
	private int mGid = -1;

	private String oldCategory = null;

	public GroceriesListFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	public GroceriesListFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Because of this cast, the fragment can only be attached to a MainActivity; any other
		// host throws ClassCastException.
		mainActivity = (MainActivity) activity;
	}

	private final View.OnClickListener mDeleteOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int tag = Integer.parseInt(v.getTag().toString());
			mGid = Integer.parseInt(mGroceriesList.get(tag).get("gid").toString());
			showDeleteGroceryInfoDialog();
		}
	};

	private final View.OnClickListener mUpdateOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int tag = Integer.parseInt(v.getTag().toString());
			// All three values are stored before the dialog opens, because the edit dialog
			// prefills from mName and mCategory and the update targets mGid.
			mGid = Integer.parseInt(mGroceriesList.get(tag).get("gid").toString());
			mName = mGroceriesList.get(tag).get("gName").toString();
			mCategory = mGroceriesList.get(tag).get("gCategory").toString();
			showUpdateGroceryInfoDialog();
		}
	};

	private final View.OnClickListener mAddOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			final int tag = Integer.parseInt(v.getTag().toString());
			mCategory = mGroceriesList.get(tag).get("gCategory").toString();
			showAddGroceriesNameDialog();
		}
	};

	/**
	 * Rereads all groceries into mGroceriesList, clearing it first so repeated calls don't
	 * duplicate rows; an empty cursor leaves the list empty.
	 */
	private void selectGroceriesList() {
		mDBHandler = new DBHandler(mainActivity);

		final Cursor cursor = mDBHandler.selectGroceriesList();

		mGroceriesList.clear();

		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mFrameVeiw = inflater.inflate(R.layout.frame_groceries_list, null);

		// Data is loaded before setUI because the rows are built from mGroceriesList.
		selectGroceriesList();
		setUI();
		return mFrameVeiw;
	}

	private void setUI() {

		mFrameVeiw.findViewById(R.id.menuBtn).setOnClickListener(this);
		mFrameVeiw.findViewById(R.id.newBtn).setOnClickListener(this);

		setListAdapter();
	}

	private void setListAdapter() {
		final LinearLayout listParentLayout = (LinearLayout) mFrameVeiw.findViewById(R.id.listParentLayout);
		// Clears the old rows so each rebuild replaces the list instead of appending to it.
		listParentLayout.removeAllViews();
		oldCategory = null;
		for (int i = 0; i < mGroceriesList.size(); i++) {
			final String gName = mGroceriesList.get(i).get("gName").toString();
			final View v = mainActivity.getLayoutInflater().inflate(R.layout.groceries_list_row, null);
			final TextView name = (TextView) v.findViewById(R.id.name);
			final TextView category = (TextView) v.findViewById(R.id.category);
			final ImageView deleteBtn = (ImageView) v.findViewById(R.id.deleteBtn);
			final LinearLayout nameLayout = (LinearLayout) v.findViewById(R.id.nameLayout);
			final LinearLayout titleLayout = (LinearLayout) v.findViewById(R.id.titleLayout);
			final ImageView addBtn = (ImageView) v.findViewById(R.id.addBtn);

			nameLayout.setBackgroundResource(android.R.drawable.list_selector_background);
			nameLayout.setPadding(15, 15, 15, 15);
			deleteBtn.setOnClickListener(mDeleteOnClickListener);
			deleteBtn.setTag(i);
			// In this fragment, tapping a name opens the edit dialog; the row's add button opens
			// the add dialog with its category prefilled.
			nameLayout.setOnClickListener(mUpdateOnClickListener);
			addBtn.setOnClickListener(mAddOnClickListener);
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
			// Example: categories A, A, B give titles on rows 0 and 2 only, because row 1 matches
			// the category remembered from row 0.
			oldCategory = gCategory;

			listParentLayout.addView(v);
		}
	}

	protected void deleteGroceryInfo(int gid) {
		mDBHandler = new DBHandler(mainActivity);
		mDBHandler.deleteGroceryInfo(gid);
		mDBHandler.close();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newBtn:
			showAddGroceriesDialog();
			break;
		case R.id.menuBtn:
			// Opens the host activity's sliding menu.
			mainActivity.getSlidingMenu().showMenu();
			break;
		}
	}

	/**
	 * Writes the new name and category for gid through a fresh handler that is closed afterward.
	 */
	protected void updateGroceriesInfo(int gid, String name, String category) {
		mDBHandler = new DBHandler(mainActivity);
		mDBHandler.updateGroceriesInfo(gid, name, category);
		mDBHandler.close();
	}

	/**
	 * Returns the handler's lookup result as is; callers treat -1 as meaning no grocery has
	 * exactly this name and category.
	 */
	protected int selectGroceryGidForNameAndCategory(String name, String category) {
		mDBHandler = new DBHandler(mainActivity);
		final int ret = mDBHandler.selectGroceryGidForNameAndCategory(name, category);
		mDBHandler.close();
		return ret;
	}

	protected void insertGroceriesInfo(String name, String category) {
		mDBHandler = new DBHandler(mainActivity);
		mDBHandler.insertGroceriesInfo(name, category);
		mDBHandler.close();
	}

	private void showAddGroceriesDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle(R.string.Add_Groceries);

		@SuppressLint("InflateParams")
		final View view = mainActivity.getLayoutInflater().inflate(R.layout.input_grocery, null);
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
					// Reload then rebuild, so the new grocery shows up at its place in the list.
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
		final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle(R.string.Add_Groceries);

		@SuppressLint("InflateParams")
		final View view = mainActivity.getLayoutInflater().inflate(R.layout.input_grocery, null);
		final EditText categoryEdit = (EditText) view.findViewById(R.id.categoryEdit);
		// Prefilled with the category copied by mAddOnClickListener. The click handler reads this
		// reference, while the name field is found through the dialog.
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

	private void showUpdateGroceryInfoDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
		builder.setTitle(R.string.Edit_Groceries);

		@SuppressLint("InflateParams")
		final View view = mainActivity.getLayoutInflater().inflate(R.layout.input_grocery, null);
		final EditText categoryEdit = (EditText) view.findViewById(R.id.categoryEdit);
		categoryEdit.setText(mCategory);

		final EditText nameEdit = (EditText) view.findViewById(R.id.nameEdit);
		nameEdit.setText(mName);

		builder.setView(view);
		builder.setPositiveButton(R.string.Done, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// These are the prefilled fields captured from the inflated view, so any edits the
				// user made are read directly from them.
				final String name = nameEdit.getText().toString();
				final String category = categoryEdit.getText().toString();

				// 동일한 항목이 없을 경우 수정한다.
				if (selectGroceryGidForNameAndCategory(name, category) == -1) {
					// The lookup matches every row, including the one being edited. If both fields
					// are left unchanged it finds that row and skips the update, and it also skips
					// when another row already has this name and category.
					updateGroceriesInfo(mGid, name, category);
					selectGroceriesList();
					setListAdapter();
				}
			}
		});
		builder.setNegativeButton(R.string.Cancel, null);
		builder.show();
	}

	private void showDeleteGroceryInfoDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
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
