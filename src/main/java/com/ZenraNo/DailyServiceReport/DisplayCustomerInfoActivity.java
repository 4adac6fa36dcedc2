/*
 * Collects the customer and job header of the daily service report and mirrors it into the shared
 * report object in MyAppLog.objDailyServiceReport. On resume the fields are refilled from that
 * object, and on pause their text is written back, so the object carries the data between visits.
 * Typing a job number looks it up in MyAppLog.objjobList.workorderslist and fills or clears the
 * customer fields. The date defaults to today, can be changed through a date picker dialog, and is
 * shown as month-day-year with its weekday. A download button passes the stored login credentials
 * to DownloadZipAsyncTask when a connection is available.
 */
package com.ZenraNo.DailyServiceReport;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevel.entity.workordersItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DisplayCustomerInfoActivity extends Activity{
	private TextView tvDisplayDate;
	private Button btnChangeDate;
	private Button btnDownloadFromServer;
	
	public String Tag = "DisplayCustomerInfoActivity:-";
	public EditText editTextName;
	public String TAG = "DisplayCustomerInfoActivity:";
	private EditText editTextJob;
	private EditText editTextCustPO;
	private EditText editTextLocation;
	private EditText editTextorderBy;
	private AutoCompleteTextView editTxtEmailId;
	private TextView textWeekDay;
	
	private Pattern EMAIL_PATTERN;
	
	/**
	 * Id passed to showDialog and matched in onCreateDialog; any other id gets a null dialog.
	 */
	static final int DATE_DIALOG_ID = 999;
	/**
	 * year, month and day hold the chosen date; month is zero-based as Calendar and DatePicker
	 * give it, so every display adds 1.
	 */
	private int year;
	private int month;
	private int day;
	/**
	 * Month-day-year text handed to CommanUtils.getWeekDayFromDate; the date listener keeps its
	 * own field of the same name, so this one only ever holds today's date.
	 */
	private String input;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_details);
		
		// Also called from onResume and when a job lookup throws.
		CommanUtils.getJSONCustomerDataFromJobNo();
		
		btnChangeDate = (Button) findViewById(R.id.btnChangeDate);
		btnChangeDate.setOnClickListener(new View.OnClickListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// Lands in onCreateDialog, which seeds the picker from the year, month and day
				// fields.
				showDialog(DATE_DIALOG_ID);
			}
		});
		// Button download from server
		btnDownloadFromServer = (Button) findViewById(R.id.btnDownload);
		btnDownloadFromServer.setOnClickListener(new View.OnClickListener(){
			private ConnectionDetector cd;
			@Override
			public void onClick(View v) {
				// A new detector is built on each click, from the application context.
				cd=new ConnectionDetector(getApplicationContext());
				//Check if server is reachable or not?
				if(cd.isConnectingToInternet())
				{		
					// Credentials saved at login; without remember-me the password is the one kept
					// in memory since this run's login. Either value is null if there is none.
					SharedPreferences  mySrepref  = getSharedPreferences("Login Credentials", MODE_PRIVATE);
				    /* getting the values from shared preference */
				    String userName = mySrepref.getString("Username", null);
					String passWord = mySrepref.getString("Password", MyAppLog.sessionPassword);				
					//Download from server
					new DownloadZipAsyncTask(DisplayCustomerInfoActivity.this).execute(userName,passWord);
				}
				else{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.check_internet),Toast.LENGTH_LONG).show();
				}			
			}			
		});
		
		tvDisplayDate = (TextView) findViewById(R.id.textViewDate);
		textWeekDay = (TextView) findViewById(R.id.textWeekDay);
		editTextJob = (EditText) findViewById(R.id.editTextJob);
		editTextName = (EditText) findViewById(R.id.editTextName);
		editTextCustPO = (EditText) findViewById(R.id.editTextCustPO);
		editTextLocation = (EditText) findViewById(R.id.editTextLocation);
		editTextorderBy = (EditText) findViewById(R.id.editTextorderBy);
		editTxtEmailId = (AutoCompleteTextView)findViewById(R.id.editTextContactName);
		// Must run after tvDisplayDate and textWeekDay are bound, since it writes into them;
		// onResume may then replace the date with the stored one.
		setCurrentDateOnView();
		
		// valid the customer name
		editTextName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Runs both when the field gains focus and when it loses it, so leaving the name
				// blank shows the error.
				if(editTextName.getText().toString().equals(""))
		        {
					editTextName.setError(Html.fromHtml("<font color='red'>Enter Customer Name</font>"));	
		        }else{
		        	editTextName.setError(null);
		        }
			}
		});
		// With this watcher attached, every later setText on the job field, including the one in
		// inItCustomerInformation, also runs the work order lookup.
		textChageOnJobNumber();
		/* email auto complete */
		EMAIL_PATTERN = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
		try{
			// Matching account names become dropdown suggestions; the HashSet drops duplicates and
			// does not keep their order. Any exception is logged and leaves the field without
			// suggestions.
			Account[] accounts = AccountManager.get(this).getAccounts();
			Set<String> emailSet = new HashSet<String>();
			for (Account account : accounts) {
				if (EMAIL_PATTERN.matcher(account.name).matches()) {
					emailSet.add(account.name);		
				}
			}
			editTxtEmailId.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<String>(emailSet)));
		}catch(Exception ex){
			MyAppLog.log.error(Tag+"Account[] accounts"+ex+ex.getStackTrace());
		}	
		
		// TextWatcher would let us check validation error on the fly
		editTxtEmailId.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			public void afterTextChanged(Editable s) {
				// An empty field is not checked, so clearing it keeps whatever error was last
				// shown.
				if(s.length() >0) {
					 String email = s.toString();
					 if(isEmailValid(email)){
	  					 editTxtEmailId.setError(null);
	  				 } 
	  				 else{      		    	
	  					editTxtEmailId.setError(Html.fromHtml("<font color='red'>Enter valid email</font>"));
	  				 }
	  				     		    	   
				} 
			}
		});
		//make the job number field focusable again when touched
		editTextJob.setOnTouchListener(new View.OnTouchListener() 
		{
		    @Override
		    public boolean onTouch(View v, MotionEvent event) 
		    {
		    	// Turns focus back on after inItCustomerInformation may have switched it off;
		    	// returning false lets the touch go on to normal handling.
		    	editTextJob.setFocusable(true);
		    	editTextJob.setFocusableInTouchMode(true);
		        return false;
		    }
		});
	}
	private void textChageOnJobNumber() {
		editTextJob.addTextChangedListener(new TextWatcher() 
		{
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {}
			public void afterTextChanged(Editable s) {
				//validate job number
				if(editTextJob.getText().toString().length() > 0){
					editTextJob.setError(null);
					String jobNumber = editTextJob.getText().toString();					
					inItJobDetails(jobNumber);
				}else if(editTextJob.getText().toString().length() == 0)
	        	{
					editTextJob.setError(Html.fromHtml("<font color='red'>Enter Job#</font>"));					
	        	}			   	
			}
		});
	}
	private void inItJobDetails(String input) {
		try{
			boolean found=false;
			// The first work order whose job_number equals the input exactly wins; entries with a
			// null job number are skipped. With no match, all five customer fields are blanked.
			for(workordersItem custObj : MyAppLog.objjobList.workorderslist)
			{
				if((custObj.job_number != null) && custObj.job_number.equals(input))
				{	
					found=true;
					editTextName.setText(custObj.bill_customer);
					editTextCustPO.setText(custObj.cust_PO);
					editTextLocation.setText(custObj.location);
					editTextorderBy.setText(custObj.ordered_by);
					editTxtEmailId.setText(custObj.cust_email);	
					break;
				}
			}
			if(!found)
			{
				editTextName.setText("");
				editTextCustPO.setText("");
				editTextLocation.setText("");
				editTextorderBy.setText("");
				editTxtEmailId.setText("");
			}
		}catch (Exception ex){
			//get data from server for jobnumber
			CommanUtils.getJSONCustomerDataFromJobNo();				
			// A failure, for example a missing job list, is logged after the fetch above is
			// retried.
			MyAppLog.log.error(TAG, ex);
		}
}
	// display current date
	private void setCurrentDateOnView() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Built without zero padding: month index 0 becomes "1", so single-digit months and days
		// stay one character long.
		input = String.valueOf(month + 1) + "-" + String.valueOf(day) + "-" + String.valueOf(year);
		tvDisplayDate.setText(new StringBuilder().append(month + 1).append("-")
				.append(day).append("-").append(year));
		/* get day of the week from date */
		String stWeekDay = CommanUtils.getWeekDayFromDate(input);
		textWeekDay.setText(stWeekDay);		
	}

	/** Date picker dialog **/
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			// Seeded from the fields, so reopening the picker shows the last chosen date.
			return new DatePickerDialog(this, datePickerListener, year, month,day);
			
		}
		return null;
	}
	/** set the selected date and display it in the text view **/
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		private String input;
		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
			// Updating the outer fields makes the next dialog open at this date.
			year = selectedYear;
			month = selectedMonth;
			day = selectedDay;
			// Writes the listener's own input field, not the activity's.
			input = String.valueOf(month + 1) + "-" + String.valueOf(day) + "-"+ String.valueOf(year);
			/*get day of the week from date*/
			 String stWeekDay = CommanUtils.getWeekDayFromDate(input);
			// set selected date into textview
			 tvDisplayDate.setText(new StringBuilder().append(month + 1)
					.append("-").append(day).append("-").append(year));
			 textWeekDay.setText(stWeekDay);
		}
	};
	/** ***********on Pause()****************** */
	@Override
	public void onPause() {
		super.onPause();
		// Saving here keeps edits in the report object whenever the user leaves this screen.
		saveCustomerInformation();
	}
	/**********************************save customer info value in app*********************/
	private void saveCustomerInformation() {
		try{	
			//set customer details to object
			MyAppLog.objDailyServiceReport.objCustomerDetails.customerName = editTextName.getText().toString().trim();
			MyAppLog.objDailyServiceReport.objCustomerDetails.customerPO = editTextCustPO.getText().toString().trim();
			MyAppLog.objDailyServiceReport.objCustomerDetails.customerLocation = editTextLocation.getText().toString().trim();
			MyAppLog.objDailyServiceReport.objCustomerDetails.customerOrderedBy = editTextorderBy.getText().toString().trim();
			MyAppLog.objDailyServiceReport.objJobDetails.jobNumber = editTextJob.getText().toString().trim(); // set job details to object
			if(isEmailValid(editTxtEmailId.getText().toString()))
			{
				MyAppLog.objDailyServiceReport.objCustomerDetails.custEmail = editTxtEmailId.getText().toString().trim();
			}
			else{
				MyAppLog.objDailyServiceReport.objCustomerDetails.custEmail = "";
			}
			// The date is read back from the text view in month-day-year form and parsed by
			// CommanUtils.convertStringToDate.
			String inputdate = tvDisplayDate.getText().toString();
			MyAppLog.objDailyServiceReport.objJobDetails.jobDate = CommanUtils.convertStringToDate(inputdate);		
				
		}catch (Exception ex) {
			MyAppLog.log.error(TAG+"saveCustomerInformation()" , ex);
		}
	}

	/** *********on Resume()*********** */

	@Override
	public void onResume() {
		super.onResume();
		//get data from server for jobnumber
		CommanUtils.getJSONCustomerDataFromJobNo();	
		// When customer details are absent, the fields keep their current text.
		if(MyAppLog.objDailyServiceReport.objCustomerDetails!=null){
			inItCustomerInformation();
		}		
		// Keeps the soft keyboard hidden each time the screen returns.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/******************** Initialize customer details object****************/
	private void inItCustomerInformation() {
		try{
			// date
			String jobDate = CommanUtils.convertDateToString(MyAppLog.objDailyServiceReport.objJobDetails.jobDate);
			// A null conversion keeps the date already shown, which is today or the last pick.
			if (jobDate != null) {
				tvDisplayDate.setText(jobDate);
				textWeekDay.setText(CommanUtils.getWeekDayFromDate(jobDate));
			}
				
			//job details
			editTextJob.setText(MyAppLog.objDailyServiceReport.objJobDetails.jobNumber);
			//customer details info
		
			if(MyAppLog.objDailyServiceReport.objCustomerDetails.customerName!=null)
			{
				// Setting the job number above has already run the lookup. A stored non-empty name
				// overrides it and focus goes to the job field. A stored empty name with a job
				// number locks the job field and sends the user to the name field with an error. A
				// null name takes neither branch.
				if(MyAppLog.objDailyServiceReport.objCustomerDetails.customerName.length() > 0)
				{
					editTextName.setText(MyAppLog.objDailyServiceReport.objCustomerDetails.customerName);
					editTextJob.setFocusable(true);
					editTextJob.requestFocus();
					editTextJob.setFocusableInTouchMode(true);
					
				}else if(editTextJob.getText().toString().length()>0)
				   {
						editTextJob.setFocusable(false);			
						editTextName.setFocusable(true);
						editTextName.setFocusableInTouchMode(true);
						editTextName.requestFocus();
						editTextName.setError(Html.fromHtml("<font color='red'>Enter Customer Name</font>"));			
					}
			}			
			// These stored values replace whatever the lookup filled, even when they are empty.
			editTextCustPO.setText(MyAppLog.objDailyServiceReport.objCustomerDetails.customerPO);
			editTextLocation.setText(MyAppLog.objDailyServiceReport.objCustomerDetails.customerLocation);
			editTextorderBy.setText(MyAppLog.objDailyServiceReport.objCustomerDetails.customerOrderedBy);
			editTxtEmailId.setText(MyAppLog.objDailyServiceReport.objCustomerDetails.custEmail);	
		}catch (Exception ex) {
			MyAppLog.log.error(TAG+"inItCustomerInformation()" , ex);
		}
	}
	
	
	/** Regular Exp check for valid email id **/
	public boolean isEmailValid(String email) {
		boolean isValid = false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

		// Compiled anew on each call, which happens on every email edit and every save.
		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(email);
		if (matcher.matches()) {
			isValid = true;
		}
		return isValid;
	}	
}
