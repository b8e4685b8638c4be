// Stand-in for Minecraft's entry list: rows of one height that scroll, one of them selected.
package net.minecraft;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class class_350<E extends class_350.class_351<E>> extends class_9017 {
	private final List<E> entries = new ArrayList<>();
	private final int itemHeight;
	private E selected;
	private double scroll;

	protected class_350(int width, int height, int top, int itemHeight) {
		super(0, top, width, height);
		this.itemHeight = itemHeight;
	}

	@Override
	public List<E> method_25396() {
		return this.entries;
	}

	protected void method_25314(Collection<E> newEntries) {
		this.entries.clear();
		this.entries.addAll(newEntries);
		if (!this.entries.contains(this.selected)) {
			this.selected = null;
		}
		this.layout();
	}

	public E method_25334() {
		return this.selected;
	}

	public void method_25313(E entry) {
		this.selected = entry;
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		this.layout();
	}

	@Override
	@SuppressWarnings("unchecked")
	protected void method_25395(class_364 focused) {
		if (this.entries.contains(focused)) {
			this.method_25313((E) focused);
		}
	}

	@Override
	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		this.scroll -= verticalAmount * this.itemHeight / 2.0;
		this.layout();
		return true;
	}

	/** Places each row under the last, clamping the scroll to the rows there are. */
	private void layout() {
		int maxScroll = Math.max(0, this.entries.size() * this.itemHeight + 8 - this.height);
		this.scroll = Math.max(0, Math.min(this.scroll, maxScroll));
		int rowWidth = Math.min(305, this.width - 12);
		for (int i = 0; i < this.entries.size(); i++) {
			E entry = this.entries.get(i);
			entry.x = this.x + (this.width - rowWidth) / 2;
			entry.y = this.y + 4 + i * this.itemHeight - (int) this.scroll;
			entry.width = rowWidth;
			entry.height = this.itemHeight;
			// A row partly outside the list counts as hidden, so it is neither drawn nor under the
			// pointer; the game draws such rows clipped at the list's edge.
			entry.shown = entry.y >= this.y && entry.y + this.itemHeight <= this.y + this.height;
		}
	}

	/** Draws the rows in view; the selected one is marked with ">". */
	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		for (E entry : this.entries) {
			if (entry.shown) {
				if (entry == this.selected) {
					// The selection shows as a ">" text left of the row, where the game draws an
					// outline box.
					context.method_27535(null, class_2561.method_43470(">"), entry.x - 10, entry.y + 1, 0xFFFFFFFF);
				}
				entry.method_25343(context, mouseX, mouseY, entry.method_25405(mouseX, mouseY), deltaTicks);
			}
		}
	}

	public abstract static class class_351<E extends class_351<E>> implements class_364 {
		int x;
		int y;
		int width;
		int height;
		boolean shown;

		public int method_46426() {
			return this.x;
		}

		public int method_46427() {
			return this.y;
		}

		public int method_25368() {
			return this.width;
		}

		public int method_25364() {
			return this.height;
		}

		@Override
		public boolean method_25405(double mouseX, double mouseY) {
			return this.shown && mouseX >= this.x && mouseX < this.x + this.width
					&& mouseY >= this.y && mouseY < this.y + this.height;
		}

		public abstract void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float deltaTicks);
	}
}
