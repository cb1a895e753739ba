/*
 * Opens the app's private SQLite database and builds CREATE TABLE statements from parallel arrays.
 */
package com.valsalix.commons;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public class SqlData
{
	public SQLiteDatabase create_database(String name, Context context)
	{
		return context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
	}
	/**
	 * Creates the table unless it exists. fields and types go in pairs. foreignKeys[i] references
	 * referenceFields[i] of referenceTables[i], and uniqueField is unique; each of these may be null.
	 */
	public void create_table(String table, String[] fields, String[] types, String[] foreignKeys, String[] referenceTables, String[] referenceFields, String primaryKey, String uniqueField, SQLiteDatabase db)
	{
		// IF NOT EXISTS leaves an existing table untouched, even when the columns passed now
		// differ.
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table + " (");
		for (int i = 0; i < fields.length; i++)
		{
			sql.append(i == 0 ? "" : ", ").append(fields[i]).append(" ").append(types[i]);
			// Fields {a, b}, types {INTEGER, TEXT} and primary key a give "a INTEGER PRIMARY KEY,
			// b TEXT".
			if (fields[i].equals(primaryKey))
			{
				sql.append(" PRIMARY KEY");
			}
		}
		// referenceTables and referenceFields must be at least as long as foreignKeys.
		for (int i = 0; foreignKeys != null && i < foreignKeys.length; i++)
		{
			sql.append(", FOREIGN KEY (" + foreignKeys[i] + ") REFERENCES " + referenceTables[i] + " (" + referenceFields[i] + ")");
		}
		if (uniqueField != null)
		{
			sql.append(", UNIQUE (" + uniqueField + ")");
		}
		db.execSQL(sql.append(")").toString());
	}
}
