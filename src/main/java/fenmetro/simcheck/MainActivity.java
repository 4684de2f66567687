/*
 * Shows the SIM count per operator for the CNIC passed in the launching intent's "cnic" extra.
 * onCreate starts a FetchSimCountTask: onPreExecute shows a progress dialog kept in the shared
 * pdia field, doInBackground calls SimChecker.GetSimCount away from the UI thread, and
 * onPostExecute either shows a toast on a null result or adds table rows through ResultsFetched,
 * then dismisses the dialog. Analytics tracking starts and stops with the activity's visible
 * lifetime.
 */
package fenmetro.simcheck;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.List;

public class MainActivity extends Activity {

	/**
	 * Created in onPreExecute and dismissed both in onPostExecute and onDestroy.
	 */
	private ProgressDialog pdia;

	@Override
	public void onStart() {
		super.onStart();

		EasyTracker.getInstance().activityStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		EasyTracker.getInstance().activityStop(this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Intent intent = getIntent();
		// PersonList.checkItem sets this extra; if it is absent, cnic is null and the label reads
		// "Cnic : null".
		String cnic = intent.getStringExtra("cnic");

		TextView txtCnic = (TextView) findViewById(R.id.txtCnic);
		txtCnic.setText("Cnic : " + cnic);

		FetchSimCountTask fcTask = new FetchSimCountTask();
		// execute runs doInBackground on a worker thread, so the blocking network fetch stays off
		// the UI thread.
		fcTask.execute(cnic);
	}

	@Override
	protected void onDestroy() {
		pdia.dismiss();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	public void btnCheck_Click(View v) {

	}

	/**
	 * Runs on the UI thread from onPostExecute. It appends one two-cell row per entry and never
	 * clears existing rows, so SimCount("A", 2) adds a row reading A | 2.
	 */
	private void ResultsFetched(List<SimCount> simCountList) {
		TableLayout tl = (TableLayout) findViewById(R.id.simTable);

		for (SimCount simCount : simCountList) {
			TableRow tableRow = new TableRow(this);

			TextView tv1 = new TextView(this);
			tv1.setTextColor(Color.BLACK);
			tv1.setText(simCount.Operator);

			TextView tv2 = new TextView(this);
			tv2.setText(String.valueOf(simCount.Count));
			tv2.setTextColor(Color.BLACK);

			tableRow.addView(tv1);
			tableRow.addView(tv2);

			tl.addView(tableRow);
		}
	}

	private class FetchSimCountTask extends
			AsyncTask<String, Integer, List<SimCount>> {

		private List<SimCount> GetCount(String cnic) {
			return SimChecker.GetSimCount(cnic);
		}

		@Override
		protected List<SimCount> doInBackground(String... params) {
			// execute is given exactly one argument, the CNIC, so only params[0] is read.
			return GetCount(params[0]);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}

		@Override
		protected void onPostExecute(List<SimCount> resultList) {
			super.onPostExecute(resultList);
			// SimChecker returns null for network, HTTP or parse failures. An empty list raises no
			// toast and adds no rows.
			if (resultList == null) {
				Toast.makeText(MainActivity.this, "could not fetch sim counts, please try again", Toast.LENGTH_LONG).show();
			} else {
				ResultsFetched(resultList);
			}
			pdia.dismiss();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdia = new ProgressDialog(MainActivity.this);
			pdia.setMessage("Loading...");
			pdia.show();
		}
	}
}
