/*
 * Holds the frame width and height and the horizontal and vertical frame counts of a sprite sheet,
 * tied to the ControlSpriteAnimator it belongs to. All values are set once in the constructor and
 * only read afterwards.
 */
package com.zenvitor.android.ui.custom;

public class SpriteConfig {
	
	final ControlSpriteAnimator animator;
	
	/**
	 * These are boxed Integers, so a caller can pass null and the getters return it unchanged.
	 */
	private Integer frameWidth;
	private Integer frameHeight;
	private Integer frameCountX;
	private Integer frameCountY;

	public SpriteConfig(ControlSpriteAnimator animator, Integer frameWidth, Integer frameHeight, Integer frameCountX, Integer frameCountY){
		this.animator = animator;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.frameCountX = frameCountX;
		this.frameCountY = frameCountY;
	}
	
	public Integer getFrameWidth(){
		return frameWidth;
	}

	public Integer getFrameHeight(){
		return frameHeight;
	}
	
	public Integer getFrameCountX(){
		return frameCountX;
	}
	
	public Integer getFrameCountY(){
		return frameCountY;
	}
}
