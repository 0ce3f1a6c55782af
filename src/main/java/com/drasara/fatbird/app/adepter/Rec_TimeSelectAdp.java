/*
 * Adapter that shows a short list of hour values as a long repeating column. getCount reports
 * 10000 rows, and getView maps each position back into the list by modulo, printing the value as
 * two digits. setItem fades visible rows by their screen position, using the list view passed to
 * the deprecated constructor.
 */
package com.drasara.fatbird.app.adepter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasara.fatbird.R;
import com.drasara.fatbird.view1.AutoStopListView;

import java.util.List;

public class Rec_TimeSelectAdp extends BaseAdapter {
	private Context context;
	private List<Integer> list;
	/**
	 * getCount returns COUNT * 100 = 10000, far more than the list holds, so the column seems
	 * endless.
	 */
	private final int COUNT = 100;
	AutoStopListView listview;
	/**
	 * Counts getCount calls for the log line only.
	 */
	int i = 0;
	private boolean is;


	public Rec_TimeSelectAdp(Context context, List<Integer> list) {
		this.context = context;
		this.list = list;
	}
	
	@Deprecated
	public Rec_TimeSelectAdp(Context context, List<Integer> list,AutoStopListView listview) {
		this.context = context;
		this.listview =listview;
		this.list = list;
	}

	@Override
	public int getCount() {
		Log.i("tag", "" + (i++));
		return COUNT * 100;
	}

	@Override
	public Object getItem(int position) {
		// Uses the raw position, without the modulo wrapping that getView applies.
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rec_timeitem,null);
			
			convertView.setClickable(false);
		}
		TextView iv1=(TextView) convertView.findViewById(R.id.imageView1);
		int p;
		// Lists shorter than 24 repeat every 12 rows and longer ones every 24, e.g. position 37
		// maps to index 1 or 13; the list needs at least 12 entries.
		if (list.size() < 24) {
			p=list.get(position % 12);
		} else {
			p=list.get(position % 24);
		}
		
		// Pads to two digits, e.g. 7 becomes "07".
		iv1.setText(String.format("%02d", p));
		return convertView;
	}

	@Deprecated
	public void setItem(){
		// Alpha peaks at the middle of seven slots. The offset posion is 0 when the first child is
		// partly scrolled above the top, and 1 otherwise. So children must number at most 7 minus
		// posion; e.g. with posion 1, child 2 gets arrays[3] = 1.
		float[] arrays = new float[] { 0.1f, 0.3f, 0.6f, 1f, 0.6f, 0.3f, 0.1f };
		// With fewer than five visible rows, alpha is left as it is.
		if (listview.getChildCount() < 5)
			return;
		int posion;
		if (listview.getChildAt(0).getTop() < 0) {
			posion = 0;
		} else {
			posion = 1;
		}

		for (int i = 0; i < listview.getChildCount(); i++) {
			View v1 = listview.getChildAt(i);
			if (v1 != null) {
				v1.findViewById(R.id.imageView1).setAlpha(arrays[i + posion]);
				v1.findViewById(R.id.imageView2).setAlpha(arrays[i + posion]);
			}
		}

	}
}
