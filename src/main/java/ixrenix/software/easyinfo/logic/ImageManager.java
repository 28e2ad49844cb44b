/*
 * Sends image bytes and user location data to the enterprise endpoint, and reads a photo's EXIF
 * rotation. Each network method builds its own service client and reports success as a boolean.
 * readPictureDegree is static and touches only the local file.
 */
package ixrenix.software.easyinfo.logic;

import android.media.ExifInterface;

import com.ixrenix.xtion.config.Consts;

import java.io.IOException;
import java.util.UUID;

import ixrenix.software.easyinfo.protocol.GISMessageManagerService;
import ixrenix.software.easyinfo.protocol.RichTextMessageManagerService;
import ixrenix.software.model.Entity.GISDataObj;

public class ImageManager {
	
	
	public  boolean uploadimage(int enterprisenumber, UUID formid,UUID imageid,
			String imagetype, byte[] image) {
		
		boolean result = false;
		RichTextMessageManagerService rtm = new RichTextMessageManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null,true);
		Object[] obj;
		try {
			obj = rtm.uploadimage(enterprisenumber, formid,imageid,imagetype, image);
			// Success is the Boolean in element 4; any exception, including one from a null there,
			// leaves false.
			result = (Boolean) obj[4];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public boolean sendusergis(GISDataObj gisinfo, int enterprisenumber,int usernumber){
		
		boolean result = true;
		GISMessageManagerService service = new GISMessageManagerService(
				Consts.ENTERPRICE_IP, Consts.ENTERPRICE_PORT, null,true);
		try {
			// The response is ignored, so true only means that no exception was thrown.
			service.sendusergis(gisinfo, enterprisenumber, usernumber);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

		/** 
		* 读取照片旋转角度 
		* 
		* @param path 
		* 照片路径 
		* @return 角度 
		*/ 
		public static int readPictureDegree(String path) { 
			int degree = 0; 
			try { 
			ExifInterface exifInterface = new ExifInterface(path); 
			int orientation = exifInterface.getAttributeInt( 
			ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL); 
			// Orientations other than the three plain rotations, such as mirrored ones, leave 0,
			// as do a missing tag and an unreadable file.
			switch (orientation) { 
			case ExifInterface.ORIENTATION_ROTATE_90: 
			degree = 90; 
			break; 
			case ExifInterface.ORIENTATION_ROTATE_180: 
			degree = 180; 
			break; 
			case ExifInterface.ORIENTATION_ROTATE_270: 
			degree = 270; 
			break; 
			} 
			} catch (IOException e) { 
			e.printStackTrace(); 
			} 
			return degree; 
			} 
}
