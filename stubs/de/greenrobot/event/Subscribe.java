/*
 * Stand-in for EventBus's subscriber annotation (the served de.greenrobot EventBus jar lacks the
 * API the code calls).
 */
package de.greenrobot.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    ThreadMode threadMode() default ThreadMode.PostThread;
}
