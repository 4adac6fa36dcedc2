/*
 * Shows a searchable, name-sorted list of materials, each row with a checkbox and a quantity
 * field, and on OK appends one MaterialItems entry for each checked row with a positive quantity
 * to MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList, then closes. onCreate
 * builds the rows from MyAppLog.objselectMaterialsFromJson, sorts them and installs the adapter.
 * The row listeners in getView record touched rows in mapOrder, keyed by material id, and
 * getCheckedItems reads that map. Typing in the search box runs the adapter's Filter, which
 * rebuilds the visible rows from an unfiltered snapshot. Cancel closes the screen without adding
 * anything.
 */
package com.ZenraNo.DailyServiceReport;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvevel.entity.MaterialItems;
import com.galvevel.entity.SelectMaterialItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplaySelectMaterialActivity extends Activity
{

    final Context context = this;
    public String rowId = "1";
    public Double materialQty = 10.00;
    public String materialSold = "Solar";
    public Double materialUnit = 100.00;
    public Double materialAmount = 1000.00;
    String TAG = "DisplayMaterialActivity :";
    public CustomListViewAdapterForDailog adapterForDailog;   // object of ListViewAdapter
    /**
     * Shared by every row's listeners and never cleared by filtering, so a row checked before a
     * search narrows the list is still returned on OK even while it is hidden.
     */
    Map<String, rowItemForMaterial_dilog> mapOrder = new HashMap<String, rowItemForMaterial_dilog>();
    private ListView DialogListView;
    private EditText inputSearch;    // object of EditText

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_material_dialog);
        // Runs before the list is built, because PopulateListViewForDialog reads
        // MyAppLog.objselectMaterialsFromJson.
        CommanUtils.getMaterialListFromJson();
        creatListForDilaog();

        final Button dialogButton = (Button) findViewById(R.id.btnOk);

        dialogButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only rows present in mapOrder that are checked and have a quantity above zero
                // come back, in HashMap iteration order rather than list order.
                List<rowItemForMaterial_dilog> selectedItems = adapterForDailog.getCheckedItems();

                int size = selectedItems.size();

                for (int i = 0; i < size; i++)
                {
                    // The try wraps each item separately, so one failing row is logged and the
                    // loop goes on with the rest.
                    try
                    {
                        MaterialItems objMaterialItems = new MaterialItems();
                        objMaterialItems.materialSold = selectedItems.get(i).material;
                        objMaterialItems.materialUnit = selectedItems.get(i).materialUnit;
                        objMaterialItems.materialQty = selectedItems.get(i).materialQty;
                        // Amount is quantity times unit price, e.g. quantity 2.5 at unit 40.0
                        // gives 100.0, before it is passed through CommanUtils.df.
                        Double materialAmount = objMaterialItems.materialQty * objMaterialItems.materialUnit;

                        String strMaterial = CommanUtils.df.format(materialAmount);
                        // The formatted text is parsed back, so the stored amount keeps only the
                        // precision that CommanUtils.df prints.
                        objMaterialItems.materialAmount = Double.parseDouble(strMaterial);

                        MyAppLog.objDailyServiceReport.objMaterialDetails.materialItemList.add(objMaterialItems);
                    }

                    catch (Exception ex)
                    {
                        MyAppLog.log.error(TAG + "AddMaterialItemInList()", ex);
                    }
                }

                // Nothing goes back through an activity result; the caller sees the additions
                // through the shared report object.
                finish();
            }
        });


        final Button dialogCancel = (Button) findViewById(R.id.btnCancel);

        dialogCancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }

        });

        inputSearch = (EditText) findViewById(R.id.inputSearch);


        // Returning false lets the EditText still run its own touch handling, such as placing the
        // cursor, after the keyboard is requested.
        inputSearch.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                inputSearch.setFocusable(true);
                inputSearch.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputSearch, InputMethodManager.SHOW_IMPLICIT);
                return false;
            }
        });


        // Filters on every change; clearing the box passes an empty string, which restores the
        // full list.
        inputSearch.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // When user changed the Text
                adapterForDailog.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }

        });

    }


    protected void creatListForDilaog()
    {
        DialogListView = (ListView) findViewById(android.R.id.list);
        // Also turns on the ListView's built-in text filtering, which uses the adapter's
        // getFilter.
        DialogListView.setTextFilterEnabled(true);
        PopulateListViewForDialog();
    }

    private void PopulateListViewForDialog()
    {
        ArrayList<rowItemForMaterial_dilog> materialDialogItems = new ArrayList<rowItemForMaterial_dilog>();
        // If this list is null, size() throws inside the try, the error is logged and an empty
        // adapter is still installed.
        ArrayList<SelectMaterialItems> materialList = MyAppLog.objselectMaterialsFromJson.SelectMaterialItems;
        try
        {
            int size = materialList.size();

            for (int i = 0; i < size; i++)
            {
                String materialSold = materialList.get(i).MaterialSold;
                Double materialUnit = materialList.get(i).MaterialUnit;
                String materialId = materialList.get(i).MaterialId;

                // Every row starts unchecked; it only enters mapOrder once its checkbox or
                // quantity listener fires.
                rowItemForMaterial_dilog item = new rowItemForMaterial_dilog(materialSold, materialId, materialUnit,
                        false);

                materialDialogItems.add(item);
            }
        }
        catch (Exception ex)
        {
            MyAppLog.log.error(TAG + "", ex);
        }
        // Sorting happens before the adapter copies the list, so both its snapshot and its display
        // list are in name order and filtered results keep that order.
        SortMaterialListonName(materialDialogItems);
        adapterForDailog = new CustomListViewAdapterForDailog(this, R.layout.dialog_material_row,
                materialDialogItems);

        DialogListView.setAdapter(adapterForDailog);

    }

    private void SortMaterialListonName(ArrayList<rowItemForMaterial_dilog> materialDialogItems)
    {
        try
        {
            // Compares names ignoring case, so "solar" and "Solar" sort together; a failure is
            // logged and the list is shown in whatever order it then has.
            Collections.sort(materialDialogItems, new Comparator<rowItemForMaterial_dilog>()
            {
                @Override
                public int compare(rowItemForMaterial_dilog u1, rowItemForMaterial_dilog u2)
                {
                    return u1.material.compareToIgnoreCase(u2.material);
                }
            }); // End Of Sorting
        }
        catch (Exception ex)
        {
            MyAppLog.log.error(TAG + "SortMaterialListonName :" + ex.getStackTrace());

        }
    }


    /**
     * Keeps three lists: ArrayAdapter's own data (the list passed in), mList, which getView
     * indexes, and originalList, the unfiltered copy every search runs against.
     */
    public class CustomListViewAdapterForDailog extends ArrayAdapter<rowItemForMaterial_dilog>
    {
        Context context;
        private ArrayList<rowItemForMaterial_dilog> originalList;
        private List<rowItemForMaterial_dilog> mList;
        private materialFilter filter;

        /**
         * ArrayAdapter keeps the passed list itself as its data, while mList and originalList are
         * separate copies, so clearing the adapter never empties the snapshot.
         */
        public CustomListViewAdapterForDailog(Context context, int resourceId, List<rowItemForMaterial_dilog> MaterialList)
        {
            super(context, resourceId, MaterialList);
            this.context = context;
            mList = new ArrayList<rowItemForMaterial_dilog>();
            this.mList.addAll(MaterialList);
            originalList = new ArrayList<rowItemForMaterial_dilog>();
            originalList.addAll(MaterialList);
        }

        @Override
        public Filter getFilter()
        {
            // Created once and reused, so every filter request goes through the same Filter
            // instance.
            if (filter == null)
            {
                filter = new materialFilter();
            }
            return filter;
        }

        private class materialFilter extends Filter
        {
            @Override
            protected FilterResults performFiltering(CharSequence constraint)
            {
                constraint = constraint.toString();
                FilterResults result = new FilterResults();
                // An empty search returns originalList itself rather than a copy, so after
                // clearing the box mList is the snapshot object.
                if (constraint != null && constraint.length() > 0)
                {
                    ArrayList<rowItemForMaterial_dilog> filteredItems = new ArrayList<rowItemForMaterial_dilog>();

                    int size = originalList.size();
                    for (int i = 0; i < size; i++)
                    {
                        rowItemForMaterial_dilog material = originalList.get(i);
                        String materialName = originalList.get(i).material.toUpperCase();
                        // Case-insensitive substring match: the search "pan" keeps a material
                        // named "Solar Panel".
                        if (materialName.contains(constraint.toString().toUpperCase()))
                        {
                            filteredItems.add(material);

                        }
                    }
                    result.count = filteredItems.size();
                    result.values = filteredItems;
                }
                else
                {
                    synchronized (this)
                    {
                        result.values = originalList;
                        result.count = originalList.size();
                    }
                }
                return result;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results)
            {
                // mList is replaced first so getView indexes the filtered rows; the adapter's own
                // list is then rebuilt with the same items so its count matches mList.
                mList = (ArrayList<rowItemForMaterial_dilog>) results.values;
                adapterForDailog.notifyDataSetChanged();
                CustomListViewAdapterForDailog.this.clear();
                int size = mList.size();
                System.out.println("publishResults" + size);
                for (int i = 0; i < size; i++)
                {
                    CustomListViewAdapterForDailog.this.add(mList.get(i));
                }
                adapterForDailog.notifyDataSetInvalidated();
            }
        }


        /**
         * A row whose quantity was typed but which is unchecked is in mapOrder yet skipped, and a
         * checked row with an empty quantity is skipped because its quantity is 0.
         */
        public List<rowItemForMaterial_dilog> getCheckedItems()
        {
            List<rowItemForMaterial_dilog> mTempArry = new ArrayList<rowItemForMaterial_dilog>();
            for (Map.Entry<String, rowItemForMaterial_dilog> entry : mapOrder.entrySet())
            {
                if (entry.getValue().isSelected && entry.getValue().materialQty > 0)
                {
                    mTempArry.add(entry.getValue());
                }
            }
            return mTempArry;
        }


        /**
         * Recycles row views; each row's checkbox and quantity field carry the current row object
         * as their tag, so the listeners attached once at creation always update the item the view
         * now shows.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
          {
            View view = null;
            if (convertView == null)
              {
                LayoutInflater inflator = ((Activity) context).getLayoutInflater();
                view = inflator.inflate(R.layout.dialog_material_row, null);
                // Do some initialization
                final ViewHolder holder = new ViewHolder();
                // Set only when the view is first created, so it does not follow the row when the
                // view is reused.
                holder.tmp_position = position;
                holder.txtRowId = (TextView) view.findViewById(R.id.txtRowId);
                holder.TextViewMaterial = (TextView) view.findViewById(R.id.TextViewMaterial);
                holder.textViewMaterialUnit = (TextView) view.findViewById(R.id.ediTextPrice);
                holder.ediTextMaterialQty = (EditText) view.findViewById(R.id.ediTextQty);
                holder.ediTextMaterialQty.addTextChangedListener(new TextWatcher()
                {

                    int count = -1;

                    @Override
                    public void onTextChanged(CharSequence s, final int start, final int before, final int count)
                    {

                        try
                        {
                            rowItemForMaterial_dilog element = (rowItemForMaterial_dilog) holder.ediTextMaterialQty.getTag();
                            // Clearing the field sets the quantity to 0 but leaves mapOrder as it
                            // is, so a checked row stays in the map and is dropped at OK by the
                            // quantity check.
                            if (s.toString().equals(""))
                            {
                                element.setMaterialQty(0.0);

                            }
                            else
                            {
                                // Text that does not parse, such as a lone ".", throws; the error
                                // is logged and the quantity keeps its previous value.
                                element.setMaterialQty(Double.parseDouble(s.toString()));
                                // Any parsed quantity adds the row to mapOrder, even if it is
                                // unchecked, because setText during binding also fires this
                                // watcher.
                                mapOrder.put(element.getMaterialId(), element);
                            }
                        }
                        catch (Exception ex)
                        {
                            MyAppLog.log.error(TAG + "addTextChangedListener", ex);
                        }
                    }

                    @Override
                    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after)
                    {
                    }

                    @Override
                    public void afterTextChanged(final Editable s)
                    {
                    }
                });
                holder.CbisSelected = (CheckBox) view.findViewById(R.id.cbMaterial);
                holder.CbisSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
                {

                    @Override
                    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
                    {
                        // The tag, not the position, identifies the row, so a recycled view
                        // updates whichever item it was last bound to.
                        rowItemForMaterial_dilog element = (rowItemForMaterial_dilog) holder.CbisSelected.getTag();
                        element.setIsSelected(buttonView.isChecked());
                        if (element.isSelected)
                        {
                            mapOrder.put(element.getMaterialId(), element);

                        }
                        else
                            mapOrder.remove(element.getMaterialId());
                    }
                });

                // Tags are set before the setText and setChecked calls below, because those calls
                // fire the listeners and must write into the item being bound, not the one the
                // view held before.
                holder.CbisSelected.setTag(mList.get(position));
                holder.ediTextMaterialQty.setTag(mList.get(position));
                view.setTag(holder);

              }
            else
              {
                view = convertView;
                ((ViewHolder) view.getTag()).CbisSelected.setTag(mList.get(position));
                ((ViewHolder) view.getTag()).ediTextMaterialQty.setTag(mList.get(position));
              }
            ViewHolder holder = (ViewHolder) view.getTag();

            // Binding always reads mList, so positions refer to the currently filtered rows.
            holder.TextViewMaterial.setText(mList.get(position).getMaterial());
            holder.textViewMaterialUnit.setText(CommanUtils.df.format(mList.get(position).getMaterialUnit()));
            if (mList.get(position).getMaterialQty() > 0)
            {
                // Quantities of 0 or less show as an empty field, which the watcher turns back
                // into 0.
                holder.ediTextMaterialQty.setText(CommanUtils.df.format(mList.get(position).getMaterialQty()));
            }
            else
            {
                holder.ediTextMaterialQty.setText("");
            }
            // setChecked fires the listener only if the state changes, and then it writes the
            // item's own value back, keeping mapOrder consistent with isSelected.
            holder.CbisSelected.setChecked(mList.get(position).getIsSelected());
            return view;
          }
    }

    /**
     * Caches a row's child views in its tag so reused rows skip the findViewById lookups.
     */
    static class ViewHolder
    {
        protected int tmp_position;
        protected TextView txtRowId;
        protected TextView TextViewMaterial;
        protected CheckBox CbisSelected;
        protected TextView textViewMaterialUnit;
        protected EditText ediTextMaterialQty;

    }
    
}
