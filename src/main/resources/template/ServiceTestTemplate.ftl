package ${modulePackageName}.service;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;

/**
 * ${modelNameZH}服务测试
 * @author ${authorName}
 * @version ${version}
 * @date ${date}
 */
public class ${modelNameEN}ServiceTest {
	private ${modelNameEN}Service ${modelNameENCamelCase}Service = new ${modelNameEN}ServiceImpl();

	@Test
	public void testService() {
		assertNotNull(${modelNameENCamelCase}Service);
	}
}
