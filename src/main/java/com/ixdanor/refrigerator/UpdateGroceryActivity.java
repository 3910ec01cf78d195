/*
 * Loads one fridge row by id into mFridgeInfo, copies it into editing fields, and shows it. The
 * user changes these fields, and done writes them all back in one update. Both date layouts
 * prepare the year, month and day and share one date picker, with mDateView marking which field
 * the pick goes to. Photo and grocery choices come back through onActivityResult. Edits live only
 * in memory until done. Back leaves the row as stored, and delete removes it after confirmation.
 */
package com.ixdanor.refrigerator;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import framework.db.DBHandler;
import framework.util.log;
import framework.util.util;

import java.io.File;
import java.util.HashMap;

/**
 * Edits one stored fridge item whose id arrives as the "fid" extra. Dialog ids:
 * DELETE_FRIDGEINFO_ALET is the delete confirmation, DATE_DIALOG_ID the date picker and
 * SELECT_TAKE_TYPE_ALET the photo source choice.
 */
public class UpdateGroceryActivity extends ParentActivity implements View.OnClickListener {

	private View mDateView;
	private int mFid = -1,mGid=-1;
	private String mName ="", mCategory="", mProductionDate="", mExpirationDate="";
	private int mAmount=1;
	private String mCompartment = "fridge", mNote="";
	private String mPhoto="", mPhotoFullPath="";
	/**
	 * Filled once from the database and only read in setUI. The editing fields below hold every
	 * later change.
	 */
	private HashMap<String, Object> mFridgeInfo = new HashMap<String, Object>();
	
	
	/**
	 * If the id matches no row, the loop never runs and the map stays empty.
	 */
	private void selectFridgeInfoForFid(int fid) {
		
		mDBHandler = new DBHandler(this);
		Cursor cursor = mDBHandler.selectFridgeInfoForFid(fid);
		while (cursor.moveToNext()) {
			mFridgeInfo.put("fid", cursor.getInt(cursor.getColumnIndex("fid")));
			mFridgeInfo.put("fName", cursor.getString(cursor.getColumnIndex("fName")));
			mFridgeInfo.put("fCategory", cursor.getString(cursor.getColumnIndex("fCategory")));
			mFridgeInfo.put("fPhoto", cursor.getString(cursor.getColumnIndex("fPhoto")));
			mFridgeInfo.put("fProduction", cursor.getString(cursor.getColumnIndex("fProduction")));
			mFridgeInfo.put("fExpiration", cursor.getString(cursor.getColumnIndex("fExpiration")));
			mFridgeInfo.put("fAmount", cursor.getInt(cursor.getColumnIndex("fAmount")));
			mFridgeInfo.put("fCompartment", cursor.getString(cursor.getColumnIndex("fCompartment")));
			mFridgeInfo.put("fNote", cursor.getString(cursor.getColumnIndex("fNote")));
		}
		cursor.close();
		mDBHandler.close();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_grocery);
		
		// With no "fid" extra, nothing is loaded, and setUI then finds no values in mFridgeInfo.
		mFid=getIntent().getIntExtra("fid", -1);
		if (mFid!=-1) {
			selectFridgeInfoForFid(mFid);
		}
		
		setUI();
	}
	
	private void setUI() {
		
		findViewById(R.id.backBtn).setOnClickListener(this);
		findViewById(R.id.doneBtn).setOnClickListener(this);
		findViewById(R.id.freezerBtn).setOnClickListener(this);
		findViewById(R.id.fridgeBtn).setOnClickListener(this);
		findViewById(R.id.minusBtn).setOnClickListener(this);
		findViewById(R.id.plusBtn).setOnClickListener(this);
		findViewById(R.id.photo).setOnClickListener(this);
		
		findViewById(R.id.productionDateLayout).setOnClickListener(this);
		findViewById(R.id.expirationDateLayout).setOnClickListener(this);
		findViewById(R.id.groceryNameLayout).setOnClickListener(this);
		findViewById(R.id.categoryLayout).setOnClickListener(this);
		
		findViewById(R.id.deleteBtn).setOnClickListener(this);
		
		// Every key read here must be present and non-null in mFridgeInfo, or toString throws. The
		// row for mFid has to exist with all columns set.
		mName = mFridgeInfo.get("fName").toString();
		mCategory = mFridgeInfo.get("fCategory").toString();
		mProductionDate = mFridgeInfo.get("fProduction").toString();
		mExpirationDate = mFridgeInfo.get("fExpiration").toString();
		mAmount = Integer.parseInt(mFridgeInfo.get("fAmount").toString());
		mCompartment = mFridgeInfo.get("fCompartment").toString();
		mNote = mFridgeInfo.get("fNote").toString();
		mPhoto = mFridgeInfo.get("fPhoto").toString();
		
		log.e("log", util.getSDPath(this, PHOTO_DIR)+mPhoto);
		// mPhoto holds only a file name. The full path is rebuilt by joining it to the PHOTO_DIR
		// folder, and an empty name keeps the layout's default image.
		if(!TextUtils.isEmpty(mPhoto)){
			((ImageView)findViewById(R.id.photo)).setImageBitmap(util.getBitmapFormLocalPath(util.getSDPath(this, PHOTO_DIR)+mPhoto));
		}
		
		((TextView)findViewById(R.id.groceryNameEdit)).setText(mName);
		((TextView)findViewById(R.id.categoryEdit)).setText(mCategory);
		
		// An empty stored date shows the Unknown text while the field itself stays empty, so
		// saving keeps it empty.
		if (TextUtils.isEmpty(mProductionDate)) {
			((TextView)findViewById(R.id.productionDateEdit)).setText(getString(R.string.Unknown));
		}else{
			((TextView)findViewById(R.id.productionDateEdit)).setText(mProductionDate);
		}
		
		if (TextUtils.isEmpty(mExpirationDate)) {
			((TextView)findViewById(R.id.expirationDateEdit)).setText(getString(R.string.Unknown));
		}else{
			((TextView)findViewById(R.id.expirationDateEdit)).setText(mExpirationDate);
		}
		
		((TextView)findViewById(R.id.amountEdit)).setText(mAmount + getString(R.string.Ea));
		((TextView)findViewById(R.id.noteEdit)).setText(mNote);
		
		setComparmentButton();
	}
	
	/**
	 * The two buttons act as a pair: the selected one gets the "_over" background and white text,
	 * the other black text. Any value other than "freezer" selects fridge.
	 */
	private void setComparmentButton() {
		
		if("freezer".equals(mCompartment)){
			
			Button freezerBtn=(Button)findViewById(R.id.freezerBtn);
			freezerBtn.setBackgroundResource(R.drawable.btn_tl_over);
			freezerBtn.setTextColor(getResources().getColor(R.color.white));
			
			Button fridgeBtn=(Button)findViewById(R.id.fridgeBtn);
			fridgeBtn.setBackgroundResource(R.drawable.btn_tr);
			fridgeBtn.setTextColor(getResources().getColor(R.color.black));
		} else {
			
			Button freezerBtn=(Button)findViewById(R.id.freezerBtn);
			freezerBtn.setBackgroundResource(R.drawable.btn_tl);
			freezerBtn.setTextColor(getResources().getColor(R.color.black));
			
			Button fridgeBtn=(Button)findViewById(R.id.fridgeBtn);
			fridgeBtn.setBackgroundResource(R.drawable.btn_tr_over);
			fridgeBtn.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.backBtn:
			
			onBackPressed();
			
			break;
		case R.id.doneBtn:

			// Saves the in-memory fields, then leaves. Back alone writes nothing.
			updateFridgeInfo();
			onBackPressed();
			
			break;
		case R.id.photo:

			showDialog(SELECT_TAKE_TYPE_ALET);

			break;
		case R.id.groceryNameLayout:
			
			// Name and category are picked together from the grocery list, so both layouts open
			// the same picker with request code RESULT_GROCERY_INFO.
			startActivityForResult(new Intent(this, GroceriesListActivity.class), RESULT_GROCERY_INFO);
			break;
		case R.id.categoryLayout:
			
			startActivityForResult(new Intent(this, GroceriesListActivity.class), RESULT_GROCERY_INFO);
			break;
		case R.id.productionDateLayout:
			// The parent's year, month and day are loaded before the picker shows, so
			// onPrepareDialog can push them in. mDateView decides which field setDateInfo fills.
			setYMDDate(mProductionDate);
			mDateView = findViewById(R.id.productionDateEdit);
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.expirationDateLayout:
			setYMDDate(mExpirationDate);
			mDateView = findViewById(R.id.expirationDateEdit);
			showDialog(DATE_DIALOG_ID);
			break;
		case R.id.minusBtn:
			
			// The amount never drops below 1; plus has no upper limit.
			if (mAmount>1) {
				mAmount--;
				((TextView)findViewById(R.id.amountEdit)).setText(mAmount + getString(R.string.Ea));
			}
			
			break;
		case R.id.plusBtn:
			
			mAmount++;
			((TextView)findViewById(R.id.amountEdit)).setText(mAmount + getString(R.string.Ea));

			break;
		case R.id.freezerBtn:
			mCompartment = "freezer";
			setComparmentButton();
			break;
		case R.id.fridgeBtn:
			mCompartment = "fridge";
			setComparmentButton();
			break;
		case R.id.deleteBtn:
			
			showDialog(DELETE_FRIDGEINFO_ALET);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Removes the row for mFid. The confirm dialog then leaves the screen.
	 */
	private void deleteFridgeInfo() {
		mDBHandler = new DBHandler(this);
		mDBHandler.deleteFridgeInfo(mFid);
		mDBHandler.close();
	}
	
	/**
	 * Expects a "yyyy-MM-dd" string: year at characters 0–3, month at 5–6, and day from 8 on. An
	 * empty date falls back to getCurrentDate.
	 */
	private void setYMDDate(String date) {
		if (!TextUtils.isEmpty(date)) {
			log.e("log", "date.substring(0, 4)"+date.substring(0, 4));
			log.e("log", "date.substring(5, 7)"+date.substring(5, 7));
			log.e("log", "date.substring(8)"+date.substring(8));
			mYear = Integer.parseInt(date.substring(0, 4));
			// Stored months start at 1, and the picker counts from 0. A stored "05" becomes 4.
			mMonth = Integer.parseInt(date.substring(5, 7)) - 1;
			mDay = Integer.parseInt(date.substring(8));
		}else{
			getCurrentDate();
		}
	}
	
	private void updateFridgeInfo() {

		// Only the note is read back from its view. The name, category, dates, amount, compartment
		// and photo come from fields the click and result handlers keep up to date.
		mNote=((EditText)findViewById(R.id.noteEdit)).getText().toString();

		log.e("log", "mName"+mName);
		log.e("log", "mCategory"+mCategory);
		log.e("log", "mPhoto"+mPhoto);
		log.e("log", "mProductionDate"+mProductionDate);
		log.e("log", "mExpirationDate"+mExpirationDate);
		log.e("log", "mAmount"+mAmount);
		log.e("log", "mCompartment"+mCompartment);
		log.e("log", "mNote"+mNote);
		
		mDBHandler = new DBHandler(this);
		mDBHandler.updateFridgeInfo(mFid,
				mName, mCategory, mPhoto,
				mProductionDate, mExpirationDate, mAmount,
				mCompartment, mNote);
		mDBHandler.close();
	}
	
	private boolean checkInfoEmpty() {

		boolean result = false;
		
		if (mGid==-1) {
			util.showToast(this, "", Toast.LENGTH_SHORT);
		} else {
			result = true;
		}
		return result;
	}
	
	protected void onPrepareDialog(int id, Dialog dialog){
		switch(id){
		// Runs before every showing of a managed dialog, so the picker opens on the values
		// setYMDDate just set, not on those it was built with.
		case DATE_DIALOG_ID:
			((DatePickerDialog)dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}
	
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// A new picker is built whenever none is cached. onDateSet removes it after each pick.
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);	
			break;
		case SELECT_TAKE_TYPE_ALET:
			dialog = new AlertDialog.Builder(this).setItems(R.array.take_type_items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The first item, at index 0, opens the camera and the second, at index 1,
					// opens the album. Both go to CameraActivity with a target file path.
					if(which==0){
						doTakePhotoAction();
					} else if (which==1){
						doTakeAlbumAction();
					}
					dialog.dismiss();
				}
			}).create();
			break;
		case DELETE_FRIDGEINFO_ALET:
			
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			// Not cancelable, so only the two buttons close it. Delete removes the row and leaves
			// the screen.
			alert
					.setCancelable(false)
					.setMessage(getResources().getString(R.string.Delete_Msg))
					.setPositiveButton(
							getResources().getString(R.string.Delete),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									
									deleteFridgeInfo();
									onBackPressed();
									dialog.dismiss();
								}
							})
					.setNegativeButton(
							getResources().getString(R.string.Cancel),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
					dialog = alert.create();
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	/**
	 * Needs mMonth to be one-based, as onDateSet leaves it. Any view other than expirationDateEdit
	 * writes the production date.
	 */
	protected void setDateInfo() {

		((TextView) mDateView).setText(mYear 
				+ "-" + pad(mMonth) 
				+ "-" + pad(mDay));
		
		if (mDateView.getId()==R.id.expirationDateEdit) {
			mExpirationDate =  mYear + "-" + pad(mMonth) + "-" + pad(mDay);
		}else{
			mProductionDate =  mYear + "-" + pad(mMonth) + "-" + pad(mDay);
		}
	}
	
	private void doTakePhotoAction() {
		
		// The file name carries the current time in milliseconds, as photo_<millis>.jpg, so each
		// capture gets its own file. mPhoto takes that name only once the photo is there.
		mPhotoFullPath = util.getSDPath(this, PHOTO_DIR)+"photo_"+ String.valueOf(System.currentTimeMillis()) + ".jpg";
		
		Intent intent = new Intent(this, CameraActivity.class);
		intent.putExtra("takeType", "camera");
		intent.putExtra("imagePath",mPhotoFullPath);
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}
	
	
	private void doTakeAlbumAction() {
		
		// Uses the same time-based file name as the camera path. The result returns under the same
		// PICK_FROM_CAMERA code.
		mPhotoFullPath = util.getSDPath(this, PHOTO_DIR)+"photo_"+ String.valueOf(System.currentTimeMillis()) + ".jpg";
		
		Intent intent = new Intent(this, CameraActivity.class);
		intent.putExtra("takeType", "album");
		intent.putExtra("imagePath",mPhotoFullPath);
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}


	//####################################
	//######   activity from result   ####
	//####################################

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Any other result, from the camera or from the grocery picker, changes nothing, so the
		// stored photo is kept.
		if (resultCode==RESULT_OK) {
			switch (requestCode) { 
			case PICK_FROM_CAMERA:  
				
				log.e("log", "mPhotoFullPath = " + mPhotoFullPath);
				// Only the bare file name is kept, to match how setUI rebuilds the path from
				// PHOTO_DIR. The new name is saved only when done is pressed.
				mPhoto = new File(mPhotoFullPath).getName();
				Bitmap photo=util.decodeBitmapFile(this, mPhotoFullPath);
				((ImageView)findViewById(R.id.photo) ).setImageBitmap(photo);
				break; 
			case RESULT_GROCERY_INFO:
				
				setGroceriesInfo(data);
				break; 
			default:
				break;
			}
		}
	}
	

	//####################################
	//######   Listener             ######
	//####################################
	
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear=year;
			// The picker's zero-based month becomes one-based for display and storage; a picked
			// index 4 is written as 5. The next open resets it through setYMDDate.
			mMonth=monthOfYear+1;
			mDay=dayOfMonth;
				
			setDateInfo();
			// Drops the cached picker so the next date field gets a fresh dialog.
			removeDialog(DATE_DIALOG_ID); 
		}
	};
	
	
	private void setGroceriesInfo(Intent data) {
		
		// Replaces the name and category in memory. They reach the database only when done is
		// pressed, and mGid defaults to -1 when the extra is missing.
		mGid = data.getIntExtra("gid", -1);
		mName = data.getStringExtra("gName");
		mCategory = data.getStringExtra("gCategory");
		
		log.e("log", "setGroceriesInfo = > gName: " + mName );
		log.e("log", "setGroceriesInfo = > gCategory: " + mCategory );
		
		((TextView)findViewById(R.id.groceryNameEdit)).setText(mName);
		((TextView)findViewById(R.id.categoryEdit)).setText(mCategory);
	}
}
