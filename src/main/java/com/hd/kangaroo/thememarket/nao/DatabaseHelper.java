/*
 * Opens the market's SQLite database through OrmLite, with one table mapped from NDNewTopic.
 * getHelper keeps a single helper in a static field, tied to the application context, and
 * getNewslistDataDao caches one DAO on that helper. onCreate creates the table, and onUpgrade
 * drops the table and creates it again, so a version change discards every stored theme.
 */
package com.hd.kangaroo.thememarket.nao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.hd.kangaroo.thememarket.bean.NDNewTopic;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The market's local database: the themes last fetched from the server.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "thememarket.db";
	private static final int DATABASE_VERSION = 1;
	private static DatabaseHelper helper;
	private final Context context;
	private Dao<NDNewTopic, Integer> newslistDataDao;

	private DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/** One helper for the application. */
	public static synchronized DatabaseHelper getHelper(Context context) {
		Context app = context.getApplicationContext();
		// Comparing application contexts means that a new Application instance gets a new helper
		// instead of one bound to an earlier instance.
		if (helper == null || helper.context != app) {
			helper = new DatabaseHelper(app);
		}
		return helper;
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, NDNewTopic.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			// The true argument makes OrmLite ignore errors such as a missing table, so the drop
			// and recreate still go through.
			TableUtils.dropTable(connectionSource, NDNewTopic.class, true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		onCreate(database, connectionSource);
	}

	/**
	 * Synchronized so that concurrent first calls create the DAO only once; OrmLite's checked
	 * SQLException is rethrown unchecked.
	 */
	public synchronized Dao<NDNewTopic, Integer> getNewslistDataDao() {
		if (newslistDataDao == null) {
			try {
				newslistDataDao = getDao(NDNewTopic.class);
			} catch (SQLException e) {
				throw new RuntimeException(e);
			}
		}
		return newslistDataDao;
	}
}
