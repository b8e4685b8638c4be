// Stand-in for Minecraft's multiplayer screen: loads the saved servers once and shows them in its list.
package net.minecraft;

import java.util.List;

public class class_500 extends class_437 {
	private final class_437 parent;
	protected class_4267 field_3043;
	private class_641 field_3040;
	private boolean initialized;

	public class_500(class_437 parent) {
		super(class_2561.method_43470("Play Multiplayer"));
		this.parent = parent;
	}

	/**
	 * Adds no buttons, unlike the game's screen, so the list is its only child.
	 */
	@Override
	protected void method_25426() {
		if (!this.initialized) {
			this.initialized = true;
			this.field_3040 = new class_641(this.field_22787);
			this.field_3040.method_2981();
			this.field_3043 = new class_4267(this, this.field_22787, this.field_22789, this.field_22790 - 96, 32, 24);
			this.field_3043.method_20125(this.field_3040);
		} else {
			this.field_3043.setSize(this.field_22789, this.field_22790 - 96);
		}
		this.method_37063(this.field_3043);
		this.method_20121();
	}

	@Override
	protected void method_48640() {
		this.field_3043.setSize(this.field_22789, this.field_22790 - 96);
	}

	/**
	 * Does nothing here; LAN servers come in only through lanServersFound.
	 */
	@Override
	public void method_25393() {
	}

	@Override
	public void method_25419() {
		this.field_22787.method_1507(this.parent);
	}

	public void method_20121() {
	}

	public class_641 method_2529() {
		return this.field_3040;
	}

	/** Gives the list every LAN server seen so far, as the game's LAN scan does. */
	public void lanServersFound(List<class_1131> servers) {
		this.field_3043.method_20126(servers);
	}

	@Override
	public void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
		super.method_25394(context, mouseX, mouseY, deltaTicks);
		context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFFFF);
	}
}
