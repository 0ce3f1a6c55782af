/*
 * Builds a month grid from a list of date strings instead of a Calendar. The month key is the
 * first seven characters of the first entry, and the third '-'-separated part of each entry is
 * parsed as a day to mark. The inner adapter derives the Monday-first offset and the month length
 * from the first entry through DateUtil, then pads the grid to whole weeks. Marked days are shown
 * dark and tagged with monthstr-dd, and clicking one passes that string to the listener. The cell
 * equal to selectDay is highlighted.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.drasara.fatbird.R;
import com.drasara.fatbird.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class CalendarView1 implements AdapterView.OnItemClickListener,View.OnClickListener {
	
	private View view;
	private Context mContext;
	private GridView gv;
	private List<String> statisticsList =new ArrayList<>();
	private List<Integer> list=new ArrayList<>();
	private adapter adp;
	private onCalendarItemClickListener onitemclick;
	private String selectDay;
	private int selectIndex;
	public View getView() {
		return view;
	}


	/**
	 * The list is stored by reference and must not be empty, because intDate and the adapter both
	 * read entry 0; an empty list throws IndexOutOfBoundsException.
	 */
	public CalendarView1(Context mContext, String day,List<String> list, onCalendarItemClickListener onitemclick){
		this.mContext= mContext;
		this.onitemclick=onitemclick;
		selectDay=day;
		statisticsList=list;
		initView();
		intDate();
	}

	private String monthstr;

	private void intDate() {
	
		monthstr=statisticsList.get(0).substring(0,7);
		// Rebuilds the day numbers from scratch, so repeated calls don't accumulate entries. For
		// example, an entry whose third part is "07" adds day 7.
		list.clear();
		for (int i = 0; i < statisticsList.size(); i++) {
			// parseInt throws NumberFormatException if the third part is not a plain number.
			// Duplicate days are harmless, because getSph stops at the first match.
			int day=Integer.parseInt(statisticsList.get(i).split("-")[2]);
			list.add(day);
		}

		if (adp==null) {
			adp=new adapter();
			gv.setAdapter(adp);
		}
		else {
			adp.notifyDataSetChanged();
		}
	}

	private void initView() {
		view=LayoutInflater.from(mContext).inflate(R.layout.calendarview, null);
		gv=(GridView) view.findViewById(R.id.gridView1);
		gv.setOnItemClickListener(this);
	}

	private int getday(String month){
		int day=0;
		Calendar c=DateUtil.getCalendarDate(month+"-01");
		day=c.get(Calendar.DAY_OF_WEEK);
		return day;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only marked days carry the tag, so other cells yield null and the listener is not
		// called.
		String date=(String) view.getTag(R.id.alarmText);
		if (!TextUtils.isEmpty(date)) {
			onitemclick.onItemClick(date);
		}
	}

	@Override
	public void onClick(View v) {

	}
	

	/**
	 * Returns 1 if day is among the marked days, otherwise -1, using a linear scan.
	 */
	public int getSph(int day){
		int i=-1;
		for (int j = 0; j < list.size(); j++) {
			if (list.get(j)==day) {
				i=1;
				return i;
			}
		}
		return i;
	}

	private void test() {
		statisticsList = new ArrayList<>();
		new Random();
		for (int i = 1; i < 8; i++) {
		}
	}
	
	
	class adapter extends BaseAdapter{
		int offstart,monthcount;
		public adapter() {
			init();
		}
		private void init(){
			Calendar  calendar=DateUtil.getCalendarDate(statisticsList.get(0));
			// Blank cells before day 1 in a Monday-first week. A 1st on Tuesday (3) gives 1, so day
			// 1 lands in cell 1.
			calendar.set(Calendar.DATE, 1);
			offstart = calendar.get(Calendar.DAY_OF_WEEK)-1-1;
			if (offstart<0) {
				offstart+=7;
			}
			monthcount= calendar.getActualMaximum(Calendar.DATE);		
		}
	
		@Override
		public void notifyDataSetChanged() {
			init();
			super.notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			// Pads the grid to whole weeks. For example, a 30-day month starting on Monday gives
			// offset 0 and 30 cells, which makes 5 rows, or 35 cells.
			int cc=offstart+monthcount;			
			int c=(int) Math.ceil(cc/7f);
			return c*7;
		}
		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
			TextView tv;
			// A fresh cell is inflated on every call, and convertView is replaced rather than
			// reused.
			view = LayoutInflater.from(mContext).inflate(R.layout.calendaritem, null);
			tv=(TextView) view.findViewById(R.id.textview);
			View sp=view.findViewById(R.id.imageView2);
			sp.setVisibility(View.GONE);
			// Cells before day 1 or after the last day stay blank and untagged.
			if (position<offstart||position>=offstart+monthcount){
				convertView=view;
			}
			else {
				int index = position - offstart + 1;
				tv.setText(index + "");
		
				if (getSph(index) == -1) {
					tv.setTextColor(mContext.getResources().getColor(R.color.gray_c2));
				} else {
					tv.setTextColor(mContext.getResources().getColor(R.color.black5));
					// This tag is what listeners receive, and selectDay must use the same
					// monthstr-dd format for the highlight below to match.
					view.setTag(R.id.alarmText,monthstr+"-"+String.format("%02d",index));
				}
				if (selectDay.equals(monthstr+"-"+String.format("%02d",index))) {
					sp.setVisibility(View.VISIBLE);
					tv.setTextColor(mContext.getResources().getColor(R.color.white_ff));
				}	
				convertView=view;
			}
			return convertView;
		}
		
	}
	
	public interface onCalendarItemClickListener{
		public void onItemClick(String date);

		public void onDateChange(String month);
	}
}
