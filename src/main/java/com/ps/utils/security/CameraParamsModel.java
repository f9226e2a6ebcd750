/*
 * Serializable holder for a decoded image: the bitmap, its EXIF rotation in degrees and the
 * absolute width-height difference in pixels, filled in by SecurityHelper's compressImage,
 * decodeFile and decodeInputStream.
 */
package com.ps.utils.security;

import android.graphics.Bitmap;

import java.io.Serializable;

public class CameraParamsModel implements Serializable {
	
	private static final long serialVersionUID = 6958223670971236375L;
	private float orintation;
	private Bitmap bitmap;
	private int aspectDifference;

	
	public float getOrintation() {
		return orintation;
	}
	public void setOrintation(float orintation) {
		this.orintation = orintation;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public int getAspectDifference() {
		return aspectDifference;
	}
	public void setAspectDifference(int aspectDifference) {
		this.aspectDifference = aspectDifference;
	}

}
