/*
 * Collects app-hardening and image utilities; the instance methods are reached through a
 * synchronized lazy singleton, and most image decoders are static. Text and file content are
 * encrypted or decrypted either with AESEncryptor, using the shared static key, or with
 * DESEncryptor in its Base64 form. The choice between them comes from comparing algorithmType with
 * the AES and DESede constants. Other methods set WebView, window, EditText and View flags. The
 * image methods read a captured file's EXIF orientation, decode the pixels at one-eighth scale
 * through compressImage or compressImageToBitmap, and rotate the result by that orientation.
 */
package com.ps.utils.security;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Build;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.ps.library.PsLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.InvalidKeyException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

public class SecurityHelper {
	
	public static final String AES = "AES";
	public static final String DESede = "DESede";
	public static final String ENCRYPTION = "encryption";
	public static final String DECRYPTION = "decryption";
	
	private static SecurityHelper securityHelper = null;
	private static final String tag = "Security Helper";
	private static String key = "PLACEHOLDER!";
	
	private  SecurityHelper() {
		
	}
	
	/**
	 * This method will return singleton instance of SecurityHelper
	 * @return
	 */
	public static synchronized SecurityHelper getInstance() {
		
		// Locking on the class makes the null check and the creation atomic, so only one instance
		// is ever built.
		if (securityHelper == null) {
			
			securityHelper = new SecurityHelper();
		}
		
		return securityHelper;
	}
	
	/**
	 * This method will provide information about rooted devices
	 * @return
	 * @throws IOException 
	 */
	public boolean isRooted() throws IOException {
		
		// Each call builds a new RootedTest, and no result is cached.
		return new RootedTest().isDeviceRooted();
	}
	
	/**
	 * This method will encrypt the contents of the file line by line
	 * @param filename
	 * @return
	 * @throws Exception
	 */
	public String encryptFile(File filename, String algorithmType) throws Exception {
		
		InputStream is = new FileInputStream(filename);
		try {
			return convertStreamToString(is, algorithmType, ENCRYPTION);
		} finally {
			// The stream is closed in finally whether the conversion succeeds or throws.
			is.close();
		}
	}
	/**
	 * This method will decrypt the contents of the file line by line
	 * @param filename
	 * @return
	 * @throws Exception
	 */
	public String decryptFile(File filename, String algorithmType) throws Exception {

		
		InputStream is = new FileInputStream(filename);
		try {
			return convertStreamToString(is, algorithmType, DECRYPTION);
		} finally {
			is.close();
		}
	}
	
	/**
	 * This method will convert the input stream to string
	 * @param is
	 * @return
	 * @throws Exception 
	 */
	private String convertStreamToString(InputStream is, String algorithmType, String encDecType) throws Exception {
		
	    // InputStreamReader uses the platform default charset, and readLine strips line
	    // terminators of any kind.
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    
	    String line = null;
	    
	    int lineNumber = 0;
	    while ((line = reader.readLine()) != null) {
	    	lineNumber++;
			if (ENCRYPTION.equals(encDecType)) {
				
				if (AES.equals(algorithmType)) {
					
					// A new encryptor is created for every line, so each line is encrypted on its
					// own and becomes one output line.
					line = new AESEncryptor().encrypt(key, line);
				} else if (DESede.equals(algorithmType)) {
					
					line = new DESEncryptor().encryptBase64(line);
				}
			} else if (DECRYPTION.equals(encDecType)) {
				
				if (AES.equals(algorithmType)) {
					
					line = new AESEncryptor().decrypt(key, line);
				} else if (DESede.equals(algorithmType)) {
					
					line = new DESEncryptor().decryptBase64(line);
				}
			}
	        // Every line, the last included, gets a newline appended, so the output always ends
	        // with one; an algorithmType or encDecType that matches no constant leaves the line
	        // unchanged.
	        sb.append(line + "\n");

	    }
	    return sb.toString();
	}
	
	
	/**
	 * This method will decrypt the text passed as an parameter in encrypted form to unencrypted form.
	 * @param encryptedString
	 * @return
	 */
	public String decryptData(String encryptedString, String algorithmType) {
		
		// Returns null when algorithmType matches neither constant or when DESede decryption
		// throws; exceptions from the AES path are not caught here.
		String unencryptedString = null;
		if (AES.equals(algorithmType)) {
			unencryptedString = new AESEncryptor().decrypt(key, encryptedString);
		} else if (DESede.equals(algorithmType)) {
			try {
				unencryptedString = new DESEncryptor().decryptBase64(encryptedString);
			} catch (InvalidKeyException e) {
		
				PsLog.e(tag, "Exception : " + e + "\n Message : " + e.toString());
			} catch (IllegalBlockSizeException e) {

				PsLog.e(tag, "Exception : " + e + "\n Message : " + e.toString());
			} catch (BadPaddingException e) {

				PsLog.e(tag, "Exception : " + e + "\n Message : " + e.toString());
			} catch (Exception e) {

				PsLog.e(tag, "Exception : " + e + "\n Message : " + e.toString());
			}
		}
		return unencryptedString;
	}
	
	
	/**
	 * This method will encrypt the text passed as an parameter in plain text form to encrypted form.
	 * @param plainText
	 * @return
	 * @throws Exception 
	 */
	public String encryptData(String plainText, String algorithmType) throws Exception {
		
		// Returns null for an unknown algorithmType; unlike decryptData, exceptions from either
		// encryptor propagate to the caller.
		String encryptedString = null;
		if (AES.equals(algorithmType)) {
			encryptedString = new AESEncryptor().encrypt(key, plainText);
		} else if (DESede.equals(algorithmType)) {
			encryptedString = new DESEncryptor().encryptBase64(plainText);
		}
		return encryptedString;
	}
	
	
	/**
	 * This method is used to make the WebView secure,which includes : 
	 * (1) No copy content functionality
	 * (2) Disable of web form auto fill-up functionality
	 * (3) Clear cache and History of the WebView
	 */
	
	public void secureWebview(Context context, WebView webView) {
    	
	    // JavaScript stays enabled, while file access and saved form data are turned off.
	    webView.getSettings().setJavaScriptEnabled(true);
	    webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setSaveFormData(false);
		
		webView.clearFormData();
	
		webView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long press, so no text selection or context menu
				// starts.
				return true;
			}
		});
		webView.setLongClickable(false);
		// Passing true also clears disk-cached files, not just the in-memory cache.
		webView.clearCache(true);
        webView.clearHistory();
        
        // File.delete removes a directory only when it is empty, so this call has an effect only
        // if the cache directory holds no entries.
        context.getCacheDir().delete();
        
	}
	
	/**
	 * This method is used to make the screen secure from capturing via screen capturing utilities
	 * @param context
	 */
	public void secureAppScreen(Context context, String buildType) {
    	
		((Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		
	}
	
	/**
	 * Do binary or with InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD. 
	 * This disables the autocomplete functionality of the field.
	 */
	public void secureEditTextfield(EditText editText) {
		
		// setRawInputType changes the input type without touching the transformation method, so
		// the text stays visible while keyboards treat the field as a password variant.
		editText.setRawInputType(editText.getInputType() | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	}
	
	/**
	 * The annotation only tells lint that the call needs API 9; it adds no runtime check.
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public void restrictTouchHijack(View view) {
		// With this set, the view discards touches that arrive while another visible window covers
		// it.
		view.setFilterTouchesWhenObscured(true);
	}

	public static CameraParamsModel decodeFile(File f) {
		// This empty model is what the method returns if anything throws before compressImage
		// returns.
		CameraParamsModel cameraParamModel = new CameraParamsModel();
		try {
			Matrix matrix;
			int rotation=0;
		    PsLog.e("TAG ", "------- Captured file ------------ " + f + " --- "+ f.exists());
		    FileInputStream fis = new FileInputStream(f); 
		    matrix = new Matrix();
			// The rotation comes from the file's EXIF data and the pixels from the stream, and
			// both read f.
			rotation = getImageCapuredRotation(f);
			matrix.setRotate(rotation, 0, 0);
			PsLog.e("BNPP ", "------- Captured fis ------------ " + fis);
			cameraParamModel = compressImage(fis);
			fis.close();

			cameraParamModel.setOrintation(rotation);
			// createBitmap applies the matrix and places the rotated bounds at the origin, so for
			// 90 or 270 degrees the width and height swap.
			cameraParamModel.setBitmap(Bitmap.createBitmap(cameraParamModel.getBitmap(), 0, 0, cameraParamModel.getBitmap().getWidth(),
					cameraParamModel.getBitmap().getHeight(), matrix, false));
			
			PsLog.e("BNPP ", "------- Captured bitmap ------------ " + cameraParamModel.getBitmap());
			PsLog.e("BNPP ", "------- Captured matrix ------------ " + matrix);
		} catch (Exception e) {
			// Any failure is logged, and the model is returned as far as it was filled.
			PsLog.e("ERROR", e.getLocalizedMessage());
		}
		return cameraParamModel;
	}
	
	/**
	 * This method will help to get the cameraParamsModel instance from InputStream to bitmap
	 * @param is
	 * @param f
	 * @return
	 * @throws IOException
	 */

	public CameraParamsModel decodeInputStream(InputStream is, File f) throws IOException {
		CameraParamsModel cameraParamModel;
		Matrix matrix = new Matrix();
		int rotation =0;
		rotation = getImageCapuredRotation(f);
		matrix.setRotate(rotation, 0, 0);
		// Unlike decodeFile, failures propagate here: a stream that does not decode makes
		// compressImage throw a NullPointerException. The caller still owns is and closes it.
		cameraParamModel = compressImage(is);
		cameraParamModel.setOrintation(rotation);
		cameraParamModel.setBitmap( Bitmap.createBitmap(cameraParamModel.getBitmap(), 0, 0, cameraParamModel.getBitmap().getWidth(),
				cameraParamModel.getBitmap().getHeight(), matrix, false));
		
		PsLog.e("BNPP ", "------- Captured bitmap ------------ " + cameraParamModel.getBitmap());
		PsLog.e("BNPP ", "------- Captured matrix ------------ " + matrix);
		return cameraParamModel;
	}
	
	private static int getImageCapuredRotation(File imagePath) throws IOException {

		int rotate = 0;
		ExifInterface exif = new ExifInterface(imagePath.getAbsolutePath());
		// A missing tag reads as ORIENTATION_NORMAL, and mirrored or transposed values fall
		// through the switch, so both give 0.
		int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
		switch (exifRotation) {
		case ExifInterface.ORIENTATION_ROTATE_270:
			rotate = 270;
			break;
		case ExifInterface.ORIENTATION_ROTATE_180:
			rotate = 180;
			break;
		case ExifInterface.ORIENTATION_ROTATE_90:
			rotate = 90;
			break;
		}

		PsLog.e("Orintation change ------- ", "Exif orientation: " + rotate);

		return rotate;
	}
	
	public static Bitmap decodeInputStreamToBitmap(InputStream is, File f) throws IOException {
		Matrix matrix = new Matrix();
		Bitmap b;
		int rotation =0;
		rotation = getImageCapuredRotation(f);
		matrix.setRotate(rotation, 0, 0);
		// compressImageToBitmap returns null on failure, and b.getWidth below then throws a
		// NullPointerException to the caller.
		b = compressImageToBitmap(is);
		PsLog.e("BNPP ", "------- Captured bitmap ------------ " + b);
		PsLog.e("BNPP ", "------- Captured matrix ------------ " + matrix);
		return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);

	}

	private static Bitmap compressImageToBitmap(InputStream is) {
		Bitmap b = null;
		try {
			ByteArrayOutputStream blob = new ByteArrayOutputStream();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Sampling by 8 decodes about one-eighth of each dimension, for example 4000x3000 to
			// 500x375.
			options.inSampleSize = 8;

			b = BitmapFactory.decodeStream(is, null, options);
			b.compress(Bitmap.CompressFormat.PNG, 0, blob);
			PsLog.e("TAG", " ----- height ------ " + options.outHeight);
			PsLog.e("TAG", " ----- width ------ " + options.outWidth);
			return b;
		} catch (Exception e) {
			// Any exception, including a null decode reaching b.compress, yields null.
			PsLog.e("ERROR TAG", "Exception -- ");
			b = null;
		}
		return b;
	}

	/**
	 * Decodes the stream at 1/8 size and draws it vertically centered on a square canvas
	 * whose side is the decoded width.
	 * @param is
	 */
	public static CameraParamsModel compressImage(InputStream is) {
		CameraParamsModel cameraParamModel = new CameraParamsModel();
		ByteArrayOutputStream blob = new ByteArrayOutputStream();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 8;
		
		// After decoding, options.outWidth and outHeight hold the sampled size, and all the
		// geometry below uses them.
		Bitmap b = BitmapFactory.decodeStream(is, null, options);
		b.compress(Bitmap.CompressFormat.PNG, 0, blob);
		
		PsLog.e("TAG", " ----- height ------ " + options.outHeight);
		PsLog.e("TAG", " ----- width ------ " + options.outWidth);
		
		Bitmap.Config conf = Bitmap.Config.ARGB_8888;
		// The canvas is square with side outWidth, for example 500x500 for a 500x375 decode.
		Bitmap cs = Bitmap.createBitmap(options.outWidth, options.outWidth, Bitmap.Config.ARGB_8888);

		Canvas comboImage = new Canvas(cs);

		int color[] = new int[options.outWidth * options.outWidth];
		
		// The zero-filled array makes c fully transparent, so the strips drawn with it stay
		// transparent.
		Bitmap c = Bitmap.createBitmap(color, options.outWidth, options.outWidth, conf);
		
		comboImage.drawBitmap(c, 0f, 0f, null);
		// The photo is offset by (W-H)/2. For 500x375 that is 125/2 = 62, so it spans rows 62 to
		// 436. For a portrait 375x500 the offset is -62, and the rows above and below the square
		// are cut off.
		comboImage.drawBitmap(b, 0f, (options.outWidth - options.outHeight)/2, null);
		// The lower strip starts at W minus the offset, for example 500-62 = 438.
		comboImage.drawBitmap(c, 0f, options.outWidth -((options.outWidth - options.outHeight)/2), null);
		
		// The stored aspect difference is always |W-H|, which is 125 in both examples.
		if ((options.outWidth - options.outHeight) < 0) {
			cameraParamModel.setAspectDifference(-(options.outWidth - options.outHeight));
		} else {
			cameraParamModel.setAspectDifference((options.outWidth - options.outHeight));
		}
		
		PsLog.e("TAG", " ----- width ------ " + (options.outWidth - options.outHeight));
		
		cameraParamModel.setBitmap(cs);
		
		return cameraParamModel;

	}

	/**
	 * This method will prepare bitmap from the file captured
	 * @param f
	 * @return
	 */
	public static Bitmap decodeFileToBitmap(File f) {
		Bitmap b = null;
		try {
			PsLog.e("BNPP ", "------- Captured file ------------ " + f + " --- "+ f.exists());
			FileInputStream fis = new FileInputStream(f); 
			Matrix matrix = new Matrix();
			int rotation=0;
			rotation = getImageCapuredRotation(f);
			matrix.setRotate(rotation, 0, 0);
			PsLog.e("BNPP ", "------- Captured fis ------------ " + fis);
			b = compressImageToBitmap(fis);
			fis.close();
			PsLog.e("BNPP ", "------- Captured bitmap ------------ " + b);
			PsLog.e("BNPP ", "------- Captured matrix ------------ " + matrix);
			// If compressImageToBitmap returned null, b.getWidth throws here, and the catch below
			// turns that into a null result.
			return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);
		} catch (Exception e) {
			b = null;
			PsLog.e(tag, "Exception : " + e + "\n Message : " + e.toString());
		}
		return b;

	}
}
