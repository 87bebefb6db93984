/*
 * Holds a read buffer and the window of bytes still unconsumed, starting at offset.
 */
package com.zenvitor.android.download;

class ChunkBuffer 
{
	int offset;
	int remaining;
	byte[] data;
	
	ChunkBuffer(int size)
	{
		data = new byte[size];
	}
	
	public void reset()
	{
		remaining = 0;
		offset = 0;
	}
	
	public void advance(int count)
	{
		offset += count;
		remaining -= count;
	}
}
