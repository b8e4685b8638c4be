// Stand-in for Minecraft's clickable widget: a box with a label that can be hidden or inactive.
package net.minecraft;

/**
 * Draws nothing unless a subclass overrides drawing, unlike the game's widget, which renders
 * itself.
 */
public abstract class class_339 implements class_364 {
	public boolean field_22763 = true;
	public boolean field_22764 = true;
	protected int x;
	protected int y;
	protected int width;
	protected int height;
	protected class_2561 message;

	protected class_339(int x, int y, int width, int height, class_2561 message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public void method_25355(class_2561 message) {
		this.message = message;
	}

	public int method_25368() {
		return this.width;
	}

	public void method_46421(int x) {
		this.x = x;
	}

	public void method_46419(int y) {
		this.y = y;
	}

	@Override
	public boolean method_25405(double mouseX, double mouseY) {
		return this.field_22764 && mouseX >= this.x && mouseX < this.x + this.width
				&& mouseY >= this.y && mouseY < this.y + this.height;
	}
}
