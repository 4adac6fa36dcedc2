package com.ZenraNo.DailyServiceReport;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import com.galvevel.entity.jobList;
import com.galvevel.entity.selectLaborClassificationFromJson;
import com.galvevel.entity.selectLaborNameFromJson;
import com.galvevel.entity.selectMaterialsFromJson;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/********************************************************************************************
 * A custom class to do common utility operations e.g. get time, get date,
 * processing image, Json parsing etc.
 * 
 ********************************************************************************************/

public class CommanUtils {

	/**
	 * Shared formatter; DecimalFormat is not thread-safe, so concurrent callers must not use it at
	 * once.
	 */
	public static DecimalFormat df = new DecimalFormat("##0.00");
	private static final String TAG = "CommanUtils :";
	private static String outputString;
	public static String jobName = "workOrders.json";
	public static String ClassFileName ="laborClassification.json";
	public static String laborFileName ="laborNames.json";
	public static String materialFileName ="materials.json";
	/**
	 * getWeekDayFromDate() is a method for getting day from date.
	 * 
	 * @param input
	 * @return Day
	 */
	public static String getWeekDayFromDate(String input) {

		SimpleDateFormat inFormat = new SimpleDateFormat("MM-dd-yyyy");
		Date date = null;
		try {
			date = inFormat.parse(input);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		SimpleDateFormat outFormat = new SimpleDateFormat("EEEE");
		// If the input does not match MM-dd-yyyy, date stays null and no day is given.
		return date == null ? "" : outFormat.format(date);
	}

	/**
	 * convertStringToDate() is a method to convert string to Date.
	 * 
	 * @param inputdate
	 * @return Date
	 */
	public static Date convertStringToDate(String inputdate) {
		// Returns null when the input does not match MM-dd-yyyy; SimpleDateFormat is lenient, so
		// "13-01-2020" rolls over into the next year.
		Date date = null;
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
		try {
			date = formatter.parse(inputdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}
	/**
	 * convertStringToDateForReport() is a method to convert string with time to Date.
	 * 
	 * @param inputdate
	 * @return Date
	 */
	public static Date convertStringToDateForReport(String inputdate) {
		// Returns null when the input does not match "MM-dd-yyyy HH:mm:ss".
		Date date = null;
		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");
		try {
			date = formatter.parse(inputdate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date;
	}

	/**
	 * convertDateToString() is a method to convert Date to string.
	 * 
	 * @param inputdate
	 * @return String
	 */
	public static String convertDateToString(Date inputdate) {

		SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
		outputString = null;
		if (inputdate != null) {
			try {

				outputString = formatter.format(inputdate);

			} catch (Exception e) {
				e.printStackTrace();

			}
		}
		// A null date gives null.
		return outputString;
	}

	/**
	 * ConvertStringToBase64String() is a method for Converting String to Base
	 * 64 String
	 * 
	 * @param xmlString
	 * @return Base64 string
	 */

	public static String ConvertStringToBase64String(String xmlString) {

		String base64 = null;
		try {

			// The bytes are UTF-8 and Base64.DEFAULT adds line breaks every 76 characters.
			base64 = Base64.encodeToString(xmlString.getBytes("UTF-8"),
					Base64.DEFAULT);
			// Every conversion also overwrites JSON.txt under AppDir with the decoded text; a
			// failure there is ignored.
			writeDecodeedFile(base64);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return base64;
	}

	public static void writeDecodeedFile(String bytesEncoded) {

		// Decoding the DEFAULT-encoded text brings back the original string; line breaks are
		// ignored by the decoder.
		byte[] byteArray = Base64.decode(bytesEncoded.getBytes(), Base64.NO_PADDING);
		String decodedString = new String(byteArray);
		try {
			File myFile = new File(MyAppLog.AppDir +
					"JSON.txt");
			myFile.createNewFile();
			FileOutputStream fOut = new FileOutputStream(myFile);
			OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
			myOutWriter.append(decodedString);
			myOutWriter.close();
			fOut.close();

		} catch (Exception e) {

		}
	}

	/*
	 * CreateBase64String() will be used to create Base64 encoded String from
	 * Full size image and small Image for displaying on small part of screen
	 * while showing photograph Gallery and adding it to photo Gallery List.
	 */
	public static String CreateBase64String(String PhotoPath) {

		String ImageFile;
		Bitmap bitmapOrg;
		BitmapFactory.Options options;

		try {

			options = new BitmapFactory.Options();
			bitmapOrg = BitmapFactory.decodeFile(PhotoPath, options);

			ByteArrayOutputStream blob = new ByteArrayOutputStream();
			// Quality 100 keeps the most detail; a file that cannot be decoded gives a null
			// bitmap, which throws here and returns null.
			bitmapOrg.compress(Bitmap.CompressFormat.JPEG, 100, blob);
			ImageFile = Base64.encodeToString(blob.toByteArray(),
					Base64.DEFAULT);
		} catch (Exception ex) {
			ImageFile = null;
			MyAppLog.log.error(" Send Report Creating Small iamges :"+ ex.getStackTrace());
		}
		return ImageFile;
	}

	
	/**
	 * getCurrentTime() is a method for getting current time.
	 * 
	 * @return Current Time
	 */
	public static String getCurrentTime() {
		Calendar c = Calendar.getInstance();
		// Packs the time as HHMMSS without padding, so 09:05:07 gives "90507".
		int currentTime = c.get(Calendar.HOUR_OF_DAY) * 10000
				+ c.get(Calendar.MINUTE) * 100 + c.get(Calendar.SECOND);
		Log.w("TIME:", String.valueOf(currentTime));
		return String.valueOf(currentTime);
	}
	/**
	 * getCurrentTimeInformat() is a method for getting current time in "HH:mm:ss" format from device.
	 * 
	 * @return Current Time
	 */
	public static String getCurrentTimeInformat() {
		 	SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
		 	Calendar cal = Calendar.getInstance();
		 	return dateFormat.format(cal.getTime());
	}

	/**
	 * getTodaysDate() is a method to get Current Date.
	 * 
	 * @return Today's Date
	 */
	public static String getTodaysDate() {
		Calendar c = Calendar.getInstance();
		// Packs the date as YYYYMMDD; MONTH is zero-based, so 1 is added. March 5 2024 gives
		// "20240305".
		int todaysDate = c.get(Calendar.YEAR) * 10000
				+ (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DATE);
		Log.w("DATE:", String.valueOf(todaysDate));
		return String.valueOf(todaysDate);

	}
	
	//getMaterial List From Json file.
	public static void getMaterialListFromJson() {
		File yourFile = null;
		FileInputStream stream = null;
		try {
			yourFile = new File( MyAppLog.material_list + materialFileName);
			if (yourFile.exists()) {
				stream = new FileInputStream(yourFile);
				FileChannel fc = stream.getChannel();
				MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
				String  fileData = Charset.defaultCharset().decode(bb).toString();
				stream.close();
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				// A missing file leaves the previous objselectMaterialsFromJson in place.
				MyAppLog.objselectMaterialsFromJson = gson.fromJson(fileData, selectMaterialsFromJson.class);
			}

		} catch (Exception e) {
			MyAppLog.log.error("CommanUtils :getMaterialListFromJson()", e);
		}
	}	
	
	
	
	//getLaborClassification options From Json file.
		public static void getClassiOptionsFromJson() {
			File yourFile = null;
			FileInputStream stream = null;
			try {
				yourFile = new File( MyAppLog.class_option_list + ClassFileName);
				if (yourFile.exists()) {
					stream = new FileInputStream(yourFile);
					FileChannel fc = stream.getChannel();
					MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
					String  fileData = Charset.defaultCharset().decode(bb).toString();
					stream.close();
					Gson gson = new GsonBuilder().setPrettyPrinting().create();
					MyAppLog.objLaborClass = gson.fromJson(fileData, selectLaborClassificationFromJson.class);
				}

			} catch (Exception e) {
				MyAppLog.log.error("CommanUtils :getMaterialListFromJson()", e);
			}
		}
		
	//getLaborName   From Json file.
	public static void getLaborNameFromJson() {
		File yourFile = null;
		FileInputStream stream = null;
		try {
			// Labor names are read from the class_option_list folder, the same folder as the
			// classifications.
			yourFile = new File( MyAppLog.class_option_list + laborFileName);
			if (yourFile.exists()) {
				stream = new FileInputStream(yourFile);
				FileChannel fc = stream.getChannel();
				MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
				String  fileData = Charset.defaultCharset().decode(bb).toString();
				stream.close();
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				MyAppLog.objLaborName = gson.fromJson(fileData, selectLaborNameFromJson.class);
			}

		} catch (Exception e) {
			MyAppLog.log.error("CommanUtils :getLaborNameFromJson()", e);
		}
	}	
	public static void getJSONCustomerDataFromJobNo() {
		File yourFile = null;
		FileInputStream stream = null;
		// Cleared first so a missing or unreadable file leaves objjobList null instead of the
		// previous list.
		MyAppLog.objjobList=null;
		try {
			yourFile = new File( MyAppLog.cust_job_list + jobName);
			if (yourFile.exists()) {
				stream = new FileInputStream(yourFile);
				FileChannel fc = stream.getChannel();
				MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
				String  fileData = Charset.defaultCharset().decode(bb).toString();
				stream.close();
				Gson gson = new GsonBuilder().setPrettyPrinting().create();
				MyAppLog.objjobList=new jobList();
				MyAppLog.objjobList.workorderslist=null;
				// The object created above is replaced by the parsed result, so the two preceding
				// lines have no lasting effect.
				MyAppLog.objjobList = gson.fromJson(fileData, jobList.class);
			}

		} catch (Exception e) {
			MyAppLog.log.error("CommanUtils :getLaborNameFromJson()", e);
		}
	}
	
	/**
	 * Deletes the contents depth first because File.delete only removes empty directories; returns
	 * whether the top directory itself was removed.
	 */
	public static boolean deleteDirectory(File path) {
        if( path.exists() ) {
          // listFiles returns null for a path that exists but is not a directory, which throws on
          // the length check.
          File[] files = path.listFiles();
          for(int i=0; i<files.length; i++) {
             if(files[i].isDirectory()) {
               deleteDirectory(files[i]);
             }
             else {
               files[i].delete();
             }
          }
        }
        return( path.delete() );
      }
	
	/**
	 * Overwrites mysdfile.txt under AppDir each call; errors are silently ignored.
	 */
	public static void CreateTextfile(String inpuData){
		try{
		File myFile = new File(MyAppLog.AppDir +
				"mysdfile.txt");
		myFile.createNewFile();
		FileOutputStream fOut = new FileOutputStream(myFile);
		OutputStreamWriter myOutWriter = 
				new OutputStreamWriter(fOut);
		myOutWriter.append(inpuData);
		myOutWriter.close();
		fOut.close();
		
	} catch (Exception e) {
		
	}
		
	}
}
