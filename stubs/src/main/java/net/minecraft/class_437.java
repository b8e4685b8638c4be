// Stand-in for Minecraft's screen: holds its children, hands them the pointer and draws them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 implements class_364 {
	protected final class_2561 field_22785;
	protected class_310 field_22787;
	public int field_22789;
	public int field_22790;
	protected class_327 field_22793;
	private final List<class_364> children = new ArrayList<>();
	private class_364 focused;
	private boolean dragging;

	protected class_437(class_2561 title) {
		this.field_22785 = title;
	}

	public class_2561 getTitle() {
		return this.field_22785;
	}

	public final void init(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22789 = width;
		this.field_22790 = height;
		this.field_22793 = client.field_1772;
		this.clearAndInit();
	}

	public final void resize(int width, int height) {
		this.field_22789 = width;
		this.field_22790 = height;
		this.method_48640();
	}

	protected void method_25426() {
	}

	/** By default a resize lays the screen out again from scratch. */
	protected void method_48640() {
		this.clearAndInit();
	}

	private void clearAndInit() {
		this.children.clear();
		this.focused = null;
		this.method_25426();
	}

	public void method_25393() {
	}

	public void method_25419() {
		this.field_22787.method_1507(null);
	}

	/**
	 * Children share one list for input and drawing; the game keeps drawables, children and
	 * selectables apart.
	 */
	protected <T extends class_364> T method_37063(T child) {
		this.children.add(child);
		return child;
	}

	protected void method_48265(class_364 element) {
		this.focused = element;
	}

	/** Types into the focused text field. */
	public void type(String text) {
		if (this.focused instanceof class_342 field) {
			field.type(text);
		}
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		for (class_364 child : this.children) {
			child.method_25394(context, mouseX, mouseY, deltaTicks);
		}
	}

	@Override
	public boolean method_25402(class_11909 click, boolean doubled) {
		for (class_364 child : this.children) {
			// A child is tested for the pointer before it gets the press; the game's screen offers
			// the press to each child in turn and lets the child decide.
			if (child.method_25405(click.comp_4798(), click.comp_4799()) && child.method_25402(click, doubled)) {
				this.focused = child;
				this.dragging = click.method_74245() == 0;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean method_25403(class_11909 click, double offsetX, double offsetY) {
		return this.dragging && this.focused != null && this.focused.method_25403(click, offsetX, offsetY);
	}

	@Override
	public boolean method_25406(class_11909 click) {
		boolean wasDragging = this.dragging;
		this.dragging = false;
		return wasDragging && this.focused != null && this.focused.method_25406(click);
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		for (class_364 child : this.children) {
			if (child.method_25405(mouseX, mouseY) && child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount)) {
				return true;
			}
		}
		return false;
	}
}
