/*
 * Shows the material lines of the current daily service report in a list with a running total
 * under it, and lets the user add, edit and delete lines through dialogs. Every line lives in the
 * shared list MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList. Each add, edit
 * or delete changes that list first, and then PopulateListView rebuilds the row items and adapter
 * from it, so the list view only mirrors the shared list. A long click stores the row position in
 * selectedMaterialItem, which the context menu's edit and delete actions read later. Both dialogs
 * use the add_new_material layout, whose views inItDilaogViews keeps in fields, and DecimalFilter
 * watchers on the unit and quantity fields keep the amount field equal to unit times quantity.
 */
package com.ZenraNo.DailyServiceReport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevel.entity.MaterialItems;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class DisplayMaterialActivity extends Activity {

	/**
	 * Kept so that anonymous listeners, where this refers to the listener, can pass the activity
	 * to the Dialog constructor.
	 */
	final Context context = this;
	private ListView materialListView;
	/**
	 * Position of the last long-clicked row. deleteMaterials, editMaterials, inItOldMaterialItem
	 * and upadateSelectedMaterialItem all index the shared list with it, so it must be set before
	 * a context menu action runs.
	 */
	private int selectedMaterialItem;
	CustomListViewAdapterForReport adapter;
	/**
	 * Reassigned by inItDilaogViews whenever a dialog opens, so validation, parsing and
	 * DecimalFilter always work on the views of the most recently opened dialog.
	 */
	private EditText editDialogMaterialPrice, editDialogMaterialQty;
	private EditText editDialogMaterialSold;
	private TextView editMaterialAmount;
	String TAG = "DisplayMaterialActivity :";

	private Button button, btnSelectMaterial;
	private Button dialogButton, dialogButtonCancel;

	double[] myMaterialQty;

	/**
	 * PopulateListView overwrites rowId, materialQty, materialSold and materialAmount for each
	 * item it copies into a row.
	 */
	public String rowId = "1";
	public Double materialQty = 10.0;
	public String materialSold = "Solar Tank";
	public Double materialUnit = 100.0;
	public Double materialAmount = 1000.0;
	private Double materialPrice;

	/**
	 * Replaced by a new list on every PopulateListView call; the adapter is built over it.
	 */
	private ArrayList<rowItemForMaterial> materialRowItems;

	private TextView textViewMaterialVAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.material);
		
		textViewMaterialVAmount = (TextView) findViewById(R.id.textViewMaterialTotal);

		// GET LIST VIEW OBJECT
		materialListView = (ListView) findViewById(android.R.id.list);

		// Long click remembers the row and opens the context menu
		materialListView
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> arg0,
							View arg1, int pos, long id) {
						try {
							// The position is saved before the menu opens so the later edit or
							// delete acts on this row.
							selectedMaterialItem = pos;
							registerForContextMenu(materialListView);
						} catch (Exception ex) {
							MyAppLog.log.error("materialListView.setOnItemLongClickListener"
									+ ex.getStackTrace(), ex);

						}
						// Returning false leaves the long click unconsumed, so the list goes on to
						// show the context menu registered just above.
						return false;
					}

				});

		// FInd Buttons
		button = (Button) findViewById(R.id.BtnAdd);
		// add a click listener to the button
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A new dialog for each click. inItDilaogViews must run before textChangeListners
				// and the button listeners, because both use the fields it fills.
				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.add_new_material);
				dialog.setTitle("Add Material");
				inItDilaogViews(dialog);

				textChangeListners();
				dialogButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// validateEdittext rejects empty fields first, so validateNumber only sees
						// non-empty text. On failure the dialog stays open with an error on the
						// failing field.
						if (validateEdittext())
							if (validateNumber()) {
								// The item is appended to the shared list before the list view is
								// rebuilt from it.
								AddMaterialItemInList();

								PopulateListView();
								dialog.dismiss();
							}

					}

				});

				dialogButtonCancel.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}

				});

				dialog.show();

			}
		});

		btnSelectMaterial = (Button) findViewById(R.id.BtnSelectmaterial);

		btnSelectMaterial.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConnectionDetector cd = new ConnectionDetector(
						getApplicationContext());

				cd.isConnectingToInternet();

				// Opens the material selection screen. onResume rebuilds the list from the shared
				// list when this activity comes back to the front.
				Intent selectmaterialintent = new Intent(
						DisplayMaterialActivity.this,
						DisplaySelectMaterialActivity.class);

				startActivity(selectmaterialintent);

			}

		});

	}

	/**
	 * Adds a new DecimalFilter to each field on every call. Each dialog inflates fresh views, so
	 * watchers do not pile up across dialogs.
	 */
	protected void textChangeListners() {
		editDialogMaterialPrice
				.addTextChangedListener(new DecimalFilter(
						editDialogMaterialPrice, DisplayMaterialActivity.this));
		editDialogMaterialQty.addTextChangedListener(new DecimalFilter(
				editDialogMaterialQty, DisplayMaterialActivity.this));

	}

	/**
	 * Must be called right after setContentView on the dialog, since every later dialog step reads
	 * these fields.
	 */
	protected void inItDilaogViews(Dialog dialog) {
		editMaterialAmount = (TextView) dialog
				.findViewById(R.id.textViewDiaMaterialAmount);
		editDialogMaterialSold = (EditText) dialog
				.findViewById(R.id.editTextDiaMaterialSold);
		editDialogMaterialPrice = (EditText) dialog
				.findViewById(R.id.editTextDiaMaterialPrice);
		editDialogMaterialQty = (EditText) dialog
				.findViewById(R.id.editTextDiaMaterialQty);
		dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButtonCancel = (Button) dialog
				.findViewById(R.id.dialogButtonCancel);
	}

	/**
	 * Builds a MaterialItems from the dialog and appends it. The grouping separator from
	 * CommanUtils.df's symbols is stripped from unit and quantity before parsing; with ',' as the
	 * separator, "1,250.5" becomes "1250.5". Any exception is logged and nothing is appended, and
	 * the caller still rebuilds the list and closes the dialog.
	 */
	private void AddMaterialItemInList() {
		try {
			MaterialItems objMaterialItems = new MaterialItems();
			objMaterialItems.materialSold = editDialogMaterialSold.getText()
					.toString().trim();

			String strmaterialPrice = editDialogMaterialPrice.getText()
					.toString().trim()
					.replace(CommanUtils.df.getDecimalFormatSymbols().getGroupingSeparator() + "", "");

			objMaterialItems.materialUnit = Double.parseDouble(strmaterialPrice);
					
			String strmaterialQty=editDialogMaterialQty.getText().toString().replace(CommanUtils.df.getDecimalFormatSymbols().getGroupingSeparator() + "", "");

			objMaterialItems.materialQty = Double.parseDouble(strmaterialQty);
					
			objMaterialItems.materialAmount = Double
					.parseDouble(editMaterialAmount.getText().toString()
							.trim());

			MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
					.add(objMaterialItems);
		} catch (Exception ex) {
			MyAppLog.log.error(TAG + "AddMaterialItemInList()", ex);
		}

	}

	/**
	 * Rebuilds the row items from the shared list in order, adds each item's amount to the total,
	 * and replaces the adapter. For example, two items with amounts 150 and 250 show a total of
	 * 400 in df's format. The adapter is set after the try block, so if an exception stops the
	 * loop, the rows built so far are still shown and the total label keeps its earlier text.
	 */
	private void PopulateListView() {
		int i, Size;
		double materialVAmount = 0;
		materialRowItems = new ArrayList<rowItemForMaterial>();

		try {
			Size = MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
					.size();

			for (i = 0; i < Size; i++) {

				// Every row gets the row id text "2", which the adapter shows in txtRowId.
				rowId = "2";
				materialQty = MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
						.get(i).materialQty;
				materialSold = MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
						.get(i).materialSold;
				materialPrice = MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
						.get(i).materialUnit;
				materialAmount = MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
						.get(i).materialAmount;

				materialVAmount += materialAmount;

				rowItemForMaterial item = new rowItemForMaterial(rowId,
						materialQty, materialSold, materialPrice,
						materialAmount, materialUnit);
				materialRowItems.add(item);

			}
			textViewMaterialVAmount.setText(CommanUtils.df.format(materialVAmount));
		} catch (Exception ex) {
			MyAppLog.log.error(TAG + "PopulateListView()", ex);
		}

		

		adapter = new CustomListViewAdapterForReport(this,
				R.layout.material_row, materialRowItems);
		materialListView.setAdapter(adapter);

	}

	/**
	 * The menu is inflated from myjobs_context_menu; its delete and edit ids are handled in
	 * onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.myjobs_context_menu, menu);

	}

	/**
	 * Delete and edit both act on selectedMaterialItem and report the item as handled. Any other
	 * item goes to the superclass.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		boolean result = true;
		switch (item.getItemId()) {
		case R.id.delete:
			deleteMaterials();

			break;
		case R.id.edit:
			editMaterials();

			break;

		default:
			result = super.onContextItemSelected(item);
			break;
		}
		return result;
	}

	private void deleteMaterials() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Delete Record");
		// The name is read when the question is built. The removal itself happens only on Yes and
		// uses the value of selectedMaterialItem at that moment.
		String selecctedMaterial = MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
				.get(selectedMaterialItem).materialSold;
		// An empty name gives a generic question instead of one quoting the name.
		if (selecctedMaterial.length() > 0)
			alert.setMessage("Do you want to delete the material: "
					+ selecctedMaterial + " ?");
		else
			alert.setMessage("Do you want to delete the material?");
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					// Removing by index shifts later items up one place, so the list is rebuilt
					// right away to keep row positions matching the shared list.
					MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
							.remove(selectedMaterialItem);

					PopulateListView();
					Toast.makeText(getApplicationContext(),
							"Material deleted successfully",
							Toast.LENGTH_LONG).show();

				} catch (Exception ex) {
					MyAppLog.log.error(TAG + "deleteMaterials():"
							+ ex.getStackTrace());
				}

			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});

		alert.show();
	}

	private void editMaterials() {

		// Uses the add layout with the title Edit Material and the button text OK. Here OK
		// replaces the item at selectedMaterialItem instead of appending a new one.
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.add_new_material);
		dialog.setTitle("Edit Material");
		inItDilaogViews(dialog);

		// Fields are filled before textChangeListners attaches the watchers, so filling them does
		// not trigger the amount recalculation.
		inItOldMaterialItem();

		textChangeListners();
		dialogButton.setText("OK");
		dialogButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (validateEdittext())
					if (validateNumber()) {
						upadateSelectedMaterialItem();

						PopulateListView();
						dialog.dismiss();
						Toast.makeText(getApplicationContext(),
								"Material is saved successfully",
								Toast.LENGTH_LONG).show();

					}

			}

		});

		dialogButtonCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}

		});

		dialog.show();

	}

	/**
	 * Checks the name, then the unit, then the quantity, and flags only the first empty one with
	 * an error and focus. Text made only of spaces counts as filled here.
	 */
	protected boolean validateEdittext() {
		boolean isOk = true;
		String str = editDialogMaterialPrice.getText().toString();
		if (editDialogMaterialSold.getText().toString().equals("")) {
			editDialogMaterialSold.setError("Enter Material Sold");
			editDialogMaterialSold.requestFocus();
			isOk = false;
		} else if (str.equals("")) {
			editDialogMaterialPrice.setError("Enter Unit");
			editDialogMaterialPrice.requestFocus();
			isOk = false;
		} else if (editDialogMaterialQty.getText().toString().equals("")) {
			editDialogMaterialQty.setError("Enter Qty");
			editDialogMaterialQty.requestFocus();
			isOk = false;
		}

		return isOk;

	}

	/**
	 * Both values must parse and be above zero, and !(x > 0.0) fails for zero, negatives and NaN
	 * alike. For example, a unit of "0" is flagged, cleared and focused. Clearing fires the
	 * field's DecimalFilter, which recomputes the amount with that field as zero.
	 */
	protected boolean validateNumber() {
		boolean isOk = true;
		// CHECK FOR VALIDATION

		String str = editDialogMaterialPrice.getText().toString();
		String strQty = editDialogMaterialQty.getText().toString();
		// A value that is no number, such as a lone point or one with a grouping separator,
		// counts as NaN and is rejected below.
		double matPrice = parseOrNaN(str);
		double matQty = parseOrNaN(strQty);
		if (!(matPrice > 0.0)) {
			editDialogMaterialPrice.setError("Check Unit");
			editDialogMaterialPrice.setText("");
			editDialogMaterialPrice.requestFocus();
			isOk = false;
		} else if (!(matQty > 0.0)) {
			editDialogMaterialQty.setError("Check Qty");
			editDialogMaterialQty.setText("");
			editDialogMaterialQty.requestFocus();
			isOk = false;
		}

		return isOk;

	}

	/**
	 * Double.parseDouble trims surrounding spaces and accepts forms such as "1e3", so those count
	 * as numbers here.
	 */
	private static double parseOrNaN(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/**
	 * Copies the selected item into the dialog. Numbers go through Double.toString, so a unit of 3
	 * shows as "3.0", and the amount is written unformatted. If an exception occurs, it is logged
	 * and the fields not yet reached keep their empty inflated state.
	 */
	private void inItOldMaterialItem() {
		try {
			editDialogMaterialSold
					.setText(MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
							.get(selectedMaterialItem).materialSold);
			editDialogMaterialPrice
					.setText(Double
							.toString(MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
									.get(selectedMaterialItem).materialUnit));
			editDialogMaterialQty
					.setText(Double
							.toString(MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
									.get(selectedMaterialItem).materialQty));
			editMaterialAmount
					.setText(Double
							.toString(MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
									.get(selectedMaterialItem).materialAmount));
		} catch (Exception ex) {

			MyAppLog.log.error(TAG + "inItOldMaterialItem()", ex);
		}
	}

	/**
	 * Builds a new MaterialItems from the dialog and uses set to put it in place of the selected
	 * entry, so its position stays the same. If parsing fails, the failure is logged and the entry
	 * is left unchanged.
	 */
	protected void upadateSelectedMaterialItem() {

		try {
			MaterialItems objMaterialItems = new MaterialItems();
			objMaterialItems.materialSold = editDialogMaterialSold.getText()
					.toString().trim();
			objMaterialItems.materialUnit = Double
					.parseDouble(editDialogMaterialPrice.getText().toString()
							.trim());
			objMaterialItems.materialQty = Double
					.parseDouble(editDialogMaterialQty.getText().toString()
							.trim());
			objMaterialItems.materialAmount = Double
					.parseDouble(editMaterialAmount.getText().toString()
							.trim());

			MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList
					.set(selectedMaterialItem, objMaterialItems);
		} catch (Exception ex) {
			MyAppLog.log.error(TAG + "upadateSelectedMaterialItem()", ex);
		}

	}

	/**
	 * Runs after onCreate on first start and again each time the activity returns to the front, so
	 * any change to the shared list shows up.
	 */
	@Override
	public void onResume() {
		super.onResume();
		PopulateListView();
	}

	/**
	 * Binds rowItemForMaterial items to material_row views and formats the numbers with
	 * CommanUtils.df.
	 */
	public class CustomListViewAdapterForReport extends
			ArrayAdapter<rowItemForMaterial> {

		Context context;

		public CustomListViewAdapterForReport(Context context,
				int resourceId, List<rowItemForMaterial> items) {
			super(context, resourceId, items);
			this.context = context;

		}

		/*private view holder class*/
		private class ViewHolder {
			TextView txtRowId;
			TextView textViewQty;
			TextView textViewMaterialSold;
			TextView textViewMaterialPrice;
			TextView textViewMaterialAmount;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;

			rowItemForMaterial rowItem = getItem(position);

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			// A recycled view already carries its holder, so only new views are inflated.
			if (convertView == null) {
				convertView = mInflater
						.inflate(R.layout.material_row, null);
				holder = new ViewHolder();

				holder.txtRowId = (TextView) convertView
						.findViewById(R.id.txtRowId);

				holder.textViewQty = (TextView) convertView
						.findViewById(R.id.textViewQty);
				holder.textViewMaterialSold= (TextView) convertView
						.findViewById(R.id.textViewMaterialSold);
				holder.textViewMaterialPrice = (TextView) convertView
						.findViewById(R.id.textViewPrice);
				holder.textViewMaterialAmount = (TextView) convertView
						.findViewById(R.id.textViewAmount);

				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();

			holder.txtRowId.setText(rowItem.getRowId());

			holder.textViewQty.setText(CommanUtils.df.format(rowItem
					.getMaterialQty()));
			holder.textViewMaterialSold.setText(rowItem.getMaterialSold());
			holder.textViewMaterialPrice.setText(CommanUtils.df.format(rowItem
					.getMaterialPrice()));
			holder.textViewMaterialAmount.setText(CommanUtils.df
					.format(rowItem.getMaterialAmount()));

			return convertView;
		}
	}

	/**
	 * Watches one dialog field. After each change it counts the digits after a decimal point to
	 * cap the length, then recomputes the amount as unit times quantity, with an empty other field
	 * taken as zero.
	 */
	public class DecimalFilter implements TextWatcher {

		EditText et;
		/**
		 * Starts at -1, meaning no decimal point has been seen yet; reset to 0 when the last
		 * character is a point, and back to -1 when the text holds no point.
		 */
		int count = -1;
		Activity activity;

		public DecimalFilter(EditText edittext, Activity activity) {
			this.et = edittext;
			this.activity = activity;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Limit input to two digits after the decimal point
			if (s.length() > 0) {
				final String str = et.getText().toString();
				// Sets the field's key listener again on every non-empty change. A view holds only
				// one key listener, so only the latest one is active.
				et.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(View v, int keyCode,
							KeyEvent event) {
						// A delete key press steps count back and lifts the maximum length,
						// undoing the length pinned after two decimals.
						if (keyCode == KeyEvent.KEYCODE_DEL) {
							count--;
							InputFilter[] fArray = new InputFilter[0];
							et.setFilters(fArray);
						}
						return false;
					}
				});

				// Trace: typing "12." sets count to 0, and the increment below makes it 1. "12.5"
				// keeps 1 and then increments it to 2. "12.50" finds 2, pins the maximum length at
				// 5 and increments to 3, so no more characters fit until a delete key press.
				if (str.charAt(s.length() - 1) == '.') {
					count = 0;
				} else if (!str.contains(".")) {
					count = -1;
				}
				if (count >= 0) {

					if (count == 2) {
						InputFilter[] fArray = new InputFilter[1];
						fArray[0] = new InputFilter.LengthFilter(s.length());
						et.setFilters(fArray);
					}
					count++;
				}
			}

			// The recalculation applies only to the two dialog fields. With unit 12.5 and quantity
			// 4, the amount field shows 50 in df's format. Text that fails to parse, such as a
			// lone ".", is caught, and the amount keeps its last value.
			if (et == editDialogMaterialPrice) {
				if (editDialogMaterialPrice.getText().toString().length() > 0) {
					try {
						Double douMaterialUnit = Double
								.parseDouble(editDialogMaterialPrice.getText()
										.toString());
						Double douMaterialQty = 0.0;
						if (editDialogMaterialQty.getText().toString()
								.length() > 0)
							douMaterialQty = Double
									.parseDouble(editDialogMaterialQty
											.getText().toString());
						Double materialTotal = douMaterialUnit
								* douMaterialQty;
						editMaterialAmount.setText(CommanUtils.df
								.format(materialTotal));
					} catch (Exception exp) {
					}
				} else {
					try {
						Double douMaterialUnit = 0.0;
						Double douMaterialQty = 0.0;

						if (editDialogMaterialQty.getText().toString()
								.length() > 0)
							douMaterialQty = Double
									.parseDouble(editDialogMaterialQty
											.getText().toString());
						double materialTotal = douMaterialUnit
								* douMaterialQty;

						editMaterialAmount.setText(CommanUtils.df
								.format(materialTotal));
					} catch (Exception exp) {
					}
				}

			} else if (et == editDialogMaterialQty) {
				if (editDialogMaterialQty.getText().toString().length() > 0) {
					try {
						Double douMaterialQty = Double
								.parseDouble(editDialogMaterialQty.getText()
										.toString());
						Double douMaterialUnit = 0.0;
						if (editDialogMaterialPrice.getText().toString()
								.length() > 0)
							douMaterialUnit = Double
									.parseDouble(editDialogMaterialPrice
											.getText().toString());
						double materialTotal = douMaterialUnit
								* douMaterialQty;

						String formattedTotal = CommanUtils.df.format(materialTotal);
						editMaterialAmount.setText(formattedTotal);
					} catch (Exception exp) {
					}
				} else {

					try {
						Double douMaterialUnit = 0.0;
						Double douMaterialQty = 0.0;

						if (editDialogMaterialPrice.getText().toString()
								.length() > 0)
							douMaterialUnit = Double
									.parseDouble(editDialogMaterialPrice
											.getText().toString());
						double materialTotal = douMaterialUnit
								* douMaterialQty;
						editMaterialAmount.setText(CommanUtils.df
								.format(materialTotal));
					} catch (Exception exp) {
					}

				}
			}

		}

	}

	/**
	 * Holds one error message, which is null until set.
	 */
	public class ValidateUserResult {
		String errorMessage = null;

		public String getErrorMessage() {
			return errorMessage;
		}

		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}

	}

	/**
	 * Shows an alert with a title and a fail icon; its single button cancels the dialog.
	 */
	protected void displayErrorAlert(String title, String message) {

		AlertDialog.Builder confirm = new AlertDialog.Builder(this);
		confirm.setTitle(title);
		confirm.setIcon(R.drawable.fail);
		confirm.setMessage(message);
		confirm.setNegativeButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}

				});

		AlertDialog alertw = confirm.show();
		alertw.show();

	}

	/**
	 * Tries to connect to url, with timeout as the connect timeout in milliseconds. Any exception,
	 * such as a malformed url or a timeout, is logged and gives false. The call blocks the calling
	 * thread while it connects.
	 */
	public boolean isConnectedToServer(String url, int timeout) {
		boolean connected = true;
		try {

			URL myUrl = new URL(url);
			URLConnection connection = myUrl.openConnection();
			connection.setConnectTimeout(timeout);

			connection.connect();
		} catch (Exception e) {
			connected = false;
			MyAppLog.log.error("isConnectedToServer(String url, int timeout) "
					+ e + e.getStackTrace());
		}
		return connected;
	}

}
