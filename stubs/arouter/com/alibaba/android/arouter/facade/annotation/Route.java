// Stand-in for ARouter's @Route (arouter-annotation keeps it only in the class file, for ARouter's
// annotation processor): kept at run time, where the launcher stand-in reads the path.
package com.alibaba.android.arouter.facade.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Route {
    String path();
}
