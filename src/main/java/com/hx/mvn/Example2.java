/*
 * A diagnostic Maven goal that loads a JDBC driver class if one is named by a system property. It
 * then logs every entry of the plugin context map and the current project's name.
 */
package com.hx.mvn;

import java.util.Iterator;
import java.util.Map;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;

/**
 * 示例
 * @goal example2
 */
public class Example2 extends AbstractMojo{
	/**
	 * @parameter default-value="${project}"
	 * @readonly
	 */
	MavenProject project;
	public void execute() throws MojoExecutionException, MojoFailureException {
		// Without -DjdbcDriver no driver is loaded.
		String jdbcDriver = System.getProperty("jdbcDriver");
		try {
			// A missing driver class is only printed, and the goal continues.
			if(jdbcDriver!=null) Class.forName(jdbcDriver);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// The plugin context is the map Maven shares among this plugin's goals, and each of its
		// entries is logged as a key and value.
		Map map=super.getPluginContext();
		this.getLog().info("swinging!!!size="+map.size());
		Iterator it=map.keySet().iterator();
		while(it.hasNext()){
			Object k = it.next();
			this.getLog().info("k="+k+";val="+map.get(k));
		}
		this.getLog().info("project.name="+project.getName());
	}

}
