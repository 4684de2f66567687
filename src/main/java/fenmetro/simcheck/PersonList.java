/*
 * Keeps a list of names and CNICs in the Persons table and opens MainActivity to look one up.
 * onCreate loads every row into personList and binds it through MyCustomBaseAdapter. An add writes
 * to the database first and then inserts at index 0 of personList; a remove deletes by CNIC and
 * then drops the same index; both then call refreshView. removeItem reads a position from the list
 * view and removes that same index from personList, so the two must stay in the same order. A tap
 * or the context menu's check item opens MainActivity with the entry's extras.
 */
package fenmetro.simcheck;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class PersonList extends Activity {
	
	ListView lv1 = null;
	MyCustomBaseAdapter listAdapter = null;
	ArrayList<Person> personList = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_list);
		
		lv1 = (ListView) findViewById(R.id.listView1);
		registerForContextMenu(lv1);
		
		MyDatabaseOpenHelper h = new MyDatabaseOpenHelper(getApplicationContext());
		SQLiteDatabase db = h.getWritableDatabase();
		
		// With select *, column 1 is Name and column 2 is CNIC, following the table definition.
		// There is no ORDER BY, so rows come back in whatever order the database returns them.
		String qry = "select * from persons";
		Cursor cursor = db.rawQuery(qry, null);
		
		personList = new ArrayList<Person>();
		while (cursor.moveToNext()) {
			String name = cursor.getString(1);
			String cnic = cursor.getString(2);
			
			Person p = new Person(cnic, name);
			personList.add(p);
		}
		cursor.close();
		db.close();
		
		listAdapter = new MyCustomBaseAdapter(this, personList);
		lv1.setAdapter(listAdapter);
		
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    
			@Override
		    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		    	checkItem(position);
		    }
		});
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_person_list, menu);
		return true;
	}
	
	// list
	@Override
	public void onCreateContextMenu( ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.person_list_item_view,menu);
	}
	
	// list
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean isItemSelected = true;
		
		// This info is available because lv1 was registered for context menus, and position
		// identifies the row that was long-pressed.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		switch(item.getItemId())
		{
			case R.id.check_item:
				checkItem(info.position);
				break;
			case R.id.remove_item:
				this.removeItem(info.position);
				break;
		    default:
		    	// Returning false for unknown ids lets other handlers process the item.
		    	isItemSelected = false;
		        break;
		}
		return isItemSelected;
	}
	
	private void checkItem(int pos)
	{
		Person p = (Person) lv1.getItemAtPosition(pos);
		
		Intent intent = new Intent(PersonList.this, MainActivity.class);
		intent.putExtra("cnic", p.Cnic);
		intent.putExtra("name", p.Name);
        startActivity(intent);
	}
	
	private void removeItem(int pos)
	{
		Person p = (Person) lv1.getItemAtPosition(pos);
		
		MyDatabaseOpenHelper h = new MyDatabaseOpenHelper(getApplicationContext());
		SQLiteDatabase db = h.getWritableDatabase();
		
		String qry = "delete from persons where cnic = ?";
		// CNIC is unique, so the delete removes at most this one row.
		db.execSQL(qry, new Object[] { p.Cnic });
		Toast.makeText(this, p.Name + " deleted successfuly !", Toast.LENGTH_LONG).show();
		
		db.close();
		
		// The in-memory entry is removed only after the database delete, then the adapter is
		// refreshed.
		personList.remove(pos);
		refreshView();	
	}

	public void btnAddClicked(View v)
	{
		EditText txtName = (EditText) findViewById(R.id.txtName);
		String Name = txtName.getText().toString();
		
		EditText txtCnic = (EditText) findViewById(R.id.txtCnic);
		String Cnic = txtCnic.getText().toString();
		
		if(Name == null || Name.length() == 0)
		{
			Toast.makeText(this, "please enter name", Toast.LENGTH_LONG).show();
			return;
		}
		
		// The CNIC must be exactly 13 characters, matching CHAR(13), and its characters are not
		// checked; for example, "12345-6789012" passes.
		if(Cnic == null || Cnic.length() != 13)
		{
			Toast.makeText(this, "please enter valid cnic", Toast.LENGTH_LONG).show();
			return;
		}
		
		MyDatabaseOpenHelper h = new MyDatabaseOpenHelper(getApplicationContext());
		try
		{
			SQLiteDatabase db = h.getWritableDatabase();
			
			// Values are bound as parameters rather than concatenated into the SQL.
			String insQuery = "insert into persons(name,cnic) values (?,?)"; 
			db.execSQL(insQuery, new Object[] { Name, Cnic });
			
			Toast.makeText(this, Name + " added successfuly !", Toast.LENGTH_LONG).show();
			Person person = new Person();
			person.Cnic = Cnic;
			person.Name = Name;
			
			// Index 0 puts the new entry at the top until the list is reloaded from the database.
			personList.add(0, person);
			db.close();
			refreshView();
		}
		catch(SQLiteConstraintException e)
		{
			// The unique-constraint exception is thrown before personList changes, so the list is
			// left as it was and only the helper is closed.
			h.close();
			Toast.makeText(this, "CNIC already exists !", Toast.LENGTH_LONG).show();
		}	
	}
	
	private void refreshView()
	{
		listAdapter.updateData();
	}
}
