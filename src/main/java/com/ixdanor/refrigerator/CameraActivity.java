package com.ixdanor.refrigerator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import framework.util.Constanse;
import framework.util.util;

import java.io.File;

/**
 * Takes an item photo with the phone's camera ("takeType" "camera") or picks one from its gallery
 * ("album"), leaves it at the "imagePath" extra and answers RESULT_OK. Backing out answers
 * RESULT_CANCELED. It has no layout of its own.
 */
public class CameraActivity extends Activity implements Constanse {

	private String mImagePath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImagePath = getIntent().getStringExtra("imagePath");

		if ("camera".equals(getIntent().getStringExtra("takeType"))) {
			// imagePath lies in the images folder, so the camera writes the picture straight to it.
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, util.getPhotoTempUri(new File(mImagePath).getName()));
			startActivityForResult(intent, PICK_FROM_CAMERA);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PICK_FROM_ALBUM);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			setResult(RESULT_CANCELED);
		} else {
			if (requestCode == PICK_FROM_ALBUM) {
				util.copyImageFile(this, util.getImageFile(this, data.getData()), new File(mImagePath).getName());
			}
			setResult(RESULT_OK);
		}
		finish();
	}
}
