/*
 * Reads a file of raw audio and hands it out as 16-bit samples through the d_2 calls. doInitialize
 * opens the file set earlier, each doRead fills the caller's sample array, and doFinalize closes
 * the stream, so reads only work between those two calls.
 */
package com.priveno.speech.recognition;

import c.a.a.a.d_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public class FileSpeechReader implements d_2{

	private static final String TAG = "FileSpeechReader";

	private File mFile;
	private FileInputStream mFileInputStream = null;

	public void FileSpeechReader(File file) {
		mFile = file;
	}

	@Override
	public boolean doFinalize() {
		try {
			mFileInputStream.close();
		} catch (IOException e) {
			return false;
		}

		return true;
	}

	@Override
	public boolean doInitialize(int samplingRate) {
		try {
			mFileInputStream = new FileInputStream(mFile);
		} catch (FileNotFoundException e) {
			return false;
		}
		return true;
	}

	@Override
	public int doRead(short[] audioData, int frameSize) {
		int bytesRead = 0;
		// Two bytes per sample, so a 320-sample array reads up to 640 bytes. Bytes a short read
		// leaves unfilled stay zero and come out as trailing zero samples.
		byte[] buffer = new byte[ 2 * audioData.length ];

		try {
			bytesRead = mFileInputStream.read( buffer );
		} catch (IOException e) {
			return -1;
		}

		// The file holds 16-bit little-endian PCM samples
		ByteBuffer byteBuffer = ByteBuffer.wrap( buffer );
		byteBuffer.order( ByteOrder.LITTLE_ENDIAN );
		ShortBuffer shortBuffer = byteBuffer.asShortBuffer();
		shortBuffer.get( audioData );
		return bytesRead;
	}

	public void setFile(File file){
		mFile = file;
	}
}
