/*
 * Lets the user enter mileage and rental figures for a daily service report, and shows each pair's
 * product as a running total. Views are looked up once in onCreate. Each of the four numeric
 * fields then gets a DecimalFilter watcher, which caps decimal input and recomputes the matching
 * total as the text changes. Values move through the shared
 * MyAppLog.objDailyServiceReport.objTravelDetails object: onPause parses the screen into it and
 * onResume copies it back, so the data outlives the activity instance.
 */
package com.ZenraNo.DailyServiceReport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

public class DisplayTravelActivity extends Activity implements View.OnFocusChangeListener
{
	private static final String TAG = "DisplayTravelActivity";
	Context context = this;
	private TextView textViewMileageTotal;
	private EditText editTextMiles;
	private EditText editTextMilesHours;
	private EditText editTextMilesRate;
	private CheckBox cBoxMilesOffshore;
	/**
	 * Mirrors the offshore check box through its change listener; saveTravelInformation copies
	 * this flag, not the box state, into the shared details.
	 */
	private boolean travelMileageOffshore = false;

	private TextView textViewRentalTotal;
	private EditText editTextRental;
	private EditText editTextRenInfo;
	private EditText editTextRentalRate;

	/**
	 * Written only by saveTravelInformation; the watchers compute their totals in local variables
	 * and never update it.
	 */
	private double rentalTotal = 0.0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.travel);

		// Must run before the listeners below are attached, since they reference the fields it
		// fills.
		inItViews();

		// The hours field gets no watcher, so it has no decimal limit and takes no part in any
		// total.
		editTextMiles.addTextChangedListener(new DecimalFilter(editTextMiles, DisplayTravelActivity.this));
		editTextMilesRate.addTextChangedListener(new DecimalFilter(editTextMilesRate, DisplayTravelActivity.this));
		editTextRental.addTextChangedListener(new DecimalFilter(editTextRental, DisplayTravelActivity.this));
		editTextRentalRate.addTextChangedListener(new DecimalFilter(editTextRentalRate, DisplayTravelActivity.this));

		// The listener only records the state; it does not change any total.
		cBoxMilesOffshore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					travelMileageOffshore = true;
				}
				else
				{
					travelMileageOffshore = false;
				}

			}
		});
	}

	private void inItViews()
	{
		textViewMileageTotal = (TextView) findViewById(R.id.textViewMileageTotal);
		editTextMiles = (EditText) findViewById(R.id.editTextMiles);
		editTextMilesRate = (EditText) findViewById(R.id.editTextMilesRate);
		editTextMilesHours = (EditText) findViewById(R.id.editTextHours);
		cBoxMilesOffshore = (CheckBox) findViewById(R.id.cBoxMilesOffshore);

		textViewRentalTotal = (TextView) findViewById(R.id.TextViewRentalTotal);
		editTextRental = (EditText) findViewById(R.id.editTextRental);
		editTextRenInfo = (EditText) findViewById(R.id.edtTextRenInfo);
		editTextRentalRate = (EditText) findViewById(R.id.editTextRentalRate);

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{

	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Saving here pairs with the reload in onResume, so leaving the screen and returning
		// restores the entered values.
		saveTravelInformation();
	}

	/**
	 * Parses every field into the shared travel details, treating an empty field as zero, or as an
	 * empty string for the rental info. Each value is stored as soon as it is parsed, so a field
	 * that fails to parse stops the method there: earlier fields keep their new values, later ones
	 * keep what they held before, and the exception is only logged.
	 */
	private void saveTravelInformation()
	{
		try
		{
			Double intMiles = 0.0;
			// Empty text is skipped because Double.parseDouble throws on an empty string.
			if (editTextMiles.getText().toString().length() > 0)
				intMiles = Double.parseDouble(editTextMiles.getText().toString());
			MyAppLog.objDailyServiceReport.objTravelDetails.travelMiles = intMiles;

			Double intMilesRate = 0.0;
			if (editTextMilesRate.getText().toString().length() > 0)
				intMilesRate = Double.parseDouble(editTextMilesRate.getText().toString());
			MyAppLog.objDailyServiceReport.objTravelDetails.travelMilesRate = intMilesRate;

			// Totals are recomputed from the parsed inputs rather than read from the total views;
			// for example, 120 miles at a rate of 0.5 gives 60.
			double mileageTotal = (intMiles * intMilesRate);
			String strMileageTot = CommanUtils.df.format(mileageTotal);
			// Formatting with CommanUtils.df and parsing back stores the total with the same
			// digits the screen shows.
			MyAppLog.objDailyServiceReport.objTravelDetails.travelMileageTotal = Double.parseDouble(strMileageTot);

			int mileageHours = 0;
			// Hours must be whole numbers; text such as 2.5 makes parseInt throw, which ends the
			// save at this point.
			if (editTextMilesHours.getText().toString().length() > 0)
				mileageHours = Integer.parseInt(editTextMilesHours.getText().toString().trim());
			MyAppLog.objDailyServiceReport.objTravelDetails.travelMileageHours = mileageHours;

			Double intRental = 0.0;
			if (editTextRental.getText().toString().length() > 0)
				intRental = Double.parseDouble(editTextRental.getText().toString());
			MyAppLog.objDailyServiceReport.objTravelDetails.travelRental = intRental;

			String rentInfo = "";
			// Whitespace-only text is saved as an empty string; other text is saved trimmed.
			if (editTextRenInfo.getText().toString().trim().length() > 0)
				rentInfo = editTextRenInfo.getText().toString().trim();
			MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalInfo = rentInfo;

			double rentalRate = 0;
			if (editTextRentalRate.getText().toString().length() > 0)
				rentalRate = Double.parseDouble(editTextRentalRate.getText().toString());
			MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalRate = rentalRate;

			rentalTotal = (intRental * rentalRate);
			String strRentTotal = CommanUtils.df.format(rentalTotal);
			MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalTotal = Double.parseDouble(strRentTotal);

			MyAppLog.objDailyServiceReport.objTravelDetails.travelMileageOffshore = travelMileageOffshore;

		}
		catch (Exception ex)
		{
			// The entered text stays on screen even though the shared details may have been only
			// partly updated.
			MyAppLog.log.error("DisplayTravelActivity" + "saveTravelInformation()", ex);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Runs on every return to the screen and after onCreate on first show, so the views
		// already exist when the stored details are applied.
		inItTravelInformation();

	}

	/**
	 * Copies the shared details back onto the screen. A null field leaves its view untouched, and
	 * a value of zero or less shows as an empty input, or as 0.00 for a total.
	 */
	private void inItTravelInformation()
	{
		try
		{
			// Each setText here fires that field's DecimalFilter watcher, which recomputes its
			// total from whatever the partner field holds at that moment.
			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelMiles != null)
			{
				double miles = MyAppLog.objDailyServiceReport.objTravelDetails.travelMiles;
				if (miles > 0.0) editTextMiles.setText(CommanUtils.df.format(miles));
				else
					editTextMiles.setText("");
			}

			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelMilesRate != null)
			{
				double milesRate = MyAppLog.objDailyServiceReport.objTravelDetails.travelMilesRate;
				if (milesRate > 0.0) editTextMilesRate.setText(CommanUtils.df.format(milesRate));
				else
					editTextMilesRate.setText("");
			}

			// Set after miles and rate, so the stored total replaces whatever the watchers
			// computed while those two were filled in.
			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelMileageTotal != null)
			{
				double mileageTotal = MyAppLog.objDailyServiceReport.objTravelDetails.travelMileageTotal;
				if (mileageTotal > 0.0) textViewMileageTotal.setText(CommanUtils.df.format(mileageTotal));
				else
					textViewMileageTotal.setText("0.00");
			}

			// Only a true flag touches the box; a false flag leaves it in its current state.
			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelMileageOffshore)
			{
				cBoxMilesOffshore.setChecked(true);
			}

			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelMileageHours != null)
			{
				Integer mileageHours = MyAppLog.objDailyServiceReport.objTravelDetails.travelMileageHours;
				if (mileageHours > 0) editTextMilesHours.setText(String.valueOf(mileageHours));
				else
					editTextMilesHours.setText("");
			}

			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalInfo != null)
				editTextRenInfo.setText(MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalInfo);

			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelRental != null)
			{
				double Rental = MyAppLog.objDailyServiceReport.objTravelDetails.travelRental;
				if (Rental > 0.0) editTextRental.setText(CommanUtils.df.format(Rental));
				else
					editTextRental.setText("");
			}

			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalRate != null)
			{
				double RentalRate = MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalRate;
				if (RentalRate > 0.0) editTextRentalRate.setText(CommanUtils.df.format(RentalRate));
				else
					editTextRentalRate.setText("");
			}

			// As with mileage, this stored value is applied last and replaces the total the rental
			// watchers produced.
			if (MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalTotal != null)
			{
				double RentalTotal = MyAppLog.objDailyServiceReport.objTravelDetails.travelRentalTotal;
				if (RentalTotal > 0.0) textViewRentalTotal.setText(CommanUtils.df.format(RentalTotal));
				else
					textViewRentalTotal.setText("0.00");
			}
		}
		catch (Exception ex)
		{

			MyAppLog.log.error("DisplayTravelActivity" + "inItTravelInformation()", ex);
		}

	}

	// Limits the input to two decimal places and keeps the mileage and rental totals up to date.
	public class DecimalFilter implements TextWatcher
	{
		/**
		 * Stays at -1 while the text holds no decimal point; from 0 upward it counts keystrokes
		 * after the point and decides when the length cap is applied.
		 */
		int count = -1;
		EditText et;
		Activity activity;

		/**
		 * Each instance watches one field; afterTextChanged compares et with the activity's fields
		 * to pick which total to update.
		 */
		public DecimalFilter(EditText editText, Activity activity)
		{
			this.et = editText;
			this.activity = activity;
		}

		@Override
		public void afterTextChanged(Editable s)
		{

			// Empty text skips the decimal tracking but still reaches the total updates below,
			// which then use zero for this field.
			if (s.length() > 0)
			{
				String str = et.getText().toString();
				// A fresh key listener replaces the previous one on every non-empty change. A
				// delete lowers count by one and lifts the length limit, so typing can continue
				// after a digit is removed.
				et.setOnKeyListener(new View.OnKeyListener()
				{
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event)
					{
						if (keyCode == KeyEvent.KEYCODE_DEL)
						{
							count--;
							// An empty filter array removes the length cap set further down.
							InputFilter[] fArray = new InputFilter[0];
							et.setFilters(fArray);

						}
						return false;
					}
				});

				// Only the last character is checked, so a '.' pasted or typed mid-text does not
				// start the decimal count; text without a '.' ends it.
				char t = str.charAt(s.length() - 1);
				if (t == '.')
				{
					count = 0;
				}
				else if (!str.contains("."))
				{
					count = -1;
				}
				// Worked trace: typing 12. sets count to 0 and then 1, and 12.3 raises it to 2.
				// Typing 12.34 then finds count at 2, fixes the maximum length at 5 and moves
				// count to 3, so no third decimal can be typed.
				if (count >= 0)
				{
					if (count == 2)
					{
						InputFilter[] fArray = new InputFilter[1];
						// The cap is the current length, so no further characters can be added
						// anywhere in the text until a delete clears the filters.
						fArray[0] = new InputFilter.LengthFilter(s.length());
						et.setFilters(fArray);
					}
					count++;
				}
			}

			// Each branch below multiplies this field by its partner, using zero for an empty
			// partner; a parse error is logged and leaves the shown total unchanged.
			if (et == editTextRental)
			{
				if (editTextRental.getText().toString().length() > 0)
				{
					double rentalRate = 0;
					try
					{
						double rental = Double.parseDouble(editTextRental.getText().toString());

						if (editTextRentalRate.getText().toString().length() > 0)
							rentalRate = Double.parseDouble(editTextRentalRate.getText().toString());

						double rentalTotal = (rentalRate * rental);
						textViewRentalTotal.setText(CommanUtils.df.format(rentalTotal));
					}
					catch (Exception ex)
					{
						MyAppLog.log.error("DisplayTravelActivity", ex);
					}
				}
				else
				{
					// With this field empty, the product uses zero for rental, which gives a zero
					// total for any finite rate; the partner is still parsed first.
					double rentalRate = 0;
					double rental = 0;
					try
					{
						if (editTextRentalRate.getText().toString().length() > 0)
							rentalRate = Double.parseDouble(editTextRentalRate.getText().toString());

						Double rentalTotal = (rentalRate * rental);
						textViewRentalTotal.setText(CommanUtils.df.format(rentalTotal));
					}
					catch (Exception ex)
					{
						MyAppLog.log.error("DisplayTravelActivity", ex);
					}
				}
			}

			// Same pairing as above, driven by the rate field: the rate times the rental, so 3
			// times 45 shows 135.
			if (et == editTextRentalRate)
			{
				if (editTextRentalRate.getText().toString().length() > 0)
				{
					double rental = 0;
					try
					{
						double rentalRate = Double.parseDouble(editTextRentalRate.getText().toString());
						if (editTextRental.getText().toString().length() > 0)
							rental = Double.parseDouble(editTextRental.getText().toString());
						Double rentalTotal = (rentalRate * rental);
						textViewRentalTotal.setText(CommanUtils.df.format(rentalTotal));
					}
					catch (Exception ex)
					{
						MyAppLog.log.error("DisplayTravelActivity", ex);
					}
				}
				else
				{
					double rental = 0;
					double rentalRate = 0;
					try
					{
						if (editTextRental.getText().toString().length() > 0)
							rental = Double.parseDouble(editTextRental.getText().toString());
						double rentalTotal = (rentalRate * rental);
						textViewRentalTotal.setText(CommanUtils.df.format(rentalTotal));
					}
					catch (Exception ex)
					{
						MyAppLog.log.error("DisplayTravelActivity", ex);
					}
				}
			}

			// Here a single try block covers both cases, so a bad rate is logged the same way
			// whether or not miles are entered.
			if (et == editTextMiles)
			{
				try
				{
					if (editTextMiles.getText().toString().length() > 0)
					{
						double milesRate = 0;
						double miles = 0;

						miles = Double.parseDouble(editTextMiles.getText().toString());
						if (editTextMilesRate.getText().toString().length() > 0)
							milesRate = Double.parseDouble(editTextMilesRate.getText().toString());
						double mileageTotal = (miles * milesRate);
						textViewMileageTotal.setText(CommanUtils.df.format(mileageTotal));
					}
					else
					{
						double miles = 0;
						double milesRate = 0;
						if (editTextMilesRate.getText().toString().length() > 0)
							milesRate = Double.parseDouble(editTextMilesRate.getText().toString());
						double mileageTotal = (miles * milesRate);
						textViewMileageTotal.setText(CommanUtils.df.format(mileageTotal));
					}
				}
				catch (Exception ex)
				{
					MyAppLog.log.error("DisplayTravelActivity", ex);
				}
			}

			// Mirror of the miles branch for the rate field; each branch updates only the total of
			// its own pair.
			if (et == editTextMilesRate)
			{
				if (editTextMilesRate.getText().toString().length() > 0)
				{
					double miles = 0;
					try
					{
						double milesRate = Double.parseDouble(editTextMilesRate.getText().toString());
						if (editTextMiles.getText().toString().length() > 0)
							miles = Double.parseDouble(editTextMiles.getText().toString());
						double mileageTotal = (miles * milesRate);
						textViewMileageTotal.setText(CommanUtils.df.format(mileageTotal));
					}
					catch (Exception ex)
					{
						MyAppLog.log.error("DisplayTravelActivity", ex);
					}
				}
				else
				{
					double miles = 0;
					double milesRate = 0;
					try
					{
						if (editTextMiles.getText().toString().length() > 0)
							miles = Double.parseDouble(editTextMiles.getText().toString());
						double mileageTotal = (miles * milesRate);
						textViewMileageTotal.setText(CommanUtils.df.format(mileageTotal));
					}
					catch (Exception ex)
					{
						MyAppLog.log.error("DisplayTravelActivity", ex);
					}
				}
			}

		}

		/**
		 * Only afterTextChanged does work; the other two TextWatcher callbacks are required by the
		 * interface and left empty.
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{

		}
	}
}
