/*
 * Holds the text, TextDetail style, label and color that TextSpan is built from. The color is the
 * red resource read once at class load, and this class never changes it; the label starts empty
 * and setLabel sets it and returns the spec for chaining.
 */
package com.zenvitor.android.help_classes.smiles;

import com.zenvitor.android.R;
import com.zenvitor.android.help_classes.AppUtils;
import com.zenvitor.android.model.TextDetail;

public class SpanSpec {
    /**
     * Needs the AppUtils context to be ready when this class is first loaded.
     */
    private static final int RED = AppUtils.getContext().getResources().getColor(R.color.lrp_red2);
    private final String text;
    private int color = RED;
    private String label = "";
    private final TextDetail style;

    public SpanSpec(String text, TextDetail style){
       this.text = text;
       this.style = style;
    }

    public SpanSpec setLabel(String label){
        this.label = label;
        return this;
    }

    public String getText(){
        return text;
    }

    public int getColor(){
        return color;
    }

    public String getLabel(){
        return label;
    }

    public TextDetail getStyle(){
        return style;
    }
}
