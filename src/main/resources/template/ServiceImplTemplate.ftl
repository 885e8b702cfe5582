package ${modulePackageName}.service;

/**
 * ${modelNameZH}服务实现
 * @author ${authorName}
 * @version ${version}
 * @date ${date}
 */
public class ${modelNameEN}ServiceImpl implements ${modelNameEN}Service {
}
