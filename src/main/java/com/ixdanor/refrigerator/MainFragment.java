/*
 * Loads stored items from the database into mFridgeList and draws them into mainCenterLayout,
 * either as grid rows of up to three items or as one row per item. Three fields drive both steps:
 * mWhere filters by compartment, mOrderBy picks the sort and the group key, and mViewType picks
 * the layout. onResume and the filter or order buttons call selectFridgeList before
 * setFridgeListView, while switching between grid and list only redraws. Each drawn item's view
 * tag holds its index in mFridgeList, which the item click listener turns into the fid passed to
 * UpdateGroceryActivity.
 */
package com.ixdanor.refrigerator;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import framework.db.DBHandler;
import framework.util.Constanse;
import framework.util.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Shows stored items as a grid or list, filtered by compartment and grouped by category or
 * expiration date. The lint check is suppressed because a constructor takes the activity; the
 * framework re-creates the fragment through the empty one, and onAttach hands the activity in.
 */
@SuppressLint("ValidFragment")
public class MainFragment extends Fragment implements Constanse, View.OnClickListener {
	
	/**
	 * Set by the constructor and replaced in onAttach. It is the context for the database, the
	 * inflater, photo paths and intents.
	 */
	private MainActivity mainActivity = null;
	/**
	 * Row view being filled by setGridView or setListView. setTitleName writes into whatever view
	 * this holds, so it must be assigned before that call.
	 */
	private View groceryView;
	/**
	 * Root view from onCreateView. The button and drawing methods look up their views under it.
	 */
	private View mFrameVeiw;
	private DBHandler mDBHandler;
	
	/**
	 * "list" chooses setListView. Any other value draws the grid.
	 */
	private String mViewType = "grid";
	/**
	 * Only chooses which compartment button is highlighted. The filter itself is mWhere.
	 */
	private String mCompartmentType = "all";
	/**
	 * "category" groups by fCategory. Any other value, and onClick uses "date", sorts and groups
	 * by fExpiration.
	 */
	private String mOrderBy = "category";
	/**
	 * Filter handed to DBHandler.selectFridgeList. It is empty for all items, or a where clause on
	 * fCompartment set in onClick.
	 */
	private String mWhere = "";
	
	/**
	 * Holds one map per database row, keyed by column name, with fid and fAmount stored as Integer
	 * and the rest as strings. The list index is also the view tag of each drawn item.
	 */
	private ArrayList<HashMap<String, Object>> mFridgeList = new ArrayList<HashMap<String, Object>>();
	
	public MainFragment(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	/**
	 * Used when the framework re-creates the fragment. In that case mainActivity is filled only by
	 * onAttach.
	 */
	public MainFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Overwrites any activity from the constructor with the one the fragment is attached to.
		mainActivity = (MainActivity) activity;
	}
	
	/**
	 * Rebuilds mFridgeList from the database using mWhere and mOrderBy. The drawing methods read
	 * only this list, so it must run whenever the filter or the order changes.
	 */
	private void selectFridgeList() {
		
		mDBHandler = new DBHandler(mainActivity);
		// Sorting by the group key keeps equal keys next to each other. The grouping in
		// setGridView and setListView relies on this, since they only compare each item with the
		// one before it. fName then orders items inside a group.
		String orderName = "fCategory, fName";
		if (!"category".equals(mOrderBy)) {
			orderName = "fExpiration ASC, fName";
		}
		Cursor cursor = mDBHandler.selectFridgeList(mWhere, orderName);
		
		// Cleared first so a re-query replaces the list instead of appending to it. With no rows
		// the list stays empty and nothing is drawn.
		mFridgeList.clear();
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {
	
				HashMap<String, Object> fridgeInfo = new HashMap<String, Object>();
				fridgeInfo.put("fid", cursor.getInt(cursor.getColumnIndex("fid")));
				fridgeInfo.put("fName", cursor.getString(cursor.getColumnIndex("fName")));
				fridgeInfo.put("fCategory", cursor.getString(cursor.getColumnIndex("fCategory")));
				fridgeInfo.put("fPhoto", cursor.getString(cursor.getColumnIndex("fPhoto")));
				fridgeInfo.put("fProduction", cursor.getString(cursor.getColumnIndex("fProduction")));
				fridgeInfo.put("fExpiration", cursor.getString(cursor.getColumnIndex("fExpiration")));
				fridgeInfo.put("fAmount", cursor.getInt(cursor.getColumnIndex("fAmount")));
				fridgeInfo.put("fCompartment", cursor.getString(cursor.getColumnIndex("fCompartment")));
				fridgeInfo.put("fNote", cursor.getString(cursor.getColumnIndex("fNote")));
				mFridgeList.add(fridgeInfo);
			}
		}
		// The handler is created on each call and closed here, after every row has been read.
		mDBHandler.close();
		cursor.close();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		mFrameVeiw = inflater.inflate(R.layout.frame_main, null);
		return mFrameVeiw;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-querying on each resume makes changes from the add and edit screens appear on return.
		// It also redraws with the current filter, order and layout.
		selectFridgeList();
		setUI(mFrameVeiw);
	}
	
	/**
	 * Binds every top and bottom button to this fragment's onClick, then draws the items. It runs
	 * again on each resume.
	 */
	private void setUI(View v) {
		
		//top
		v.findViewById(R.id.menuBtn).setOnClickListener(this);
		v.findViewById(R.id.addBtn).setOnClickListener(this);
		
		//bottom
		v.findViewById(R.id.bottomMenuGrid).setOnClickListener(this);
		v.findViewById(R.id.bottomMenuList).setOnClickListener(this);
		v.findViewById(R.id.bottomMenuAll).setOnClickListener(this);
		v.findViewById(R.id.bottomMenuFrez).setOnClickListener(this);
		v.findViewById(R.id.bottomMenuFrid).setOnClickListener(this);
		v.findViewById(R.id.bottomMenuCate).setOnClickListener(this);
		v.findViewById(R.id.bottomMenuExpire).setOnClickListener(this);
		
		//center
		setFridgeListView();
		
	}
	
	private void setGridView(View v) {
		
		// Number of item slots in one inflated frame_grocery_grid row view.
		int rowCount = 3;
		LinearLayout mainCenterLayout = (LinearLayout)v.findViewById(R.id.mainCenterLayout);
		mainCenterLayout.removeAllViews();
		
		LayoutInflater groceryInflater = mainActivity.getLayoutInflater();
		
		String oldData = null;
		// Slot to fill next in the current row view, from 1 to 3. It passes 3 once a row is full.
		int row = 0;
		for (int i = 0; i < mFridgeList.size(); i++) {
			
			String fCategory = mFridgeList.get(i).get("fCategory").toString();
			String fExpiration = mFridgeList.get(i).get("fExpiration").toString();
			String orderByData = fCategory;
			if (!"category".equals(mOrderBy)) {
				orderByData = fExpiration;
			}
			
			// A new group key starts a fresh row view with a title. Example with four items in one
			// category: items 0 to 2 fill slots 1 to 3 of a titled view, row reaches 4, so item 3
			// opens an untitled view in slot 1. The first item always opens a view because oldData
			// starts as null.
			if (!orderByData.equals(oldData)) {
				row = 1;
				groceryView = groceryInflater.inflate(R.layout.frame_grocery_grid, null);
				// Called after groceryView is reassigned, since it writes into that field.
				setTitleName(orderByData, fExpiration);
				
				mainCenterLayout.addView(groceryView);
			} else if (row > rowCount) {
				row = 1;
				groceryView = groceryInflater.inflate(R.layout.frame_grocery_grid, null);
				groceryView.findViewById(R.id.titleLayout).setVisibility(View.GONE);
				mainCenterLayout.addView(groceryView);
			}
			oldData = orderByData;
			
			String fName = mFridgeList.get(i).get("fName").toString();
			
			// Each filled slot gets the item's list index as its tag for the click listener, and
			// its name layout is made visible. Slots left unfilled in a group's last row are not
			// touched.
			if (row == 1) {
				groceryView.findViewById(R.id.item1Layout).setTag(i);
				groceryView.findViewById(R.id.item1Layout).setOnClickListener(mItemOncliClickListener);
				groceryView.findViewById(R.id.name1Layout).setVisibility(View.VISIBLE);
				((TextView)groceryView.findViewById(R.id.name1Text)).setText(fName);
				String fAmount = mFridgeList.get(i).get("fAmount").toString();
				((TextView)groceryView.findViewById(R.id.amount1Text)).setText(fAmount);
				
				String photo = mFridgeList.get(i).get("fPhoto").toString();
				// Items with an empty photo name leave the image view unchanged. Otherwise the
				// name is appended to the path util.getSDPath returns for PHOTO_DIR and decoded.
				if (!TextUtils.isEmpty(photo)) {
					Bitmap bitmap = util.decodeBitmapFile(mainActivity, util.getSDPath(
							mainActivity, PHOTO_DIR) + photo);
					((ImageView)groceryView.findViewById(R.id.photo1)).setImageBitmap(bitmap);
				}
			} else if (row == 2) {
				groceryView.findViewById(R.id.item2Layout).setTag(i);
				groceryView.findViewById(R.id.item2Layout).setOnClickListener(mItemOncliClickListener);
				groceryView.findViewById(R.id.name2Layout).setVisibility(View.VISIBLE);
				((TextView)groceryView.findViewById(R.id.name2Text)).setText(fName);
				String fAmount = mFridgeList.get(i).get("fAmount").toString();
				((TextView)groceryView.findViewById(R.id.amount2Text)).setText(fAmount);
				String photo = mFridgeList.get(i).get("fPhoto").toString();
				if (!TextUtils.isEmpty(photo)) {
					Bitmap bitmap = util.decodeBitmapFile(mainActivity, util.getSDPath(
							mainActivity, PHOTO_DIR) + photo);
					((ImageView)groceryView.findViewById(R.id.photo2)).setImageBitmap(bitmap);
				}
			} else {
				// Slot 3. After it, row becomes 4, which the next item of the same group treats as
				// a full row.
				groceryView.findViewById(R.id.item3Layout).setTag(i);
				groceryView.findViewById(R.id.item3Layout).setOnClickListener(mItemOncliClickListener);
				groceryView.findViewById(R.id.name3Layout).setVisibility(View.VISIBLE);
				((TextView)groceryView.findViewById(R.id.name3Text)).setText(fName);
				String fAmount = mFridgeList.get(i).get("fAmount").toString();
				((TextView)groceryView.findViewById(R.id.amount3Text)).setText(fAmount);
				String photo = mFridgeList.get(i).get("fPhoto").toString();
				if (!TextUtils.isEmpty(photo)) {
					Bitmap bitmap = util.decodeBitmapFile(mainActivity, util.getSDPath(
							mainActivity, PHOTO_DIR) + photo);
					((ImageView)groceryView.findViewById(R.id.photo3)).setImageBitmap(bitmap);
				}
			}
			row++;
		}
	}
	
	/**
	 * Writes the group heading into the current groceryView. An empty key shows Unknown. In
	 * category order it shows the category. In date order it shows the expiration and a day count,
	 * e.g. "(D-3)" for an item three days away.
	 */
	private void setTitleName(String orderByData, String fExpiration) {
		
		if (TextUtils.isEmpty(orderByData)) {
			((TextView)groceryView.findViewById(R.id.categoryText)).setText(getString(R.string.Unknown));
		} else {
			if (!"category".equals(mOrderBy)) {
				//日付　(D-3)
				((TextView)groceryView.findViewById(R.id.categoryText)).setText(
						getString(R.string.Expiration_Date)
						+ ": " + orderByData + " (D-" + getDDay(fExpiration) + ")");
			} else {
				((TextView)groceryView.findViewById(R.id.categoryText)).setText(orderByData);
			}
		}
	}
	
	/**
	 * Returns the whole days from today to the expiration as text, or the Today1 string when both
	 * are the same day. It returns an empty string when parsing throws.
	 */
	private String getDDay(String expiration) {
		
		String rtnValue = "";
		try {
			
			// Both dates go through the same pattern, so each becomes midnight of its day and the
			// difference is a whole number of days.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd"); 
			Date to = sf.parse(expiration);  
			Date from = sf.parse(getCurrentDate());
			
			long f = to.getTime();
			long t = from.getTime();
			// Example: an expiration two days ahead gives 172,800,000 ms, which divides to 2 and
			// is shown as D-2.
			long tmp = f - t;
			if (tmp == 0) {
				rtnValue = getString(R.string.Today1);
			} else {
				// tmp / 86,400,000 is rounded to whole days, so a daylight-saving hour between the two
				// midnights loses no day. An expired item yields a negative count.
				rtnValue = String.valueOf(Math.round((float) tmp / (1000 * 60 * 60 * 24)));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return rtnValue;
	}
	
	/*
	 * get current date as yyyy-MM-dd
	 */
		public String getCurrentDate() {
			// Calendar.MONTH counts from 0, hence the +1. The padding makes the result match
			// getDDay's yyyy-MM-dd pattern.
			Calendar c = Calendar.getInstance();
			int curYear = c.get(Calendar.YEAR);
			int curMonth = c.get(Calendar.MONTH);
			int curDay = c.get(Calendar.DATE);
			
			return String.valueOf(curYear) + "-" + pad(curMonth + 1) + "-" + pad(curDay);
		}
		
		/**
		 * Zero-pads a one-digit value to two digits, e.g. 7 gives "07" and 12 stays "12".
		 */
		public String pad(int c) {
			return (c >= 10) ? String.valueOf(c) : "0" + String.valueOf(c);
		}
	
	/**
	 * Draws one row view per item, so unlike the grid there is no per-row capacity.
	 */
	private void setListView(View v) {

		LinearLayout mainCenterLayout = (LinearLayout)v.findViewById(R.id.mainCenterLayout);
		mainCenterLayout.removeAllViews();

		LayoutInflater groceryInflater = mainActivity.getLayoutInflater();

		String oldData = null;
		for (int i = 0; i < mFridgeList.size(); i++) {
			
			String fCategory = mFridgeList.get(i).get("fCategory").toString();
			String fExpiration = mFridgeList.get(i).get("fExpiration").toString();
			String orderByData = fCategory;
			if (!"category".equals(mOrderBy)) {
				orderByData = fExpiration;
			}
			
			// A changed key shows the group heading. Later items of the same group hide the title
			// layout.
			if (!orderByData.equals(oldData)) {
				groceryView = groceryInflater.inflate(R.layout.frame_grocery_list, null);
				setTitleName(orderByData, fExpiration);
			} else {
				groceryView = groceryInflater.inflate(R.layout.frame_grocery_list, null);
				groceryView.findViewById(R.id.titleLayout).setVisibility(View.GONE);
			}
			oldData = orderByData;
			
			mainCenterLayout.addView(groceryView);
			
			String fName = mFridgeList.get(i).get("fName").toString();
			((TextView)groceryView.findViewById(R.id.nameText)).setText(fName);
			String fAmount = mFridgeList.get(i).get("fAmount").toString();
			((TextView)groceryView.findViewById(R.id.amountText)).setText(fAmount);
			String photo = mFridgeList.get(i).get("fPhoto").toString();
			if (!TextUtils.isEmpty(photo)) {
				Bitmap bitmap = util.decodeBitmapFile(mainActivity, util.getSDPath(
						mainActivity, PHOTO_DIR) + photo);
				((ImageView)groceryView.findViewById(R.id.photo)).setImageBitmap(bitmap);
			}
			// The second line shows whichever field is not the group key: the expiration date when
			// grouping by category, or the category when grouping by date. It shows Unknown when
			// that field is empty.
			if ("category".equals(mOrderBy)) {
				if (TextUtils.isEmpty(fExpiration)) {
					((TextView)groceryView.findViewById(R.id.expirationText)).setText(getString(R.string.Unknown));
				} else {
					((TextView)groceryView.findViewById(R.id.expirationText)).setText(
							getResources().getString(R.string.Expiration_Date) + ": " + fExpiration);	
				}
			} else {
				if (TextUtils.isEmpty(fCategory)) {
					((TextView)groceryView.findViewById(R.id.expirationText)).setText(getString(R.string.Unknown));
				} else {
					((TextView)groceryView.findViewById(R.id.expirationText)).setText(
							getString(R.string.Category) + ": " + fCategory);
				}
			}
			// The tag is the index into mFridgeList that mItemOncliClickListener reads.
			groceryView.findViewById(R.id.rowLayout).setOnClickListener(mItemOncliClickListener);
			groceryView.findViewById(R.id.rowLayout).setTag(i);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Filter and order buttons change the query, so they re-run selectFridgeList before
		// redrawing. The grid and list buttons only change the layout and redraw the current list.
		switch (v.getId()) {
		//sliding menu
		case R.id.menuBtn:
			mainActivity.getSlidingMenu().showMenu();
			break;
		case R.id.addBtn:
			Intent intent1 = new Intent(mainActivity, AddGroceryActivity.class);
			startActivity(intent1);
			break;
		case R.id.bottomMenuGrid:
			mViewType = "grid";
			setViewTypeBottons();
			setFridgeListView();
			break;
		case R.id.bottomMenuList:
			mViewType = "list";
			setViewTypeBottons();
			setFridgeListView();
			break;
		case R.id.bottomMenuAll:
			mWhere = "";
			mCompartmentType = "all";
			setCompartmentTypeBottons();
			selectFridgeList();
			setFridgeListView();
			break;
		case R.id.bottomMenuFrez:
			mCompartmentType = "frez";
			// Passed to DBHandler as the filter. The All button clears it back to empty.
			mWhere = " where fCompartment='freezer' ";
			setCompartmentTypeBottons();
			selectFridgeList();
			setFridgeListView();
			break;
		case R.id.bottomMenuFrid:
			mCompartmentType = "frid";
			mWhere = " where fCompartment='fridge' ";
			selectFridgeList();
			setCompartmentTypeBottons();
			setFridgeListView();
			break;
		case R.id.bottomMenuCate:
			mOrderBy = "category";
			setOrderByBottons();
			selectFridgeList();
			setFridgeListView();
			break;
		case R.id.bottomMenuExpire:
			mOrderBy = "date";
			setOrderByBottons();
			selectFridgeList();
			setFridgeListView();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Resets all three compartment buttons to their normal images, then highlights the one
	 * matching mCompartmentType. Any value other than "frez" or "frid" highlights All.
	 */
	private void setCompartmentTypeBottons() {
		mFrameVeiw.findViewById(R.id.bottomMenuAll).setBackgroundResource(R.drawable.btn_all);
		mFrameVeiw.findViewById(R.id.bottomMenuFrez).setBackgroundResource(R.drawable.btn_frez);
		mFrameVeiw.findViewById(R.id.bottomMenuFrid).setBackgroundResource(R.drawable.btn_frid);
		
		if ("frez".equals(mCompartmentType)) {
			mFrameVeiw.findViewById(R.id.bottomMenuFrez).setBackgroundResource(R.drawable.btn_frez_over);
		} else if ("frid".equals(mCompartmentType)) {
			mFrameVeiw.findViewById(R.id.bottomMenuFrid).setBackgroundResource(R.drawable.btn_frid_over);
		} else {
			mFrameVeiw.findViewById(R.id.bottomMenuAll).setBackgroundResource(R.drawable.btn_all_over);
		}
	}
	
	/**
	 * Same reset-then-highlight pattern: "list" highlights the list button, and anything else
	 * highlights the grid button.
	 */
	private void setViewTypeBottons() {
		mFrameVeiw.findViewById(R.id.bottomMenuGrid).setBackgroundResource(R.drawable.btn_icon);
		mFrameVeiw.findViewById(R.id.bottomMenuList).setBackgroundResource(R.drawable.btn_list);
		
		if ("list".equals(mViewType)) {
			mFrameVeiw.findViewById(R.id.bottomMenuList).setBackgroundResource(R.drawable.btn_list_over);
		} else {
			mFrameVeiw.findViewById(R.id.bottomMenuGrid).setBackgroundResource(R.drawable.btn_icon_over);
		}
	}
	
	private void setOrderByBottons() {
		mFrameVeiw.findViewById(R.id.bottomMenuCate).setBackgroundResource(R.drawable.btn_cate);
		mFrameVeiw.findViewById(R.id.bottomMenuExpire).setBackgroundResource(R.drawable.btn_expire);
		if ("category".equals(mOrderBy)) {
			mFrameVeiw.findViewById(R.id.bottomMenuCate).setBackgroundResource(R.drawable.btn_cate_over);
		} else {
			mFrameVeiw.findViewById(R.id.bottomMenuExpire).setBackgroundResource(R.drawable.btn_expire_over);
		}
	}
	
	/**
	 * Redraws on the UI thread. runOnUiThread runs the body at once when it is already called from
	 * that thread, as it is from onResume and onClick.
	 */
	private void setFridgeListView() {
		
		mainActivity.runOnUiThread(new Runnable() {
			public void run() {
				if ("list".equals(mViewType)) {
					setListView(mFrameVeiw);
				} else {
					setGridView(mFrameVeiw);
				}
			}
		});
	}
	
	/**
	 * Opens the edit screen for the tapped item; the view tag holds its index in mFridgeList.
	 */
	private final View.OnClickListener mItemOncliClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// The tag is the list index set while drawing. It still matches mFridgeList because
			// the list and its views are rebuilt together, and the fid found there identifies the
			// item for UpdateGroceryActivity.
			int itemId = Integer.parseInt(v.getTag().toString());
			int fid = Integer.parseInt(mFridgeList.get(itemId).get("fid").toString());
			Intent intent = new Intent(mainActivity, UpdateGroceryActivity.class);
			intent.putExtra("fid", fid);
			startActivity(intent);
		}
	};

}
