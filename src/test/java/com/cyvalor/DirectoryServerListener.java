package com.cyvalor;

import java.nio.file.Paths;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

import directory.DirectoryServer;

/** Runs the directory and geocoding stand-in on port 80 while the tests run. */
public class DirectoryServerListener extends RunListener {

	private DirectoryServer server;

	@Override
	public void testRunStarted(Description description) throws Exception {
		server = new DirectoryServer(Paths.get("stubs/directory.tsv"), 80);
		server.start();
	}

	@Override
	public void testRunFinished(Result result) {
		server.stop();
	}
}
