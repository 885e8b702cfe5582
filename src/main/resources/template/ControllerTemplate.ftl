package ${modulePackageName}.controller;

import ${modulePackageName}.service.${modelNameEN}Service;

/**
 * ${modelNameZH}控制器
 * @author ${authorName}
 * @version ${version}
 * @date ${date}
 */
public class ${modelNameEN}Controller {
	private ${modelNameEN}Service ${modelNameENCamelCase}Service;
}
