/*
 * Tests the code generator goal and the plugin lookup it uses, without a running Maven build. Each
 * project is built in memory with one plugin carrying the given coordinates and configuration, and
 * all output goes to a per-test temporary folder. The execute test points user.dir at that folder
 * so the generated paths land there, and restores it afterwards. The other tests call generate
 * directly: an existing target must stay untouched and a numbered copy be written, and a missing
 * template must fail before the output folder exists.
 */
package com.hx.mvn;

import static org.junit.Assert.*;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.maven.model.Build;
import org.apache.maven.model.Model;
import org.apache.maven.model.Plugin;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.util.xml.Xpp3Dom;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CodeGeneratorTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * pluginKey must be "group:artifact"; a key without a colon makes ga[1] throw
	 * ArrayIndexOutOfBoundsException, and any parts after the second are ignored.
	 */
	private static MavenProject project(String pluginKey, Xpp3Dom config) {
		Plugin plugin = new Plugin();
		String[] ga = pluginKey.split(":");
		plugin.setGroupId(ga[0]);
		plugin.setArtifactId(ga[1]);
		plugin.setConfiguration(config);
		Model model = new Model();
		// The execute test expects this version to appear as "@version 2.5.0" in the generated
		// interface.
		model.setVersion("2.5.0");
		// The build is set first so getBuild returns an object the plugin can be added to.
		model.setBuild(new Build());
		model.getBuild().addPlugin(plugin);
		return new MavenProject(model);
	}

	/**
	 * Returns the parent, not the new child, so several values can be added to the same
	 * configuration node.
	 */
	private static Xpp3Dom child(Xpp3Dom parent, String name, String value) {
		Xpp3Dom c = new Xpp3Dom(name);
		c.setValue(value);
		parent.addChild(c);
		return parent;
	}

	private static String read(File root, String path) throws Exception {
		return FileUtils.readFileToString(new File(root, path), StandardCharsets.UTF_8);
	}

	@Test
	public void executeWritesFourFilesFromPomConfiguration() throws Exception {
		Xpp3Dom config = new Xpp3Dom("configuration");
		child(config, "modulePackageName", "com.acme.shop");
		child(config, "modelNameEN", "OrderItem");
		child(config, "modelNameZH", "订单项");
		CodeGenerator mojo = new CodeGenerator();
		mojo.project = project("com.hxht:hx-maven", config);
		File root = tmp.getRoot();
		// user.dir is saved and restored in finally so later tests and the JVM see the original
		// working directory even if execute throws.
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", root.getPath());
		try {
			mojo.execute();
		} finally {
			System.setProperty("user.dir", userDir);
		}
		// The package com.acme.shop becomes nested directories under src/main/java, and the test
		// class goes under src/test/java instead.
		String main = "src/main/java/com/acme/shop/";
		String intf = read(root, main + "service/OrderItemService.java");
		assertTrue(intf.contains("package com.acme.shop.service;"));
		assertTrue(intf.contains("public interface OrderItemService"));
		assertTrue(intf.contains("订单项"));
		// No authorName is configured, so the generated header is expected to carry this
		// placeholder.
		assertTrue(intf.contains("@author CHANGEIT"));
		assertTrue(intf.contains("@version 2.5.0"));
		assertTrue(read(root, main + "service/OrderItemServiceImpl.java")
				.contains("class OrderItemServiceImpl implements OrderItemService"));
		assertTrue(read(root, "src/test/java/com/acme/shop/service/OrderItemServiceTest.java")
				.contains("OrderItemService orderItemService = new OrderItemServiceImpl()"));
		String controller = read(root, main + "controller/OrderItemController.java");
		assertTrue(controller.contains("import com.acme.shop.service.OrderItemService;"));
		assertTrue(controller.contains("OrderItemService orderItemService;"));
	}

	@Test
	public void generateKeepsAnExistingFileAndWritesATimestampedCopy() throws Exception {
		CodeGenerator generator = new CodeGenerator();
		File dir = tmp.getRoot();
		File first = new File(dir, "A.java");
		FileUtils.writeStringToFile(first, "mine", StandardCharsets.UTF_8);
		Map<String, String> params = new HashMap<String, String>();
		// Each parameter is given the value "<key>Value" so the output shows where it landed;
		// modelNameEN becomes modelNameENValue, giving "interface modelNameENValueService".
		for (String key : new String[] {"modulePackageName", "modelNameEN", "modelNameZH", "authorName", "version", "date"}) {
			params.put(key, key + "Value");
		}
		generator.generate(CodeGenerator.TEMPLATE_SERVICE_INTF, params, dir.getPath(), "A.java");
		assertEquals("mine", FileUtils.readFileToString(first, StandardCharsets.UTF_8));
		// A copy is expected to be named A.java followed by a dot and digits, and exactly one such
		// file must exist.
		File[] copies = dir.listFiles((d, name) -> name.matches("A\\.java\\.\\d+"));
		assertEquals(1, copies.length);
		assertTrue(FileUtils.readFileToString(copies[0], StandardCharsets.UTF_8).contains("interface modelNameENValueService"));
	}

	@Test
	public void missingTemplateThrowsBeforeTheFolderIsMade() throws Exception {
		File out = new File(tmp.getRoot(), "out");
		try {
			new CodeGenerator().generate("template/None.ftl", Collections.emptyMap(), out.getPath(), "X.java");
			fail();
		} catch (IOException expected) {
		}
		// The IOException must come before any directory is made, so a failed run leaves no empty
		// folder behind.
		assertFalse(out.exists());
	}

	@Test
	public void lookupPluginIgnoresCaseAndGivesNullWhenAbsent() {
		// The upper-case coordinates must still match the plugin key, while a different artifact
		// id must give null.
		MavenProject project = project("COM.HXHT:HX-Maven", null);
		assertNotNull(MavenUtil.lookupPlugin(MavenUtil.HX_MVN_PLUGIN_KEY, project));
		assertNull(MavenUtil.lookupPlugin(MavenUtil.HX_MVN_PLUGIN_KEY, project("com.hxht:other", null)));
	}
}
