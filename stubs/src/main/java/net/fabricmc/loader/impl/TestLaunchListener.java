// Starts a JUnit run behind the stand-in loader, so the tests are loaded with the mixins applied.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.junit.platform.launcher.LauncherSession;
import org.junit.platform.launcher.LauncherSessionListener;

public final class TestLaunchListener implements LauncherSessionListener {
	@Override
	public void launcherSessionOpened(LauncherSession session) {
		try {
			Thread.currentThread().setContextClassLoader(FabricLoaderImpl.boot(Files.createTempDirectory("serverfolders-game")));
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}
}
