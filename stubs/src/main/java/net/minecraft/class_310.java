// Stand-in for Minecraft's client: the window size, the open screen and the game directory.
package net.minecraft;

import java.nio.file.Path;

public final class class_310 {
	private static class_310 instance;

	public final class_327 field_1772 = new class_327();
	public final Path runDirectory;
	public class_437 field_1755;
	public int width;
	public int height;

	public class_310(Path runDirectory, int width, int height) {
		this.runDirectory = runDirectory;
		this.width = width;
		this.height = height;
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	/** Opens a screen, laid out at the window's size; null closes it. */
	public void method_1507(class_437 screen) {
		this.field_1755 = screen;
		if (screen != null) {
			screen.init(this, this.width, this.height);
		}
	}

	public void resize(int width, int height) {
		this.width = width;
		this.height = height;
		if (this.field_1755 != null) {
			this.field_1755.resize(width, height);
		}
	}
}
