// Stand-in for Minecraft's draw context: it records the drawn texts; fills and lines leave no trace.
package net.minecraft;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class class_332 {
	private record DrawnText(int x, int y, String text) {
	}

	private final List<DrawnText> texts = new ArrayList<>();

	public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) {
		this.method_27535(renderer, text, centerX - text.getString().length() * class_327.CHAR_WIDTH / 2, y, color);
	}

	public void method_27535(class_327 renderer, class_2561 text, int x, int y, int color) {
		this.texts.add(new DrawnText(x, y, text.getString()));
	}

	public void method_25294(int x1, int y1, int x2, int y2, int color) {
	}

	public void method_51738(int x1, int x2, int y, int color) {
	}

	public void method_51742(int x, int y1, int y2, int color) {
	}

	/** The drawn texts top to bottom, left to right: x, y, then the text. */
	public List<String> lines() {
		List<String> lines = new ArrayList<>();
		this.texts.stream().sorted(Comparator.comparingInt(DrawnText::y).thenComparingInt(DrawnText::x))
				.forEach(text -> lines.add(String.format("%4d %4d  %s", text.x(), text.y(), text.text())));
		return lines;
	}
}
