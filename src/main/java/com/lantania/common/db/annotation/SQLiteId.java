package com.lantania.common.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * SQLite标识主键注解
 *
 */
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface SQLiteId {
	
	/**
	 * 主键是否自增 默认为自增
	 * 
	 * @return
	 */
	boolean isAutoIncrement() default true;
}
