/*
 * Decodes a whole GIF stream into a list of rendered full-canvas bitmaps, each with its delay.
 * decode resets state; readHeader then parses the signature, the logical screen and the global
 * color table. readContents dispatches on block types: graphic control extensions set disposal,
 * transparency and delay for the next image. readFrame handles each image descriptor: it
 * LZW-decodes the color indices, composites them over the previous frame in renderFrame and stores
 * the result. Errors go into status rather than being thrown, and the parsing loops stop once
 * status is non-zero.
 */
package com.zenvitor.android.help_classes.gif;

import android.graphics.Bitmap;

import com.zenvitor.android.help_classes.StringUtils;

import java.io.InputStream;
import java.util.Vector;

public class GifDecoder {

	/**
	 * Reads the first three bytes and rewinds with reset, so this works only on a stream that can
	 * reset back to where those bytes began; any exception, including a failed reset, yields
	 * false.
	 */
	public static boolean isGif(InputStream gif){
		boolean res = false;
		try {
			String gifTitle = "";
			for(int i = 0; i < 3; ++i)
				gifTitle += (char)gif.read();
			gif.reset();
			if(!StringUtils.isEmpty(gifTitle) && gifTitle.startsWith("GIF"))
				res = true;
		}catch(Exception e) {}
		return res;
	}

	public int getFrameCount() {
		return frameCount;
	}

	/**
	 * Returns frame n's delay in milliseconds, or -1 when n lies outside 0..frameCount-1; it uses
	 * the shared delay field as scratch.
	 */
	public int getDelay(int n) {
		delay = -1;
		if ((n >= 0) && (n < frameCount)) {
			delay = frames.elementAt(n).delay;
		}
		return delay;
	}

	/**
	 * Returns 0 on success, STATUS_FORMAT_ERROR (1) for malformed data, or STATUS_OPEN_ERROR (2)
	 * for a null stream; frames completed before a format error stay available.
	 */
	public int decode(InputStream is) {
		reset();

		if (is != null) {
			input = is;
			readHeader();
			if (!hasError()) {
				readContents();
				if (frameCount < 0) {
					status = STATUS_FORMAT_ERROR;
				}
			}
		} else {
			status = STATUS_OPEN_ERROR;
		}
		
		// The stream is closed in every case, and any exception from the close is ignored.
		try 
		{
		is.close();
		} catch (Exception e) {
			
		}
		return status;
	}

	public Bitmap getFrame(int n) {
		Bitmap im = null;
		if (frameCount <= 0)
			return null;
		
		// The index wraps, so with 3 frames, n = 5 returns frame 2.
		int index = n % frameCount;

		im = frames.elementAt(index).image;
		return im;
	}

	/**
	 * Size of the LZW prefix and suffix tables: codes run from 0 to 4095, so codes are at most 12
	 * bits wide.
	 */
	protected static final int MAX_STACK_SIZE = 4096;
	protected static final int STATUS_FORMAT_ERROR = 1;
	protected static final int STATUS_OPEN_ERROR = 2;

	protected InputStream input;
	protected int status;

	protected int width; 
	protected int height; 
	protected boolean hasGlobalTable; 
	protected int globalTableSize;
	protected int[] globalColorTable; 
	protected int[] localColorTable; 
	protected int[] activeColorTable; 
	protected int bgIndex; 
	protected int backgroundColor; 
	protected int backgroundPixel; 
	protected int pixelAspect; 
	protected boolean hasTransparency;  
	protected int transparentIndex; 
	protected int delay; 

	protected boolean hasLocalTable; 
	protected boolean interlaced; 

	protected int localTableSize;
	protected int frameX; 
	protected int frameY; 
	protected int frameWidth;  
	protected int frameHeight; 

	protected int frameCount; 
	protected Bitmap currentFrame; 

	protected Vector<GifFrame> frames; 

	protected int loopCount = 1; 

	/**
	 * Holds one data sub-block; a size byte is at most 255, so 256 bytes always fit.
	 */
	protected byte[] block = new byte[256]; 
	protected int blockSize = 0; 

	protected int disposalMethod = 0;
	protected byte[] indexPixels; 
	protected Bitmap restoreBitmap;
	protected int prevX;
	protected int prevY;
	protected int prevWidth;
	protected int prevHeight;
	/**
	 * Disposal method of the previously rendered frame; renderFrame applies it before drawing the
	 * current frame.
	 */
	protected int lastDisposal = DISPOSAL_UNSPECIFIED;
	protected short[] prefix;
	protected byte[] suffix;
	protected byte[] pixelStack;

	protected static final byte DISPOSAL_UNSPECIFIED = 0;     // 叠加，不干涉
	
	/**
	 * Returns a 256-entry ARGB table whose first ncolors entries are opaque and whose rest are 0,
	 * or null with a format error when fewer than 3*ncolors bytes arrive. For example, r 0x10, g
	 * 0x20, b 0x30 give 0xFF102030. The opaque alpha keeps every real color non-zero, which
	 * renderFrame relies on to spot transparent pixels.
	 */
	protected int[] readColorTable(int ncolors) {
		int nbytes  = 3 * ncolors;						
		byte[] pal  = new byte[nbytes];					
		int n  = 0, i, j;
		try
		{
		n = input.read(pal);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (n < nbytes) {								
			status = STATUS_FORMAT_ERROR;
		} else {
			// transfer pallete
			int[] tab = new int[256];  // color table for [0..255]
			i = 0;			 
			j = 0;
			while ( i < ncolors ) {
				int r = pal[j++] & 0xFF;			 
				int g = pal[j++] & 0xFF;			 
				int b = pal[j++] & 0xFF;			 
				tab[i++] = ( 0xFF << 24) | (r << 16) | (g << 8) | b;
			}
			return tab;
		}
		return null;
	}

	protected boolean hasError() {
		return status != 0;
	}

	/**
	 * Starts each decode with no error, no frames and no color tables.
	 */
	protected void reset(){
		status = 0;
		frameCount = 0;
		frames = new Vector<GifFrame>();
		globalColorTable = null;
		localColorTable = null;
	}

	/**
	 * Returns 0..255, or -1 at end of stream without setting an error; later checks turn that -1
	 * into a format error.
	 */
	protected int readByte() {
		int curByte = 0;
		try {
			curByte = input.read();
		} catch (Exception e) {
			status = STATUS_FORMAT_ERROR;
		}
		return curByte;
	}

	/**
	 * Reads a size byte, then that many bytes into block, looping because read may return fewer;
	 * it returns the count read. A size of 0 is the sub-block terminator, and a short read sets a
	 * format error.
	 */
	protected int readBlock() {
		blockSize = readByte();						
		int n = 0;										
		if (blockSize > 0) {							
			try {
				int count = 0;
				while (n < blockSize) {					
					count = input.read(block, n, blockSize - n);
					if (count == -1)
						break;
					n += count;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			if (n < blockSize) {						
				status = STATUS_FORMAT_ERROR;				
			}
		}
		return n;
	}

	/**
	 * Loops until the trailer byte or an error; an unknown byte, including -1 at end of stream,
	 * sets a format error.
	 */
	protected void readContents() {
		boolean done = false;
		while (!done && !hasError()) {
			int code = readByte();
			switch (code) {

				// 0x2C introduces an image descriptor.
				case 0x2C:
					readFrame();
					break;

				// 0x21 introduces an extension, and the label byte that follows selects the
				// handler.
				case 0x21:
					code = readByte();
					switch (code) {
						case 0xf9:
							readGraphicControl();
							break;

						// Application extension: the first sub-block holds the identifier; only
						// NETSCAPE2.0 is parsed, for its loop count, and the rest are skipped.
						case 0xff:
							readBlock();
							String app = "";
							for (int i = 0; i < 11; i++) {
								app += (char) block[i];
							}
							if (app.equals("NETSCAPE2.0")) {
								readLoopExtension();
							}
							else
								skipBlock();
							break;

						case 0xfe:
							skipBlock();
							break;

						case 0x01:
							skipBlock();
							break;

						default:
							skipBlock();
					}
					break;

				// 0x3B is the trailer that ends the stream.
				case 0x3b:
					done = true;
					break;

				default:
					status = STATUS_FORMAT_ERROR;
			}
		}
	}

	/**
	 * Decodes the current image's LZW data into indexPixels, one color index per pixel, in stream
	 * row order. Codes are read least-significant bit first across sub-blocks; each code's string
	 * is pushed in reverse onto pixelStack and popped one pixel per loop pass.
	 */
	protected void decompressLzw() {
		int nullCode    = -1;
		int npix        = frameWidth * frameHeight;
		int available, clear, codeMask, codeSize, endOfInformationCode, inCode,
			oldCode, bits, code, count, i, datum, data, first, top, bi, pi;

		// The buffer is reused across frames and grown only when a larger frame needs it.
		if ((indexPixels == null) || (indexPixels.length < npix)) {
			indexPixels = new byte[npix];
		}

		if (prefix == null) prefix = new short[MAX_STACK_SIZE];
		if (suffix == null) suffix = new byte[MAX_STACK_SIZE];
		if (pixelStack == null) pixelStack = new byte[MAX_STACK_SIZE + 1];
		
		// Initialize GIF data stream decoder.
		data = readByte();
		// The minimum code size must be below 12, the bit width of MAX_STACK_SIZE, so that clear
		// and later codes fit the 4096-entry tables.
		if (data < 0 || data >= Integer.numberOfTrailingZeros(MAX_STACK_SIZE)) {
			status = STATUS_FORMAT_ERROR;
			return;
		}
		// For example, a code size of 8 gives clear 256, end code 257, first free code 258 and
		// 9-bit codes with mask 511.
		clear = 1 << data;
		endOfInformationCode      = clear + 1;
		available = clear + 2;
		oldCode   = nullCode;
		codeSize  = data + 1;
		codeMask  = (1 << codeSize) - 1;
		// Root codes decode to themselves.
		for (code = 0; code < clear; code++) {
			prefix[code] = 0;  
			suffix[code] = (byte) code;
		}

		// Decode GIF pixel stream.
		datum = bits = count = first = top = pi = bi = 0;
		for (i = 0; i < npix; ) {
			if (top == 0) {
				// With codeSize 9, the first byte gives only 8 bits, so a second byte is loaded,
				// giving 16; 9 bits are taken and 7 remain for the next code.
				if (bits < codeSize) {
					// Load bytes until there are enough bits for a code.
					if (count == 0) {
						// Read a new data block.
						count = readBlock();
						// No data is left; the pixels not yet written are zeroed after the loop.
						if (count <= 0)
							break;
						bi = 0;
					}
					datum += (((int) block[bi]) & 0xff) << bits;
					bits += 8;
					bi++;
					count--;
					continue;
				}
				// Get the next code.
				code = datum & codeMask;
				datum >>= codeSize;
				bits -= codeSize;

				// Interpret the code
				if ((code > available) || (code == endOfInformationCode))
					break;
				// Codes above the next free slot and the end code have already ended the loop; a
				// clear code restores the initial code size and table, and the next code is then
				// output directly.
				if (code == clear) {
					// Reset decoder.
					codeSize = data + 1;
					codeMask = (1 << codeSize) - 1;
					available = clear + 2;
					oldCode = nullCode;
					continue;
				}
				// The first code after a clear has no earlier string to extend, so it is output as
				// is.
				if (oldCode == nullCode) {
					pixelStack[top++] = suffix[code];
					oldCode = code;
					first = code;
					continue;
				}
				inCode = code;
				// The code is not in the table yet: its string is the previous string plus that
				// string's first pixel.
				if (code == available) {
					pixelStack[top++] = (byte) first;
					code = oldCode;
				}
				// Follows prefix links back to a root code, pushing suffixes, so the pixels land
				// on the stack last-first.
				while (code > clear) {
					pixelStack[top++] = suffix[code];
					code = prefix[code];
				}
				// first is the string's leading pixel; the new table entry and the next
				// not-yet-defined case both use it.
				first = suffix[code] & 0xff;

				// Add a new string to the string table,
				if (available >= MAX_STACK_SIZE)
					break;
				// Once the table holds 4096 entries, decoding of this frame stops (the check just
				// above); otherwise the new entry is the previous string plus first.
				pixelStack[top++] = (byte) first;
				prefix[available] = (short) oldCode;
				suffix[available] = (byte) first;
				available++;
				// The code width grows when the next free code reaches a power of two: at 512, the
				// 9-bit mask 511 becomes 10 bits with mask 1023.
				if (((available & codeMask) == 0)
					&& (available < MAX_STACK_SIZE)) {
					codeSize++;
					codeMask += available;
				}
				oldCode = inCode;
			}

			// Pop a pixel off the pixel stack.
			top--;
			indexPixels[pi++] = pixelStack[top];
			i++;
		}

		// Pixels that were never produced, because the data ran out or ended early, become index
		// 0.
		for (i = pi; i < npix; i++) {
			indexPixels[i] = 0;  // clear missing pixels
		}
	}

	/**
	 * Builds the full canvas for the current frame. It starts from the previous frame according to
	 * that frame's disposal method, then draws this frame's indices clipped to the canvas,
	 * skipping pixels whose color is 0.
	 */
	protected void renderFrame() {
		int[] dest = new int[width * height];
		// Disposal 0 starts from a blank, all-zero canvas; 1 and above start from restoreBitmap,
		// the last rendered frame, except that 3 swaps in an earlier frame.
		if (lastDisposal > 0) {
			if (lastDisposal == 3) {
				// frameCount already counts this frame: with 4 frames, n becomes 2, then 1, and
				// frame 1 is used; with 3, frame 0 is used; with 2 or fewer, the canvas starts
				// blank.
				int n = frameCount - 2;
				if (n > 0) {
					n = n - 1;
					restoreBitmap = getFrame(n);
				}
				else 
					restoreBitmap = null;
			}
			if (restoreBitmap != null) {
				restoreBitmap.getPixels(dest, 0, width, 0, 0, width, height);
				// Disposal 2 clears the previous frame's rectangle, clipped to the canvas, to the
				// saved background color, or to 0 when the current frame declares transparency.
				if (lastDisposal == 2) {

					int c = 0;
					if (!hasTransparency) {
						c = backgroundPixel;
					}
					for (int i = 0; i < prevHeight; i++) {
						int row = prevY + i;
						if (row >= height)
							break;
						int n1 = row * width + prevX;
						int n2 = n1 + prevWidth;
						int rowEnd = (row + 1) * width;
						if (n2 > rowEnd)
							n2 = rowEnd;
						for (int k = n1; k < n2; k++) {
							dest[k] = c;
						}
					}
				}
			}
		}

		// Interlaced frames store their rows in four passes: every 8th row from 0, every 8th from
		// 4, every 4th from 2, then every 2nd from 1. For 10 rows, the order is 0, 8, 4, 2, 6, 1,
		// 3, 5, 7, 9.
		int pass = 1;
		int inc = 8;
		int iline = 0;

		for (int i = 0; i < frameHeight; i++) {
			int line = i;
			if (interlaced == true) {
				if (iline >= frameHeight) {
					pass++;
					switch (pass) {
						case 2:
							iline = 4;
							break;
						case 3:
							iline = 2;
							inc = 4;
							break;
						case 4:
							iline = 1;
							inc = 2;
							break;
						default:
							break;
					}
				}

				line = iline;
				iline += inc;
			}

			line += frameY;
			// Rows below the canvas are dropped, and columns past its right edge are cut off at
			// dlim.
			if (line < height) {
				int k = line * width;
				int dx = k + frameX;      
				int dlim = dx + frameWidth;
				if ((k + width) < dlim) {
					dlim = k + width;     
				}
				int sx = i * frameWidth;      
				while (dx < dlim) {
					int index = ((int) indexPixels[sx++]) & 0xff;
					int c = activeColorTable[index];
					// 0 marks the transparent index (zeroed in readFrame) or an unused table slot,
					// so the canvas pixel underneath is kept.
					if (c != 0) {
						dest[dx] = c;
					}
					dx++;
				}
			}
		}
		// ARGB_4444 stores 4 bits per channel, using half the memory of ARGB_8888 at lower color
		// depth.
		currentFrame = Bitmap.createBitmap(dest, width, height, Bitmap.Config.ARGB_4444);
	}

	/**
	 * Parses a graphic control extension: block size, packed flags, delay, transparent index and
	 * terminator. These values apply to the next image, and saveFrameState clears them after it.
	 */
	protected void readGraphicControl() {
		readByte();                 
		int packed = readByte();    
		// Bits 2 to 4 hold the disposal method; 0 is treated as 1, so the next frame draws over
		// this one.
		disposalMethod = (packed & 0x1c) >> 2;
		if (disposalMethod == 0) {
			disposalMethod = 1;
		}
		hasTransparency = (packed & 1) != 0;
		// The delay arrives in hundredths of a second and is stored in milliseconds; for example,
		// 5 becomes 50.
		delay = readShort() * 10;   
		transparentIndex = readByte();        
		readByte();                 
	}

	/**
	 * Reads the 6-byte signature, which must begin with GIF, then the logical screen; a size that
	 * is not positive (for example -1 from readShort at end of stream) or whose pixel count
	 * overflows int is a format error.
	 */
	protected void readHeader() {
		String id = "";
		for (int i = 0; i < 6; i++) {
			id += (char) readByte();
		}
		if (!id.startsWith("GIF")) {
			status = STATUS_FORMAT_ERROR;
			return;
		}

		readLogicalScreen();
		if (width <= 0 || height <= 0 || (long) width * height > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
			return;
		}

		if (hasGlobalTable && !hasError()) {
			globalColorTable = readColorTable(globalTableSize);
			// The background index is used only when it falls inside the table.
			if (globalColorTable != null && bgIndex >= 0 && bgIndex < globalColorTable.length)
				backgroundColor = globalColorTable[bgIndex];
		}
	}

	/**
	 * Reads one image descriptor and its data, then renders and appends the frame. Geometry is
	 * checked only for sign and overflow; renderFrame clips the frame to the canvas.
	 */
	protected void readFrame() {
		frameX = readShort();            
		frameY = readShort();            
		frameWidth = readShort();        
		frameHeight = readShort();       
		if (frameX < 0 || frameY < 0 || frameWidth < 0 || frameHeight < 0
				|| (long) frameWidth * frameHeight > Integer.MAX_VALUE) {
			status = STATUS_FORMAT_ERROR;
			return;
		}

		int packed = readByte();

		hasLocalTable = (packed & 0x80) != 0;                 
		// Low three bits n give 2^(n+1) entries; for example, 7 gives 256.
		localTableSize = (int) Math.pow(2, (packed & 0x07) + 1);

		interlaced = (packed & 0x40) != 0;              

		if (hasLocalTable) {                            
			localColorTable = readColorTable(localTableSize);
			activeColorTable = localColorTable;         
		} else {
			activeColorTable = globalColorTable;
			// A 0 background here makes a later disposal-2 clear use 0, since saveFrameState
			// copies it into backgroundPixel.
			if (bgIndex == transparentIndex) {          
				backgroundColor = 0;
			}
		}
		if (activeColorTable == null) {
			status = STATUS_FORMAT_ERROR;				
		}
		if (hasError())
			return;

		// The transparent slot is zeroed only for this frame and restored after rendering, because
		// the global table is shared by later frames; an index outside the table disables
		// transparency.
		boolean transparent = hasTransparency && transparentIndex >= 0
				&& transparentIndex < activeColorTable.length;
		int save = 0;
		if (transparent) {                          
			save = activeColorTable[transparentIndex];
			activeColorTable[transparentIndex] = 0;     
		}

		decompressLzw();
		// Consumes any sub-blocks left after the pixels, up to the zero-length terminator.
		skipBlock();
		if (hasError())
			return;

		// Counted before rendering, because renderFrame's disposal-3 lookup depends on it.
		frameCount++;

		currentFrame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		renderFrame();
		frames.addElement(new GifFrame(currentFrame, delay));

		if (transparent) {           
			activeColorTable[transparentIndex] = save;
		}
		// Must follow rendering: it makes this frame the restore source and the disposal context
		// for the next frame.
		saveFrameState();
	}

	/**
	 * Reads the sub-blocks after the NETSCAPE2.0 identifier; a sub-block whose first byte is 1
	 * holds a little-endian loop count, so bytes 5 and 0 give 5.
	 */
	protected void readLoopExtension() {

		do {
			readBlock();
			if (block[0] == 1) {
				int b1 = ((int) block[1]) & 0xff;
				int b2 = ((int) block[2]) & 0xff;
				loopCount = b1 | (b2 << 8);
			}
		}
		while ((blockSize > 0) && !hasError());
	}

	protected void readLogicalScreen() {
		width = readShort();  
		height = readShort(); 
		int packed = readByte();                       
		hasGlobalTable = (packed & 0x80) != 0;        
		// The table size is 2 << n for low bits n, so 0 gives 2 and 7 gives 256.
		globalTableSize = 2 << (packed & 7);                 
		bgIndex = readByte();           
		pixelAspect = readByte();       
	}

	/**
	 * Little-endian, low byte first: 0x10 then 0x01 give 272; two end-of-stream reads give -1.
	 */
	protected int readShort() {
		return readByte() | (readByte() << 8);
	}

	/**
	 * Resets the per-frame control values, so a frame without its own graphic control extension
	 * gets disposal 0, no transparency and delay 0.
	 */
	protected void saveFrameState() {
		lastDisposal = disposalMethod;

		prevX = frameX;
		prevY = frameY;
		prevWidth = frameWidth;
		prevHeight = frameHeight;
		restoreBitmap = currentFrame;
		backgroundPixel = backgroundColor;
		disposalMethod = 0;
		hasTransparency = false;
		delay = 0;
		localColorTable = null;
	}

	/**
	 * Reads sub-blocks until the zero-length terminator, end of stream (size -1) or an error.
	 */
	protected void skipBlock() {
		do {
			readBlock();
		}
		while ((blockSize > 0) && !hasError());
	}
}
