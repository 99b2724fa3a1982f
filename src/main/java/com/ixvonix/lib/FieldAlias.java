package com.ixvonix.lib;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Name of a field or method, with optional alternate names.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
@Documented
public @interface FieldAlias {
    /**
     * main name.
     *
     * @return field name
     */
    String[] value();

    /**
     * extra name(s).
     *
     * @return alias(es)
     */
    String[] alternate() default {};
}
