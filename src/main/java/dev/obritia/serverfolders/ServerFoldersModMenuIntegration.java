/*
 * Supplies ServerFoldersSettingsScreen's constructor as the ModMenu config screen factory, so the
 * screen ModMenu passes in becomes its parent.
 */
package dev.obritia.serverfolders;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public final class ServerFoldersModMenuIntegration implements ModMenuApi {
	@Override
	public ConfigScreenFactory<?> getModConfigScreenFactory() {
		return ServerFoldersSettingsScreen::new;
	}
}
