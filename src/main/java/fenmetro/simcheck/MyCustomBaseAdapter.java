/*
 * Shows a list of Person objects in a ListView, one custom_row_view row each with its name and
 * cnic text views filled in. The adapter keeps the caller's list by reference rather than copying
 * it, so callers change that list and then call updateData to redraw.
 */
package fenmetro.simcheck;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyCustomBaseAdapter extends BaseAdapter {

	private ArrayList<Person> personList;
	private LayoutInflater inflater;

	public MyCustomBaseAdapter(Context context, ArrayList<Person> personList) {
		this.personList = personList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return personList.size();
	}

	@Override
	public Object getItem(int position) {
		return personList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so the id of an item changes whenever an earlier item is
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row from the ListView is refilled instead of inflating a new one; false
		// leaves attaching the row to the ListView.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.custom_row_view, parent, false);
		}
		Person p = personList.get(position);
		((TextView) convertView.findViewById(R.id.name)).setText(p.getName());
		((TextView) convertView.findViewById(R.id.cnic)).setText(p.getCnic());
		return convertView;
	}

	/**
	 * Must follow any change to the shared list, since the ListView redraws only when notified.
	 */
	public void updateData() {
		notifyDataSetChanged();
	}
}
