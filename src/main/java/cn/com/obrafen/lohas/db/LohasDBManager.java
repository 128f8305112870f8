/*
 * Keeps one shared SQLite handle for the app's bundled database and runs the reads and writes on
 * its magazine records. On first use the database file is copied from a raw resource into the
 * app's databases folder, then opened. Each query method calls the private openDatabase first,
 * which reuses the handle while it is still open. initContext has to run before the first open on
 * a new install, because the copy reads the resource through that context.
 */
package cn.com.obrafen.lohas.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.obrafen.lohas.R;
import cn.com.obrafen.lohas.model.MagazineDetailedPageModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class LohasDBManager {
	public static final String DB_PATH = "/data/data/cn.com.obrafen.lohas/databases/";
	public static final String DB_NAME = "lohas.db";
	private static LohasDBManager lohasDBManager;
	private Context context;
	private SQLiteDatabase database;
	private LohasDBManager(){
		
	}

	/**
	 * Creates the instance lazily on the first call; every later call returns the same object, so
	 * the context and database handle set on it are shared by all callers.
	 */
	public static LohasDBManager getDBManagerInstance(){
		if(null == lohasDBManager)
			lohasDBManager = new LohasDBManager();
		return lohasDBManager;
	}
	
	/**
	 * The stored context is used only to read the raw resource when the database file still has to
	 * be copied.
	 */
	public void initContext(Context context){
		this.context = context;
	}
	
	/**
	 * Stores the result in the database field; it is null if the copy failed with an IO error.
	 */
	public void openDatabase(){
		database = this.openDatabase(DB_PATH + "/" + DB_NAME);
	}

	// Copies the bundled database from the raw resources if it is not present yet
	public static void copyDb(Context context){
		try {
			File dbFile = new File(DB_PATH + "/" + DB_NAME);
			if(!dbFile.exists())
			{
				// A new install has no databases folder yet
				dbFile.getParentFile().mkdirs();
				InputStream is = context.getResources().openRawResource(R.raw.lohas);
				FileOutputStream fos = new FileOutputStream(DB_PATH + "/" + DB_NAME);
				// Copies in chunks of up to 400000 bytes until read returns -1 at end of stream.
				// For example, a 900000-byte resource is written as 400000, 400000 and then 100000
				// bytes.
				byte[] buffer = new byte[400000];
				int count = 0;
				
				while((count = is.read(buffer)) > 0)
				{
					fos.write(buffer, 0, count);
				}
				fos.flush();
				fos.close();
				is.close();
			}
		} catch (FileNotFoundException e) {
			// Errors are only logged, so the caller cannot tell that the copy failed.
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
	}
	// Hands back the handle that is already open, so each call does not leave another one open
	private SQLiteDatabase openDatabase(String dbfile) {
		if (null != this.database && this.database.isOpen()) {
			return this.database;
		}
		SQLiteDatabase database = null;
		try {
			File dbFile = new File(dbfile);
			if(!dbFile.exists())
			{
				// A new install has no databases folder yet
				dbFile.getParentFile().mkdirs();
				InputStream is = context.getResources().openRawResource(R.raw.lohas);
				FileOutputStream fos = new FileOutputStream(dbfile);
				byte[] buffer = new byte[400000];
				int count = 0;
				
				while((count = is.read(buffer)) > 0)
				{
					fos.write(buffer, 0, count);
				}
				fos.close();
				is.close();
			}
			// An IO failure during the copy jumps to the catch blocks, skips this open, and makes
			// the method return null.
			database = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
		
		return database;
	}
	
	/**
	 * After this call, isOpen is false, so the next openDatabase call opens a fresh handle instead
	 * of reusing this one.
	 */
	public void closeDatabase(){
		this.database.close();
	}
	
	/**
	 * Returns true when at least one row in magazine_detailed_record has this magazine_id; the
	 * cursor is closed before returning.
	 */
	public boolean isSaveMagazineDetailedPage(String id){
		boolean isSave = false;
		database = this.openDatabase(DB_PATH + "/" + DB_NAME);
		Cursor cur = database.rawQuery("SELECT * FROM magazine_detailed_record where magazine_id = ?" , new String[]{id});
		if(null != cur && cur.getCount() > 0){
			isSave = true;
		}
		if(null != cur){
			cur.close();
		}
		return isSave;
	}
	/**
	 * Updates the row if the id already exists and inserts it otherwise, so l means two different
	 * things. After an update it is the number of rows changed, e.g. 1. After an insert it is the
	 * new row ID, or -1 on failure. magazine_id goes into the values only for the insert, so an
	 * update never rewrites the key.
	 */
	public long saveMagazineDetailedPageById(String magazine_id,String magazine_detail_value){
		long l;
		database = this.openDatabase(DB_PATH + "/" + DB_NAME);
		ContentValues cv = new ContentValues();
		cv.put("magazine_detail_value", magazine_detail_value);
		if(isSaveMagazineDetailedPage(magazine_id)){
			l = database.update("magazine_detailed_record", cv, "magazine_id = ?", new String[]{magazine_id});
		}
		else{
			cv.put("magazine_id", magazine_id);
			l = database.insert("magazine_detailed_record", null, cv);
		}
		
		return l;
	}
	public int deleteActicleInDbByActicleId(String articleid){
		database = this.openDatabase(DB_PATH + "/" + DB_NAME);
		// Works on nejm_article_downloadlist, not on magazine_detailed_record, and returns the
		// number of rows deleted.
		return database.delete("nejm_article_downloadlist", "articleid = ?", new String[]{articleid});
	}
	/**
	 * Returns null when the database could not be opened. Otherwise it returns a list with one
	 * model per row of magazine_detailed_record, built from magazine_detail_value alone, and the
	 * list is empty when the table has no rows.
	 */
	public ArrayList<MagazineDetailedPageModel> getAllNejmArticleDownloadModels(){
		ArrayList<MagazineDetailedPageModel> nejmArticleDownloadModels = null;
		MagazineDetailedPageModel magazineDetailedPageModel;
		database = this.openDatabase(DB_PATH + "/" + DB_NAME);
		if(null != database){
			Cursor cur = database.rawQuery("SELECT * FROM magazine_detailed_record", null);
			if(null != cur){
				int count = cur.getCount();
				String articlevalue;
				nejmArticleDownloadModels = new ArrayList<MagazineDetailedPageModel>(count);
				if(cur.moveToFirst()){
					do{
						articlevalue = cur.getString(cur.getColumnIndex("magazine_detail_value"));
						magazineDetailedPageModel = new MagazineDetailedPageModel(articlevalue);
						nejmArticleDownloadModels.add(magazineDetailedPageModel);
					}while(cur.moveToNext());
				}
				cur.close();
			}
		}
		return nejmArticleDownloadModels;
	}

}
