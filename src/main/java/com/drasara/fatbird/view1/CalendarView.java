/*
 * Builds a grid for one month taken from a Calendar. It inflates the layout, asks StatisticsDB for
 * the days of that month and type that have records, and uses an inner adapter to lay the days out
 * in Monday-first week rows. Days with records are shown dark and tagged with the string
 * monthstr-dd. Clicking a tagged cell passes that string to the listener, while untagged cells do
 * nothing. The cell equal to selectDay is highlighted. The adapter sets the passed Calendar to day
 * 1, so the caller's object is changed.
 */
package com.drasara.fatbird.view1;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.drasara.fatbird.R;
import com.drasara.fatbird.db.StatisticsDB;
import com.drasara.fatbird.utils.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class CalendarView implements AdapterView.OnItemClickListener,View.OnClickListener {
	
	private View view;
	private Context mContext;
	private Calendar calendar;
	private GridView gv;
	private int type;
	private List<String> statisticsList =new ArrayList<>();
	private List<Integer> list=new ArrayList<>();
	private adapter adp;
	private onCalendarItemClickListener onitemclick;
	private String selectDay;
	private int selectIndex;
	public View getView() {
		return view;
	}


	public CalendarView(Context mContext,Calendar calendar ,String day,int type,onCalendarItemClickListener onitemclick){
		this.mContext= mContext;
		this.onitemclick=onitemclick;
		selectDay=day;
		this.type=type;
		this.calendar=calendar;
		initView();
		intDate();
	}

	private String monthstr;

	/**
	 * Loads the recorded day numbers for the month. If an adapter already exists, its
	 * notifyDataSetChanged override recomputes the offset and month length before the refresh.
	 */
	private void intDate() {
		monthstr=DateUtil.getYYYYMM(calendar);
		list=new StatisticsDB().getSnoreMonthAllDays(monthstr,type);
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


		// The tag is set only on days with records, so blank cells and days without records yield
		// null and are ignored.
		String date=(String) view.getTag(R.id.alarmText);
		Log.i("日期", DateUtil.toDateYYYYMMDD(calendar.getTime()));
		if (!TextUtils.isEmpty(date)) {
			onitemclick.onItemClick(date);
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Returns 1 if day is among the month's recorded days, otherwise -1. Each stored Integer is
	 * unboxed for the comparison.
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
	
	private boolean selectDayInToMonths(String monthstr) {
		return selectDay.substring(0,7).equals(monthstr);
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
		View firstDayView;
		TextView firstDayText;
		private void init(){
			calendar.set(Calendar.DATE, 1);
			// Counts the blank cells before day 1 with Monday as the first column. DAY_OF_WEEK
			// runs from Sunday=1 to Saturday=7, so a 1st on Sunday gives -1, which wraps to 6.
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
			// Pads the grid to whole weeks. For example, a 31-day month starting on Sunday needs
			// 6+31=37 cells, which rounds up to 6 rows, or 42 cells.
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
					// This tag is the string listeners receive, and its format must match
					// selectDay for the highlight check below.
					view.setTag(R.id.alarmText,monthstr+"-"+String.format("%02d",index));
				}
				// The selected day gets the highlight.
				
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
