/*
 * Covers attaching a photo to a fridge item end to end. takePhoto opens AddGroceryActivity, picks
 * Milk, chooses camera (item 0) or album (item 1) from the photo dialog and builds CameraActivity
 * from the intent the add screen started for result. The test then answers CameraActivity's
 * capture or pick intent itself, save relays CameraActivity's result to the add screen and presses
 * Done, and the fPhoto column of the fridge row is checked. The add and cameraRequest fields are
 * set by takePhoto and read by save, so takePhoto must run first. Gallery is registered under the
 * MediaStore authority so that CameraActivity's MediaStore calls and queries reach it.
 */
package com.ixdanor.refrigerator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import framework.db.DBHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The test plays the phone's camera and gallery by answering CameraActivity's intents. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTest {

	/**
	 * A real PNG from the app's resources serves as the photo bytes; the relative path needs the
	 * module directory as working directory.
	 */
	private static final File PNG = new File("src/main/res/drawable/check_red.png");

	private AddGroceryActivity add;
	private Intent cameraRequest;
	private Gallery gallery;

	/**
	 * The phone's MediaStore, holding one picture at path: every image uri is that picture, and a
	 * scanned file becomes it.
	 */
	public static class Gallery extends ContentProvider {
		/**
		 * Set either by call or directly by a test; query returns it for every uri, so it is null
		 * until one of those happens.
		 */
		String path;

		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			// Whatever path CameraActivity hands over is remembered, and the camera test later
			// writes the PNG to exactly that file.
			path = arg;
			Bundle scanned = new Bundle();
			// The same uri is returned for every call, whatever method or arg is given.
			scanned.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
			return scanned;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// One DATA column and one row, the stored path, whatever uri, projection or selection
			// is asked for.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Before
	public void setUp() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registering under MediaStore.AUTHORITY routes content-resolver requests for MediaStore
		// uris to this provider.
		gallery = Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
		DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
		// Seeds the grocery list so the picker has a row named Milk.
		db.insertGroceriesInfo("Milk", "Dairy");
		db.close();
	}

	/** Opens the add screen for Milk, picks photo source item which and starts CameraActivity. */
	private CameraActivity takePhoto(int which) {
		add = Robolectric.buildActivity(AddGroceryActivity.class).setup().get();
		add.findViewById(R.id.groceryNameLayout).performClick();
		Screens.pick(add, "Milk");
		add.findViewById(R.id.photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		// The request is kept so save can deliver CameraActivity's answer to the same requestCode
		// the add screen waits on.
		cameraRequest = shadowOf(add).getNextStartedActivityForResult().intent;
		// Building from the request gives CameraActivity the imagePath extra the assertions later
		// compare against.
		return Robolectric.buildActivity(CameraActivity.class, cameraRequest).setup().get();
	}

	/** Hands CameraActivity's answer back to the add screen, presses Done and returns fPhoto. */
	private String save(CameraActivity camera) {
		// CameraActivity must already have finished, or its result code and intent are not final
		// when relayed.
		assertTrue(camera.isFinishing());
		shadowOf(add).receiveResult(cameraRequest, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
		add.findViewById(R.id.doneBtn).performClick();
		return storedPhoto();
	}

	/** Opens the grocery picker and then the camera on screen, backs out of both and presses Done. */
	private static void cancelPickAndShotThenSave(Activity screen) {
		screen.findViewById(R.id.groceryNameLayout).performClick();
		// Both the grocery picker and the camera are answered with RESULT_CANCELED and no data,
		// before Done stores the row.
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		screen.findViewById(R.id.photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		screen.findViewById(R.id.doneBtn).performClick();
	}

	private static String storedPhoto() {
		DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
		Cursor c = db.selectFridgeList();
		// Only the first fridge row is read; each test stores exactly one.
		c.moveToFirst();
		String photo = c.getString(c.getColumnIndex("fPhoto"));
		c.close();
		db.close();
		return photo;
	}

	private static void assertPhotoOnMainScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ViewGroup center = (ViewGroup) main.findViewById(R.id.mainCenterLayout);
		assertNotNull(((ImageView) center.getChildAt(0).findViewById(R.id.photo1)).getDrawable());
		// Switching to the list layout checks the photo in a second view holder, photo rather than
		// photo1.
		main.findViewById(R.id.bottomMenuList).performClick();
		assertNotNull(((ImageView) center.getChildAt(0).findViewById(R.id.photo)).getDrawable());
	}

	@Test
	public void cameraPhotoIsSavedWithTheItem() throws IOException {
		CameraActivity camera = takePhoto(0);
		ShadowActivity.IntentForResult shot = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
		// The phone hands the camera the MediaStore uri of the file it was told to write.
		Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(MediaStore.AUTHORITY, output.getAuthority());
		// Copying the PNG to the path Gallery received plays the camera writing its picture file.
		Files.copy(PNG.toPath(), new File(gallery.path).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Null data: the camera answers through the file it was told to write, not through the
		// result intent.
		shadowOf(camera).receiveResult(shot.intent, Activity.RESULT_OK, null);

		assertNotNull(((ImageView) add.findViewById(R.id.photo)).getDrawable());
		String photo = save(camera);
		// Only the file name of imagePath is stored, not the full path.
		assertEquals(new File(cameraRequest.getStringExtra("imagePath")).getName(), photo);
		assertPhotoOnMainScreen();
	}

	@Test
	public void albumPhotoIsCopiedAndSavedWithTheItem() throws IOException {
		File picture = new File(Environment.getExternalStorageDirectory(), "DCIM/picture.png");
		picture.getParentFile().mkdirs();
		Files.copy(PNG.toPath(), picture.toPath());
		// Every image uri the pick returns now resolves to this file through Gallery.query.
		gallery.path = picture.getPath();

		CameraActivity camera = takePhoto(1);
		ShadowActivity.IntentForResult pick = shadowOf(camera).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		// The uri is arbitrary, since Gallery answers each uri with the same path.
		shadowOf(camera).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		String photo = save(camera);
		// Equal lengths show the album picture was copied byte for byte to the imagePath file.
		assertEquals(PNG.length(), new File(cameraRequest.getStringExtra("imagePath")).length());
		assertTrue(photo.startsWith("photo_"));
		assertPhotoOnMainScreen();
	}

	@Test
	public void cancelledPhotoStoresNoName() {
		CameraActivity camera = takePhoto(0);
		shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(camera).getResultCode());
		// A cancelled camera stores an empty string, not null, as fPhoto.
		assertEquals("", save(camera));
	}

	@Test
	public void cancelledPickOrShotKeepsTheTakenPhoto() throws IOException {
		CameraActivity camera = takePhoto(0);
		Files.copy(PNG.toPath(), new File(gallery.path).toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// A successful shot is delivered first, so the later cancellations must leave it in place.
		shadowOf(add).receiveResult(cameraRequest, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());

		cancelPickAndShotThenSave(add);
		assertEquals(new File(cameraRequest.getStringExtra("imagePath")).getName(), storedPhoto());
	}

	@Test
	public void cancelledPickOrShotKeepsTheStoredPhotoOfAnEditedItem() {
		DBHandler db = new DBHandler(RuntimeEnvironment.getApplication());
		// An existing row with a stored photo name, to check the edit screen keeps it.
		db.insertFridgeInfo("Milk", "Dairy", "photo_1.jpg", "", "", 1, "fridge", "");
		db.close();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewGroup) main.findViewById(R.id.mainCenterLayout)).getChildAt(0).findViewById(R.id.item1Layout).performClick();
		// The editor is built from the intent MainActivity started when the first item was tapped.
		UpdateGroceryActivity edit = Robolectric.buildActivity(UpdateGroceryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();

		cancelPickAndShotThenSave(edit);
		assertEquals("photo_1.jpg", storedPhoto());
	}
}
