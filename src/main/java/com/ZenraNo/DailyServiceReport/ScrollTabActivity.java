/*
 * Builds a screen of six tabs, each running its own activity from an Intent under a custom
 * inflated label. onCreate sets the layout, stores the TabHost in the static mTabHost, and then
 * calls setupTab once per tab in display order. setupTab gets its indicator from createTabView and
 * adds the finished spec to the host. Because setupTab reads mTabHost, it can only run after
 * onCreate has assigned that field.
 */
package com.ZenraNo.DailyServiceReport;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TabHost;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class ScrollTabActivity extends TabActivity
{
    /**
     * Static, so it holds the host from whichever instance ran onCreate last and is reachable
     * without an instance; setupTab depends on it being set first.
     */
    static TabHost mTabHost;
    Intent intent;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
         super.onCreate(savedInstanceState);
         setContentView(R.layout.main_tab);
         // Keeps the soft keyboard hidden when this window gains focus, so it does not open over
         // the tab content.
         this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
         try
         {        
              mTabHost = (TabHost)findViewById(android.R.id.tabhost);
              // Removes the separator drawn between tab indicators.
              mTabHost.getTabWidget().setDividerDrawable(null);
              
              // Tabs appear in the order they are added, so Customer is first; the tag string is
              // both the shown label and the key the TabHost uses for the tab.
              Intent intent = new Intent().setClass(this, DisplayCustomerInfoActivity.class);
              setupTab(new TextView(this), "Customer", intent);            
              
              intent = new Intent().setClass(this, DisplayLaborActivity.class);
              setupTab(new TextView(this), "Labor", intent);
              
              intent = new Intent().setClass(this, DisplayTravelActivity.class);
              setupTab(new TextView(this), "Travel", intent);
              
              intent = new Intent().setClass(this, DisplayMaterialActivity.class);
              setupTab(new TextView(this), "Material", intent);
              
              intent = new Intent().setClass(this, DisplayJobDescriptionActivity.class);
              setupTab(new TextView(this), "Job", intent);
              
              intent = new Intent().setClass(this, DisplayServiceReportActivity.class);
              setupTab(new TextView(this), "Report", intent);                             
         }catch(Exception e)
         {
              
         }
    }
    
    private void setupTab(final View view, final String tag, Intent myIntent)
    {
        // The indicator is built with the host's context, so it picks up the same theme as the
        // TabWidget it joins.
        View tabview = createTabView(mTabHost.getContext(), tag);
        mTabHost.addTab(mTabHost.newTabSpec(tag).setIndicator(tabview).setContent(myIntent));
    }

    @SuppressWarnings("deprecation")
	private static View createTabView(final Context context, final String text)
    {
        // Inflated with no parent, so the layout params on the root of tabs_bg take effect only
        // once the TabWidget adds the view.
        View view = LayoutInflater.from(context).inflate(R.layout.tabs_bg, null);
        TextView tv = (TextView) view.findViewById(R.id.tabsText);
        tv.setText(text);
        return view;
    }
    
}
