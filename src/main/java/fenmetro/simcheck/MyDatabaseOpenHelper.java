/*
 * Opens the SQLite database "SimPersons" at version 1. When the database is first created, it
 * builds the Persons table that PersonList reads and writes.
 */
package fenmetro.simcheck;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDatabaseOpenHelper extends SQLiteOpenHelper
{
	public MyDatabaseOpenHelper(Context context) 
	{
	    super(context, "SimPersons", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) 
	{
	    // Column order is Id, Name, CNIC, which PersonList's cursor indexes rely on. The UNIQUE
	    // constraint makes a duplicate CNIC insert throw SQLiteConstraintException.
	    String qry = "CREATE  TABLE Persons (Id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , Name CHAR(30), CNIC CHAR(13) NOT NULL  UNIQUE )";
	    db.execSQL(qry);	    
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {	
	}
}
