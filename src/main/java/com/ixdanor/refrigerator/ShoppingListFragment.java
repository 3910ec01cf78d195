/*
 * Shows the shopping list read from the database and keeps it in step with edits. Each change
 * (toggling an item, deleting one, or adding one picked in GroceriesListActivity) is written
 * through a fresh DBHandler. All rows are then reread into mShoppingList and pushed to the
 * adapter. The list view and adapter are built once in onCreateView, and later refreshes only
 * notify the adapter. Deletion starts in the adapter, which passes a row position that indexes
 * mShoppingList.
 */
package com.ixdanor.refrigerator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import framework.db.DBHandler;
import framework.util.Constanse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This fragment takes the MainActivity through its constructor, so the lint check for fragment
 * constructors is suppressed. The framework re-creates it through the empty one, and onAttach
 * hands the activity in.
 */
@SuppressLint("ValidFragment")
public class ShoppingListFragment extends Fragment implements Constanse, View.OnClickListener,AdapterView.OnItemClickListener {

	private View mFrameVeiw;
	private MainActivity mainActivity=null;
	private DBHandler mDBHandler;
	/**
	 * Holds rows in the order the cursor returns them, and list positions index straight into it.
	 * It is cleared and refilled in place, so the adapter keeps holding the same object.
	 */
	private ArrayList<HashMap<String, Object>> mShoppingList =new ArrayList<HashMap<String, Object>>();
	private ShoppingListAdapter mAdapter;
	
	public ShoppingListFragment(MainActivity mainActivity){
		this.mainActivity=mainActivity;
		// Loads rows before any view exists, so the first onCreateView already has data to show.
		selectShoppingList();
	}

	public ShoppingListFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be a MainActivity, or this cast throws.
		mainActivity = (MainActivity) activity;
	}
	
	private void selectShoppingList(){
		mDBHandler = new DBHandler(mainActivity);
		
		Cursor cursor = mDBHandler.selectShoppingList();
		
		// Clearing rather than replacing keeps the list object shared with the adapter. An empty
		// result simply leaves no rows.
		mShoppingList.clear();
		
		if (cursor.getCount()>0) {
			
			while (cursor.moveToNext()) {
				HashMap<String, Object> hashMap = new HashMap<String, Object>();
				hashMap.put("sid", cursor.getInt(cursor.getColumnIndex("sid")));
				hashMap.put("checked", cursor.getString(cursor.getColumnIndex("checked")));
				hashMap.put("date", cursor.getString(cursor.getColumnIndex("date")));
				hashMap.put("sName", cursor.getString(cursor.getColumnIndex("sName")));
				hashMap.put("sCategory", cursor.getString(cursor.getColumnIndex("sCategory")));
				hashMap.put("count", cursor.getInt(cursor.getColumnIndex("count")));
				
				mShoppingList.add(hashMap);
			}
		} 
		mDBHandler.close();
		cursor.close();
	}
	
	public void refreshView(){
		selectShoppingList();
		setListViewAdapter();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		mFrameVeiw=inflater.inflate(R.layout.frame_shopping_list, null);
		
		mFrameVeiw.findViewById(R.id.menuBtn).setOnClickListener(this);
		mFrameVeiw.findViewById(R.id.addBtn).setOnClickListener(this);
		
		setListViewAdapter();
		
		return mFrameVeiw;
	}
	
	private void setListViewAdapter() {
		// The first call needs mFrameVeiw, so it must come after onCreateView has inflated the
		// layout.
		if (mAdapter==null) {
			mAdapter=new ShoppingListAdapter(this, mShoppingList);
			ListView listView=(ListView)mFrameVeiw.findViewById(R.id.listView);
			listView.setOnItemClickListener(this);
			listView.setAdapter(mAdapter);
		}else{
			// mShoppingList is the same object the adapter already holds; the notify is what makes
			// the list view redraw.
			mAdapter.mListDatas=mShoppingList;
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menuBtn:
			mainActivity.getSlidingMenu().showMenu();
			break;
		case R.id.addBtn:
			// The picked grocery comes back in onActivityResult under RESULT_GROCERY_INFO.
			startActivityForResult(new Intent(mainActivity, GroceriesListActivity.class), RESULT_GROCERY_INFO);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The toggle is written first, then everything is reloaded, so the row shows the stored
		// state.
		updateShoppingInfo(position);
		selectShoppingList();
		setListViewAdapter();
	}

	private void updateShoppingInfo(int position){
		// The sid is stored as an Integer, and the checked flag flips between "Y" and "N". A value
		// that is not "Y", including "F", becomes "Y".
		int sid=Integer.parseInt(mShoppingList.get(position).get("sid").toString());
		String checked=mShoppingList.get(position).get("checked").toString();
		if("Y".equals(checked)){
			checked="N";
		} else {
			checked="Y";
		}
		
		mDBHandler = new DBHandler(mainActivity);
		mDBHandler.updateShoppingInfo(sid, checked, null, null, -1);
		mDBHandler.close();
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled picker returns another result code and adds nothing.
		if(resultCode==Activity.RESULT_OK){
			switch (requestCode) {
			case RESULT_GROCERY_INFO:
	
				insertShoppingInfo(data);
				selectShoppingList();
				setListViewAdapter();
				
				break;

			default:
				break;
			}
		}
	}

	private void deleteShoppingInfo(int tag) {
		// The tag is a list position, not an sid. The sid is read from the row now at that
		// position, so the list must not have been reloaded in a different order since the dialog
		// opened.
		int sid=Integer.parseInt(mShoppingList.get(tag).get("sid").toString());
		mDBHandler = new DBHandler(mainActivity);
		mDBHandler.deleteShoppingInfo(sid);
		mDBHandler.close();
		refreshView();
	}
	
	
	/**
	 * Called from the adapter's delete button. The position is captured as final for the positive
	 * listener, and cancel only closes the dialog.
	 */
	protected void showDeleteFridgeAlert(final int tag) {

		new AlertDialog.Builder(mainActivity)
				.setCancelable(true)
				.setMessage(mainActivity.getString(R.string.Delete_Msg))
				.setPositiveButton(
						mainActivity.getString(R.string.Delete),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteShoppingInfo(tag);
								dialog.dismiss();
							}
						})
				.setNegativeButton(
						mainActivity.getString(R.string.Cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();

	}

	
	private void insertShoppingInfo(Intent data){
		
		// These extras come from GroceriesListActivity. A missing extra reads as null and is
		// passed on as is.
		String gName = data.getStringExtra("gName");
		String gCategory = data.getStringExtra("gCategory");
		
		mDBHandler = new DBHandler(mainActivity);
		mDBHandler.insertShoppingInfo("F",
				gName, gCategory, 1);
		mDBHandler.close();
	}
	
	
}
