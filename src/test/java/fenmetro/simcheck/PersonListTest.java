/*
 * Robolectric tests for PersonList that fill in the add form, click rows and use the context menu.
 * Each test then reopens the activity to check that the change was stored in the database and not
 * just in the list. open builds a fresh activity, add submits the form, and row reads the texts
 * from a visible row.
 */
package fenmetro.simcheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PersonListTest {

	private PersonList activity;
	private ListView list;

	/**
	 * Idling the looper lets any work the activity posted finish before the list is inspected.
	 */
	private void open() {
		activity = Robolectric.buildActivity(PersonList.class).setup().get();
		list = activity.findViewById(R.id.listView1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Requires open first; the outcome is reported through the latest toast.
	 */
	private void add(String name, String cnic) {
		((EditText) activity.findViewById(R.id.txtName)).setText(name);
		((EditText) activity.findViewById(R.id.txtCnic)).setText(cnic);
		activity.findViewById(R.id.button1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getChildAt counts only laid-out visible rows, so position is an on-screen index.
	 */
	private String row(int position) {
		TextView name = list.getChildAt(position).findViewById(R.id.name);
		TextView cnic = list.getChildAt(position).findViewById(R.id.cnic);
		return name.getText() + " " + cnic.getText();
	}

	@Test
	public void listsSavedPersons() {
		// The row is written before the activity exists, so it can reach the list only by being
		// loaded from the database.
		new MyDatabaseOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
				.execSQL("insert into persons(name,cnic) values ('Ali','3520212345671')");
		open();
		assertEquals(1, list.getCount());
		assertEquals("Ali 3520212345671", row(0));
	}

	@Test
	public void addsPersonAtTopAndKeepsIt() {
		open();
		add("Ali", "3520212345671");
		add("Sara", "4210198765432");
		assertEquals("Sara added successfuly !", ShadowToast.getTextOfLatestToast());
		// The newest person is shown at the top.
		assertEquals("Sara 4210198765432", row(0));
		// A fresh activity with both rows shows that both adds were saved.
		open();
		assertEquals(2, list.getCount());
	}

	@Test
	public void refusesMissingNameBadCnicAndDuplicate() {
		open();
		add("Ali", "3520212345671");
		// An empty name is refused before the CNIC is looked at.
		add("", "4210198765432");
		assertEquals("please enter name", ShadowToast.getTextOfLatestToast());
		// This CNIC has twelve digits, while the accepted ones have thirteen.
		add("Sara", "421019876543");
		assertEquals("please enter valid cnic", ShadowToast.getTextOfLatestToast());
		// Duplicates are detected by CNIC alone, since the name differs here.
		add("Sara", "3520212345671");
		assertEquals("CNIC already exists !", ShadowToast.getTextOfLatestToast());
		// None of the three refused entries reached the list or, as the reopen shows, the
		// database.
		assertEquals(1, list.getCount());
		open();
		assertEquals(1, list.getCount());
	}

	@Test
	public void removesPersonThroughContextMenu() {
		open();
		add("Ali", "3520212345671");
		add("Sara", "4210198765432");
		// The second add sits on top, so child 1 is the first person added. Menu item 1 is the
		// entry that deletes, as the toast confirms.
		list.showContextMenuForChild(list.getChildAt(1));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Ali deleted successfuly !", ShadowToast.getTextOfLatestToast());
		assertEquals(1, list.getCount());
		assertEquals("Sara 4210198765432", row(0));
		open();
		assertEquals("Sara 4210198765432", row(0));
	}

	@Test
	public void tapStartsSimCheckForPerson() {
		open();
		add("Ali", "3520212345671");
		// Tapping a row starts MainActivity with that person's cnic and name as extras.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("3520212345671", started.getStringExtra("cnic"));
		assertEquals("Ali", started.getStringExtra("name"));
	}
}
