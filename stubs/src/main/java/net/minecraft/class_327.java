// Stand-in for Minecraft's text renderer: every character is 6 pixels wide.
package net.minecraft;

public final class class_327 {
	public static final int CHAR_WIDTH = 6;

	public String method_27523(String text, int width) {
		return text.substring(0, Math.min(text.length(), Math.max(0, width) / CHAR_WIDTH));
	}
}
