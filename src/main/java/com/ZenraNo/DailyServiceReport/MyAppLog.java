/*
 * Application subclass that configures a log4j file logger and exposes process-wide statics: the
 * logger, folder paths under external storage, shared entity objects, the server url tail, the
 * active server address and the session password. onCreate configures logging first, so log stays
 * null until it runs, then loads the saved url into SOAP_ADDRESS, which LoginActivity replaces
 * whenever the url is reconfigured.
 */
package com.ZenraNo.DailyServiceReport;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import com.galvevel.entity.DailyServiceReport;
import com.galvevel.entity.jobList;
import com.galvevel.entity.selectLaborClassificationFromJson;
import com.galvevel.entity.selectLaborNameFromJson;
import com.galvevel.entity.selectMaterialsFromJson;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

//This is a shared class that will be called by other classes to get some shared variables.
public class MyAppLog extends Application {

	public static Logger log;

	/**
	 * Base folder on external storage; the paths below are built from it at class initialisation
	 * in declaration order, so temp_zip relies on temp_download declared just above.
	 */
	public static String AppDir = Environment.getExternalStorageDirectory()
			+ File.separator + "FailSafe" + File.separator;

	public static String logFilePath = AppDir + "Logs" + File.separator
			+ "log.txt";

	public static String reports_for_upload = AppDir + "ForUpload"
			+ File.separator;

	public static DailyServiceReport objDailyServiceReport = new DailyServiceReport();

	public static selectMaterialsFromJson objselectMaterialsFromJson = new selectMaterialsFromJson();

	public static selectLaborClassificationFromJson objLaborClass = new selectLaborClassificationFromJson();

	public static selectLaborNameFromJson objLaborName = new selectLaborNameFromJson();

	public static String signtureDirectory = AppDir + "Signature"
			+ File.separator;

	public static String material_list = AppDir + "Material" + File.separator;

	public static String class_option_list = AppDir + "Labor" + File.separator;

	public static String temp_download = AppDir + "Temp" + File.separator;

	public static String temp_zip = temp_download + "Zip" + File.separator;
	
	public static String cust_job_list=AppDir + "AppJobList"+ File.separator;
	
	public static String WSDL_TARGET_NAMESPACE = "http://tempuri.org/";
	
	/**
	 * Appended by LoginActivity.createServerUrl after the scheme and server name.
	 */
	public static String urlTailPart="/failsafe/Handler.ashx";

	public static jobList objjobList=null;
	
	
	private SharedPreferences.Editor toEdit;
	
	
	/**
	 * Stays empty until onCreate loads the stored url, and remains empty while none is configured.
	 */
	public static String SOAP_ADDRESS = "";

	/** The password of this run's login; it is kept on disk only with remember-me. */
	public static String sessionPassword;
	
	
	

	@Override
	public void onCreate() {
		super.onCreate();
		LogConfigurator logConfigurator = new LogConfigurator();
		logConfigurator.setFileName(logFilePath);
		logConfigurator.setRootLevel(Level.DEBUG);
		logConfigurator.setLevel("org.apache", Level.ERROR);
		logConfigurator
				.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
		// Maximum log file size, 1024 * 1024 * 5 = 5,242,880 bytes.
		logConfigurator.setMaxFileSize(1024 * 1024 * 5);
		logConfigurator.setImmediateFlush(true);
		logConfigurator.configure();

		log = Logger.getLogger(MyAppLog.class);
		log.info("failsafe Application Created");
		// With no stored url, an empty url is written back and the address stays empty; otherwise
		// the stored url becomes the active address.
		if (intIturl().equals("")) { 			
			
			String serverUrl = "";
			SharedPreferences mySrepref = getSharedPreferences("ServerUrl",
					MODE_PRIVATE);
			toEdit = mySrepref.edit();
			toEdit.putString("url", serverUrl);
			toEdit.commit();
			SOAP_ADDRESS = serverUrl;
			
			
			
		} else {
			
			SOAP_ADDRESS = intIturl();
		}	
	}
	
	
	
	private String intIturl() {
		SharedPreferences mySrepref = getSharedPreferences("ServerUrl",
				MODE_PRIVATE);
		
		String serverUrl =  mySrepref.getString("url", "");
		
		return serverUrl;
	}

	

}
