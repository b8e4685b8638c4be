// Stand-in for ModMenu's API: the entrypoint a mod gives for its config screen.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
	ConfigScreenFactory<?> getModConfigScreenFactory();
}
