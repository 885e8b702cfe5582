/*
 * A Maven goal that renders four FreeMarker templates for one entity and writes the results as
 * Java sources: a service interface, a service implementation, a service test and a controller.
 * execute reads this plugin's own configuration from the project into a name-value map and fills
 * each missing key with a default. It then calls generate once per template, passing that same map
 * as the data model. generate renders a classpath template into a file under a package folder and
 * never overwrites an existing file.
 */
package com.hx.mvn;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;
import freemarker.template.TemplateExceptionHandler;
import freemarker.template.Version;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.maven.model.Plugin;
import org.apache.maven.plugin.AbstractMojo;
import org.apache.maven.plugin.MojoExecutionException;
import org.apache.maven.plugin.MojoFailureException;
import org.apache.maven.project.MavenProject;
import org.codehaus.plexus.util.xml.Xpp3Dom;

/**
 * 说明：代码生成器
 * @goal execute
 * @phase process-sources
 */
public class CodeGenerator extends AbstractMojo {
	/**
	 * The project being built: its plugins hold this goal's configuration, and its version is the default version.
	 * @parameter default-value="${project}"
	 * @readonly
	 */
	MavenProject project;
	/**
	 * These paths are resolved against the classpath root set in the constructor, so the template
	 * files must be packaged with the plugin.
	 */
	public static final String TEMPLATE_SERVICE_INTF="template/ServiceIntfTemplate.ftl";
	public static final String TEMPLATE_SERVICE_IMPL="template/ServiceImplTemplate.ftl";
	public static final String TEMPLATE_SERVICE_TEST="template/ServiceTestTemplate.ftl";
	public static final String TEMPLATE_CONTROLLER = "template/ControllerTemplate.ftl";
	/**
	 * One FreeMarker configuration, set up once by the constructor and reused by every generate
	 * call.
	 */
	private Configuration cfg= new Configuration();
	public CodeGenerator(){
		// Loading from "/" relative to this class makes template names plain classpath paths, such
		// as template/ControllerTemplate.ftl.
		cfg.setClassForTemplateLoading(this.getClass(), "/");
		cfg.setObjectWrapper(new DefaultObjectWrapper());
		cfg.setDefaultEncoding("UTF-8");
		cfg.setTemplateExceptionHandler(TemplateExceptionHandler.HTML_DEBUG_HANDLER);
		// Pins FreeMarker's behaviour to its 2.3.20 compatibility level.
		cfg.setIncompatibleImprovements(new Version(2, 3, 20));
	}

	/**
	 * 用模板生成代码文件，模板参数 params 包括：
	 * 包名称: modulePackageName			默认 com.hx;
	 * 实体名称:【类名标识符，模板类内直接用其类名】 modelNameEN		默认 EnityModel;
	 * 实体中文名称:【prop注释内容】 modelNameZH			默认 实体;
	 * 作者: authorName	默认 CHANGEIT
	 * 版本号: version 		默认 project.getVersion
	 * 创建日期: date							默认 yyyy/MM/dd;
	 * 实体名称*驼峰:【其对象属性、变量驼峰名称，如entityNameCamelStyle】 modelNameENCamelCase
	 * @param templateFile 	模板路径
	 * @param params 		模板参数
	 * @param outputDir 		输出目录
	 * @param outputFile 		输出文件名
	 * @throws IOException
	 * @throws TemplateException
	 */
	public void generate(String templateFile,Map params,String outputDir,String outputFile) throws IOException, TemplateException {
		// The template is fetched before any folder or file is made, so a missing template fails
		// with an IOException and leaves the disk untouched.
		Template temp=cfg.getTemplate(templateFile);
		File dir = new File(outputDir);
		if(!dir.exists()) {
			// forceMkdir also creates missing parent folders, because the package path may be
			// several levels deep.
			FileUtils.forceMkdir(dir);
		}
		String toGenFile =outputDir+File.separator+outputFile;
		File file=new File(toGenFile);
		// Example: if UserService.java is present, output goes to UserService.java.<current
		// millis>, which no longer ends in .java. The suffixed path is not checked again.
		if(file.exists()){
			//已经存在的文件，以现有时间戳作为新文件的后缀名，防止覆盖
			toGenFile+="."+System.currentTimeMillis();
			file=new File(toGenFile);
		}

		/*
		 * 1.模块包路径 modulePackageName=com.hx.e3
		 * 2.实体EN名称 modelNameEN=EnityModel（类名标识符，其它类内可以直接使用该inner id）
		 * 3.实体ZH名称 modelNameZH=实体（对应通常的实体中文名称）
		 * 4.作者名称 authorName=CHANGEIT
		 * 5.版本号 version=
		 * 6.日期 date=
		 * 7.实体EN名称*首字母小写*驼峰 modelNameENCamelCase=用于变量类名属性名称之类
		 * */
		try (Writer out=new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
			// Writes the rendered text as UTF-8. Try-with-resources closes the stream even when
			// rendering throws, though a partly written file may remain.
			temp.process(params, out);
		}
		// Logs toGenFile, so any timestamp suffix shows up here.
		getLog().info("代码输出目录"+outputDir+";代码文件"+toGenFile);
	}

	/**
	 * Never throws. Each template's IOException or TemplateException is printed and the next
	 * template is still tried, so the build goes on even when some files were not written.
	 */
	public void execute() throws MojoExecutionException, MojoFailureException {
		getLog().info("星辰代码生成器开始执行代码生成...");
		// Finds this plugin's own declaration among the project's build plugins. If it is absent,
		// configMap stays empty and every default below is used.
		Plugin codeGenPlugin = MavenUtil.lookupPlugin(MavenUtil.HX_MVN_PLUGIN_KEY, project);
		Map<String,String> configMap = new HashMap<String,String>();
		if(codeGenPlugin!=null){
			Xpp3Dom config = (Xpp3Dom)codeGenPlugin.getConfiguration();
			// Only direct children of the configuration element become keys; for example,
			// <modelNameEN>User</modelNameEN> gives modelNameEN=User.
			configMap = MavenUtil.parsePluginConfigs(config);
		}
		String modulePackageName = configMap.get("modulePackageName");
		String modelNameEN = configMap.get("modelNameEN");
		String modelNameZH = configMap.get("modelNameZH");
		String authorName = configMap.get("authorName");
		String version = configMap.get("version");
		String date = configMap.get("date");
		String modelNameENCamelCase = configMap.get("modelNameENCamelCase");
		// Each default is put back into configMap because the map, not these locals, is the data
		// model the templates see.
		if(modulePackageName==null){
			modulePackageName="com.hx";
			configMap.put("modulePackageName", modulePackageName);
		}
		if(modelNameEN==null){
			modelNameEN ="EnityModel";
			configMap.put("modelNameEN", modelNameEN);
		}
		if(modelNameZH==null){
			modelNameZH="实体";
			configMap.put("modelNameZH", modelNameZH);
		}
		if(authorName==null){
			authorName="CHANGEIT";
			configMap.put("authorName", authorName);
		}
		if(version==null){
			// Without a configured version, the version of the project being built is used.
			version =project.getVersion();
			configMap.put("version", version);
		}
		if(date==null){
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
			date=sdf.format(new Date());
			configMap.put("date", date);
		}
		if(modelNameENCamelCase==null){
			// Lower-cases only the first character, so UserInfo becomes userInfo. A configured
			// modelNameENCamelCase is kept as given, even if it does not match modelNameEN.
			modelNameENCamelCase=String.valueOf(modelNameEN.charAt(0)).toLowerCase()+modelNameEN.substring(1);
			configMap.put("modelNameENCamelCase", modelNameENCamelCase);
		}
		// Logs the final model after defaults, so every value a template can use is listed.
		for(Map.Entry<String, String> entry : configMap.entrySet()){
			getLog().info("*配置"+entry.getKey()+"="+entry.getValue());
		}
		// Built from the user.dir system property, the directory Maven was started from, not from
		// the project's base folder.
		String outRootFolder =System.getProperty("user.dir")+File.separator+"src"+File.separator+"main"+File.separator+"java";
		// Example: com.hx.e3 becomes com/hx/e3, giving <user.dir>/src/main/java/com/hx/e3.
		String moduleRelFolder = modulePackageName.replaceAll("\\.", "/");
		outRootFolder += (File.separator+moduleRelFolder);
		getLog().info("输出源代码根路径"+outRootFolder);
		// Tests go under the matching package folder in src/test/java.
		String testOutRootFolder =System.getProperty("user.dir")+File.separator+"src"+File.separator+"test"+File.separator+"java";
		testOutRootFolder += (File.separator+moduleRelFolder);
		getLog().info("输出测试代码根路径"+testOutRootFolder);
		String serviceFolder = outRootFolder+ File.separator+"service";
		try {
			// File names come from modelNameEN: User gives UserService.java, UserServiceImpl.java,
			// UserServiceTest.java and UserController.java.
			generate(TEMPLATE_SERVICE_INTF, configMap, serviceFolder,modelNameEN+"Service.java");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TemplateException e) {
			e.printStackTrace();
		}
		try {
			generate(TEMPLATE_SERVICE_IMPL, configMap, serviceFolder, modelNameEN+"ServiceImpl.java");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TemplateException e) {
			e.printStackTrace();
		}
		
		String testServiceFolder = testOutRootFolder+ File.separator+"service";
		try {
			generate(TEMPLATE_SERVICE_TEST, configMap, testServiceFolder, modelNameEN+"ServiceTest.java");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TemplateException e) {
			e.printStackTrace();
		}
		
		String controllerFolder = outRootFolder+ File.separator+"controller";
		try {
			generate(TEMPLATE_CONTROLLER, configMap, controllerFolder, modelNameEN+"Controller.java");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (TemplateException e) {
			e.printStackTrace();
		}
		getLog().info("星辰代码生成器执行完毕。");
	}

}
