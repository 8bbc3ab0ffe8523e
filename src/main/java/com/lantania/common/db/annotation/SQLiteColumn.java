/*
 * Marks an entity field as a database column. SQLiteTemplateDAO reads only name, both to find
 * cursor columns and to build ContentValues keys; type and lenght are not read by that DAO.
 */
package com.lantania.common.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段注解
 *
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface SQLiteColumn {
	String name();

	/**
	 * 字段类型 默认为文本类型
	 * 
	 * @return
	 */
	String type() default "text";

	/**
	 * 字段长度 只在字段为string类型时有效
	 * 
	 * @return
	 */
	int lenght() default 0;
}
