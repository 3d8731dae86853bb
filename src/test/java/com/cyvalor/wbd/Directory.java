package com.cyvalor.wbd;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Paths;

import directory.DirectoryServer;

/** Runs the directory and geocoding stand-in on port 80 for the tests that need it. */
class Directory {

	private static DirectoryServer server;

	/** Starts the stand-in unless it is running already. */
	static void up() {
		if (server != null)
			return;
		try {
			server = new DirectoryServer(Paths.get("stubs/directory.tsv"), 80);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.start();
	}

	/** Takes the services down, as an outage does. */
	static void down() {
		server.stop();
		server = null;
	}
}
