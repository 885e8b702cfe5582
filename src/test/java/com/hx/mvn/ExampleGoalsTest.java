/*
 * Tests the two example goals by capturing their info log lines in a list and checking the text
 * and its order. Example2 gets a jdbcDriver system property, a two-entry plugin context and a
 * named project. The tests cover a loadable driver class, an unknown class and no property at all.
 * The original property is restored after each test, or cleared if it was absent.
 */
package com.hx.mvn;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.maven.model.Model;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.logging.SystemStreamLog;
import org.apache.maven.project.MavenProject;
import org.junit.After;
import org.junit.Test;

public class ExampleGoalsTest {
	/**
	 * Read when the test instance is created, which JUnit does per test, so it holds the value
	 * from before that test.
	 */
	private final String jdbcDriver = System.getProperty("jdbcDriver");
	private final List<String> lines = new ArrayList<String>();

	@After
	public void restoreDriverProperty() {
		if (jdbcDriver == null) {
			System.clearProperty("jdbcDriver");
		} else {
			System.setProperty("jdbcDriver", jdbcDriver);
		}
	}

	private <T extends AbstractMojo> T logged(T mojo) {
		// Only info is captured; other log levels still print to the console.
		mojo.setLog(new SystemStreamLog() {
			@Override
			public void info(CharSequence content) {
				lines.add(content.toString());
			}
		});
		return mojo;
	}

	private Example2 example2(String driver) {
		System.setProperty("jdbcDriver", driver);
		Example2 mojo = logged(new Example2());
		Map<String, Object> context = new LinkedHashMap<String, Object>();
		context.put("first", "one");
		context.put("second", 2);
		mojo.setPluginContext(context);
		Model model = new Model();
		model.setName("demo project");
		mojo.project = new MavenProject(model);
		return mojo;
	}

	@Test
	public void exampleLogsHelloWorld() throws Exception {
		logged(new Example()).execute();
		assertEquals("Hello world", lines.get(0));
	}

	@Test
	public void example2LoadsTheDriverAndLogsContextAndProject() throws Exception {
		// Any class on the test classpath serves as a loadable driver; org.junit.Test is always
		// present here.
		example2("org.junit.Test").execute();
		assertEquals("swinging!!!size=2", lines.get(0));
		assertTrue(lines.contains("k=first;val=one"));
		assertTrue(lines.contains("k=second;val=2"));
		// Index 3 follows the size line and one line per context entry (1 + 2).
		assertEquals("project.name=demo project", lines.get(3));
	}

	@Test
	public void example2CompletesWhenTheDriverIsUnknownOrMissing() throws Exception {
		example2("no.Such").execute();
		assertEquals("project.name=demo project", lines.get(lines.size() - 1));
		Example2 mojo = example2("none");
		// Cleared after setup but before execute, so the goal runs with no driver property at all.
		System.clearProperty("jdbcDriver");
		mojo.execute();
		assertEquals("project.name=demo project", lines.get(lines.size() - 1));
	}
}
