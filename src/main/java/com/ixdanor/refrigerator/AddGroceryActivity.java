/*
 * Collects the details of one stored item and saves them as a row through DBHandler. The grocery
 * id, name and category come back as a result from GroceriesListActivity. Photos come back from
 * CameraActivity under one request code. Both dates come from a single DatePickerDialog, and
 * mDateView points it at the right field. Each control writes straight into the m-fields; when
 * done is pressed, insertFridgeInfo reads them all, but only after checkInfoEmpty has confirmed
 * mGid was set, and the screen then closes through onBackPressed.
 */
package com.ixdanor.refrigerator;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

/**
 * Screen for adding one item. Name and category come from GroceriesListActivity; dates, amount,
 * compartment, note and an optional photo are set here. A row is inserted when done is pressed
 * after a grocery is picked.
 */
public class AddGroceryActivity extends ParentActivity implements View.OnClickListener {
	
	/**
	 * Stays -1 until a pick from GroceriesListActivity arrives, and done refuses to save while it
	 * is -1. It is not itself written to the database.
	 */
	private int mGid =	-1;
	private String mName =  "";
	private String mCategory = "";
	/**
	 * Both dates stay empty until one is picked. They are then held as yyyy-MM-dd with zero-padded
	 * month and day, the form setYMDDate parses back and AlarmReceiver builds for its expiration
	 * check.
	 */
	private String mProductionDate = "";
	private String mExpirationDate = "";
	/**
	 * Never below 1, because minusBtn only decrements while the amount is above 1.
	 */
	private int mAmount = 1;
	/**
	 * Holds either "fridge" or "freezer"; setComparmentButton treats anything other than "freezer"
	 * as fridge.
	 */
	private String mCompartment = "fridge";
	private String mNote = "";
	/**
	 * mPhoto stays empty until a photo result comes back OK, so an item saved without a photo
	 * stores an empty name.
	 */
	private String mPhoto = "";
	private String mPhotoFullPath = "";	
	/**
	 * The TextView the next picked date is written into; setDateInfo also uses its id to choose
	 * which date field to fill.
	 */
	private View mDateView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_grocery);
		setUI();
	}

	/**
	 * On a fresh activity both dates are empty, so both rows read Unknown, and the amount reads 1
	 * followed by the Ea string.
	 */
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
		if(TextUtils.isEmpty(mProductionDate)) {
			((TextView)findViewById(R.id.productionDateEdit)).setText(R.string.Unknown);
		}
		if(TextUtils.isEmpty(mExpirationDate)) {
			((TextView)findViewById(R.id.expirationDateEdit)).setText(R.string.Unknown);
		}
 		((TextView)findViewById(R.id.amountEdit)).setText(mAmount+getString(R.string.Ea));
		setComparmentButton();
	}
	
	/**
	 * Acts as a two-button toggle: the selected side gets the _over background with white text,
	 * and the other gets the plain one with black text.
	 */
	private void setComparmentButton() {
		if("freezer".equals(mCompartment)) {
			Button freezerBtn = (Button) findViewById(R.id.freezerBtn);
			freezerBtn.setBackgroundResource(R.drawable.btn_tl_over);
			freezerBtn.setTextColor(getResources().getColor(R.color.white));
			Button fridgeBtn = (Button) findViewById(R.id.fridgeBtn);
			fridgeBtn.setBackgroundResource(R.drawable.btn_tr);
			fridgeBtn.setTextColor(getResources().getColor(R.color.black));
		} else {
			Button freezerBtn = (Button) findViewById(R.id.freezerBtn);
			freezerBtn.setBackgroundResource(R.drawable.btn_tl);
			freezerBtn.setTextColor(getResources().getColor(R.color.black));
			Button fridgeBtn = (Button) findViewById(R.id.fridgeBtn);
			fridgeBtn.setBackgroundResource(R.drawable.btn_tr_over);
			fridgeBtn.setTextColor(getResources().getColor(R.color.white));
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.backBtn:
			onBackPressed();
			break;
		case R.id.doneBtn:
			// Until a grocery is picked, a toast asks for one and nothing is saved.
			if(checkInfoEmpty()) {
				insertFridgeInfo();
				onBackPressed();
			}
			break;
		case R.id.photo:
			// Offers camera or album; onCreateDialog handles the choice.
			showDialog(SELECT_TAKE_TYPE_ALET);
			break;
		case R.id.groceryNameLayout:
			// Name and category rows open the same list and share request RESULT_GROCERY_INFO,
			// because one pick fills both.
			startActivityForResult(new Intent(this, GroceriesListActivity.class), RESULT_GROCERY_INFO);
			break;
		case R.id.categoryLayout:
			startActivityForResult(new Intent(this, GroceriesListActivity.class), RESULT_GROCERY_INFO);
			break;
		case R.id.productionDateLayout:
			// Loads the picker's year, month and day from the stored date, or from today when none
			// is set, before the dialog is shown.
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
			if(mAmount > 1) {
				mAmount--;
				((TextView)findViewById(R.id.amountEdit)).setText(mAmount+getString(R.string.Ea));
			}
			break;
		case R.id.plusBtn:
			mAmount++;
			((TextView)findViewById(R.id.amountEdit)).setText(mAmount+getString(R.string.Ea));
			break;
		case R.id.freezerBtn:
			mCompartment = "freezer";
			setComparmentButton();
			break;
		case R.id.fridgeBtn:
			mCompartment = "fridge";
			setComparmentButton();
			break;
		}
	}

	/**
	 * Parses a yyyy-MM-dd string by fixed positions: year from 0 to 4, month from 5 to 7, day from
	 * 8 on. The month is stored 0-based, as DatePickerDialog expects, so month text 03 gives
	 * mMonth 2. An empty string falls back to getCurrentDate for the picker's start.
	 */
	private void setYMDDate(String date) {
		if(!TextUtils.isEmpty(date)) {
			mYear = Integer.parseInt(date.substring(0,4)) ;
			mMonth = Integer.parseInt(date.substring(5,7)) -1;
			mDay = Integer.parseInt(date.substring(8)) ;
		} else {
			getCurrentDate();
		}
	}
	
	/**
	 * The note is read from its field only at save time. Unset dates and photo go in as empty
	 * strings. The handler is opened for this one insert and closed straight after.
	 */
	private void insertFridgeInfo() {
		mNote = ((EditText)findViewById(R.id.noteEdit)).getText().toString();
		log.e("log","mName"+mName);
		log.e("log","mCategory"+mCategory);
		log.e("log","mPhoto"+mPhoto);
		log.e("log","mProductionDate"+mProductionDate);
		log.e("log","mExpirationDate"+mExpirationDate);
		log.e("log","mAmount"+mAmount);
		log.e("log","mCompartment"+mCompartment);
		log.e("log","mNote"+mNote);
		
		mDBHandler = new DBHandler(this);
		mDBHandler.insertFridgeInfo(mName, mCategory, mPhoto, mProductionDate, mExpirationDate, mAmount, mCompartment, mNote);
		mDBHandler.close();
	}

	/**
	 * Returns true only when a grocery has been picked, that is when mGid is not -1. Otherwise it
	 * shows the Choose_Grocery toast and returns false.
	 */
	private boolean checkInfoEmpty() {
		boolean flag = false;
		if(mGid == -1) {
			util.showToast(this, getString(R.string.Choose_Grocery), Toast.LENGTH_SHORT);
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Runs each time the date dialog is shown, so a reused dialog still starts on the date
	 * setYMDDate just loaded.
	 */
	@Override	
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * showDialog creates each dialog once and reuses it. The date dialog is removed after every
	 * pick, so it is built anew from the current mYear, mMonth and mDay.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;
		switch (id) {
		case DATE_DIALOG_ID:
			dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
			break;
		case SELECT_TAKE_TYPE_ALET:
			// Item 0 takes a photo and item 1 opens the album; any other index only dismisses.
			dialog = new AlertDialog.Builder(this).setItems(R.array.take_type_items, new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					if(which==0){
						doTakePhotoAction();
					} else if(which==1){
						doTakeAlbumAction();
					} 
					dialog.dismiss();
				}
			}).create();
			break;
		default:
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

	/**
	 * Expects mMonth to be 1-based, as onDateSet leaves it, and writes the same yyyy-MM-dd string
	 * to the view and to the field chosen by mDateView's id. Any view other than the expiration
	 * one fills the production date. Month 3 and day 5 become -03-05 after the year.
	 */
	protected void setDateInfo() {
		((TextView) mDateView).setText(new StringBuilder().append(mYear).append("-").append(pad(mMonth)).append("-")
				.append(pad(mDay)).toString());
		if(mDateView.getId() == R.id.expirationDateEdit) {
			mExpirationDate = new StringBuilder().append(mYear).append("-").append(pad(mMonth)).append("-")
					.append(pad(mDay)).toString();
		} else {
			mProductionDate = new StringBuilder().append(mYear).append("-").append(pad(mMonth)).append("-")
					.append(pad(mDay)).toString();
		}
	}
	
    /**
     * Converts the picker's 0-based month to 1-based before setDateInfo formats it, so January
     * becomes 1 and is padded to 01.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            mYear = year;
            mMonth = monthOfYear + 1;
            mDay = dayOfMonth;
            setDateInfo();
            removeDialog(DATE_DIALOG_ID);
        }
    };
    
	private void doTakePhotoAction() {
		// The millisecond timestamp keeps names distinct between shots. mPhotoFullPath is the file
		// CameraActivity writes to; its name becomes mPhoto, the name stored in the database, only
		// once the photo is there.
		mPhotoFullPath = util.getSDPath(this, PHOTO_DIR) + "photo_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		Intent intent = new Intent(AddGroceryActivity.this, CameraActivity.class);
		intent.putExtra("takeType", "camera");
		intent.putExtra("imagePath", mPhotoFullPath);
		// Camera and album share request PICK_FROM_CAMERA; CameraActivity reads "takeType" to tell
		// them apart.
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}

	private void doTakeAlbumAction() {
		mPhotoFullPath = util.getSDPath(this, PHOTO_DIR) + "photo_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
		Intent intent = new Intent(AddGroceryActivity.this, CameraActivity.class);
		intent.putExtra("takeType", "album");
		intent.putExtra("imagePath", mPhotoFullPath);
		startActivityForResult(intent, PICK_FROM_CAMERA);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result other than OK, for either request, changes nothing: the photo shown is kept.
		if(resultCode == RESULT_OK) {
			switch (requestCode) {
			case PICK_FROM_CAMERA:
				log.e("log", "mPhotoFullPath = " + mPhotoFullPath);
				// Only the file name is kept for the database; the full path is used to show the
				// bitmap at once.
				mPhoto = new File(mPhotoFullPath).getName();
				Bitmap photo = util.decodeBitmapFile(this, mPhotoFullPath);
				((ImageView)findViewById(R.id.photo)).setImageBitmap(photo);
				break;
			case RESULT_GROCERY_INFO:
				setGroceriesInfo(data);
				break;
			}
		}
	}

	/**
	 * A missing gid extra leaves mGid at -1, so done still refuses to save.
	 */
	private void setGroceriesInfo(Intent data) {
		mGid = data.getIntExtra("gid", -1);
		mName = data.getStringExtra("gName");
		mCategory = data.getStringExtra("gCategory");
		log.e("log", "setGroceriesInfo = > gName: " + mName);
		log.e("log", "setGroceriesInfo = > gCategory: " + mCategory);

		((TextView) findViewById(R.id.groceryNameEdit)).setText(mName);
		((TextView) findViewById(R.id.categoryEdit)).setText(mCategory);
	}
}
