// Stand-in for Minecraft's text field: typed text up to a maximum length, or a placeholder when empty.
package net.minecraft;

public class class_342 extends class_339 {
	private String text = "";
	private int maxLength = 32;
	private class_2561 placeholder = class_2561.method_43473();

	public class_342(class_327 renderer, int x, int y, int width, int height, class_2561 message) {
		super(x, y, width, height, message);
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
		this.method_1852(this.text);
	}

	public void method_47404(class_2561 placeholder) {
		this.placeholder = placeholder;
	}

	public void method_1852(String text) {
		this.text = text.length() > this.maxLength ? text.substring(0, this.maxLength) : text;
	}

	public String method_1882() {
		return this.text;
	}

	void type(String typed) {
		this.method_1852(this.text + typed);
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		return true;
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		if (this.field_22764) {
			// Draws the whole text with no cursor, not clipped to the field's width as the game's
			// field does.
			context.method_27535(null, this.text.isEmpty() ? this.placeholder : class_2561.method_43470(this.text),
					this.x + 4, this.y + 6, 0xFFE0E0E0);
		}
	}
}
