package com.platform.usercenter.reddot.model;

/** How a red dot looks: displayStyle 1 dot, 2 text, 3 number, 4 image. */
public class RedDotInfo {
    public int displayStyle;
    /** The text, or the image URL for style 4. */
    public String content;
    public int count;
    public String backgroudColor;
    public String fontSize;
    public String color;
}
