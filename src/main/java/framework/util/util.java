/*
 * Static Android helpers used across the app's activities: external-storage paths and file copies,
 * bitmap decoding, scaling and saving, intents for mail, web, video, calls and settings, keyboard
 * and dialog control, string storage in a package-named preferences file, a derived device
 * identifier and connectivity checks. Most methods stand alone. The storage helpers get their
 * directory from getSDPath, which creates it on demand and returns an empty string when external
 * storage is not mounted; the copy and save helpers append a file name to that result. showToast
 * and the progress-dialog helpers post their work through runOnUiThread, so background threads may
 * call them.
 */
package framework.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixdanor.refrigerator.R;

import framework.util.ui.UIUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Final holder of static helpers; implementing Constanse lets the methods use DATABASE_NAME,
 * PHOTO_DIR and LODDING_PROGRESS_ALERT without qualification.
 */
public final class util implements Constanse {
	/**
	 * Returns Locale.toString(), such as "ko_KR" when a country is set, or only the language code
	 * when it is not.
	 */
	public static String getLocalLanguage(Activity act) {
		return act.getResources().getConfiguration().locale.toString();
	}

	/**
	 * Opens a chooser limited to apps that accept the message/rfc822 type, with a fixed recipient
	 * and the app name in square brackets as the subject, e.g. "[Name]".
	 */
	public static void sendEail(Activity activity) {
		Intent i = new Intent(Intent.ACTION_SEND);
		i.addCategory(Intent.CATEGORY_DEFAULT);
		i.setType("message/rfc822");

		i.putExtra(Intent.EXTRA_SUBJECT,
				"[" + activity.getString(R.string.app_name) + "]");
		i.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@refrigerator.example" });

		activity.startActivity(Intent.createChooser(i, "Send Mail"));
	}

	public static String getCurrentDate() {
		// The pattern is all digits and hyphens, so the locale changes nothing visible; the date
		// is taken in the device's default time zone.
		SimpleDateFormat sdfr = new SimpleDateFormat("yyyy-MM-dd", Locale.KOREA);
		String currentTime = sdfr.format(new Date());
		return currentTime;
	}

	/**
	 * Returns the external storage root plus dir with a trailing slash and creates any missing
	 * directories; when storage is not mounted it shows a toast and returns "".
	 */
	public static String getSDPath(Activity context, String dir) {
		String path = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory() + "/" + dir + "/";
			File dirFile = new File(path);
			if (!dirFile.exists())
				dirFile.mkdirs();
		} else {
			showToast(context, "before using to mount your USB storage.",
					Toast.LENGTH_SHORT);
		}
		return path;
	}

	/**
	 * Same path building as getSDPath but without a toast, so it needs no Activity; it still
	 * returns "" when storage is not mounted.
	 */
	public static String getDBPath(String dir) {
		String path = "";
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			path = Environment.getExternalStorageDirectory() + "/" + dir + "/";
			File dirFile = new File(path);
			if (!dirFile.exists())
				dirFile.mkdirs();
		}
		return path;
	}

	/**
	 * Copies the DATABASE_NAME asset into a databases folder under the hitec/com/file external
	 * directory.
	 */
	public static void copyDBFile(Activity context) {
		String dir = getSDPath(context, "hitec/com/file");
		File folder = new File(dir + "databases");
		if (folder.exists()) {
			// File.delete removes only an empty directory, so a folder that still holds files
			// stays, and the mkdirs that follows does nothing.
			folder.delete();
		}
		folder.mkdirs();

		File outfile = new File(dir + "databases/" + DATABASE_NAME);
		log.e("log", "outfile: " + outfile.getPath().toString());
		// length() is 0 for a missing file, so the copy runs on first use and also when the file
		// is empty; a non-empty file is never overwritten.
		if (outfile.length() <= 0) {
			AssetManager assets = context.getResources().getAssets();

			try {
				InputStream is = assets.open(DATABASE_NAME, AssetManager.ACCESS_BUFFER);

				long filesize = is.available();

				byte[] tempdata = new byte[(int) filesize];

				is.read(tempdata);

				is.close();
				outfile.createNewFile();

				FileOutputStream fo = new FileOutputStream(outfile);

				fo.write(tempdata);

				fo.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns the path in the first row of a query sorted by modification date, newest first; with
	 * a null uri it searches all external images and so yields the most recently modified one.
	 */
	public static File getImageFile(Activity activity, Uri uri) {
		File file = null;
		String[] projection = { MediaStore.Images.Media.DATA };

		if (uri == null) {
			uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		}
		Cursor mCursor = activity.getContentResolver().query(uri, projection,
				null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");

		// No cursor or no rows gives null; the cursor is still closed when it exists.
		if (mCursor == null || mCursor.getCount() < 1) {
			if (mCursor != null) {
				mCursor.close();
			}
			return file;
		}

		int column_index = mCursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		mCursor.moveToFirst();

		String path = mCursor.getString(column_index);

		if (mCursor != null) {
			mCursor.close();
			mCursor = null;
		}

		file = new File(path);
		return file;
	}

	/**
	 * Returns true only when the source opens and the whole stream is copied; any IOException,
	 * including a missing source, gives false. The input is closed in finally even when the copy
	 * fails.
	 */
	public static boolean copyFile(File srcFile, File destFile) {
		boolean result = false;
		try {
			InputStream in = new FileInputStream(srcFile);
			try {
				result = copyToFile(in, destFile);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			result = false;
		}
		return result;
	}

	/**
	 * Overwrites destFile in 4096-byte chunks until read returns -1; the caller keeps ownership of
	 * inputStream, and only the output is closed here.
	 */
	private static boolean copyToFile(InputStream inputStream, File destFile) {
		try {
			OutputStream out = new FileOutputStream(destFile);
			try {
				byte[] buffer = new byte[4096];
				int bytesRead;
				while ((bytesRead = inputStream.read(buffer)) >= 0) {
					out.write(buffer, 0, bytesRead);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
		return true;
	}

	/**
	 * Copies inFile as name into PHOTO_DIR on external storage, but only when no non-empty file of
	 * that name exists there, so an existing photo is kept.
	 */
	public static void copyImageFile(Activity context, File inFile, String name) {
		String dir = getSDPath(context, PHOTO_DIR);
		File folder = new File(dir);

		if (!folder.exists()) {
			folder.mkdirs();
		}

		File outFile = new File(dir + name);

		log.e("log", "outfile: " + outFile.getPath().toString());
		log.e("log", "length: " + outFile.length());

		if (outFile.length() <= 0) {
			try {
				InputStream is = new FileInputStream(inFile);

				long filesize = is.available();

				byte[] tempdata = new byte[(int) filesize];

				is.read(tempdata);

				is.close();
				outFile.createNewFile();

				FileOutputStream fo = new FileOutputStream(outFile);

				fo.write(tempdata);

				fo.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		log.e("log", "length11: " + outFile.length());
	}

	// activity, bitmap, name
	public static void saveBitmap(Activity activity, Bitmap bmp, String name) {
		// Writes bmp as PNG to PHOTO_DIR/name, replacing any earlier content; every error is
		// printed and swallowed, and the stream is closed in finally whether or not compress
		// succeeded.
		OutputStream out = null;

		try {
			String dir = getSDPath(activity, PHOTO_DIR);
			createFolder(dir);

			log.e("log", "path: " + dir + name);
			File file = new File(dir + name);
			file.createNewFile();
			out = new FileOutputStream(file);

			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Creates the folder and any missing parents; does nothing when it already exists.
	 */
	public static void createFolder(String strFolderPath) {
		File file = new File(strFolderPath);
		if (!file.exists()) {
			file.mkdirs();
		}
	}

	/**
	 * 센서 종류체크
	 * 
	 * @param activity
	 */
	public static void getSensorTypes(Activity activity) {
		List<Sensor> sensorList = ((SensorManager) activity
				.getApplicationContext().getSystemService(
						Context.SENSOR_SERVICE)).getSensorList(Sensor.TYPE_ALL);
		for (int i = 0; i < sensorList.size(); i++) {
		}
	}

	/**
	 * 
	 * @param fileName
	 * @return
	 */
	public static Uri getPhotoTempUri(String fileName) {
		// Creates an empty file in PHOTO_DIR on external storage (createNewFile leaves an existing
		// file alone) and returns its file Uri, or null when creation throws.
		Uri uri = null;
		try {
			File imageDir = new File(Environment.getExternalStorageDirectory(), PHOTO_DIR);
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}

			File file = new File(imageDir, fileName);
			file.createNewFile();
			uri = Uri.fromFile(file);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return uri;
	}

	/**
	 * 비트맵 파일디코딩
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap decodeBitmapFile(Activity activity, String path) {
		Bitmap bitmap = null;

		try {
			File file = new File(path);

			// 1. decoding해서 이미지 사이즈 확인
			BitmapFactory.Options o = new BitmapFactory.Options();
			// The first pass reads only the header into outWidth and outHeight and allocates no
			// pixels.
			o.inJustDecodeBounds = true;
			FileInputStream in = new FileInputStream(file);
			BitmapFactory.decodeStream(in, null, o);
			in.close();

			// 2. orginal size에서 resize할 사이즈가 될때까지 2의 배수로 감소
			int width_tmp = o.outWidth;
			int height_tmp = o.outHeight;
			int scale = 1;
			// Doubles scale while halving both sides stays at or above the resized 180 targets;
			// e.g. 1600x1200 with both targets at 180 halves to 800x600, then 400x300, then stops
			// because 150 < 180, giving scale 4.
			while (true) {
				if (width_tmp / 2 < UIUtils.resizeWidth(activity, 180)
						|| height_tmp / 2 < UIUtils.resizeHeight(activity, 180)) {
					break;
				}
				width_tmp /= 2;
				height_tmp /= 2;
				scale *= 2;
			}

			// 3. 이미지 decoding할때 위에서 getting한 scale값을 대입
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			// The second pass opens a fresh stream because the first was consumed; each side is
			// decoded at roughly 1/scale of its size. An IOException in either pass leaves the
			// result null.
			o2.inSampleSize = scale;
			in = new FileInputStream(file);
			bitmap = BitmapFactory.decodeStream(in, null, o2);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * SD가 장착되었는지 확인
	 * 
	 * @param activity
	 * @return
	 */
	public static boolean isSDCARDMounted(Activity activity) {
		boolean bMounted = false;
		// When storage is not mounted, a short toast is shown before false is returned.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()))
			bMounted = true;
		else
			showToast(activity, "SD카드가 없습니다.", Toast.LENGTH_SHORT);

		return bMounted;
	}

	/**
	 * 패키지의 버전정보를 가져온다.
	 * 
	 * @param activity
	 * @return
	 */
	public static String getVersion(Activity activity) {
		String version = "";
		try {
			PackageInfo packInfo = activity.getPackageManager()
					.getPackageInfo(activity.getPackageName(), 0);
			// versionName comes from the package's own manifest; a failed lookup leaves "".
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		return version;
	}

	/**
	 * 이메일 체크
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isValidEmail(String email) {
		Pattern p = Pattern
				.compile("^[_A-Za-z0-9+-]+(\\.[_A-Za-z0-9+-]+)*@(?:\\w+\\.)+\\w+$");
		Matcher m = p.matcher(email);// 매칭 구현

		return m.matches();
	}

	/**
	 * SpannableStringBuilder 를 구한다.
	 * 
	 * @param str
	 *            원본 스트링
	 * @param color
	 *            글자 색생
	 * @param start
	 *            시작 위치
	 * @param end
	 *            끝 위치
	 * @param textSize
	 *            글자 사이즈
	 * @param bold
	 *            볼드체 여부
	 * @return SpannableStringBuilder
	 */
	public static SpannableStringBuilder getSpannableStr(String str, int color,
			int start, int end, int textSize, boolean bold) {
		SpannableStringBuilder sps = new SpannableStringBuilder(str);

		// A value of 0 turns off the color span or the size span; start and end must lie within
		// str, or setSpan throws IndexOutOfBoundsException.
		if (color != 0) {
			sps.setSpan(new ForegroundColorSpan(color), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		if (bold) {
			// This span is INCLUSIVE_EXCLUSIVE, so text later inserted at start also becomes bold,
			// unlike the other two spans.
			sps.setSpan(new StyleSpan(Typeface.BOLD), start, end,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		}

		if (textSize != 0) {
			// AbsoluteSizeSpan(int) takes the size in pixels.
			sps.setSpan(new AbsoluteSizeSpan(textSize), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return sps;
	}

	/**
	 * 웹으로 전환
	 * 
	 * @param act
	 * @param webAddress
	 */
	public static void gotoWeb(Activity act, String webAddress) {
		// startActivity throws ActivityNotFoundException when no app can view the parsed URI;
		// nothing here catches it.
		Uri uri = Uri.parse(webAddress);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		act.startActivity(intent);
	}

	public static void startYouTubePlayer(Activity act, String videoUrl) {
		// Takes the text after the last '/' as the video id, e.g. ".../embed/abc123" gives
		// "abc123", and opens it through the vnd.youtube: scheme.
		String[] splitUrl = videoUrl.split("/");
		String fileName = splitUrl[splitUrl.length - 1];
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"+fileName)));		
	}
	
	public static void startYouTubePlayer1(Activity act, String videoUrl) {
		// Variant for URLs that carry the id after '=', e.g. "watch?v=abc123" gives "abc123"; with
		// no '=' the whole URL is used.
		String[] splitUrl = videoUrl.split("=");
		String fileName = splitUrl[splitUrl.length - 1];
		act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:"+fileName)));		
	}

	/**
	 * T Store 이동
	 * 
	 * @param context
	 * @param strUri
	 */
	public static void goTStore(Context context, String strUri) {
		// When the target package is absent, only a toast is shown; the cast needs context to be
		// an Activity.
		if (!util.checkInstalledApplication(context, "com.skt.skaf.A000Z00040")) {
			util.showToast((Activity)context, "티스토어 설치안되어있습니다.", Toast.LENGTH_SHORT);
		} else {
			// strUri must have at least three '/'-separated segments; if the second contains "OA",
			// its first two characters become "00" and the URI is rebuilt from the first three
			// segments, e.g. "x/OA123/y" becomes "x/00123/y".
			String []buf= strUri.split("/");
			if(buf[1].indexOf("OA")>-1)
			{
				String aid = "00" + buf[1].substring(2,buf[1].length());
				strUri = buf[0] + "/" + aid + "/" + buf[2];
			}
			
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClassName("com.skt.skaf.A000Z00040",
					"com.skt.skaf.A000Z00040.A000Z00040");
			intent.setAction("COLLAB_ACTION");
			// The URI is sent as bytes in the platform default charset.
			intent.putExtra("com.skt.skaf.COL.URI", strUri.getBytes()); // 이동하고자
																		// 하는
																		// 티스토어
																		// 콘텐츠의
																		// URI
			intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");

			context.startActivity(intent);
		}
	}

	/**
	 * 패키지 설치여부 체크
	 * 
	 * @param context
	 * @param packageName
	 * @return
	 */
	public static boolean checkInstalledApplication(Context context,
			String packageName) {
		PackageManager packageManager = context.getPackageManager();

		boolean result = false;

		try {
			// getApplicationInfo throws NameNotFoundException for a package that is not installed,
			// which is how absence is detected.
			packageManager.getApplicationInfo(packageName,
					PackageManager.GET_META_DATA);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			result = false;
		}

		return result;
	}

	public static void sendEmail(Activity act, String toEmail, String stream, String subject, String text) {
		// ACTION_SENDTO with a mailto: URI targets mail apps; stream is a local file path,
		// attached as a file Uri in EXTRA_STREAM.
		Uri uri = Uri.parse("mailto:" + toEmail);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);

		intent.putExtra(Intent.EXTRA_STREAM , Uri.fromFile(new File(stream)));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);

		act.startActivity(intent);
	}
	
	/**
	 * Depth-first delete: children go first, with recursion into subdirectories, then the
	 * directory itself, because File.delete removes only empty directories.
	 */
	public static void deleteDir(String path) {
	    File file = new File(path);

	    File[] childFileList = file.listFiles();
	    for(File childFile : childFileList)
	    {
	      if(childFile.isDirectory()) {
	    	  deleteDir(childFile.getAbsolutePath());     
	      }   
	      else {
	    	  childFile.delete();  
	      }
	    }
	    file.delete();
	}
	
	public static Bitmap scaleBitmap(Bitmap orizinalImage, String savePath) {
		log.e("log", "orizinalImage.getWidth(): " + orizinalImage.getWidth());
		log.e("log", "orizinalImage.getHeight(): " + orizinalImage.getHeight());

		// The factor is the longer side of orizinalImage divided by 320, e.g. 1000x600 gives 3, so
		// the file is decoded with inSampleSize 3 and scaled to 333x200; a longer side of 320 to
		// 639 gives 1. orizinalImage supplies only dimensions, and the pixels come from savePath.
		int scaleSize = 1;
		if ((orizinalImage.getWidth() > 320)
				|| (orizinalImage.getHeight() > 320)) {
			if (orizinalImage.getWidth() > orizinalImage.getHeight()) {
				scaleSize = orizinalImage.getWidth() / 320;
			} else {
				scaleSize = orizinalImage.getHeight() / 320;
			}
		}

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = scaleSize;

		Bitmap src = BitmapFactory.decodeFile(savePath, options);
		Bitmap scaleImage = Bitmap.createScaledBitmap(src, orizinalImage
				.getWidth()
				/ options.inSampleSize, orizinalImage.getHeight()
				/ options.inSampleSize, true);

		log.e("log", "scaleImage.getWidth(): " + scaleImage.getWidth());
		log.e("log", "scaleImage.getHeight(): " + scaleImage.getHeight());
		return scaleImage;
	}
	
	/**
	 * bitmap을 파일로 저장
	 * 
	 * @param bitmap
	 * @param strFilePath
	 *            filePath
	 */
	public static String saveBitmapToFileCache(Bitmap bitmap, String strFilePath) {
		// Returns strFilePath on success and null when creating or writing throws; an existing
		// file is deleted first so the PNG replaces it.
		OutputStream out = null;

		File fileCacheItem = new File(strFilePath);

		if (fileCacheItem.exists()) {
			fileCacheItem.delete();
		}

		try {
			fileCacheItem.createNewFile();

			out = new FileOutputStream(fileCacheItem);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			strFilePath = null;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return strFilePath;
	}
	
	public static byte[] getBytes(File file) {
		byte[] bytes = null;

		try {
			BufferedInputStream bufin = new BufferedInputStream(
					new FileInputStream(file));
			int size = (int) file.length();

			bytes = new byte[size];
			int read = 0;
			int offset = 0;
			// read can return fewer bytes than asked, so offset grows and size shrinks until all
			// length() bytes are in or the stream ends; e.g. if 8192 of 10000 come back, the next
			// read asks for 1808 at offset 8192. An empty file skips the loop and gives an empty
			// array.
			while (size > 0 && ((read = bufin.read(bytes, offset, size)) >= 0)) {
				offset += read;
				size -= read;
			}
			bufin.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return bytes;
	}

	public static byte[] getBytesFromImageView(View view) {
		// The drawing cache holds what the view last drew; it is JPEG-encoded at quality 100, and
		// caching stays enabled afterwards.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();

		Bitmap bitmap = view.getDrawingCache();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		return bos.toByteArray();
	}

	public static String setImgBase64(String path) {
		File file= new File(path);
		byte[] imgfile = getBytes(file);
		// Returns "" when the file can't be read; otherwise Base64 with DEFAULT flags, which wraps
		// lines at 76 characters.
		if (imgfile != null) {
		    return Base64.encodeToString(imgfile, Base64.DEFAULT);
	    } else {
	    	return "";
		}
	}
	
	public static String getBytesBase64Code(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	public static Bitmap getBitmapFormLocalPath( String path ) {
		Uri uri = Uri.fromFile( new File(path) );
		String imagePath = uri.getPath();
		// decodeFile reads the full-size image and returns null when the file is missing or can't
		// be decoded.
		Bitmap bmp = BitmapFactory.decodeFile( imagePath );
		return bmp;
	}
	
	public static Drawable getDrawableFromBitmap(Bitmap bm) {
		// The constructor without Resources gives the drawable the default density.
		return new BitmapDrawable(bm); 
	}
	
	public static void startCall(Context context, String number) {
		// ACTION_CALL dials at once instead of opening the dialer, so the app needs the CALL_PHONE
		// permission.
		Intent callIntent = new Intent(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + number));
		context.startActivity(callIntent);
	}

	public static void goSettingWifiProvider(Activity act) {
		Intent wirelessSettingIntent = new Intent(
				android.provider.Settings.ACTION_WIRELESS_SETTINGS);

		// A device without a wireless settings screen is ignored without any message.
		try {
			act.startActivity(wirelessSettingIntent);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	public static View inflateView(Activity act, int resource) {
		LayoutInflater vi = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With no parent, the root's XML layout parameters are not applied until the view is added
		// to a parent.
		return vi.inflate(resource, null);
	}
	
	public static void hideNotification(NotificationManager nm, int id) {
		nm.cancel(id);
	}

	public static void showKeyboard(Activity act, EditText edit){
        InputMethodManager imm = (InputMethodManager)act.getSystemService(act.INPUT_METHOD_SERVICE);
       	// SHOW_IMPLICIT is a request, not a force, and edit should already have focus.
       	imm.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
	}
	
	public static void showKeyboard(Activity act){
        InputMethodManager imm = (InputMethodManager)act.getSystemService(act.INPUT_METHOD_SERVICE);
        if (imm != null) {
        	// toggleSoftInput flips the current state, so a call while the keyboard is shown hides
        	// it.
        	imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY | InputMethodManager.HIDE_NOT_ALWAYS);
        }
	}
	
	public static void hideKeyboard(Activity act) {
        InputMethodManager imm = (InputMethodManager)act.getSystemService(act.INPUT_METHOD_SERVICE);
        if (imm != null) {
        	// The decor view's token belongs to the whole window, so this works whichever view has
        	// focus.
        	imm.hideSoftInputFromWindow(act.getWindow().getDecorView().getWindowToken(), 0);
        }
	}

	public static void hideKeyboard(Activity act, EditText edit){
        InputMethodManager mgr = (InputMethodManager) act.getSystemService(act.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(edit.getWindowToken(), 0);
	}
	
	public static void setAppPreferences(Activity context, String key, String value)
	{
		// All preference overloads share one private file named after the package; commit writes
		// it before returning.
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putString(key, value);
		prefEditor.commit();
	}

	public static void setAppPreferences(Context context, String key, String value)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		prefEditor.putString(key, value);
		prefEditor.commit();
	}

	public static void clearAppPreferences(Activity context)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = pref.edit();
		// Removes every key in that file, not only those written through setAppPreferences.
		prefEditor.clear();
		prefEditor.commit();
	}
	
	public static String getAppPreferences(Activity context, String key)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
		// A missing key gives "" rather than null.
		return pref.getString(key, "");
	}	

	public static String getAppPreferences(Context context, String key)
	{
		SharedPreferences pref = context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
		return pref.getString(key, "");
	}	
	
	public static void showToast(final Activity act, final String msg, final int type) {
		act.runOnUiThread(new Runnable() {
	        public void run() {
				Toast toast = Toast.makeText(act, msg, type);
				// Centred, then shifted down by UIUtils.resizeHeight(act, 200).
				toast.setGravity(Gravity.CENTER, 0, UIUtils.resizeHeight(act, 200));
				toast.show();
				toast = null;
	        }
	    });
	}

	public static void startProgressBar(final Activity act) {
	    act.runOnUiThread(new Runnable() {
	        public void run() {
	    		// A finishing activity's window may already be gone, so showing or removing the
	    		// dialog is skipped then. LODDING_PROGRESS_ALERT must be handled by the activity's
	    		// onCreateDialog.
	    		if (!act.isFinishing()) {
	    			act.showDialog(LODDING_PROGRESS_ALERT);    			
	    		}
	        }
	    });
	}

	public static void endProgressBar(final Activity act) {
	    act.runOnUiThread(new Runnable() {
	        public void run() {
	    		if (!act.isFinishing()) {
	    			// removeDialog also discards the dialog instance, so the next showDialog
	    			// builds it again through onCreateDialog.
	    			act.removeDialog(LODDING_PROGRESS_ALERT);
	    		}
	        }
	    });
	}
	
	/**
	 * Same as the one-argument pair, but for any dialog id the activity's onCreateDialog can
	 * build.
	 */
	public static void startProgressBar(final Activity act, final int dialogId) {
	    act.runOnUiThread(new Runnable() {
	        public void run() {
	    		if (!act.isFinishing()) {
	    			act.showDialog(dialogId);    			
	    		}
	        }
	    });
	}

	public static void endProgressBar(final Activity act, final int dialogId) {
	    act.runOnUiThread(new Runnable() {
	        public void run() {
	    		if (!act.isFinishing()) {
	    			act.removeDialog(dialogId);
	    		}
	        }
	    });
	}

	// Device Info
	public static String getDeviceID(Activity context) {
		// The telephony reads need the phone-state permission.
		final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	 
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
	 
		// The UUID's high 64 bits come from the ANDROID_ID hash and the low 64 bits from the
		// device-id hash shifted into the upper half, OR-ed with the SIM serial hash taken as 32
		// unsigned bits, so a negative one leaves the upper half alone. The same three inputs
		// always give the same string, and the "" + prefix turns a null from any source into the
		// text "null", so hashCode() never sees null.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL));
		String deviceId = deviceUuid.toString();
		return deviceId;
	}

	// Network Check
	public static boolean isNetworkOK(Activity ac) {
		// True when either Wi-Fi or mobile data reports connected.
		return isWifiConn(ac) || isMobileConn(ac);
	}
	
	public static boolean isWifiConn(Context ct) {
		ConnectivityManager manager = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifiConn = ni.isConnected();
		return isWifiConn;
	}
	
	public static boolean isMobileConn(Activity ac) {
		ConnectivityManager manager = (ConnectivityManager) ac.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// A Wi-Fi-only device has no mobile network info.
		boolean isMobileConn = ni != null && ni.isConnected();
		return isMobileConn;
	}
	
	public static boolean isWifiAvail(Context ct) {
		ConnectivityManager manager = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean isWifiAvail = ni.isAvailable();
		return isWifiAvail;
	}
	
	public static boolean isMobileAvail(Activity ac) {
		ConnectivityManager manager = (ConnectivityManager) ac.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean isMobileAvail = ni != null && ni.isAvailable();
		return isMobileAvail;
	}

	public static void connectWifi(Context ct) {
		ConnectivityManager manager = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The four connect and disconnect helpers differ only in network type and in start versus
		// stop; all pass the feature name "enableDUN".
		manager.startUsingNetworkFeature(ConnectivityManager.TYPE_WIFI, "enableDUN");
	}

	public static void connectMobile(Context ct) {
		ConnectivityManager manager = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
		manager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableDUN");
	}

	public static void disConnectWifi(Context ct) {
		ConnectivityManager manager = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
		manager.stopUsingNetworkFeature(ConnectivityManager.TYPE_WIFI, "enableDUN");
	}

	public static void disConnectMobile(Context ct) {
		ConnectivityManager manager = (ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE);
		manager.stopUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableDUN");
	}
}
