/*
 * Names the table for an entity class. SQLiteTemplateDAO reads it once in its constructor and uses
 * it for every query and write.
 */
package com.lantania.common.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 表注解
 *
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface SQLiteTable {
	String name();
}
