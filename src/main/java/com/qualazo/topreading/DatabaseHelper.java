/*
 * Places the prepackaged SQLite file from the raw database resource in the app directory and opens
 * it there. copyDatabase copies the file only when no openable file exists at that path.
 * openDatabase then opens it and keeps the handle, so close can release it together with the
 * helper's own connection. The constructor needs an Activity whose application is a BWApplication.
 */
package com.qualazo.topreading;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.qualazo.shenghuoxiaoqiaomen.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DatabaseHelper extends SQLiteOpenHelper {
	private static String DB_NAME = "database.s3db";
	private final int bufferSize;
	private final Activity activity;
	private SQLiteDatabase database;
	private String dbPath;
	private final Context context;
	private int epubCount;

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, 1);
		this.bufferSize = 4096;
		this.dbPath = "";
		this.epubCount = 0;
		this.context = context;
		this.activity = (Activity) context;
		this.dbPath = ((BWApplication) this.activity.getApplication()).appDirectory;
		// Parsed from a string resource, so a non-numeric value throws NumberFormatException here.
		this.epubCount = Integer.valueOf(activity.getString(R.string.epubfilenumber));
	}

	private boolean checkDatabaseExists() {
		SQLiteDatabase checkDb = null;
		try {
			
			// The path is built by plain concatenation, so it lies inside the directory only if
			// appDirectory ends with a separator.
			String checkDataBase = ((BWApplication) this.activity.getApplication()).appDirectory +DB_NAME;
			System.out.println("checkDataBase is "+checkDataBase);
			checkDb = SQLiteDatabase.openDatabase(checkDataBase,
					null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		} catch (SQLiteException e) {
		}

		if (checkDb != null) {
			checkDb.close();
		}

		// A missing or unreadable file makes openDatabase throw, which leaves checkDb null and so
		// reports false.
		return checkDb != null;
	}

	public final void copyDatabase() throws IOException {
		if (!this.checkDatabaseExists()) {
			this.getReadableDatabase();

			try {
				System.out.println("copyDataBase 111");
				File dbFile = new File(this.dbPath, DB_NAME);
				OutputStream output = new FileOutputStream(dbFile);
				dbFile.createNewFile();
				// Copies in chunks of bufferSize (4096) bytes; a 10000-byte file takes writes of
				// 4096, 4096 and 1808 bytes.
				byte[] buffer = new byte[this.bufferSize];
				InputStream input = this.activity.getResources().openRawResource(R.raw.database);

				while (true) {
					int read = input.read(buffer);
					if (read == -1) {
						input.close();
						output.close();
						System.out.println("copyDataBase 333");
						break;
					}

					output.write(buffer, 0, read);
				}
			} catch (IOException e) {
				// Any I/O failure becomes an unchecked Error, so callers cannot handle it as an
				// IOException.
				throw new Error("Error copying database");
			}

		}
	}

	public final SQLiteDatabase openDatabase() {

		String path = this.dbPath + DB_NAME;
		System.out.println("openDataBase "+path);
		this.database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		return this.database;
	}

	@Override
	public final synchronized void close() {
		// Releases the handle from openDatabase before the helper closes its own.
		if (this.database != null) {
			this.database.close();
		}

		super.close();
	}

	/**
	 * No tables are created or migrated here; the schema is whatever the copied file holds.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
