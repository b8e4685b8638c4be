// Stand-in for Minecraft's GUI element: pointer input and drawing, each doing nothing by default.
package net.minecraft;

public interface class_364 {
	default boolean method_25402(class_11909 click, boolean doubled) {
		return false;
	}

	default boolean method_25403(class_11909 click, double offsetX, double offsetY) {
		return false;
	}

	default boolean method_25406(class_11909 click) {
		return false;
	}

	default boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	default boolean method_25405(double mouseX, double mouseY) {
		return false;
	}

	default void method_25394(class_332 context, int mouseX, int mouseY, float deltaTicks) {
	}
}
