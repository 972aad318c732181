// Stand-in for the xUtils library: a List field that DbUtils fills, when it reads a row, with the
// rows of the element class whose targetColumn equals this row's valueColumn.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Finder {
	String valueColumn();

	String targetColumn();
}
