// Stand-in for the PermissionsDispatcher runtime written for this app: marks a method for the checked-in dispatcher.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.SOURCE)
public @interface OnNeverAskAgain {
    String[] value();
}
