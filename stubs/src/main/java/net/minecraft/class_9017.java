// Stand-in for Minecraft's container widget: hands a press to the child under the pointer and focuses it.
package net.minecraft;

import java.util.List;
import java.util.Optional;

public abstract class class_9017 extends class_339 {
	protected class_9017(int x, int y, int width, int height) {
		super(x, y, width, height, class_2561.method_43473());
	}

	public abstract List<? extends class_364> method_25396();

	public Optional<class_364> method_19355(double mouseX, double mouseY) {
		for (class_364 child : this.method_25396()) {
			if (child.method_25405(mouseX, mouseY)) {
				return Optional.of(child);
			}
		}
		return Optional.empty();
	}

	protected void method_25395(class_364 focused) {
	}

	/**
	 * Returns true for any child under the pointer, whatever the child answers; drag and release
	 * below never reach a child.
	 */
	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		Optional<class_364> child = this.method_19355(click.comp_4798(), click.comp_4799());
		if (child.isEmpty()) {
			return false;
		}
		this.method_25395(child.get());
		child.get().method_25402(click, doubled);
		return true;
	}

	@Override
	public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
		return false;
	}

	@Override
	public boolean method_25406(class_11909 click) {
		return false;
	}
}
