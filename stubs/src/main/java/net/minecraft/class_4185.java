// Stand-in for Minecraft's button: a press with the left button runs its action.
package net.minecraft;

public class class_4185 extends class_339 {
	public interface class_4241 {
		void onPress(class_4185 button);
	}

	private final class_4241 onPress;

	protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
		super(x, y, width, height, message);
		this.onPress = onPress;
	}

	public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
		return new class_7840(message, onPress);
	}

	/**
	 * Unlike the game's button, this neither checks that the pointer is inside nor plays the click
	 * sound, so the caller must test the pointer first.
	 */
	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		if (!this.field_22763 || click.method_74245() != 0) {
			return false;
		}
		this.onPress.onPress(this);
		return true;
	}

	/** Shown as [label] when active and (label) when inactive. */
	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		if (this.field_22764) {
			String label = this.message.getString();
			context.method_27535(null, class_2561.method_43470(this.field_22763 ? "[" + label + "]" : "(" + label + ")"),
					this.x, this.y, 0xFFFFFFFF);
		}
	}

	public static final class class_7840 {
		private final class_2561 message;
		private final class_4241 onPress;
		private int x;
		private int y;
		private int width = 150;
		private int height = 20;

		private class_7840(class_2561 message, class_4241 onPress) {
			this.message = message;
			this.onPress = onPress;
		}

		public class_7840 method_46434(int x, int y, int width, int height) {
			this.x = x;
			this.y = y;
			this.width = width;
			this.height = height;
			return this;
		}

		public class_4185 method_46431() {
			return new class_4185(this.x, this.y, this.width, this.height, this.message, this.onPress);
		}
	}
}
