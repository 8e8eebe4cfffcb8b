/*
 * Adapts a RandomAccessFile to InputStream by passing close and every read straight to the file,
 * so reads start at the file's current pointer and advance it.
 */
package com.vallenor.kias.clientlib;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

class RAFInputStream extends InputStream {
	
	private RandomAccessFile file;
	
	// Block access to default constructor
	private RAFInputStream() {};
	
	// Constructor
	public RAFInputStream(RandomAccessFile input){
		file = input;
	}
	
	public void close() throws IOException{
		// Closing the stream closes the underlying file, so the RandomAccessFile cannot be used
		// afterwards.
		file.close();
	}
	
	public int read(byte[] input) throws IOException{
		// Returns -1 at end of file, as InputStream requires.
		return file.read(input);
	}

	public int read(byte[] input,int offset, int length) throws IOException{
		return file.read(input,offset,length);
	}
	
	public int read() throws IOException{
		return file.read();
	}

}
