/*
 * Tests the labor and travel tabs. Before each test the app directory is emptied, the static
 * report replaced and the class and labor option lists installed, so the add-line dialog's
 * spinners have entries. Helpers open that dialog, pick spinner entries, type hours and read
 * totals. openAddDialog and choose idle the main looper, so selection listeners have run before a
 * value is read. The last test checks an amount field on the travel tab with a key-by-key typing
 * helper.
 */
package com.ZenraNo.DailyServiceReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvevel.entity.DailyServiceReport;
import com.galvevel.entity.LaborItem;
import com.galvevel.entity.TravelDetails;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaborTravelTest {

	private DisplayLaborActivity labor;
	private Dialog dialog;

	@Before
	public void setUp() throws Exception {
		CommanUtils.deleteDirectory(new File(MyAppLog.AppDir));
		MyAppLog.objDailyServiceReport = new DailyServiceReport();
		StandIn.install(CommanUtils.ClassFileName, MyAppLog.class_option_list);
		StandIn.install(CommanUtils.laborFileName, MyAppLog.class_option_list);
	}

	private void openAddDialog() {
		labor.findViewById(R.id.BtnAdd).performClick();
		dialog = ShadowDialog.getLatestDialog();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Selects every position whose item equals the text, and a missing item leaves the selection
	 * unchanged.
	 */
	private void choose(int spinner, String item) {
		Spinner view = (Spinner) dialog.findViewById(spinner);
		for (int i = 0; i < view.getCount(); i++) {
			if (view.getItemAtPosition(i).equals(item)) {
				view.setSelection(i);
			}
		}
		ShadowLooper.idleMainLooper();
	}

	private String dialogText(int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private void typeHours(String hours) {
		((EditText) dialog.findViewById(R.id.editTextLaborHour)).setText(hours);
	}

	private String laborTotal() {
		return ((TextView) labor.findViewById(R.id.textViewLaborTotal)).getText().toString();
	}

	/**
	 * Calls the long-click listener directly with a null view. The position passed here is the
	 * line that the later context-menu choice acts on.
	 */
	private void longPressLine(int position) {
		ListView list = (ListView) labor.findViewById(android.R.id.list);
		list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
	}

	@Test
	public void addLaborLineComputesTotalAndRemembersLastChoice() {
		labor = Robolectric.buildActivity(DisplayLaborActivity.class).setup().get();
		openAddDialog();
		assertEquals(3, ((Spinner) dialog.findViewById(R.id.SpinnerLaborName)).getCount());
		choose(R.id.SpinnerLaborName, "Tom Hale");
		choose(R.id.SpinnerClassoption, "Helper");
		// Picking a classification fills in its rate, which is 25.50 for Helper.
		assertEquals("25.50", dialogText(R.id.editTextLaborRate));
		// Hours are capped: typing 150 leaves 99 in the field.
		typeHours("150");
		assertEquals("99", dialogText(R.id.editTextLaborHour));
		typeHours("8");
		// The line total is hours times rate: 8 × 25.50 = 204.00.
		assertEquals("204.00", dialogText(R.id.txtViewLaborTotal));
		dialog.findViewById(R.id.dialogButtonOK).performClick();

		LaborItem item = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.get(0);
		assertEquals("Tom Hale", item.laborName);
		assertEquals("Helper", item.laborClassification);
		assertEquals(8, item.laborHour);
		assertEquals(204.0, item.laborTotal, 0.001);
		assertEquals(1, ((ListView) labor.findViewById(android.R.id.list)).getAdapter().getCount());
		assertEquals("204.00", laborTotal());

		// A second dialog opens with the last name, classification, hours and rate already filled
		// in.
		openAddDialog();
		assertEquals("Tom Hale", ((Spinner) dialog.findViewById(R.id.SpinnerLaborName)).getSelectedItem());
		assertEquals("Helper", ((Spinner) dialog.findViewById(R.id.SpinnerClassoption)).getSelectedItem());
		assertEquals("8", dialogText(R.id.editTextLaborHour));
		assertEquals("25.50", dialogText(R.id.editTextLaborRate));
	}

	/**
	 * An empty hours field gives Enter Hours and zero gives Check Hours. In both cases OK adds no
	 * line and the dialog stays open.
	 */
	@Test
	public void emptyOrZeroHoursAreRefused() {
		labor = Robolectric.buildActivity(DisplayLaborActivity.class).setup().get();
		openAddDialog();
		EditText hours = (EditText) dialog.findViewById(R.id.editTextLaborHour);
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("Enter Hours", String.valueOf(hours.getError()));
		typeHours("0");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		assertEquals("Check Hours", String.valueOf(hours.getError()));
		assertTrue(MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.isEmpty());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void editAndDeleteThroughContextMenu() {
		labor = Robolectric.buildActivity(DisplayLaborActivity.class).setup().get();
		for (String hours : new String[] { "2", "4" }) {
			openAddDialog();
			choose(R.id.SpinnerClassoption, "Technician");
			typeHours(hours);
			dialog.findViewById(R.id.dialogButtonOK).performClick();
		}
		// Two Technician lines of 2 and 4 hours total 270.00, so the Technician rate works out to
		// 45 an hour.
		assertEquals("270.00", laborTotal());

		longPressLine(1);
		labor.onContextItemSelected(new RoboMenuItem(R.id.edit));
		dialog = ShadowDialog.getLatestDialog();
		ShadowLooper.idleMainLooper();
		assertEquals("4", dialogText(R.id.editTextLaborHour));
		choose(R.id.SpinnerClassoption, "Engineer");
		typeHours("5");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		LaborItem edited = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.get(1);
		assertEquals("Engineer", edited.laborClassification);
		assertEquals(400.0, edited.laborTotal, 0.001);
		assertEquals("490.00", laborTotal());

		longPressLine(0);
		labor.onContextItemSelected(new RoboMenuItem(R.id.delete));
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.size());
		assertEquals("400.00", laborTotal());
	}

	@Test
	public void travelTotalsAreKeptOnPauseAndShownOnResume() {
		ActivityController<DisplayTravelActivity> controller = Robolectric.buildActivity(DisplayTravelActivity.class)
				.setup();
		DisplayTravelActivity travel = controller.get();
		((EditText) travel.findViewById(R.id.editTextMiles)).setText("120");
		((EditText) travel.findViewById(R.id.editTextMilesRate)).setText("0.5");
		((EditText) travel.findViewById(R.id.editTextHours)).setText("3");
		((EditText) travel.findViewById(R.id.edtTextRenInfo)).setText("Truck");
		((EditText) travel.findViewById(R.id.editTextRental)).setText("2");
		((EditText) travel.findViewById(R.id.editTextRentalRate)).setText("35.25");
		((CheckBox) travel.findViewById(R.id.cBoxMilesOffshore)).setChecked(true);
		// The mileage total is miles times rate, 120 × 0.5 = 60.00. The rental total is the rental
		// field times its rate, 2 × 35.25 = 70.50.
		assertEquals("60.00", ((TextView) travel.findViewById(R.id.textViewMileageTotal)).getText().toString());
		assertEquals("70.50", ((TextView) travel.findViewById(R.id.TextViewRentalTotal)).getText().toString());

		// Pause writes every field into the report's travel details, keeping hours as an Integer.
		controller.pause();
		TravelDetails details = MyAppLog.objDailyServiceReport.objTravelDetails;
		assertEquals(120.0, details.travelMiles, 0.001);
		assertEquals(0.5, details.travelMilesRate, 0.001);
		assertEquals(60.0, details.travelMileageTotal, 0.001);
		assertEquals(Integer.valueOf(3), details.travelMileageHours);
		assertEquals("Truck", details.travelRentalInfo);
		assertEquals(70.5, details.travelRentalTotal, 0.001);
		assertTrue(details.travelMileageOffshore);

		// A new travel screen fills its fields from the report, with amounts formatted to two
		// decimals.
		DisplayTravelActivity again = Robolectric.buildActivity(DisplayTravelActivity.class).setup().get();
		assertEquals("120.00", ((EditText) again.findViewById(R.id.editTextMiles)).getText().toString());
		assertEquals("35.25", ((EditText) again.findViewById(R.id.editTextRentalRate)).getText().toString());
		assertEquals("3", ((EditText) again.findViewById(R.id.editTextHours)).getText().toString());
		assertEquals("Truck", ((EditText) again.findViewById(R.id.edtTextRenInfo)).getText().toString());
		assertEquals("70.50", ((TextView) again.findViewById(R.id.TextViewRentalTotal)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.cBoxMilesOffshore)).isChecked());
	}

	/** Types key by key, as the keyboard does. */
	private static void typeKeys(EditText field, String keys) {
		for (char key : keys.toCharArray()) {
			// Each key is appended on its own, so input filters and text watchers see one
			// character at a time, as they would with a keyboard.
			field.getText().append(key);
		}
	}

	/** Types "12.", deletes the point and types on: digits stay free, and two decimals still end it. */
	static void assertDeleteLeavesDigitsFree(EditText field) {
		field.setText("");
		typeKeys(field, "12.");
		// With the cursor at the end, the DEL key removes the decimal point.
		field.setSelection(field.length());
		field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		typeKeys(field, "3456");
		// Once the point is gone, the digits after 12 are not limited. A newly typed point again
		// allows only two decimals, so .789 is kept as .78.
		assertEquals("123456", field.getText().toString());
		typeKeys(field, ".789");
		assertEquals("123456.78", field.getText().toString());
	}

	@Test
	public void deletingInAnAmountLeavesLaterDigitsFree() {
		DisplayTravelActivity travel = Robolectric.buildActivity(DisplayTravelActivity.class).setup().get();
		assertDeleteLeavesDigitsFree((EditText) travel.findViewById(R.id.editTextMiles));
	}
}
