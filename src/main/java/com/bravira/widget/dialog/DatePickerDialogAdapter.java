/*
 * Builds a year/month/day picker body from three columns of plus and minus buttons around
 * read-only text fields, and keeps the date clamped to valid ranges. getBodyView first clamps the
 * constructor's date, then creates the views and registers this object as their click listener.
 * onClick changes one field, re-clamps through checkDate and refreshes each text the clamp can
 * change. getDate reads the same fields, so it returns whatever the buttons left. The year bounds
 * can be replaced through the setters and only take effect at the next clamp.
 */
package com.bravira.widget.dialog;

import android.content.Context;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.bravira.R;
import com.bravira.utils.UIHelper;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogAdapter implements View.OnClickListener{
	/**
	 * The selected date; month counts from 1 to 12, unlike Calendar's months.
	 */
	private int year, month, day;
	private static final int MIN_DATE = 1;
	/**
	 * Fields rather than constants so setMinYear and setMaxYear can replace them; the defaults are
	 * 1900 and 2100.
	 */
	private int MAX_YEAR = 2100;
	private int MIN_YEAR = 1900;
	private static final int MIN_MONTH = 1;
	private static final int MAX_MONTH = 12;
	/**
	 * The index is month - 1. checkDate gives February 29 days in a leap year.
	 */
	private static final int[] MAX_DATE = { 31, 28, 31, 30, 31, 30, 31, 31, 30,
		31, 30, 31 };
	
	/**
	 * Created in getBodyView; onClick compares the clicked view against them, so clicks only work
	 * after getBodyView has run.
	 */
	private ImageButton ibAddYear,ibAddMonth,ibAddDay;
	private ImageButton ibSubtractYear,ibSubtractMonth,ibSubtractDay;
	private EditText etYear,etMonth,etDay;
	public DatePickerDialogAdapter(int year, int month, int day){
		this.year = year;
		this.month = month;
		this.day = day;
	}
	public View getBodyView(final Context context) {
		// Clamps the values before they are shown, so an out-of-range start such as month 0
		// appears as 1.
		init(year,month,day);
		DialogRes res = getResouce();
		LinearLayout llBody = new LinearLayout(context);
		llBody.setBackgroundResource(res.background);
		// The body uses LinearLayout's default horizontal orientation; the year column's weight 29
		// plus 23 each for month and day adds up to this 75, giving the year the widest share.
		llBody.setWeightSum(75);
		int dp_10 = UIHelper.dipToPx(context, 10);
		llBody.setPadding(dp_10, dp_10, dp_10, dp_10);
		
		LinearLayout llYear = new LinearLayout(context);
		llYear.setOrientation(LinearLayout.VERTICAL);
		
		LinearLayout.LayoutParams lpYear = new LayoutParams(
		LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		lpYear.weight = 29;
		llYear.setLayoutParams(lpYear);
		llBody.addView(llYear);
		
		ibAddYear = new ImageButton(context);
		ibAddYear.setScaleType(ScaleType.CENTER_INSIDE);
		// One LayoutParams object is shared by all six buttons, so a change to it affects every
		// button.
		LinearLayout.LayoutParams lpButton = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ibAddYear.setLayoutParams(lpButton);
		ibAddYear.setOnClickListener(this);
		ibAddYear.setImageResource(res.addRes);
		ibAddYear.setBackgroundResource(res.addBackground);
		llYear.addView(ibAddYear);

		etYear = new EditText(context);
		etYear.setBackgroundResource(res.textBackround);
		etYear.setGravity(Gravity.CENTER);
		etYear.setText(String.valueOf(year));
		// TYPE_NULL keeps the soft keyboard away, so the value changes only through the buttons.
		etYear.setInputType(InputType.TYPE_NULL);
		etYear.setSingleLine();
		etYear.setMinEms(4);
		etYear.setMaxEms(4);
		int dp_5 = UIHelper.dipToPx(context, 5);
		etYear.setPadding(dp_5, dp_5, dp_5, dp_5);
		LinearLayout.LayoutParams lpEditText = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the text take the column height left between its two buttons.
		lpEditText.weight = 1;
		etYear.setLayoutParams(lpEditText);
		llYear.addView(etYear);
		
		ibSubtractYear = new ImageButton(context);
		ibSubtractYear.setScaleType(ScaleType.CENTER_INSIDE);
		ibSubtractYear.setLayoutParams(lpButton);
		ibSubtractYear.setOnClickListener(this);
		ibSubtractYear.setImageResource(res.subRes);
		ibSubtractYear.setBackgroundResource(res.subBackground);
		llYear.addView(ibSubtractYear);

		LinearLayout llMonth = new LinearLayout(context);
		llMonth.setOrientation(LinearLayout.VERTICAL);
		
	
		LinearLayout.LayoutParams lpMonth = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		lpMonth.weight = 23;
		lpMonth.setMargins(11, 0, 0, 0);
		llMonth.setLayoutParams(lpMonth);
		llBody.addView(llMonth);

		ibAddMonth = new ImageButton(context);
		ibAddMonth.setScaleType(ScaleType.CENTER_INSIDE);
		ibAddMonth.setLayoutParams(lpButton);
		ibAddMonth.setOnClickListener(this);
		ibAddMonth.setImageResource(res.addRes);
		ibAddMonth.setBackgroundResource(res.addBackground);
		llMonth.addView(ibAddMonth);

		etMonth = new EditText(context);
		etMonth.setBackgroundResource(res.textBackround);
		etMonth.setGravity(Gravity.CENTER);
		etMonth.setInputType(InputType.TYPE_NULL);
		etMonth.setSingleLine();
		etMonth.setMinEms(2);
		etMonth.setMaxEms(2);
		etMonth.setText(String.valueOf(month));
		etMonth.setPadding(dp_5, dp_5, dp_5, dp_5);
		etMonth.setLayoutParams(lpEditText);
		llMonth.addView(etMonth);
		
		ibSubtractMonth = new ImageButton(context);
		ibSubtractMonth.setScaleType(ScaleType.CENTER_INSIDE);
		ibSubtractMonth.setLayoutParams(lpButton);
		ibSubtractMonth.setOnClickListener(this);
		ibSubtractMonth.setImageResource(res.subRes);
		ibSubtractMonth.setBackgroundResource(res.subBackground);
		llMonth.addView(ibSubtractMonth);

		LinearLayout llDay = new LinearLayout(context);
		llDay.setOrientation(LinearLayout.VERTICAL);
		// The day column reuses lpMonth, so it gets the same weight 23 and the same left margin as
		// the month column.
		llDay.setLayoutParams(lpMonth);
		
		llBody.addView(llDay);

		ibAddDay = new ImageButton(context);
		ibAddDay.setScaleType(ScaleType.CENTER_INSIDE);
		ibAddDay.setLayoutParams(lpButton);
		ibAddDay.setOnClickListener(this);
		ibAddDay.setImageResource(res.addRes);
		ibAddDay.setBackgroundResource(res.addBackground);
		llDay.addView(ibAddDay);

		etDay = new EditText(context);
		etDay.setBackgroundResource(res.textBackround);
		etDay.setGravity(Gravity.CENTER);
		etDay.setInputType(InputType.TYPE_NULL);
		etDay.setSingleLine();
		etDay.setMinEms(2);
		etDay.setMaxEms(2);
		etDay.setText(String.valueOf(day));
		etDay.setPadding(dp_5, dp_5, dp_5, dp_5);
		etDay.setLayoutParams(lpEditText);
		llDay.addView(etDay);
		
		ibSubtractDay = new ImageButton(context);
		ibSubtractDay.setScaleType(ScaleType.CENTER_INSIDE);
		ibSubtractDay.setLayoutParams(lpButton);
		ibSubtractDay.setOnClickListener(this);
		ibSubtractDay.setImageResource(res.subRes);
		ibSubtractDay.setBackgroundResource(res.subBackground);
		llDay.addView(ibSubtractDay);
		return llBody;
	}
	private void init(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
		checkDate();
	}
	/**
	 * Clamps year, then month, then day; the day bound depends on the already clamped year and
	 * month, so this order matters. Values stop at the bounds rather than wrap: month 12 plus one
	 * stays 12.
	 */
	private void checkDate(){
		if(year<MIN_YEAR)
			year = MIN_YEAR;
		else if(year>MAX_YEAR)
			year = MAX_YEAR;
		if(month<MIN_MONTH)
			month = MIN_MONTH;
		else if(month>MAX_MONTH)
			month = MAX_MONTH;
		
		// Leap year when divisible by 4 but not by 100, or divisible by 400. Example: 2024 gives
		// 28 + 1 = 29, 1900 gives 28 + 0 = 28, 2000 gives 29.
		final int maxDate = MAX_DATE[month - 1] + (month == 2 && (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) ? 1 : 0);
		// Example: day 31 in April becomes 30, and day 0 becomes 1.
		if(day<MIN_DATE)
			day = MIN_DATE;
		else if(day>maxDate)
			day = maxDate;
	}
	/**
	 * Gathers the drawable, colour and string resource ids that getBodyView applies into one
	 * holder.
	 */
	private DialogRes getResouce(){
		DialogRes res = new DialogRes();
		res.icon = R.drawable.app_icon;
		res.buttonText = R.string.done;
		res.background = R.color.dialog_back;
		
		res.addRes = R.drawable.dp_add;
		res.addBackground = R.drawable.dp_add_bg;
		
		res.textBackround = R.drawable.dp_dig_bg;
		
		res.subRes = R.drawable.dp_sub;
		res.subBackground = R.drawable.dp_sub_bg;
		return res;
	}
	static class DialogRes{
		public int icon;
		public int buttonText;
		public int background;
		
		public int addRes;
		public int addBackground;
		public int textBackround;
		public int subRes;
		public int subBackground;
		
	}
	@Override
	public void onClick(View view) {
		
		// A click from a view that is none of the six buttons falls through every branch and
		// changes nothing.
		if(ibAddYear.equals(view)){
			year++;
			checkDate();
			etYear.setText(String.valueOf(year));
			etDay.setText(String.valueOf(day)); // 29 February may become 28
		}else if(ibSubtractYear.equals(view)){
			year--;
			checkDate();
			etYear.setText(String.valueOf(year));
			etDay.setText(String.valueOf(day)); // 29 February may become 28
		}else if(ibAddMonth.equals(view)){
			// Example: 31 January plus one month gives February, and checkDate lowers the day to
			// 28, or 29 in a leap year, which is why the day text is refreshed too.
			month++;
			checkDate();
			etMonth.setText(String.valueOf(month));
			// the day may have been clamped to the new month's length
			etDay.setText(String.valueOf(day));
		}else if(ibSubtractMonth.equals(view)){
			month--;
			checkDate();
			etMonth.setText(String.valueOf(month));
			etDay.setText(String.valueOf(day));
		}else if(ibAddDay.equals(view)){
			// Adding a day at a month's last day leaves it there; there is no rollover into the
			// next month.
			day++;
			checkDate();
			etDay.setText(String.valueOf(day));
		}else if(ibSubtractDay.equals(view)){
			day--;
			checkDate();
			etDay.setText(String.valueOf(day));
		}
	}
	public Date getDate(){
		// Starts from the current moment, so the returned Date keeps the current time of day; only
		// year, month and day are replaced.
		Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // Calendar months count from 0, so month 1 (January) becomes 0.
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, day);
        return cal.getTime();
	}
	
	/**
	 * Does not re-clamp the current date; the new bound applies from the next checkDate, that is
	 * the next getBodyView call or button click.
	 */
	public void setMinYear(int year){
		MIN_YEAR = year;
	}
	public void setMaxYear(int year){
		MAX_YEAR = year;
	}
	
}
