package ${modulePackageName}.service;

/**
 * ${modelNameZH}服务接口
 * @author ${authorName}
 * @version ${version}
 * @date ${date}
 */
public interface ${modelNameEN}Service {
}
