/*
 * Stand-in for KJFrame's @BindView (org.kymjs.kjframe.ui), which no registry serves: the view id
 * that SupportFragment binds the annotated field to.
 */
package org.kymjs.kjframe.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
	int id();
}
