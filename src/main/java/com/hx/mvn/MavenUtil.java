/*
 * Static helpers that find a plugin declaration among a Maven project's build plugins and turn
 * that plugin's configuration element into a flat name-value map.
 */
package com.hx.mvn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.maven.model.Plugin;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.util.xml.Xpp3Dom;

public class MavenUtil {
	public static final String HX_MVN_PLUGIN_KEY = "com.hxht:hx-maven";
	public static Plugin lookupPlugin(String key,MavenProject project){
		List<Plugin> plugins = project.getBuildPlugins();
		if(plugins==null){
			return null;
		}
		for(Plugin onePlugin:plugins){
			// Plugin keys have the form groupId:artifactId and are compared ignoring case; the
			// first match wins.
			if(key.equalsIgnoreCase(onePlugin.getKey())){
				return onePlugin;
			}
		}
		return null;
	}
	/**
	 * 将插件 &lt;configuration&gt; 的直接子元素解析为 名称-值 映射
	 * @param config
	 * @return map<name,value>
	 */
	public static Map<String,String> parsePluginConfigs(Xpp3Dom config){
		Map<String,String> map = new HashMap<String,String> ();
		// A null or childless configuration gives an empty, writable map, so callers can still add
		// defaults.
		if(config==null||config.getChildCount()==0){
			return map;
		}
		for(int i=0;i<config.getChildCount();i++){
			// Nested elements are not walked, and a repeated element name keeps its last value.
			map.put(config.getChild(i).getName(), config.getChild(i).getValue());
		}
		return map;
	}
}
