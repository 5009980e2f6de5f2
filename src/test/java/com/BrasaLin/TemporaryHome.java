package com.BrasaLin;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** A test with a home folder of its own, where the program keeps its settings and projects; the context starts anew. */
abstract class TemporaryHome {

	@TempDir
	Path home;

	String userHome;

	@BeforeEach
	void useTemporaryHome() {
		userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.toString());
		AppContextTest.restart();
	}

	@AfterEach
	void restoreHome() {
		AppContextTest.restart();
		System.setProperty("user.home", userHome);
	}
}
