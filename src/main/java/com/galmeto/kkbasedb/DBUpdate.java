/*
 * Encrypts an existing plain database into a file named dbName plus _cipher. The method attaches a
 * temp file in the cache directory as an encrypted database, exports the content into it with
 * sqlcipher_export and then detaches it. It carries over the user version, deletes the original
 * and renames the temp file. If the original file is absent, nothing happens.
 */
package com.galmeto.kkbasedb;

import android.content.Context;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

public class DBUpdate {

	public static void migrateToCipher(Context context, String dbName, String password) throws Exception {
		File originalFile = context.getDatabasePath(dbName);
		final String CIPHER_DB_SUFFIX = "_cipher";

        File cipheredFile = context.getDatabasePath(dbName + CIPHER_DB_SUFFIX);

		if (originalFile.exists()) {
			File newFile = File.createTempFile("sqlcipherutils", "tmp", context.getCacheDir()); 
	
			SQLiteDatabase db = SQLiteDatabase.openDatabase(originalFile.getAbsolutePath(), "", null, SQLiteDatabase.OPEN_READWRITE);
			
			// 单引号需转义后才能放入 SQL 字符串字面量
			db.rawExecSQL(String.format("ATTACH DATABASE '%s' AS encrypted KEY '%s';",
					newFile.getAbsolutePath().replace("'", "''"), password.replace("'", "''")));
			
			db.rawExecSQL("SELECT sqlcipher_export('encrypted')");
			db.rawExecSQL("DETACH DATABASE encrypted;");
	
			// The version is read before closing and written after reopening with the password, so
			// the encrypted copy reports the same schema version.
			int version = db.getVersion();
			db.close();

			db = SQLiteDatabase.openDatabase(newFile.getAbsolutePath(), password, null, SQLiteDatabase.OPEN_READWRITE);
			db.setVersion(version);
			db.close();
	
			originalFile.delete();

			newFile.renameTo(cipheredFile);
		}
	}

}
