/*
 * Breaks a TextStyle's text into centered lines of colored TextSegments for a box set by setSize,
 * and draws them on a Canvas. setStyle stores the style and runs fitTextSize, which calls
 * layoutText repeatedly to find a fitting font size. Each layoutText pass rebuilds the lines and
 * their bounds. When the text has selectable '/'-separated segments, it also builds per-segment
 * rectangles and width ratios, which the getters expose. draw renders whatever the last pass
 * produced, and setHighlightIndex chooses which segment is underlined.
 */
package com.zenvitor.android.help_classes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.zenvitor.android.model.CaseStyle;
import com.zenvitor.android.model.SplitMode;
import com.zenvitor.android.presentation_module.common.TextStyle;

import java.util.ArrayList;

public class TextLayout {
	
	private ArrayList <TextLine> lines = new ArrayList<TextLine>();
	private float textSize;
	private String fontName;
	private TextStyle style;
	private int width;
	private int height;
	private int rowCount;
	private int lineCount;
	private final float paddingRatio = 0.1f;
	private final float spacingRatio = 0.5f;
	private final float offsetRatio = 0.5f;
	/**
	 * Only half the height counts as available: a 600 px box allows 300 px of accumulated line
	 * height before HOverflow.
	 */
	private final float heightMarginRatio = 0.5f;
	/**
	 * Available width is 90% of the box, so width 1000 leaves 900 px per line before breaking.
	 */
	private final float widthMarginRatio = 0.1f;
	/**
	 * -1 draws plainly, -2 underlines every non-blank segment, and any other value underlines that
	 * segment index and dims the rest to alpha 100; each layoutText pass resets it to -1.
	 */
	private int highlightIndex;
	private ArrayList<Float> lineWidthRatios = new ArrayList<Float>();
	/**
	 * Indexed by segment index, not line: for each segment, the share of each of its per-line
	 * rectangles in that segment's total width.
	 */
	private ArrayList<ArrayList<Float>> wordWidthRatios = new ArrayList<ArrayList<Float>>();
	/**
	 * Indexed by segment index: one rectangle per line that the segment occupies, filled only in
	 * related mode.
	 */
	private ArrayList<ArrayList<Rect>> segmentRects = new ArrayList<ArrayList<Rect>>();
	private ArrayList<Rect> lineRects = new ArrayList<Rect>();
			
	
	public TextLayout () {
		
	}
	
	public float getTextSize() {
		return textSize;
	}
		
	/**
	 * The index selects a segment, so the result is how many line rectangles that segment has, or
	 * 0 when out of range.
	 */
	public int getSegmentCount(int line) {
		if( line >= 0 && line < segmentRects.size()) {
			return segmentRects.get(line).size();
		} else {
			return 0;
		}
	}
	
	
	public PageState layoutText(TextStyle textStyle, float fontSize) {
		
		float availableWidth;
		PageState ret = PageState.EPageState_Normal;

		// The pass is skipped only when both dimensions are -1 or no style is given; earlier
		// results stay and Normal is returned.
		if ((this.width == -1 && this.height == -1) || textStyle == null) {
			return ret;
		}
		
		this.highlightIndex =  -1;
		
		// In related mode segmentRects and wordWidthRatios are later replaced by new list objects,
		// so references taken from the getters before this call stop seeing updates.
		this.lines.clear();
		this.lineWidthRatios.clear();
		this.wordWidthRatios.clear();
		this.segmentRects.clear();
		this.lineRects.clear();
		
		availableWidth = this.width - this.width * widthMarginRatio;
		float availableHeight = this.height - this.height * heightMarginRatio;
		
		Paint paint;
		
		String textToLay;
		float measuredWidth = 0.0f;
		float maxWidth = 0;
		float maxTextPaintHeight = 0;
		
		// For null or empty text every list stays empty, textSize and fontName keep their old
		// values, and the result is Normal.
		if(textStyle!= null && textStyle.getText() != null && !textStyle.getText().isEmpty()) {
			
			if (textStyle.getCaseStyle() == CaseStyle.UPPER) {
				textToLay = textStyle.getText().toUpperCase();
			} else if (textStyle.getCaseStyle() == CaseStyle.LOWER) {
				textToLay = textStyle.getText().toLowerCase();
			} else {
				textToLay = textStyle.getText();
			}
			
			if (textStyle.getFontName() != null) {
				fontName = textStyle.getFontName();
			} else  {
				fontName = "Arial";
			}
			
			textSize = fontSize;
			
			paint = new Paint();
			paint.setTextSize(textSize);
			paint.setTypeface(FontCache.getTypeface(fontName));
			
			// height of the whole text, used as the line step when a line breaks
			Rect textBounds = new Rect();
			paint.getTextBounds(textToLay, 0, textToLay.length(), textBounds);
			int textHeight = textBounds.height();
			
			String[] paragraphs;
			String[] words;
			TextLine buffer;
			TextLine activeLine;
			
			int segmentIndex = 0;
			boolean isRelatedMode = textStyle.getViewModes().contains(SplitMode.SPLIT);
			boolean isDoubleSpaced = textStyle.isDoubleSpaced();
			String space = isDoubleSpaced ? "  " : " ";
			
			activeLine = new TextLine();
			// buffer is the trial line including the newest word; activeLine is rebuilt from
			// buffer after each word and is what gets committed when the next word overflows.
			buffer = new TextLine(activeLine);
			
			int activeStyle = 0;
			boolean hasSegments = false;
			
			rowCount = 0;
			paragraphs = textToLay.split("\r\n");
			for (String par : paragraphs) {		
				words = par.split(" ");
				for (int i = 0; i < words.length; i++) {
					String sWord = words[i];
					if( sWord.trim().isEmpty())
						continue;
					
					// if non-related mode just add space between
					if( !isRelatedMode ) {
						
						// add a space if the buffer is not empty (not first word in line)
						if( buffer.size() != 0) {
							TextSegment segSpace = new TextSegment(space);
							buffer.addSegment(segSpace);
						}
						
						// word without slashes 
						String sWord2 = sWord.replace("/", "");
						TextSegment newSegment = new TextSegment(sWord2);
						// CAPITALIZE applies here only to the word at position 0 of each
						// paragraph.
						if( textStyle.getCaseStyle() == CaseStyle.CAPITALIZE && i == 0 ) {
							newSegment.setText( StringUtils.capitalize( newSegment.getText() ) );
						}
						if( textStyle.getColor() != 0 ) {
							newSegment.setColor(textStyle.getColor());
						}
						buffer.addSegment(newSegment);
						
						paint.getTextBounds(buffer.getText(), 0, buffer.getText().length(), textBounds);
						// check if exceed line-width
						if( textBounds.width() > availableWidth ) {
							
							// word introduces line break - replace active line and start new one with the current buffer
							
							// width of old line
							paint.getTextBounds(activeLine.getText(), 0, activeLine.getText().length(), textBounds);
							measuredWidth = textBounds.width();
							if( measuredWidth > maxWidth) {
								maxWidth = measuredWidth;
							}
							
							// complete the current line, start new 
							lines.add(activeLine);
							// The overflowing word starts a new line without its preceding space;
							// a word wider than a line by itself stays alone and later raises
							// maxWidth, giving WOverflow.
							buffer = new TextLine();
							buffer.addSegment(newSegment);
							activeLine = new TextLine(buffer);
							
							// Each break adds the font leading plus the height of the whole text's
							// bounds to the running height checked against availableHeight.
							maxTextPaintHeight += (paint.getFontMetricsInt().leading + textHeight);
						} else {
							// still within the boundary of line,
							activeLine = new TextLine(buffer); 
						}
					} else {
						// add a space if the buffer is not empty (not first word in line)
						if( buffer.size() != 0) {
							// The space takes the current segment index and color, which after a
							// trailing '/' already belong to the next segment.
							TextSegment segSpace = new TextSegment(space , segmentIndex);
							segSpace.setColor( activeStyle != 0 ? textStyle.getAlternateSegmentColor() : textStyle.getSegmentColor());
							buffer.addSegment(segSpace);
						}
						
						// True only for the first piece of each word, so related mode capitalizes
						// every word.
						boolean startWithSpace = true;
						boolean breakSegments = false;
						
						// store all segments belonging to the word - to move if line change occurs
						ArrayList <TextSegment> wordSegments = new ArrayList<TextSegment>();
						
						// word could have slashes - each slash ends the current segment and starts a new one
						int slashIndex;
						// Example: 'ab/cd/' yields 'ab' as segment 0 in the normal color and 'cd'
						// as segment 1 in the alternate color, leaving segmentIndex at 2; 'ab/cd'
						// leaves it at 1, so the next word joins segment 1.
						while(!sWord.isEmpty()) {
							slashIndex = sWord.indexOf('/');
							String word;
							
							if( slashIndex != -1) {
								// slash found - still have slashes in word sWord
								word = sWord.substring(0 ,  slashIndex);
								sWord = sWord.substring(word.length() + 1, sWord.length());

								hasSegments = true;
								breakSegments = true;
							} else {								
								word = sWord;
								sWord = "";
								breakSegments = false;
							}
							
							if( textStyle.getCaseStyle() == CaseStyle.CAPITALIZE && startWithSpace ) {
								word = StringUtils.capitalize( word );
							}
							startWithSpace = false;
							
							// An empty piece, as in 'a//b' or a leading '/', still ends a segment
							// and toggles the color, except in the paragraph's last word.
							if( word.isEmpty()) {
								// no text for word caused by preceding '/' - can be ignored and just stop segment here
								if( breakSegments && i != words.length -1) {
									segmentIndex++;
									
									if( activeStyle == 0)
										activeStyle = 1;
									else
										activeStyle = 0;
								}
							} else {
								TextSegment newSegment = new TextSegment(word , segmentIndex);
								newSegment.setColor( activeStyle != 0 ? textStyle.getAlternateSegmentColor() : textStyle.getSegmentColor());
								wordSegments.add(newSegment);
								buffer.addSegment(newSegment);
								if( breakSegments ) {
									if( activeStyle == 0)
										activeStyle = 1;
									else
										activeStyle = 0;
									
									segmentIndex++;
								}
							}
						}	
						
						paint.getTextBounds(buffer.getText(), 0, buffer.getText().length(), textBounds);
						if( textBounds.width() > availableWidth ) {
							
							// word introduces line break - replace active line and start new one with the current buffer
							
							// width of old line
							paint.getTextBounds(activeLine.getText(), 0, activeLine.getText().length(), textBounds);
							measuredWidth = textBounds.width();
							if( measuredWidth > maxWidth) {
								maxWidth = measuredWidth;
							}
							
							// complete the current line, start new 
							lines.add(activeLine);
							// All pieces of the overflowing word move together to the new line,
							// without the space that preceded them.
							buffer = new TextLine();
							for (TextSegment textSegment : wordSegments) {
								buffer.addSegment(textSegment);
							}

							activeLine = new TextLine(buffer);

							maxTextPaintHeight += (paint.getFontMetricsInt().leading + textHeight);
						} else {
							// still within the boundary of line,
							activeLine = new TextLine(buffer); 
						}
					}
				
				}
				
				//finish the line
				if( !activeLine.getText().trim().isEmpty()) {
					paint.getTextBounds(activeLine.getText(), 0, activeLine.getText().length(), textBounds );
					measuredWidth = textBounds.width();
					maxTextPaintHeight += ( textBounds.height() + paint.getFontMetricsInt().leading);
					
					if( measuredWidth > maxWidth) {
						maxWidth = measuredWidth;
					}
					
					lines.add(activeLine);
					activeLine = new TextLine();
					buffer = new TextLine();
				}
			}

			// Counts the segment indices used, so it is 1 when no '/' was seen.
			this.rowCount = segmentIndex + 1;
			
			// Rectangles and ratios are built only when a '/' split a word in split mode and the
			// style allows segment selection.
			if (hasSegments && textStyle.hasSelectableSegments()) {
				isRelatedMode = true;
			} else {
				isRelatedMode = false;
			}
			
			// check if any buffer left over
			if( activeLine.size() != 0 ) {
				paint.getTextBounds(activeLine.getText(), 0, activeLine.getText().length(), textBounds );
				measuredWidth = textBounds.width();
				maxTextPaintHeight += (textBounds.height() + textBounds.height() * spacingRatio);
				
				if( measuredWidth > maxWidth) {
					maxWidth = measuredWidth;
				}
				
				lines.add(activeLine);
			}
			
			final ArrayList<Float> textWidthRatios = new ArrayList<Float>();
			ArrayList<ArrayList<Integer>> segmentWidths = null;
			
			if( isRelatedMode ) {
				segmentRects = new ArrayList<ArrayList<Rect>>();
				wordWidthRatios = new ArrayList<ArrayList<Float>>();
				
				segmentWidths = new ArrayList<ArrayList<Integer>>();
			}

			float totalSize = 0;
			
			// get total heights of lines
			int height = Math.abs(paint.getFontMetricsInt().descent + paint.getFontMetricsInt().ascent);
			int spacing = (paint.getFontMetricsInt().bottom + paint.getFontMetricsInt().leading);
			// Example: 3 lines with height 22 and spacing 9 take 3*22 + 2*9 = 84 px, so in a 600
			// px box startY is 300 - 42 = 258.
			int textPaintHeight = lines.size() * height + (lines.size() - 1) * spacing;
			
			int startY =  (this.height / 2) - (textPaintHeight / 2);
			int x;
			int y;
			int halfWidth = (int) (this.width / 2f);
			int halfHeight = (int) (this.height / 2f);
			this.lineCount = lines.size();
			
			// transform all texts to Rects, and initialize text lines
			for (int i = 0; i < lines.size(); i++) {
				TextLine tLine = lines.get(i);
				
				float lineWidth = paint.measureText(tLine.getText());
				totalSize += lineWidth;
				textWidthRatios.add( lineWidth );
				
				//move rect to line start
				x = (int) (halfWidth - (lineWidth / 2));
				
				if( lines.size() > 1) {
					y = startY + spacing * i + height * i; 
					tLine.setBounds(x, y, x + (int)lineWidth, y + height);
				} else {
					// if just one line, center text
					y = halfHeight - (height / 2);
					tLine.setBounds(x, y , x + (int)lineWidth, y + height);
				}
				
				tLine.layoutSegments( textSize , FontCache.getTypeface(fontName) );
				
				lineRects.add( tLine.getBounds() );

				// in related mode, collect the rects of the segments in this line
				if( isRelatedMode ) {
					// Consecutive segments with the same index merge into one rectangle that grows
					// by each segment's width; when the index changes, the rectangle is stored
					// under the previous index, so a segment wrapped over two lines gets one
					// rectangle per line.
					ArrayList<Rect> tSegmentRects = null;
					ArrayList<Integer> tSegmentWidths = null;
					Rect lastRect = null;
					int lastSegmentIndex = -1;
					
					// iterate all segments 
					for (int k = 0; k < tLine.getSegments().size(); k++) {
						
						TextSegment textSegment = tLine.getSegments().get(k);
						
						// Example: 'ab/ cd' gives ab(0), space(1), cd(1); the space switches the
						// index, storing ab's rectangle under 0, and cd then opens segment 1's
						// rectangle.
						if( k != 0 && lastSegmentIndex != -1 ) {
							if( lastSegmentIndex != textSegment.getSegmentIndex() ) {
								if( lastRect != null) {
									segmentRects.get(lastSegmentIndex).add(lastRect);
									segmentWidths.get(lastSegmentIndex).add(lastRect.width());
									lastRect = null;
								}
								lastSegmentIndex = textSegment.getSegmentIndex();
							}
						} else {
							lastSegmentIndex = textSegment.getSegmentIndex();
						}
						
						if( textSegment.getSegmentIndex() < segmentRects.size() ) {
							tSegmentRects = segmentRects.get(textSegment.getSegmentIndex());
							tSegmentWidths = segmentWidths.get(textSegment.getSegmentIndex());
						} else {
							tSegmentRects = new ArrayList<Rect>();
							segmentRects.add(tSegmentRects);
							tSegmentWidths = new ArrayList<Integer>();
							segmentWidths.add(tSegmentWidths);
						}
						
						// no last rect set, and segment is not space
						if( lastRect == null) {
							if( !textSegment.text.trim().isEmpty() ) {
								lastRect = textSegment.bounds;
							}
						} else {
							// extend the current rect unless this is a space followed by a segment of another index
							if(!textSegment.text.trim().isEmpty() || tLine.getSegments().size() <= k + 1 || tLine.getSegments().get(k + 1).getSegmentIndex() == lastSegmentIndex ) {
								lastRect = new Rect(lastRect.left,
										lastRect.top,
										lastRect.right + textSegment.bounds.width(),
										lastRect.bottom);
							}
						}
					}
					
					
					// Stores the rectangle still open at line end in the list of the last segment
					// visited.
					if( lastRect != null && tSegmentRects != null ) {
						tSegmentRects.add(lastRect);
						tSegmentWidths.add( lastRect.width() );
					}
				}
			}// for

			
			if( isRelatedMode ) {
				// Example: a segment whose rectangles are 120 and 80 px wide gets ratios 0.6 and
				// 0.4; a total width of 0 makes them NaN.
				for (ArrayList<Integer> segmentsSizesInt : segmentWidths) {
					int SumSize = 0;
					for (Integer partSize : segmentsSizesInt) {
						SumSize += partSize;
					}
					
					ArrayList<Float> segSizes = new ArrayList<Float>();
					for (int i = 0; i < segmentsSizesInt.size(); i++) {
						float ratio = (float) segmentsSizesInt.get(i) / (float)SumSize;
						segSizes.add(ratio);
					}
					this.wordWidthRatios.add(segSizes);
				}
			}
			
			// set ratios of lines to total size
			for (int i = 0; i < textWidthRatios.size(); i++) {
				float ratio = textWidthRatios.get(i) / totalSize;
				this.lineWidthRatios.add(ratio);
			}
		}
		
		// Width is checked first, so a layout overflowing both ways reports WOverflow; maxWidth
		// comes from getTextBounds while placement above uses measureText.
		if (maxWidth > availableWidth)
			ret = PageState.EPageState_WOverflow;
		else if (maxTextPaintHeight > availableHeight)
			ret = PageState.EPageState_HOverflow;
		return ret;
	}
	
	/**
	 * Lays out the stored style at exactly this size, skipping fitTextSize; the fit result is
	 * discarded.
	 */
	public void layoutWithSize(float textSize) {
		layoutText(this.style, textSize);
	}
	
	/**
	 * Does not lay out again; setStyle's size search uses whatever dimensions are set here.
	 */
	public void setSize(int width , int height) {
		this.width = width;
		this.height = height;
	}
	
	public void draw(Canvas canvas) {
		boolean debugging = com.zenvitor.android.help_classes.config.AppPreferences.instance.getServerSettings().isDeveloperMode();
		for (int i = 0; i < lines.size(); i++) {
			TextLine textLine = lines.get(i);
			
			// A new Paint per line; within a line, an underline flag set for one segment would
			// persist to the next, hence the clearing below.
			Paint mTextPaint = new Paint();
			mTextPaint.setTextSize(textSize);
			mTextPaint.setTypeface(FontCache.getTypeface(fontName));
			
			if( debugging ) {
				mTextPaint.setAlpha(150);
				mTextPaint.setColor(Color.GREEN);
				canvas.drawLine(width / 2, 0, width / 2, height , mTextPaint);
				canvas.drawLine(0, height / 2, width , height / 2, mTextPaint);
				canvas.drawRect(textLine.getBounds(), mTextPaint);
			}
			
			for (int j = 0; j < textLine.getSegments().size(); j++) {
				TextSegment textSegment = textLine.getSegments().get(j);
				
				int textColor = textSegment.getColor();
				mTextPaint.setColor(textColor);
				
				if( highlightIndex != -1) {
					if( (mTextPaint.getFlags() & Paint.UNDERLINE_TEXT_FLAG ) > 0 ) {
						mTextPaint.setFlags(mTextPaint.getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
					}
					
					if( mTextPaint.getAlpha() < 255) {
						mTextPaint.setAlpha(255);
					}
					
					if( !textSegment.getText().trim().isEmpty()) {
						if( highlightIndex == -2) {
							// setFlags replaces all flags, so anti-aliasing is switched back on
							// after this block.
							mTextPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
						}  else {
							if( highlightIndex == textSegment.getSegmentIndex()) {
								mTextPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
							} else {
								mTextPaint.setAlpha(100);	
							}
						}
					}
				}
				
				mTextPaint.setAntiAlias(true);
				
				// Draws from the segment's left edge with the baseline on the bottom of its
				// bounds.
				canvas.drawText(textSegment.text, textSegment.bounds.left, textSegment.bounds.top + textSegment.bounds.height(), mTextPaint);
			}
			
			
		}
	}
	
	public void setStyle(TextStyle style) {
		this.style = style;
		fitTextSize();
	}
	
	public float getLineRatio(int index) {
		return lineWidthRatios.get(index);
	}
	
	/**
	 * The first index selects a segment; returns 0 for negative or out-of-range indices, and for
	 * every call when the last layout built no segment ratios.
	 */
	public float getWordRatio(int lineIndex , int WordIndex) {
		
		if( lineIndex < 0 || WordIndex < 0) {
			return 0;
		}
		
		if( lineIndex >= wordWidthRatios.size()) {
			return 0;
		}
		
		ArrayList <Float> AllRatios = wordWidthRatios.get(lineIndex);
		
		if( WordIndex >= AllRatios.size()) {
			return 0;
		}
		
		return AllRatios.get(WordIndex);
	}
	
	/**
	 * Returns the stored list itself, which a later layout pass clears or replaces.
	 */
	public ArrayList<ArrayList<Rect>> getSegmentRects() {
		return segmentRects;
	}
	
	public ArrayList<Rect> getLineRects() {
		return lineRects;
	}
	
	public void setHighlightIndex(int index) {
		this.highlightIndex = index;
	}

	public ArrayList<TextLine> getLines() {
		return lines;
	}
	
	/**
	 * Height of the first line's bounds, or 0 when no line is laid out.
	 */
	public int getLineHeight() {
		Rect rect = null;
		int lineHeight = 0;
		for (Rect loopRect : this.lineRects) {
			rect = loopRect;
			break;
		}
		
		if( rect != null) {
			lineHeight = rect.bottom - rect.top;
		}
		
		return lineHeight;
	}
	
	public int getLineCount() {
		return lineCount;
	}

	public int getRowCount() {
		return rowCount;
	}
	
	public void fitTextSize() {
		if( style == null) {
			return;
		}
		
		float max_text_size = 900;
		float temp_text_size;
		
		if( style.getMaxTextSize() <= 0) {
			max_text_size = 900;
		} else {
			max_text_size = style.getMaxTextSize();
		}
		
		float min_text_size = 5;
		float safety_gap = 5;
		
		// Stays 5 if no trial fits, so the final layout then uses size 4.
		float target_text_size = min_text_size;
		
		PageState err;
		
		temp_text_size = (min_text_size + max_text_size) / 2;
		
		// binary search for the largest size that still fits
		while( true ) {
			err = layoutText(style, temp_text_size);
			if( err == PageState.EPageState_Normal) {
				target_text_size = temp_text_size;
				min_text_size = temp_text_size;
			} else {
				max_text_size = temp_text_size;
			}
			
			temp_text_size = (min_text_size + max_text_size) / 2;
			if( min_text_size + safety_gap > max_text_size ) {
				break;
			}
		}
		
		// Final layout at 80% of the largest fitting size, e.g. 98 becomes 78.4; this pass is what
		// draw renders.
		layoutText(style, target_text_size * 0.8f);
		
	}
	
	
}
