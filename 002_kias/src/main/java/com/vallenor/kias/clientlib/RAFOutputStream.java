/*
 * Adapts a RandomAccessFile to OutputStream, writing at the file's current pointer, so existing
 * bytes can be overwritten rather than only appended to; close also closes the file.
 */
package com.vallenor.kias.clientlib;

import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

class RAFOutputStream extends OutputStream {
	
	private RandomAccessFile file;
	
	// Block access to default constructor
	private RAFOutputStream() {};
	
	// Constructor
	public RAFOutputStream(RandomAccessFile output){
		file = output;
	}

	public void close() throws IOException{
		file.close();
	}

	public void flush() throws IOException{
		// RandomAccessFile has no buffer to flush, so this forces written bytes down to the
		// storage device instead, which is slower and can throw SyncFailedException.
		file.getFD().sync();
	}

	public void write(byte[] output) throws IOException{
		file.write(output);
	}

	public void write(byte[] output, int offset, int length) throws IOException{
		file.write(output, offset, length);
	}
	
	public void write(int output) throws IOException{
		// Only the low eight bits of output are written.
		file.write(output);
	}
}
