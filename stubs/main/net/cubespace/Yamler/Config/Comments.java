// Stands in for the Yamler config library, which no registry serves.
package net.cubespace.Yamler.Config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Comment lines that Config writes above a field.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Comments {
	String[] value();
}
