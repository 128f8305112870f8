/*
 * Wraps one xUtils DbUtils, created on first getInstance, behind save, find and delete helpers.
 * Every helper catches DbException, prints the stack trace and returns normally. Callers cannot
 * tell a failed write from a successful one, and findAll yields null on failure.
 */
package cn.com.obrafen.lohas.utils;

import android.content.Context;

import cn.com.obrafen.lohas.app.MyApplication;
import cn.com.obrafen.lohas.model.MagazineItemModel;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class LoHasDbUtils {

	private static LoHasDbUtils loHasDbUtils = null;

	private static DbUtils dbUtils;

	/**
	 * 
	 * unique instance
	 * 
	 */
	public static LoHasDbUtils getInstance() {
		if (null == loHasDbUtils) {
			loHasDbUtils = new LoHasDbUtils();
		}
		return loHasDbUtils;
	}

	private LoHasDbUtils() {
		Context context = MyApplication.mContext;
		// Opens the library's default database for the application context; transactions and SQL
		// debug logging are switched on.
		dbUtils = DbUtils.create(context);
		dbUtils.configAllowTransaction(true);
		dbUtils.configDebug(true);
	}

	public void saveOrUpdateAll(List<?> entities) {
		try {
			dbUtils.saveOrUpdateAll(entities);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

	public void saveOrUpdate(Object entity) {
		try {
			dbUtils.saveOrUpdate(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public <T> ArrayList<T> findAll(java.lang.Class<T> clazz) {
		ArrayList<T> list = null;
		try {
			// The cast assumes the library hands back an ArrayList. The method returns null if the
			// query throws.
			list = (ArrayList<T>) dbUtils.findAll(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
		return list;
	}
	
	public void delete(Object entity) {
		try {
			dbUtils.delete(entity);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	public void deleteAll(java.lang.Class<?> clazz) {
		try {
			dbUtils.deleteAll(clazz);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	/**
	 * clear db
	 */
	public void clearDb() {
		try {
			// Clears only the MagazineItemModel table; other entity tables stay untouched.
			dbUtils.deleteAll(MagazineItemModel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}

	}

}
