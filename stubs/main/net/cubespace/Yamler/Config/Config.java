// Stands in for the Yamler config library, which no registry serves.
package net.cubespace.Yamler.Config;

import java.io.File;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Keeps a subclass's public fields in the YAML file CONFIG_FILE, under CONFIG_HEADER and each
 * field's Comments.
 */
public class Config {

	protected String[] CONFIG_HEADER;
	protected File CONFIG_FILE;

	/**
	 * Reads the file into the fields, or writes it from them when it doesn't exist.
	 */
	public void init() throws InvalidConfigurationException {
		if (!CONFIG_FILE.exists()) {
			save();
			return;
		}
		try (Reader in = Files.newBufferedReader(CONFIG_FILE.toPath())) {
			Map<?, ?> values = new Yaml().load(in);
			for (Field field : getClass().getFields()) {
				if (values != null && values.containsKey(field.getName())) {
					field.set(this, values.get(field.getName()));
				}
			}
		} catch (Exception ex) {
			throw new InvalidConfigurationException(ex);
		}
	}

	public void save() throws InvalidConfigurationException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		Yaml yaml = new Yaml(options);
		StringBuilder text = new StringBuilder();
		appendComments(text, CONFIG_HEADER);
		try {
			for (Field field : getClass().getFields()) {
				if (field.isAnnotationPresent(Comments.class)) {
					appendComments(text, field.getAnnotation(Comments.class).value());
				}
				text.append(yaml.dump(Collections.singletonMap(field.getName(), field.get(this))));
			}
			CONFIG_FILE.getParentFile().mkdirs();
			Files.write(CONFIG_FILE.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception ex) {
			throw new InvalidConfigurationException(ex);
		}
	}

	private static void appendComments(StringBuilder text, String[] lines) {
		for (String line : lines) {
			text.append("# ").append(line).append('\n');
		}
	}
}
