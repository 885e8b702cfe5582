/*
 * A Maven goal named example that only logs a fixed greeting and reads no configuration or project
 * data.
 */
package com.hx.mvn;

import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;

/**
 * 示例
 * @goal example
 */
public class Example extends AbstractMojo{
	public void execute() throws MojoExecutionException, MojoFailureException {
		this.getLog().info("Hello world");
	}

}
