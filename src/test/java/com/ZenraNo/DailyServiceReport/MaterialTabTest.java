/*
 * Tests the material screen DisplayMaterialActivity and the picker DisplaySelectMaterialActivity
 * against the global MyAppLog.objDailyServiceReport. setUp wipes the app folder, creates a fresh
 * report and keeps a reference to its material list as items, so assertions see every change
 * either activity makes. It also installs the material JSON file that the picker lists. The
 * helpers open the add dialog, fill its three fields, press OK and read the displayed total.
 * Together the tests cover amount arithmetic, field validation, context-menu edit and delete, and
 * picking with a search filter.
 */
package com.ZenraNo.DailyServiceReport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevel.entity.DailyServiceReport;
import com.galvevel.entity.MaterialItems;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MaterialTabTest {

	/**
	 * Each test builds this itself; a new instance shows the total of the shared report.
	 */
	private DisplayMaterialActivity material;
	/**
	 * Always the most recently shown dialog, so error() reads the dialog of the last attempt.
	 */
	private Dialog dialog;
	private List<MaterialItems> items;

	@Before
	public void setUp() throws Exception {
		CommanUtils.deleteDirectory(new File(MyAppLog.AppDir));
		MyAppLog.objDailyServiceReport = new DailyServiceReport();
		// This is the list object of the report created one line above; if objDailyServiceReport
		// were later replaced, items would still point at the old list.
		items = MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList;
		// Copies stubs/data/<materialFileName> into MyAppLog.material_list; the picker tests read
		// their four materials from it.
		StandIn.install(CommanUtils.materialFileName, MyAppLog.material_list);
	}

	private void fill(String sold, String unit, String qty) {
		((EditText) dialog.findViewById(R.id.editTextDiaMaterialSold)).setText(sold);
		((EditText) dialog.findViewById(R.id.editTextDiaMaterialPrice)).setText(unit);
		((EditText) dialog.findViewById(R.id.editTextDiaMaterialQty)).setText(qty);
	}

	private void addByHand(String sold, String unit, String qty) {
		material.findViewById(R.id.BtnAdd).performClick();
		dialog = ShadowDialog.getLatestDialog();
		fill(sold, unit, qty);
		dialog.findViewById(R.id.dialogButtonOK).performClick();
	}

	private String total() {
		return ((TextView) material.findViewById(R.id.textViewMaterialTotal)).getText().toString();
	}

	private static CharSequence error(Dialog dialog, int id) {
		return ((EditText) dialog.findViewById(id)).getError();
	}

	@Test
	public void addByHandComputesAmountAndTotal() {
		material = Robolectric.buildActivity(DisplayMaterialActivity.class).setup().get();
		material.findViewById(R.id.BtnAdd).performClick();
		dialog = ShadowDialog.getLatestDialog();
		fill("Hose", "12.5", "4");
		// The amount is shown live as unit times quantity with two decimals: 12.5 × 4 = 50.00,
		// before OK is pressed.
		assertEquals("50.00", ((TextView) dialog.findViewById(R.id.textViewDiaMaterialAmount)).getText().toString());
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		// 1.25 × 2 = 2.50, so the total below is 50.00 + 2.50 = 52.50.
		addByHand("Clamp", "1.25", "2");

		assertEquals(2, items.size());
		assertEquals("Hose", items.get(0).materialSold);
		assertEquals(12.5, items.get(0).materialUnit, 0.001);
		assertEquals(4.0, items.get(0).materialQty, 0.001);
		assertEquals(50.0, items.get(0).materialAmount, 0.001);
		assertEquals(2, ((ListView) material.findViewById(android.R.id.list)).getAdapter().getCount());
		assertEquals("52.50", total());
	}

	@Test
	public void emptyFieldsAndZeroValuesAreRefused() {
		material = Robolectric.buildActivity(DisplayMaterialActivity.class).setup().get();
		// Each call opens a new dialog; a refused entry leaves that dialog open and shows the
		// error on the offending field.
		addByHand("", "5", "1");
		assertEquals("Enter Material Sold", String.valueOf(error(dialog, R.id.editTextDiaMaterialSold)));
		addByHand("Hose", "", "1");
		assertEquals("Enter Unit", String.valueOf(error(dialog, R.id.editTextDiaMaterialPrice)));
		addByHand("Hose", "5", "");
		assertEquals("Enter Qty", String.valueOf(error(dialog, R.id.editTextDiaMaterialQty)));
		// Empty fields get "Enter …" errors, while zero or a lone "." gets "Check …".
		addByHand("Hose", "0", "1");
		assertEquals("Check Unit", String.valueOf(error(dialog, R.id.editTextDiaMaterialPrice)));
		addByHand("Hose", "5", "0");
		assertEquals("Check Qty", String.valueOf(error(dialog, R.id.editTextDiaMaterialQty)));
		addByHand("Hose", ".", "1");
		assertEquals("Check Unit", String.valueOf(error(dialog, R.id.editTextDiaMaterialPrice)));
		addByHand("Hose", "5", ".");
		assertEquals("Check Qty", String.valueOf(error(dialog, R.id.editTextDiaMaterialQty)));
		LaborTravelTest.assertDeleteLeavesDigitsFree((EditText) dialog.findViewById(R.id.editTextDiaMaterialPrice));
		// None of the seven attempts added a row, and the last dialog is still open.
		assertTrue(items.isEmpty());
		assertTrue(dialog.isShowing());
	}

	@Test
	public void editAndDeleteThroughContextMenu() {
		material = Robolectric.buildActivity(DisplayMaterialActivity.class).setup().get();
		addByHand("Hose", "10", "1");
		addByHand("Clamp", "2", "3");
		ListView list = (ListView) material.findViewById(android.R.id.list);

		// The long-click listener is called directly with position 1 to choose the Clamp row for
		// the context menu that follows; the view argument is null.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		material.onContextItemSelected(new RoboMenuItem(R.id.edit));
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("Clamp", ((EditText) dialog.findViewById(R.id.editTextDiaMaterialSold)).getText().toString());
		((EditText) dialog.findViewById(R.id.editTextDiaMaterialQty)).setText("5");
		dialog.findViewById(R.id.dialogButtonOK).performClick();
		// Quantity 3 changed to 5 gives 2 × 5 = 10, so the total becomes 10 + 10 = 20.00.
		assertEquals(10.0, items.get(1).materialAmount, 0.001);
		assertEquals("20.00", total());

		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		material.onContextItemSelected(new RoboMenuItem(R.id.delete));
		// Deleting asks for confirmation first; idling the looper then lets the removal and the
		// list refresh run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, items.size());
		assertEquals("Clamp", items.get(0).materialSold);
		// Only Clamp remains, at 10.00.
		assertEquals("10.00", total());
	}

	@Test
	public void selectedMaterialsAreAddedToTheReport() throws Exception {
		material = Robolectric.buildActivity(DisplayMaterialActivity.class).setup().get();
		material.findViewById(R.id.BtnSelectmaterial).performClick();
		Intent intent = shadowOf(material).getNextStartedActivity();
		assertEquals(DisplaySelectMaterialActivity.class.getName(), intent.getComponent().getClassName());

		// The picker is built from the very intent the material screen started.
		DisplaySelectMaterialActivity select = Robolectric.buildActivity(DisplaySelectMaterialActivity.class, intent)
				.setup().get();
		final ListView list = (ListView) select.findViewById(android.R.id.list);
		final ListAdapter adapter = list.getAdapter();
		assertEquals(4, adapter.getCount());
		// The order is expected to ignore case: "pipe fitting" comes before "Pressure Valve".
		String[] sorted = { "pipe fitting", "Pressure Valve", "Solar Panel", "Solar Tank" };
		for (int i = 0; i < sorted.length; i++) {
			assertEquals(sorted[i], ((rowItemForMaterial_dilog) adapter.getItem(i)).getMaterial());
		}

		((EditText) select.findViewById(R.id.inputSearch)).setText("SOL");
		// Filtering happens asynchronously, and "SOL" matches both Solar rows despite the case
		// difference.
		StandIn.waitFor(() -> adapter.getCount() == 2);
		setRow(list, 0, true, "2");
		// Solar Tank is left unticked, so its quantity of 7 must not produce an item.
		setRow(list, 1, false, "7");
		((EditText) select.findViewById(R.id.inputSearch)).setText("");
		// Ticks and quantities set under the filter must survive clearing it.
		StandIn.waitFor(() -> adapter.getCount() == 4);
		select.findViewById(R.id.btnOk).performClick();
		assertTrue(select.isFinishing());

		assertEquals(1, items.size());
		assertEquals("Solar Panel", items.get(0).materialSold);
		// 440 is the amount for the ticked Solar Panel at quantity 2.
		assertEquals(440.0, items.get(0).materialAmount, 0.001);
		material = Robolectric.buildActivity(DisplayMaterialActivity.class).setup().get();
		assertEquals("440.00", total());
	}

	@Test
	public void cancelAddsNoMaterial() {
		// Built without an intent, since only the picker itself is tested.
		DisplaySelectMaterialActivity select = Robolectric.buildActivity(DisplaySelectMaterialActivity.class)
				.setup().get();
		ListView list = (ListView) select.findViewById(android.R.id.list);
		setRow(list, 0, true, "1");
		select.findViewById(R.id.btnCancel).performClick();
		assertTrue(select.isFinishing());
		assertTrue(items.isEmpty());
	}

	private static void setRow(ListView list, int position, boolean checked, String qty) {
		// getChildAt counts only laid-out rows, so the position is shifted by the first visible
		// one; rows off screen can't be set this way.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		((EditText) row.findViewById(R.id.ediTextQty)).setText(qty);
		((CheckBox) row.findViewById(R.id.cbMaterial)).setChecked(checked);
	}
}
