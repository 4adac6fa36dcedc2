/*
 * Keeps the report's labor entries in the shared list
 * MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList and shows them in a list with a
 * running grand total. An add dialog appends an entry; a long press records the row index so the
 * context menu can edit or delete that entry. Each dialog rebinds the activity's view fields to
 * its own widgets, so the listeners and validators act on whichever dialog opened last. Every
 * change rebuilds the whole list with PopulateListView. The last added name, class and hours are
 * saved in shared preferences and prefill the next add dialog.
 */
package com.ZenraNo.DailyServiceReport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvevel.entity.LaborItem;
import com.galvevel.entity.LoborNameItems;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DisplayLaborActivity extends Activity {
	final Context context = this;
	private ImageButton button;
	private TextView laborTotal;
	private ListView laborListView;
	private Spinner SpinnlaborName;
	private Spinner laborSpinnerClass;
	private EditText laborHour;
	private EditText laborRate;
	private Button dialogButton;
	private Button dialogButtonCancel;
	/**
	 * Index of the row last long-pressed; edit, delete and update all use it as the position in
	 * laborArrayList.
	 */
	private int selectedItemPost;
	private ArrayAdapter<String> spinAdapeter;
	private ArrayAdapter<String> SpinNameApdater;
	private SharedPreferences.Editor toEdit;
	private TextView textViewLaborTotal;
	CustomListViewAdapterForReport adapter;
	private ArrayList<rowItemForLabor> laborRowItems;
	/**
	 * Set only by the classification spinner listener; the add and update paths read this value,
	 * not the spinner itself.
	 */
	private String selecctedClassification ="";
	/**
	 * Runs parallel to the classification adapter. Both are filled in the same loop from the same
	 * sorted list, so listClassRate.get(pos) is the rate for spinner position pos.
	 */
	private ArrayList<String> listClassRate;
	public String TAG= "DisplayLaborActivity :";
	private String selecctedLaborName = "";

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.table_labor);
		// onResume calls these two again, so they run on every return to the screen as well.
		CommanUtils.getClassiOptionsFromJson();
		CommanUtils.getLaborNameFromJson();
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		button = (ImageButton) findViewById(R.id.BtnAdd);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final Dialog dialog = new Dialog(context);
				dialog.setContentView(R.layout.add_labor_dialog);
				dialog.setTitle("Add Labor");
				// This call must come first, because initLastinsertedReocrd and textChangeListners
				// both use the dialog fields it assigns.
				inIntViewsForDialog(dialog);
				initLastinsertedReocrd();
				textChangeListners();
				dialogButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Both checks must pass: the fields are non-empty and hours are above
						// zero. validateNumber also clears an hours value of zero or less.
						if (validateEdittext()&&validateNumber()) {
							addNewLaborItemInList();
							Toast.makeText(getApplicationContext(),
									"Labor added successfully", Toast.LENGTH_LONG).show();
							dialog.dismiss();
						}
					}
				});
				dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

				dialog.show();
			}
		});

		laborListView = (ListView) findViewById(android.R.id.list);
		laborListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int pos, long id) {
				try {
					// The position is kept so the context menu, which has no row argument here,
					// knows which entry to act on.
					selectedItemPost = pos;
					registerForContextMenu(laborListView);
				} catch (Exception ex) {
					MyAppLog.log.error("laborListView.setOnItemLongClickListener"
							+ ex.getStackTrace(),ex);
				}
				// Returning false leaves the long click unconsumed, so the list's own long-press
				// handling still runs.
				return false;
			}
		});

	}
	
    /**
     * Reads the three values that StoreUserLocally writes. It prefills only when the name, the
     * class and non-zero hours are all present. Any failure, for example during the spinner
     * selection, is logged and leaves the dialog at its defaults.
     */
    protected void initLastinsertedReocrd() {
		try{
			SharedPreferences mySrepref = getSharedPreferences("lastUserLabor",MODE_PRIVATE);
			String PreflastName = mySrepref.getString("laborName",null);
			String PreflastClass = mySrepref.getString("laborClass",null);
			int PrefLastHour = mySrepref.getInt("laborHour",0);
			if(PreflastName != null && PrefLastHour!=0 && PreflastClass!=null)
			{
				SpinnlaborName.setSelection(SpinNameApdater.getPosition(PreflastName));
				laborSpinnerClass.setSelection(spinAdapeter.getPosition(PreflastClass));
				laborHour.setText(Integer.toString(PrefLastHour));
			}
		}
		catch(Exception ex)
		{
			MyAppLog.log.error(TAG +"initLastinsertedReocrd() :",ex);
		}
	}

	/**
	 * Attaches the dialog's listeners each time a dialog opens, because the widgets are new each
	 * time. A class selection also fills the disabled rate field, which sets off the rate watcher
	 * and so updates the total.
	 */
	protected void textChangeListners() {
		laborSpinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				selecctedClassification = parent.getItemAtPosition(pos).toString();
				// This uses the position, not the text: choosing the third class writes
				// listClassRate.get(2) into the rate field.
				laborRate.setText(listClassRate.get(pos));
				
		}

			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		SpinnlaborName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int pos, long arg3) {
				selecctedLaborName = parent.getItemAtPosition(pos).toString();
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
		// Limits hours to 99 and keeps the dialog total equal to hours times rate.
		laborHour.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				try{
					// If the user types "150", the text is replaced by "99". The replace runs
					// afterTextChanged again with "99", which is not above 99, so the loop stops.
					if(s.toString().length() >0){
				if(Integer.parseInt(s.toString())>99){
					s.replace(0, s.length(),"99");}
					}
				}
				catch(NumberFormatException nfe){
					MyAppLog.log.error(TAG +"afterTextChanged(Editable s)",nfe);
				}
				//  This Logic Will used to update the Labor totals Textview
				if(laborHour.getText().toString().length() > 0)
				{
				try{
					 Double intLaborrate = 0.00;
					 Integer intLaborHour = 0;
					intLaborHour= Integer.parseInt(laborHour.getText().toString());
					if(laborRate.getText().toString().length() > 0){
					intLaborrate= Double.parseDouble(laborRate.getText().toString());}
					 Double intLaborTotal = intLaborHour * intLaborrate;
					 laborTotal.setText(CommanUtils.df.format(intLaborTotal));
				}
				catch(Exception ex)
				{
					}
				}
				else{
					 double intLaborrate =1;
					 Integer intLaborHour = 0;
					try{
					if(laborRate.getText().toString().length()>0){
					intLaborrate= Double.parseDouble(laborRate.getText().toString());}
					 double intLaborTotal = intLaborHour* intLaborrate;
					 laborTotal.setText(CommanUtils.df.format(intLaborTotal));
					} 
					catch(Exception ex)
					{
						}
				}	
			}
		});

		// Recomputes the total on rate changes and limits how many decimal digits the rate can
		// have.
		laborRate.addTextChangedListener(new DecimalFilter(laborRate,this));
	}

	/**
	 * Builds a display row for each stored entry. The row id is the list index, so ids are
	 * renumbered after a deletion. The grand total adds up the laborTotal values already stored;
	 * it does not recompute hours times rate.
	 */
	private void PopulateListView() {
		Double LaborTotal = 0.00;
		laborRowItems = new ArrayList<rowItemForLabor>();
		textViewLaborTotal = (TextView) findViewById(R.id.textViewLaborTotal);
		try {
			int size = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.size();			
			for (int i = 0; i < size ; i++) { 
				String strrowId = Integer.toString(i);
				String strLaborName = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.get(i).laborName;
				String strlaborClassification = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.get(i).laborClassification;
				 int intlaborHour = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.get(i).laborHour;
				 Double intlaborRate = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.get(i).laborRate;
				 
				 Double intlaborTotal = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.get(i).laborTotal;
				LaborTotal = LaborTotal + intlaborTotal;
				rowItemForLabor rowItemForLabor = new rowItemForLabor(strrowId,strLaborName,strlaborClassification,intlaborHour,intlaborRate, intlaborTotal);
				laborRowItems.add(rowItemForLabor);
				
			}
			textViewLaborTotal.setText(CommanUtils.df.format(LaborTotal));
			adapter = new CustomListViewAdapterForReport(getApplicationContext(),R.layout.labor_row,laborRowItems);
			laborListView.setAdapter(adapter);
		}
		catch (Exception ex) {
			MyAppLog.log.error(TAG+"PopulateListView()",ex);
		}

		// The adapter is built again here, outside the try. The list therefore gets an adapter
		// with the rows built so far even when the loop fails part way.
		adapter = new CustomListViewAdapterForReport(DisplayLaborActivity.this, R.layout.labor_row,
				laborRowItems);
		laborListView.setAdapter(adapter);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		// The menu items handled in onContextItemSelected come from this menu resource.
		inflater.inflate(R.menu.labor_context_menu, menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// Returning true marks the item as handled. Other ids go to the default handling.
		switch (item.getItemId()) {
		case R.id.edit:
			editSelectedItem();
			return true;
		case R.id.delete:
			DeleteLaborItem();
			return true;
		default:
			return super.onContextItemSelected(item);
		}
	}

	/**
	 * Asks for confirmation before removing the entry at selectedItemPost. The message includes
	 * the entry's name when it is not empty.
	 */
	private void DeleteLaborItem() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("Delete Record");
		String selecctedLaborname = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList
				.get(selectedItemPost).laborName;
		if (selecctedLaborname.length() > 0) {
			alert.setMessage("Do you want to delete the labor: "
					+ selecctedLaborname + " ?");
		} else {
			alert.setMessage("Do you want to delete the labor?");
		}
		alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				try {
					// Removes by the index stored at the long press, then rebuilds the list and
					// the grand total.
					MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList
							.remove(selectedItemPost);
					Toast.makeText(getApplicationContext(),
							"Labor is deleted successfully.",
							Toast.LENGTH_LONG).show();
					PopulateListView();
				} catch (Exception ex) {
					MyAppLog.log.error(TAG+"DeleteLaborItem()"+ex.getStackTrace());
				}
			}
		});

		alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});
		alert.show();
	}

	/**
	 * Opens the edit dialog. Its steps run in the same order as the add dialog: bind the views,
	 * prefill them from the stored entry, then attach the listeners.
	 */
	private void editSelectedItem() {
		final Dialog dialog = new Dialog(context);
		dialog.setContentView(R.layout.edit_labor_dialog);
		dialog.setTitle("Edit Labor");
		inIntViewsForDialog(dialog);
		inItOldLaborItem();
		textChangeListners();
		dialogButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(validateEdittext()&&validateNumber()){
					// The dialog's own widgets are passed in; inside the method these parameters
					// hide the activity fields of the same names.
					upadateSelectLaborItem(SpinnlaborName, laborSpinnerClass, laborHour,
							laborRate, laborTotal);
					Toast.makeText(getApplicationContext(),
							"Labor updated successfully", Toast.LENGTH_LONG)
							.show();
					dialog.dismiss();
				}
			}
		});
		// The same view is looked up again into a local, which hides the field of the same name
		// for this listener.
		final Button dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
		dialogButtonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Copies the selected entry into the dialog: spinner positions by matching text, hours as an
	 * integer, and rate and total formatted with df. Any failure is logged and leaves the fields
	 * as they are.
	 */
	private void inItOldLaborItem() {
		try {
			String strLaborName = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.get(selectedItemPost).laborName;
			String strlaborClassification = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.get(selectedItemPost).laborClassification;
			 int intlaborHour = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.get(selectedItemPost).laborHour;
			 Double intlaborRate = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.get(selectedItemPost).laborRate;
			 Double intlaborTotal = MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.get(selectedItemPost).laborTotal;
			SpinnlaborName.setSelection(SpinNameApdater.getPosition(strLaborName));
			laborSpinnerClass.setSelection(spinAdapeter.getPosition(strlaborClassification));
			laborHour.setText(Integer.toString(intlaborHour));
			laborRate.setText(CommanUtils.df.format(intlaborRate));
			laborTotal.setText(CommanUtils.df.format(intlaborTotal));
		} catch (Exception ex) {
			MyAppLog.log.error(TAG+"inItOldLaborItem()",ex);
		}
	}

	/**
	 * Binds the activity fields to the widgets of the given dialog. NameList is sorted in place,
	 * so the shared list itself stays sorted. The rate field is disabled, so the rate comes only
	 * from the class spinner or from the edit prefill.
	 */
	private void inIntViewsForDialog(Dialog dialog) {
		laborTotal = (TextView)dialog.findViewById(R.id.txtViewLaborTotal);
		SpinnlaborName = (Spinner) dialog.findViewById(R.id.SpinnerLaborName);
		Collections.sort(MyAppLog.objLaborName.NameList);
		SpinNameApdater = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, MyAppLog.objLaborName.NameList);
		SpinNameApdater.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		SpinnlaborName.setAdapter(SpinNameApdater);

		laborSpinnerClass = (Spinner) dialog.findViewById(R.id.SpinnerClassoption);
		populateSpinner(DisplayLaborActivity.this, MyAppLog.objLaborClass.LaborClassificationList, laborSpinnerClass);

		laborHour = (EditText) dialog.findViewById(R.id.editTextLaborHour);
		laborRate = (EditText) dialog.findViewById(R.id.editTextLaborRate);
		laborRate.setEnabled(false);
		dialogButton = (Button) dialog.findViewById(R.id.dialogButtonOK);
		dialogButtonCancel = (Button) dialog.findViewById(R.id.dialogButtonCancel);
	}

	/**
	 * Sorts the classification items, then splits them into two lists with matching positions: the
	 * class names for the adapter and the rates for listClassRate. Each call replaces
	 * listClassRate.
	 */
	public void populateSpinner(Context context,
			List<LoborNameItems> laborName, Spinner spinner) {

		List<String> listClassification;
		listClassification = new ArrayList<String>();
		listClassRate = new ArrayList<String>();

		SortLoborNameList(laborName);
		for (LoborNameItems NameItems : laborName) {
			listClassification.add(NameItems.Classification);
			listClassRate.add(NameItems.Rate);
		}
		spinAdapeter = new ArrayAdapter<String>(context,
				android.R.layout.simple_spinner_item, listClassification);
		spinAdapeter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(spinAdapeter);
	}
	/**
	 * Sorts in place by classification, ignoring case. Any exception is logged.
	 */
	private void SortLoborNameList(List<LoborNameItems> objLoborNameItems){
		try{
		Collections.sort(objLoborNameItems, new Comparator<LoborNameItems>() 
		{
		    public int compare(LoborNameItems u1, LoborNameItems u2) 
		    {
		   
		        return u1.Classification.compareToIgnoreCase(u2.Classification);
		    }
		});
		}
		catch (Exception ex) {
			MyAppLog.log.error(TAG+"SortMaterialListonName :"+ex.getStackTrace());
		}
	}

	/**
	 * A third validation comes on top of the button checks. It shows toasts, and nothing is stored
	 * unless it passes.
	 */
	private void addNewLaborItemInList() {
		if (validateEditTexts()) {
			
			String strrowId = "1";
			 Double intlaborRate = 0.0;			
			int intlaborHour = Integer.parseInt(laborHour.getText().toString());
			
			// The df grouping separator is removed before parsing. With ',' as the separator,
			// "1,250.00" becomes 1250.0; at 8 hours the total is 10000.0.
			intlaborRate = Double.parseDouble(laborRate.getText().toString().replace(String.valueOf(CommanUtils.df.getDecimalFormatSymbols().getGroupingSeparator()), ""));
			
			 Double intlaborTotal = intlaborHour * intlaborRate;
			 laborTotal.setText(CommanUtils.df.format(intlaborTotal));			
			
			LaborItem onjEntityLaborTableItem = new LaborItem();
			// Every entry stores the RowId "1". The ids shown in the list come from the position
			// in PopulateListView instead.
			onjEntityLaborTableItem.RowId = strrowId;
			onjEntityLaborTableItem.laborName = selecctedLaborName;
			onjEntityLaborTableItem.laborClassification = selecctedClassification;
			onjEntityLaborTableItem.laborHour = intlaborHour;
			onjEntityLaborTableItem.laborRate = intlaborRate;
			onjEntityLaborTableItem.laborTotal = intlaborTotal;
			
			// Saves this entry as the prefill for the next add dialog, then appends the entry and
			// refreshes the list.
			StoreUserLocally(selecctedLaborName, selecctedClassification, intlaborHour);
			
			MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.add(onjEntityLaborTableItem);
			PopulateListView();
		}
	}
	/**
	 * Builds a new entry from the dialog and puts it at selectedItemPost, keeping its position.
	 * The dialog total is written with Double.toString here instead of df.
	 */
	protected void upadateSelectLaborItem(Spinner laborName, Spinner laborClass,EditText laborHour, EditText laborRate,TextView txtViewLaborTotal) {
		
		if (validateEditTexts()) {
			String strrowId = "1";
			 int intlaborHour = Integer.parseInt(laborHour.getText().toString());
			 Double intlaborrates = Double.parseDouble(laborRate.getText().toString().replace(String.valueOf(CommanUtils.df.getDecimalFormatSymbols().getGroupingSeparator()), ""));
			 double intlaborTotal = intlaborHour * intlaborrates;
			
			txtViewLaborTotal.setText(Double.toString(intlaborTotal));
			LaborItem onjEntityLaborTableItem = new LaborItem();

			onjEntityLaborTableItem.RowId = strrowId;
			onjEntityLaborTableItem.laborName = selecctedLaborName;
			onjEntityLaborTableItem.laborClassification = selecctedClassification;
			onjEntityLaborTableItem.laborHour = intlaborHour;
			onjEntityLaborTableItem.laborRate = intlaborrates;
			
			onjEntityLaborTableItem.laborTotal = intlaborTotal;
			MyAppLog.objDailyServiceReport.objLaborDetails.laborArrayList.set(selectedItemPost, onjEntityLaborTableItem);
			PopulateListView();
		}
	}

	/**
	 * Hours are trimmed before the empty check; rate is not. Each failed check sets a field error
	 * and shows a toast. An exception is logged and returns false.
	 */
	private boolean validateEditTexts() {
		boolean isOk = false;
		 try{
		if (laborHour.getText().toString().trim().equals("")) {
			laborHour.setError("Enter hours");			
			Toast.makeText(getApplicationContext(), "Please Enter Hour",
					Toast.LENGTH_LONG).show();
			isOk = false;
		} else if (laborRate.getText().toString().equals("")) {
			laborRate.setError("Enter rate");
			Toast.makeText(getApplicationContext(), "Please Enter Rate",
					Toast.LENGTH_LONG).show();
			isOk = false;
		} else {
			isOk = true;
			}
		 }
		 catch(Exception ex){
			 MyAppLog.log.error("validateEditTexts()" + ex.getStackTrace());
		 }
		return isOk;
	}
	 /**
	  * Does the same empty checks as validateEditTexts but without trimming and without toasts.
	  * Only hours are checked first, then rate.
	  */
	 protected boolean validateEdittext() {
			boolean isOk;
			if (laborHour.getText().toString().equals("")) {
				laborHour.setError("Enter Hours");
				isOk = false;
			} else if (laborRate.getText().toString().equals("")) {
				laborRate.setError("Enter Rate");
				isOk = false;
			}else {
				isOk = true;
			}
			return isOk;
		}
	
    /**
     * Empty hours return false with no message. An entry of zero or less shows an error and clears
     * the field. For example, "0" fails and "0.5" passes.
     */
    protected boolean validateNumber() {
		boolean isOk = false;
		String StrAmount = laborHour.getText().toString();
		if(StrAmount.length()>0){
		if (Double.parseDouble(StrAmount)>0)
			isOk = true; 
		else
			{laborHour.setError("Check Hours");
			laborHour.setText("");
			isOk=false;}
		}
		return isOk;
	}

	@Override
	public void onResume() {
		// Rebuilds the list on every resume, so the screen shows any change made to the shared
		// list elsewhere.
		super.onResume();
		
	
		CommanUtils.getClassiOptionsFromJson();
		CommanUtils.getLaborNameFromJson();
		PopulateListView();
	}

	/**
	 * Shows a one-button alert with the fail icon; the button only cancels the dialog.
	 */
	protected void displayErrorAlert(String title, String message) {
		AlertDialog.Builder confirm;
		confirm = new AlertDialog.Builder(DisplayLaborActivity.this);
		confirm.setTitle(title);
		confirm.setIcon(R.drawable.fail);
		confirm.setMessage(message);
		confirm.setNegativeButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		// The builder's show() creates the dialog and shows it, and the second show() is called on
		// that same dialog.
		confirm.show().show();

	}

	/**
	 * Returns true only when connect() succeeds within timeout milliseconds. Any exception is
	 * logged and gives false. The call blocks the thread that calls it.
	 */
	public boolean isConnectedToServer(String url, int timeout) {
		try {
			URL myUrl = new URL(url);
			URLConnection connection = myUrl.openConnection();
			connection.setConnectTimeout(timeout);
			connection.connect();
			return true;
		} catch (Exception ex) {
			MyAppLog.log.error("isConnectedToServer(String url, int timeout) "+ ex+ ex.getStackTrace());
			return false;
		}
	}
	
	/**
	 * Writes the three values that initLastinsertedReocrd reads back. commit() writes
	 * synchronously. The returned value only reports that no exception was thrown; the boolean
	 * from commit() is not checked.
	 */
	public Boolean StoreUserLocally(String laborName,String laborClass,int intlaborHour ){
		Boolean success = false;
		try{
			SharedPreferences mySrepref = getSharedPreferences("lastUserLabor",MODE_PRIVATE);
			toEdit = mySrepref.edit();		
			toEdit.putString("laborName",laborName);
			toEdit.putString("laborClass",laborClass);
			toEdit.putInt("laborHour", intlaborHour );
			toEdit.commit();
			
			success = true;
		}
		catch(Exception ex)
		{
			success = false;
		}
		return success;
	}
	
	/**
	 * Counts the digits typed after a decimal point and recomputes the dialog total. count is -1
	 * until a '.' is the last character.
	 */
	public class DecimalFilter implements TextWatcher {
	    EditText et;
	    Activity activity;
	    /**
	     * Example: "12." sets count to 0 and then raises it to 1, and "12.5" raises it to 2.
	     * "12.50" finds 2, fixes the maximum length at 5 and raises count to 3.
	     */
	    int count=-1;

	    public DecimalFilter(EditText edittext,Activity activity)
	    {
	        this.et = edittext;
	        this.activity=activity;
	    }

	    public void onTextChanged(CharSequence s, int start, int before, int count) {
	    }

	    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	    }

	    public void afterTextChanged(Editable s)
	    {       
	        if(s.length()>0)
	        {

	            String src=et.getText().toString();
	            // The key listener is set again on each change. Delete lowers count and resets the
	            // maximum length to 5 characters.
	            et.setOnKeyListener(new View.OnKeyListener() {
	                @Override
	                public boolean onKey(View v, int keyCode, KeyEvent event) {
	                    if (keyCode == KeyEvent.KEYCODE_DEL) {
	                        count--;
	                        InputFilter[] fArray = new InputFilter[1];
	                        fArray[0] = new InputFilter.LengthFilter(5);
	                        et.setFilters(fArray);
	                    }           
	                    return false;
	                }
	            });

	            if(src.charAt(s.length()-1)=='.')
	                count=0;

	            if(count>=0)
	            {
	                if(count==2)
	                {
	                    InputFilter[] fArray = new InputFilter[1];
	                    fArray[0] = new InputFilter.LengthFilter(s.length());
	                    et.setFilters(fArray);
	                }
	                   count++;
	            }
	        }
	        // The total is rate times hours. With an empty hours field, the hours count as 0. If
	        // parsing fails, the error is ignored and the old total stays.
	        if(laborRate.getText().toString().length() > 0)
			{
			try{
				 int intLaborHour = 0;
				 double intLaborrate = 0;
				intLaborrate= Double.parseDouble(laborRate.getText().toString());
				if(laborHour.getText().toString().length() > 0){
				intLaborHour= Integer.parseInt(laborHour.getText().toString());}
				 double intLaborTotal = intLaborrate * intLaborHour;
				 laborTotal.setText(CommanUtils.df.format(intLaborTotal));
			}
			catch(Exception ex)
			{
				}
			}
			else{
				 double intLaborrate =0.00;
				 Integer intLaborHour = 1;
				
				try{
				
				if(laborHour.getText().toString().length()>0){
				intLaborHour = Integer.parseInt(laborHour.getText().toString());}
				 double intLaborTotal = intLaborHour.intValue()* intLaborrate;
				 laborTotal.setText(CommanUtils.df.format(intLaborTotal));
				} 
				catch(Exception ex)
				{
					}
			}	
        
	        
	    }
	}

	
	
	/**
	 * Holds one error message, which stays null until it is set.
	 */
	public class ValidateUserResult {
		String errorMessage = null;
		public String getErrorMessage() {
			return errorMessage;
		}
		public void setErrorMessage(String errorMessage)
		{
			this.errorMessage = errorMessage;
		}	
	}

	
    /**
     * Shows rowItemForLabor rows using a view-holder pattern. A recycled row keeps its holder in
     * the view tag, so it skips the findViewById lookups.
     */
    public class CustomListViewAdapterForReport extends ArrayAdapter<rowItemForLabor> {

		Context context;

		public CustomListViewAdapterForReport(Context context, int resourceId,
				List<rowItemForLabor> items) {
			super(context, resourceId, items);
			this.context = context;
		}

		/*private view holder class*/
		private class ViewHolder {
			TextView txtRowId;
			TextView laborName;
			TextView laborClass;
			TextView laborHour;
			TextView laborRate;
			TextView laborTotal;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			rowItemForLabor rowItem = getItem(position);
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			if (convertView == null) {
				// This always inflates labor_row, whatever resource id was passed to the
				// constructor.
				convertView = mInflater.inflate(R.layout.labor_row, null);
				holder = new ViewHolder();
				holder.txtRowId = (TextView) convertView.findViewById(R.id.txtRowId);
				holder.laborName = (TextView) convertView.findViewById(R.id.TextViewLaborName);
				holder.laborClass = (TextView) convertView.findViewById(R.id.TextViewLaborClass);
				holder.laborHour = (TextView) convertView.findViewById(R.id.TextViewLaborHour);
				holder.laborRate = (TextView) convertView.findViewById(R.id.TextViewLaborRate);
				holder.laborTotal = (TextView) convertView.findViewById(R.id.TextViewLaborTotal);
				convertView.setTag(holder);
			} 
			else
				holder = (ViewHolder) convertView.getTag();
			// The rate and total go through df like the grand total. If a field fails, the error
			// is logged and the rest of a recycled row keeps its old text.
			try {
				holder.txtRowId.setText(rowItem.getRowId());
				holder.laborName.setText(rowItem.getLaborName());
				holder.laborClass.setText(rowItem.getLaborClassification());
				holder.laborHour.setText(Integer.toString(rowItem.getLaborHour()));
				holder.laborRate.setText(CommanUtils.df.format(rowItem.getLaborRate()));
				holder.laborTotal.setText(CommanUtils.df.format(rowItem.getLaborTotal()));
			} 
			catch(Exception ex)
			{
				MyAppLog.log.error("DisplyLaborActivity" + ex);
			}
			return convertView;
		}

	}
}
