/*
 * Converts a font reference to and from text according to its FontSource: FONT_ID is an integer id
 * and FONT is a full FontParams setting.
 */
package com.zenvitor.android.data.serialization;

import com.zenvitor.android.model.DisplayMode;
import com.zenvitor.android.model.FontSource;

public class ValueCodec {
	
    public static Object decode(String data, FontSource source) {
        // A source without a case decodes to null.
        Object obj = null;
        switch (source) {
	        case FONT_ID:
	            // Non-numeric text throws NumberFormatException.
	            obj = Integer.parseInt(data); 
	            break;
	        case FONT:
	            // The decoded font has no listener attached.
	            obj = FontParams.create(null, data);
	            break;
	    }
        return obj;
    }
    
    public static String encode(Object obj, FontSource source, int level, DisplayMode mode) {
        String data = "";
        switch (source) {
	        case FONT_ID:
	            // String.valueOf turns a null obj into "null".
	            data = String.valueOf(obj);
	            break;
	        case FONT:
	            // A FONT value must be a Setting, otherwise the cast throws ClassCastException.
	            // Other sources encode as "".
	            data = ((Setting) obj).serialize(level, mode);
	            break;
	    }
        return data;
    }
}
