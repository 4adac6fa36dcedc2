/*
 * Uploads locally saved JSON reports to the server from an Android service. Each start request
 * checks for an internet connection and mounted external storage, then scans the upload folder for
 * ".json" files. A background thread reads each file, Base64-encodes it and sends it with the
 * stored credentials, deleting the file when the server answers "success", and then posts a
 * notification. The worker thread and the start path share the file list, count and response
 * fields, and the volatile isUploading flag keeps a second scan from starting while a thread runs.
 */
package com.EVLAZO.Services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.ZenraNo.DailyServiceReport.CommanUtils;
import com.ZenraNo.DailyServiceReport.ConnectionDetector;
import com.ZenraNo.DailyServiceReport.MyAppLog;
import com.ZenraNo.DailyServiceReport.R;
import com.ZenraNo.DailyServiceReport.ScrollTabActivity;
import com.ZenraNo.DailyServiceReport.ServerOparations;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;

public class failsafeSyncService extends Service {

	private static final String TAG = "failsafeSyncService";

/**
 * Fixed when the folder is scanned; the worker thread uses it as its loop bound.
 */
private	int noToUploadFiles;

private	String Username;
private	String password;
private String jsonReportString;
private String Responce;
private File[] jsonFileList;
/**
 * Volatile so a start request on the main thread sees the worker thread clearing it.
 */
private volatile boolean isUploading;


        @Override
        public IBinder onBind(Intent intent) {
                // Returning null means the service cannot be bound, only started.
                return null;
        }


        @Override
        public void onCreate() {
                Log.d(TAG, "onCreate");
                MyAppLog.log.error("failsafeSyncService: onCreate");
        }


        @Override
        public void onStart(Intent intent, int startId) {
        	// onStart is called once per start request, so each start scans the folder again,
        	// unless an upload thread is still running: that start leaves the files to a later one.
        	MyAppLog.log.error("failsafeSyncService: onStart");
        	try{
        		ConnectionDetector cd = new ConnectionDetector(getApplicationContext());
        		// Without a connection there is no upload and no stop request, so the service
        		// stays started.
        		if (cd.isConnectingToInternet())
					
					
					try {
						Boolean isSDPresent = Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED);

						if (isSDPresent) {
							uploadLocallyStoredDataOnServer();
						} else {
							// Stops this same service when external storage is not mounted, so no
							// scan runs.
							stopService(new Intent(getApplicationContext(),failsafeSyncService.class));
							MyAppLog.log.error("failsafeSyncServiceonStartSd card is not mounted");
						}

					} catch (Exception ex) {

						MyAppLog.log.error("failsafeSyncServiceonStart"+ ex.getStackTrace(), ex);

					}
			
			
	}catch(Exception ex){
		MyAppLog.log.error("failsafeSyncServiceonStart"+ ex.getStackTrace(), ex);
	}
        }

	private void uploadLocallyStoredDataOnServer() {
		
		if (isUploading)
			return;
		SharedPreferences mySrepref = getSharedPreferences("Login Credentials", MODE_PRIVATE);
		Username=mySrepref.getString("Username", null);
		password=mySrepref.getString("Password", MyAppLog.sessionPassword);
		 MyAppLog.log.error("failsafeSyncService: uploadLocallyStoredDataOnServer");
		 
		 final ServerOparations ws = new ServerOparations();
			
		 //Collecting file List. as there are more than one json
		  try{
			// Creating a missing folder lets the scan below list an empty directory and report
			// zero files.
			File folder = new File(MyAppLog.reports_for_upload); // name of folder in which json file is saved
			if (!folder.exists())
				folder.mkdirs();
			
			// The suffix check is case-sensitive, so "report.JSON" is not picked up.
			jsonFileList = folder.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(".json");
				}
			});
			
			
		  }catch(Exception ex){
			  
			  MyAppLog.log.error("failsafeSyncServiceCollecting file list "+ ex.getStackTrace());
				
			  
		  }
		  noToUploadFiles = jsonFileList.length;
		  MyAppLog.log.error("failsafeSyncService: afterFilchecking "+ noToUploadFiles);

		if (noToUploadFiles > 0) {
			
			Thread thread = new Thread(new Runnable() {

				String jsonFileName;
				int uploadReportCount;
				
				public void run() {
					
					try {
						// Example: with three files whose uploads answer "success", an error, then
						// "success", uploadReportCount ends at 2, the first and third files are
						// deleted, and the second stays for a later start.
						for(int i=0;i<noToUploadFiles ;i++){
							
							
						jsonFileName=jsonFileList[i].getPath();
						jsonReportString=getLocallyStoredData(jsonFileName);
						 
						MyAppLog.log.error("failsafeSyncService: beforeCallWebServices"+ noToUploadFiles);
						// Username and password come from the "Login Credentials" preferences, the
						// password from this run's login without remember-me; null if there is none.
						Responce= ws.uploadReport(Username, password, jsonReportString);
						MyAppLog.log.error("failsafeSyncServiceafterCallWebService :"+Responce);
						if (Responce.equals("success")) {
							
							
							uploadReportCount++;
							DeleteJSOnFile(jsonFileName);
							
							}
						// The one-second pause per file means n files take at least n seconds.
						Thread.sleep(1000);
						
						}
						
						// Only the last file's response decides this branch: in the example above
						// it is "success", so the message reads "Saved 2 Reports are uploaded
						// successfully."
						if(Responce.equals("success")){
														
							generateNotification(getApplicationContext(),"Saved "+uploadReportCount+" Reports are uploaded successfully.");
							
							DeleteJSOnFile(jsonFileName);
							
						}else{
							
							MyAppLog.log.error("failsafeSyncServiceCan't upload available reports. Responce from server is :"+Responce);
							
						}
						

					} catch (Exception ex) {
						ex.printStackTrace();
						MyAppLog.log.error("failsafeSyncServiceThread thread :" + ex);
					}
					// Cleared after the catch, so a thread that failed part way still lets the
					// next start request scan again.
					isUploading = false;

				}
			});
			// Set before the thread starts, so a start request that arrives while it runs returns
			// early in uploadLocallyStoredDataOnServer.
			isUploading = true;
			thread.start();

		} else {
			
			 MyAppLog.log.error("failsafeSyncService:There are no pending reports availble ");
		}

		
	}
	
	/**
	 * The boolean returned by delete is not checked. A file that stays on disk matches the ".json"
	 * filter again on the next scan.
	 */
	protected void DeleteJSOnFile(String selectedFilePath){
		
		try{
			File file=new File(selectedFilePath);
			file.delete();
			
		}catch(Exception ex){
			
			MyAppLog.log.error("failsafeSyncServiceDeleteJSOnFile()"+ ex);
			
		}
		
	}

	
	/**
	 * Maps the whole file read-only and decodes it with the platform default charset before
	 * Base64-encoding it. Any exception is logged and gives null.
	 */
	private String getLocallyStoredData(String jsonFileName) {
		File yourFile = null;
		FileInputStream stream = null;
		String jsonbas64String = null;
		try {
			yourFile = new File(jsonFileName);
			stream = new FileInputStream(yourFile);
			FileChannel fc = stream.getChannel();
			MappedByteBuffer bb = fc
					.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());

			// fileData is json string
			String fileData = Charset.defaultCharset().decode(bb).toString();
			
			jsonbas64String = CommanUtils.ConvertStringToBase64String(fileData);
			stream.close();

		} catch (Exception e) {
			MyAppLog.log.error("failsafeSyncServicegetMaterialListFromJson()", e);
		}
		return jsonbas64String;
	}

	

	/**************** To generate notification ******************/
	private static void generateNotification(Context context, String message) {

		 Log.d("failsafeSyncService", "In Method generateNotification()"+message);
		 MyAppLog.log.error("In Method generateNotification() Massage :"+message);
		 int icon = R.drawable.ic_launcher;
		 try{
		long when = System.currentTimeMillis();
		String title = context.getString(R.string.update);
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is cancelled and then re-posted under the same id 0, so each upload run
		// replaces the previous message rather than adding another.
		notificationManager.cancel(0);
		Notification notification = new Notification(icon, message, when);
		Intent notificationIntent = new Intent(context, ScrollTabActivity.class);
		// set intent so it does not start a new activity
		 
		notificationIntent
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_SINGLE_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The pending intent uses request code 0 and no flags, and it opens ScrollTabActivity when
		// tapped.
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(context, title, message, intent);

		// Play default notification sound
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// With auto-cancel, tapping the notification also removes it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // when notification clicked auto cancel
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notificationManager.notify(0, notification);
		
		 }catch(Exception ex){
			 
			MyAppLog.log.error("In Method generateNotification()" + ex);
		 }
	}

	/**
	 * Runs when the service is stopped, including the stopService call made when storage is not
	 * mounted.
	 */
	@Override
	public void onDestroy() {

		Toast.makeText(this, "failsafe service is Stopped.",
				Toast.LENGTH_LONG).show();
		Log.d(TAG, "onDestroy");
	}


}
