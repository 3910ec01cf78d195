/*
 * Holds app-wide constants; DBHelper and UIUtils implement the interface to use them unqualified.
 * DATABASE_NAME names the SQLite file DBHelper opens, and DEFAULT_WIDTH and DEFAULT_HEIGHT give
 * the reference screen UIUtils scales against.
 */
package framework.util;

public interface Constanse {

	/**
	 * 데이터베이스 이름.
	 */
	String DATABASE_NAME = "refrigerator.db";
	
	/**
	 * 서버주소.
	 */
	String SERVER_ADDRESS = "http://203.0.113.1:8080/ami/";
	

	/**
	 * Package 기본 경로.
	 */
	String PACKAGE_DIR = "/data/data/com.hitec.measuring/";

	/**
	 * 설정.
	 */
	boolean DEBUG = false;
	String FILE_DIR = "com/ixdanor/refrigerator/cache";
	String PHOTO_DIR = "com/ixdanor/refrigerator/images";

	/**
	 * 화면크기.
	 */
	int DEFAULT_WIDTH = 480;
	/**
	 * resizeHeight multiplies by display height over 800, so 50 becomes 100 on a 1600-pixel-tall
	 * display.
	 */
	int DEFAULT_HEIGHT = 800;

	/**
	 * APP Version.
	 */
	String APP_VERSION = "1.0";

	/**
	 * 마켓정보.
	 */
	String STORE_TYPE = "A";
	String TSTORE_APPID = "YOUR_TSTORE_APPID";

	
	/**
	 * Handler Message ID.
	 */
	int DELETE_FRIDGEINFO_ALET = 1008;
	int DATE_DIALOG_ID = 1009;
	int SELECT_TAKE_TYPE_ALET = 1010;
	
	int PICK_FROM_ALBUM = 1000;
	int PICK_FROM_CAMERA = 2000;
	int CROP_FROM_CAMERA = 3000;
	int RESULT_GROCERY_INFO = 4000;
	
	
	
	int LODDING_PROGRESS_ALERT = 100;
	
	/**
	 * GCM PROJECT_ID.
	 */
	String PROJECT_ID = "YOUR_GCM_PROJECT_ID"; 
	String PHONE_TYPE = "A"; 
}
