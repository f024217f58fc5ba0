// Stands in for the Yamler config library, which no registry serves.
package net.cubespace.Yamler.Config;

/**
 * Thrown when a config file can't be read or written.
 */
public class InvalidConfigurationException extends Exception {

	public InvalidConfigurationException(Throwable cause) {
		super(cause);
	}
}
