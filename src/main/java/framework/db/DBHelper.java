package framework.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import framework.util.Constanse;
import framework.util.log;
import framework.util.util;

/**
 * Implements Constanse so DATABASE_NAME can be used unqualified.
 */
public class DBHelper extends SQLiteOpenHelper implements Constanse {

	private static final String LOG_TAG = "DBHelper";

	/**
	 * Raising this makes onUpgrade run on existing databases, which drops all three tables and
	 * their rows.
	 */
	private static final int DATABSE_VERSION = 1;

	/**
	 * 데이터베이스 만들기
	 * DB생성과 업그레이드 동작을 설정
	 */
	public DBHelper(Context context) {
		super(context, DATABASE_NAME , null, DATABSE_VERSION);
		log.e(LOG_TAG,"DBHelper:: "+DBHelper.FILE_PATH);
	}

	/**
	 *  데이터베이스가 없는 경우에 실행
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		// The create methods below read mDB, so it must be set first. It is only ever set here.
		mDB = db;
		log.e(LOG_TAG,"DBHelper => onCreate()");

		createFridgeTable();
		createGroceriesTable();
		createShoppingTable ();

	}

	/**
	 * Computed once when the class loads. Only the constructor's log line reads it.
	 */
	private static final String FILE_PATH = util.getDBPath("test/databases")+DATABASE_NAME;

	/**
	 * 냉장고 테이블
	 * 	"CREATE TABLE Fridge ( 
	 *		fid INTEGER PRIMARY KEY, 
	 *		fName TEXT, 
	 *		fCategory TEXT, 
	 *		fPhoto TEXT, 
	 *		fProduction TEXT, 
	 *		fExpiration TEXT, 
	 *		fAmount INTEGER,
	 *		fCompartment TEXT, 
	 *		fNote TEXT,
	 *		fDate TEXT
	 *	);"; 
	 */
	private SQLiteDatabase mDB;
	private void createFridgeTable(){

		StringBuilder sb = new StringBuilder ();

		sb.append("CREATE TABLE Fridge (");
		// INTEGER PRIMARY KEY aliases the rowid, so inserts that omit fid get a new id.
		sb.append("fid INTEGER PRIMARY KEY,");		// 냉장고 아이디
		sb.append(" fName TEXT,");					// 식재료 이름
		sb.append(" fCategory TEXT,");				// 식료품 카테고리
		sb.append(" fPhoto TEXT,");					// 사진경로
		sb.append(" fProduction TEXT,"); 			// 식재료 구입일
		sb.append(" fExpiration TEXT,");			// 식재료 유통기한
		sb.append(" fAmount INTEGER,");				// 식재료 양
		sb.append(" fCompartment TEXT,");			// 냉장고 칸막이
		sb.append(" fNote TEXT,");					// 식재료 메모
		sb.append(" fDate TEXT");					// 등록/업데이트 날짜
		sb.append(");");

		mDB.execSQL(sb.toString());
	}

	/**
	 * 식료품 테이블
	 * "CREATE TABLE Groceries ( 
	 *		gid INTEGER PRIMARY KEY,
	 *		gName TEXT,
	 *		gCategory TEXT
	 * );
	 */
	private void createGroceriesTable(){

		StringBuilder sb = new StringBuilder ();

		sb.append("CREATE TABLE Groceries (");
		sb.append("gid INTEGER PRIMARY KEY,");		// 식료품 아이디
		sb.append(" gName TEXT,");					// 식료품 이름
		sb.append(" gCategory TEXT");				// 식료품 카테고리
		sb.append(");");

		mDB.execSQL(sb.toString());
	}

	/**
	 * 장보기 목록 테이블
	 * "CREATE TABLE Shopping (
	 *		sid INTEGER PRIMARY KEY,
	 *		checked TEXT,
	 *		sName TEXT,
	 *		sCategory TEXT,
	 *		count INTEGER,
	 *		date TEXT
	 * );"
	 */
	private void createShoppingTable(){

		StringBuilder sb = new StringBuilder ();

		sb.append("CREATE TABLE Shopping (");
		sb.append("sid INTEGER PRIMARY KEY,");		// 장보기 목록 아이디
		sb.append(" checked TEXT,");				// 구매 체크 여부
		sb.append(" sName TEXT,");					// 상품 이름
		sb.append(" sCategory TEXT,");				// 상품 카테고리
		sb.append(" count INTEGER,");				// 상품 구매 갯수
		sb.append(" date TEXT");					// 날자
		sb.append(");");

		mDB.execSQL(sb.toString());
	}

	/**
	 * 모든 테이블을 지우고 다시 만든다
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The tables must be dropped before onCreate, since its CREATE TABLE statements fail if a
		// table already exists.
		db.execSQL("DROP TABLE IF EXISTS Fridge;");
		db.execSQL("DROP TABLE IF EXISTS Groceries;");
		db.execSQL("DROP TABLE IF EXISTS Shopping;");
		onCreate(db);
	}

}
