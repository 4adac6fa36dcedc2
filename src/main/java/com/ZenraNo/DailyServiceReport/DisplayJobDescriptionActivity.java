/*
 * Edits the job description of the shared report and captures two signatures. The description is
 * loaded from MyAppLog.objDailyServiceReport.objJobDetails on resume and written back on pause.
 * Tapping either signature image starts Capture for a result, with a request code naming the image
 * it is for. onActivityResult decodes the returned file path into that image and stores the path
 * on the report object.
 */
package com.ZenraNo.DailyServiceReport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

public class DisplayJobDescriptionActivity extends Activity implements View.OnClickListener {
	
	public String TAG = "DisplayJobDescriptionActivity :"; 
	private EditText editTextJobDescrip;
	private ImageView imageControllersSign;
	private ImageView imageCustomerSign;
	/**
	 * Request codes tell onActivityResult which ImageView and report field a returned signature
	 * belongs to.
	 */
	private static final int Capture_Customer_Signature = 1;
	private static final int Capture_Controller_Signature = 2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job);
		/** initialize variable's **/
		editTextJobDescrip = (EditText) findViewById(R.id.editTextJobDescrip);
		imageControllersSign = (ImageView) findViewById(R.id.imgControllerSign);
		imageControllersSign.setOnClickListener(this);
		imageCustomerSign = (ImageView) findViewById(R.id.imgCustomerSign);
		imageCustomerSign.setOnClickListener(this);
	}
	/** ***********on Pause()****************** */

	@Override
	public void onPause() {
		super.onPause();
		saveJobDescription();
	}

	/**************** save job description *******************/

	private void saveJobDescription() {
		try{
			// Stored untrimmed, unlike the fields of the customer screen.
			MyAppLog.objDailyServiceReport.objJobDetails.jobDescription = editTextJobDescrip.getText().toString();
		}catch (Exception ex) {
			MyAppLog.log.error(TAG+"saveJobDescription()" , ex);
		}
	}
	/** *********on Resume()*********** */
	
	@Override
	public void onResume() {
		super.onResume();
		inItJobDescription();
	}

	private void inItJobDescription() {
		try{
			// A null description shows an empty field; any exception, such as a missing report
			// object, is logged.
			editTextJobDescrip.setText(MyAppLog.objDailyServiceReport.objJobDetails.jobDescription);
		}catch (Exception ex) {
			MyAppLog.log.error(TAG+"saveJobDescription()" , ex);
		}
	}
	/*apply on click event on image view*/
	@Override
	public void onClick(View v) {
		// Clicks from any other view are ignored.
		switch(v.getId())
		{
		case R.id.imgCustomerSign:
			callSigntureActivity(Capture_Customer_Signature);
			break;
		case R.id.imgControllerSign:
			callSigntureActivity(Capture_Controller_Signature);
			break;
		}
		
	}
	/*call the signature activity*/
	private void callSigntureActivity(int requestCode) {
		Intent intent = new Intent(this, Capture.class);
		startActivityForResult(intent, requestCode);
	}
	/* set signature into image views*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// A cancelled capture, or a result without the "result" extra, leaves the image and the
		// stored path unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == Capture_Customer_Signature) {
			if (data.hasExtra("result")) {
				 try {
				 String SignFilePath = data.getExtras().getString("result");
						
				 BitmapFactory.Options options = new BitmapFactory.Options();
				 options.inSampleSize = 0; // Largest image
				 // decodeFile returns null when the file cannot be decoded, which leaves the image
				 // view empty.
				 Bitmap bitmap = BitmapFactory.decodeFile(SignFilePath, options);	
				 imageCustomerSign.setImageBitmap(bitmap);
				 
				 // Only the path is kept on the report; onResume restores the description but not
				 // the signature images.
				 MyAppLog.objDailyServiceReport.filePathCustomerSign = SignFilePath;
					
				} catch (Exception e) {
					MyAppLog.log.error(""); 
				}
			}			
		}
		// A separate check rather than an else, but the two request codes differ, so at most one
		// branch runs per result.
		if (resultCode == Activity.RESULT_OK && requestCode == Capture_Controller_Signature) {
			if (data.hasExtra("result")) {
				 try {
				 String SignFilePathtech = data.getExtras().getString("result");
						
				 BitmapFactory.Options options = new BitmapFactory.Options();
				 options.inSampleSize = 0; // Largest image
				 Bitmap bitmap = BitmapFactory.decodeFile(SignFilePathtech, options);	
				 imageControllersSign.setImageBitmap(bitmap);				
				 MyAppLog.objDailyServiceReport.filePathControllersSign = SignFilePathtech;
					
				} catch (Exception e) {
					MyAppLog.log.error(""); 
				}
			}			
		}
	}
}
