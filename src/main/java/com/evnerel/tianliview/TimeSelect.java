/*
 * Shows a dialog for picking one of four days (today and the next three) and an hourly slot from
 * 09:00 to 20:00, then writes the chosen "date HH:00" into a TextView. onClick builds the dialog,
 * finds the four day headers and twelve slot views, and calls visitor.loadData(param).
 * loadData(JSONObject), which overrides IView, reads the response's orderList into per-day lists
 * of booked slot ranges and paints today's grid. A header click repaints the grid for its day, and
 * a slot click appends that slot's hour to timeSetting, fills the TextView and closes the dialog.
 */
package com.evnerel.tianliview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnerel.iview.IView;
import com.evnerel.model.DataVisitor;
import com.evnerel.supernunny.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.Constant;
import util.DateTool;
import util.IDUtil;

public class TimeSelect implements OnClickListener, IView {

	/**
	 * Day headers in the order today, tomorrow, day after, third day; index 3 gets a plain colour
	 * in headerItemClick where the others get drawables.
	 */
	private List<RelativeLayout> header = new ArrayList<RelativeLayout>();
	/**
	 * timerWrapper, times and flags are parallel lists of the twelve slot views: index i is
	 * seq_(i+1) and hour 9+i, and the "start" values built in loadData index into them.
	 */
	private List<RelativeLayout> timerWrapper = new ArrayList<RelativeLayout>();
	private List<TextView> times = new ArrayList<TextView>();
	private List<TextView> flags = new ArrayList<TextView>();
	/**
	 * c is moved three days ahead only to label the fourth header; calendar1 to calendar3 are
	 * today plus one, two and three days, and are created only in onClick.
	 */
	private Calendar c;
	private Calendar calendar1;
	private Calendar calendar2;
	private Calendar calendar3;
	/**
	 * Hour read from the response's "h"; with the default 6, initTodayTime marks no slot as past.
	 */
	private int currentHour = 6;

	private Context context;
	private DataVisitor visitor;
	private Map param;

	/**
	 * Booked ranges per day, each map holding an Integer "start" (slot index) and "hours" (number
	 * of slots).
	 */
	private List<HashMap> todayList = new ArrayList<HashMap>();
	private List<HashMap> tomorrowList = new ArrayList<HashMap>();
	private List<HashMap> afterDayList = new ArrayList<HashMap>();
	private List<HashMap> newDayList = new ArrayList<HashMap>();


	/**
	 * Needs onClick to have run first, because it reads calendar1 to calendar3 and initTodayTime
	 * paints the views that onClick collects.
	 */
	@Override
	public void loadData(JSONObject data) {

		try {
			currentHour = data.getInt("h");

			todayList.clear();
			tomorrowList.clear();
			afterDayList.clear();
			newDayList.clear();

			// 日期字符串
			String today = DateTool.getCurrentDate();
			String nextDay = DateTool.getCurrentDate(calendar1.getTime());
			String afterDay = DateTool.getCurrentDate(calendar2.getTime());
			String newDay = DateTool.getCurrentDate(calendar3.getTime());

			// 订单信息
			JSONArray list = data.getJSONArray("orderList");
			for (int index = 0; index < list.length(); index++) {
				JSONObject json = list.getJSONObject(index);
				HashMap element = new HashMap();

				String time = (String) json.get("appointment_time");
				// Each order blocks one slot more than total_Hours, so "2" blocks three slots.
				element.put("hours",
						Integer.parseInt((String) json.get("total_Hours")) + 1);
				// The hour is taken from the text after the space: "<date> 14:30:00" gives 14, and
				// 14 - 9 = 5, which is slot seq_6 (14:00).
				element.put("start", Integer.parseInt((time.split(" ")[1]
						.split(":"))[0]) - 9);

				// Orders are matched by substring, and the first matching day wins; an order on
				// none of the four dates is dropped.
				if (time.indexOf(today) != -1) {
					todayList.add(element);
				} else if (time.indexOf(nextDay) != -1) {
					tomorrowList.add(element);
				} else if (time.indexOf(afterDay) != -1) {
					afterDayList.add(element);
				} else if (time.indexOf(newDay) != -1) {
					newDayList.add(element);
				}
			}

			// Today is the day shown after every load, which also resets timeSetting to today's
			// date.
			initTodayTime();

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private TextView tv;
	/**
	 * The chosen date string, set by initTodayTime or a header click; itemListener appends "
	 * HH:00" to it.
	 */
	private String timeSetting;
	private Dialog dialog;

	/**
	 * 
	 * @param v
	 *            字段
	 * @param context
	 *            上下文
	 * @param param
	 *            需要服务
	 */
	public TimeSelect(TextView v, Context context, Map param) {
		this.tv = v;
		this.context = context;
		// The visitor receives this instance as its IView.
		visitor = new DataVisitor(context, this,
				Constant.LOAD_NANNY_ORDER);
		this.param = param;
	}

	@Override
	public void onClick(View arg0) {

		// A new dialog is built on each click, so the view lists below have to be refilled each
		// time.
		dialog = new Dialog(context,
				android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);

		dialog.setContentView(R.layout.time_select_dialog_layout);
		dialog.show();

		// The calendars are recreated on every open so that the four dates follow the current day.
		c = new GregorianCalendar();
		calendar1 = new GregorianCalendar();
		calendar1.add(Calendar.DATE, 1);
		calendar2 = new GregorianCalendar();
		calendar2.add(Calendar.DATE, 2);
		calendar3 = new GregorianCalendar();
		calendar3.add(Calendar.DATE, 3);

		// Cleared so that views from an earlier dialog don't pile up ahead of the new ones.
		header.clear();
		timerWrapper.clear();
		times.clear();
		flags.clear();

		header.add((RelativeLayout) dialog.findViewById(R.id.today_wrapper));
		header.add((RelativeLayout) dialog.findViewById(R.id.tommorrow_wrapper));
		header.add((RelativeLayout) dialog.findViewById(R.id.afterday_wrapper));
		header.add((RelativeLayout) dialog.findViewById(R.id.new_day_wrapper));
		TextView newDay = (TextView) dialog.findViewById(R.id.new_day);
		c.add(Calendar.DATE, 3);
		// Calendar.MONTH is zero-based, hence the + 1, so the label reads month.day.
		newDay.setText(""+(c.get(Calendar.MONTH) + 1) + "."
				+ c.get(Calendar.DATE));

		for (RelativeLayout temp : header)
			temp.setOnClickListener(headerItemClick);

		// IDUtil.getId resolves the names seq_1 to seq_12 and their _time and _flag views into
		// ids.
		for (int i = 1; i <= 12; i++) {
			timerWrapper.add((RelativeLayout) dialog.findViewById(IDUtil
					.getId("seq_" + i)));
			times.add((TextView) dialog.findViewById(IDUtil.getId("seq_" + i
					+ "_time")));
			flags.add((TextView) dialog.findViewById(IDUtil.getId("seq_" + i
					+ "_flag")));
		}

		// Called last, because the response is painted onto the views collected above.
		visitor.loadData(param);
	}

	/**
	 * 切换日期
	 */
	private OnClickListener headerItemClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// All headers are reset first so that only the clicked one looks selected.
			for (int index = 0; index < 3; index++)
				header.get(index).setBackgroundResource(
						R.drawable.table_frame_gray_head);
			header.get(3).setBackgroundColor(0xfffff35f);

			switch (v.getId()) {

			case R.id.new_day_wrapper:
				v.setBackgroundColor(0xFFECECEC);
				break;

			default:
				v.setBackgroundResource(R.drawable.table_frame_gray_head_select);
				break;
			}

			// Each day case sets timeSetting to its date, marks all twelve slots free, then
			// disables its booked ranges; the order matters because the second step overrides the
			// first.
			switch (v.getId()) {
			// ===================================================
			case R.id.today_wrapper: {
				initTodayTime();
				break;
			}
			// ===================================================
			case R.id.tommorrow_wrapper: {
				timeSetting = DateTool.getCurrentDate(calendar1.getTime());
				for (int j = 0; j < 12; j++) {
					// j = 3, 7 and 11 end a group of four and get the _right drawable variant.
					if ((j + 1) % 4 == 0)
						timerWrapper.get(j).setBackgroundResource(
								R.drawable.table_frame_gray_right);
					else
						timerWrapper.get(j).setBackgroundResource(
								R.drawable.table_frame_gray);

					times.get(j).setTextColor(0xffffffff);
					flags.get(j).setTextColor(0xffffffff);
					flags.get(j).setText("可预约");
					timerWrapper.get(j).setClickable(true);
					timerWrapper.get(j).setOnClickListener(itemListener);
				}

				for (int j = 0; j < tomorrowList.size(); j++) {
					HashMap map = tomorrowList.get(j);
					int start = (Integer) map.get("start");
					int end = (Integer) map.get("hours") + start;

					// A range is clipped at slot 11: start 10 with hours 3 gives end 13, so only
					// slots 10 and 11 are disabled.
					for (int index = start; index < 12 && index < end; index++) {
						if ((index + 1) % 4 == 0)
							timerWrapper.get(index).setBackgroundResource(
									R.drawable.table_frame_gray_right_disable);
						else
							timerWrapper.get(index).setBackgroundResource(
									R.drawable.table_frame_gray_disable);

						times.get(index).setTextColor(0xff000000);
						flags.get(index).setTextColor(0xffececec);
						flags.get(index).setText("被预约");
						timerWrapper.get(index).setClickable(false);
					}
				}

				break;
			}
			// ===================================================
			case R.id.afterday_wrapper: {
				// Same steps as tomorrow, using calendar2 and afterDayList.
				timeSetting = DateTool.getCurrentDate(calendar2.getTime());
				for (int j = 0; j < 12; j++) {
					if ((j + 1) % 4 == 0)
						timerWrapper.get(j).setBackgroundResource(
								R.drawable.table_frame_gray_right);
					else
						timerWrapper.get(j).setBackgroundResource(
								R.drawable.table_frame_gray);

					times.get(j).setTextColor(0xffffffff);
					flags.get(j).setTextColor(0xffffffff);
					flags.get(j).setText("可预约");
					timerWrapper.get(j).setClickable(true);
					timerWrapper.get(j).setOnClickListener(itemListener);
				}

				for (int j = 0; j < afterDayList.size(); j++) {
					HashMap map = afterDayList.get(j);
					int start = (Integer) map.get("start");
					int end = (Integer) map.get("hours") + start;

					for (int index = start; index < 12 && index < end; index++) {
						if ((index + 1) % 4 == 0)
							timerWrapper.get(index).setBackgroundResource(
									R.drawable.table_frame_gray_right_disable);
						else
							timerWrapper.get(index).setBackgroundResource(
									R.drawable.table_frame_gray_disable);

						times.get(index).setTextColor(0xff000000);
						flags.get(index).setTextColor(0xffececec);
						flags.get(index).setText("被预约");
						timerWrapper.get(index).setClickable(false);
					}
				}
				break;
			}
			// ===================================================
			case R.id.new_day_wrapper: {
				// Same steps as tomorrow, using calendar3 and newDayList.
				timeSetting = DateTool.getCurrentDate(calendar3.getTime());
				for (int j = 0; j < 12; j++) {
					if ((j + 1) % 4 == 0)
						timerWrapper.get(j).setBackgroundResource(
								R.drawable.table_frame_gray_right);
					else
						timerWrapper.get(j).setBackgroundResource(
								R.drawable.table_frame_gray);

					times.get(j).setTextColor(0xffffffff);
					flags.get(j).setTextColor(0xffffffff);
					flags.get(j).setText("可预约");
					timerWrapper.get(j).setClickable(true);
					timerWrapper.get(j).setOnClickListener(itemListener);
				}

				for (int j = 0; j < newDayList.size(); j++) {
					HashMap map = newDayList.get(j);
					int start = (Integer) map.get("start");
					int end = (Integer) map.get("hours") + start;

					for (int index = start; index < 12 && index < end; index++) {
						if ((index + 1) % 4 == 0)
							timerWrapper.get(index).setBackgroundResource(
									R.drawable.table_frame_gray_right_disable);
						else
							timerWrapper.get(index).setBackgroundResource(
									R.drawable.table_frame_gray_disable);

						times.get(index).setTextColor(0xff000000);
						flags.get(index).setTextColor(0xffececec);
						flags.get(index).setText("被预约");
						timerWrapper.get(index).setClickable(false);
					}
				}
				break;
			}
			// ===================================================
			}
		}
	};

	/**
	 * 时间选择事件
	 */
	private OnClickListener itemListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// Slot seq_n maps to hour 8 + n, the inverse of the hour - 9 used for "start" in
			// loadData.
			switch (v.getId()) {
			case R.id.seq_1:
				timeSetting += " " + "09:00";
				break;
			case R.id.seq_2:
				timeSetting += " " + "10:00";
				break;
			case R.id.seq_3:
				timeSetting += " " + "11:00";
				break;
			case R.id.seq_4:
				timeSetting += " " + "12:00";
				break;
			case R.id.seq_5:
				timeSetting += " " + "13:00";
				break;
			case R.id.seq_6:
				timeSetting += " " + "14:00";
				break;
			case R.id.seq_7:
				timeSetting += " " + "15:00";
				break;
			case R.id.seq_8:
				timeSetting += " " + "16:00";
				break;
			case R.id.seq_9:
				timeSetting += " " + "17:00";
				break;
			case R.id.seq_10:
				timeSetting += " " + "18:00";
				break;
			case R.id.seq_11:
				timeSetting += " " + "19:00";
				break;
			case R.id.seq_12:
				timeSetting += " " + "20:00";
				break;
			}

			// For seq_6 the field shows the day's date followed by " 14:00".
			tv.setText(timeSetting);
			dialog.dismiss();
		}
	};

	/**
	 * 初始化时间
	 */
	private void initTodayTime() {
		// Slots before currentHour - 6 count as past: currentHour 10 gives h = 4, blocking 09:00
		// to 12:00.
		int h = currentHour - 6;
		if (h < 0) {
			h = 0;
		}

		// The j < 12 bound covers late hours: currentHour 20 gives h = 14, and all twelve slots
		// are blocked.
		for (int j = 0; j < h && j < 12; j++) {
			if ((j + 1) % 4 == 0)
				timerWrapper.get(j).setBackgroundResource(
						R.drawable.table_frame_gray_right_disable);
			else
				timerWrapper.get(j).setBackgroundResource(
						R.drawable.table_frame_gray_disable);

			times.get(j).setTextColor(0xff000000);
			flags.get(j).setTextColor(0xffececec);
			flags.get(j).setText("被预约");
			timerWrapper.get(j).setClickable(false);
		}
		// Slots from h on are reset to free and clickable; the booked loop after this may disable
		// some of them again.
		for (int j = h; j < 12; j++) {
			timerWrapper.get(j).setBackgroundResource((j + 1) % 4 == 0 ? R.drawable.table_frame_gray_right : R.drawable.table_frame_gray);
			times.get(j).setTextColor(0xffffffff);
			flags.get(j).setTextColor(0xffffffff);
			flags.get(j).setText("可预约");
			timerWrapper.get(j).setClickable(true);
			timerWrapper.get(j).setOnClickListener(itemListener);
		}

		for (int j = 0; j < todayList.size(); j++) {
			HashMap map = todayList.get(j);
			int start = (Integer) map.get("start");
			int end = (Integer) map.get("hours") + start;

			for (int index = start; index < 12 && index < end; index++) {
				if ((index + 1) % 4 == 0)
					timerWrapper.get(index).setBackgroundResource(
							R.drawable.table_frame_gray_right_disable);
				else
					timerWrapper.get(index).setBackgroundResource(
							R.drawable.table_frame_gray_disable);

				times.get(index).setTextColor(0xff000000);
				flags.get(index).setTextColor(0xffececec);
				flags.get(index).setText("被预约");
				timerWrapper.get(index).setClickable(false);
			}
		}

		// Today's date with no time yet; itemListener completes it.
		timeSetting = DateTool.getCurrentDate();
	}

}
