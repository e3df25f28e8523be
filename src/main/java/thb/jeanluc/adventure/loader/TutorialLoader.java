/*
 * Reads an optional tutorial YAML file from the classpath under a base path and maps it to a
 * Tutorial. A missing resource, or a document that parses to null, yields Tutorial.none(). A read
 * or parse failure throws a WorldLoadException carrying the resource path and the cause.
 */
package thb.jeanluc.adventure.loader;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import thb.jeanluc.adventure.loader.dto.TutorialDto;
import thb.jeanluc.adventure.loader.dto.TutorialStepDto;
import thb.jeanluc.adventure.model.Tutorial;
import thb.jeanluc.adventure.model.TutorialStep;

/**
 * Loads the optional {@code tutorial.yaml} overlay. An absent file is not an
 * error — it returns {@link Tutorial#none()} so the world just runs with no
 * guided prelude.
 */
public class TutorialLoader {

	/**
	 * Classpath root; load resolves basePath + "/tutorial.yaml", for example
	 * "/world/tutorial.yaml".
	 */
	public static final String DEFAULT_BASE = "/world";

	private final ObjectMapper yaml = new ObjectMapper(new YAMLFactory());
	private final String basePath;

	public TutorialLoader() {
		this(DEFAULT_BASE);
	}

	public TutorialLoader(String basePath) {
		this.basePath = basePath;
	}

	public Tutorial load() {
		String resource = basePath + "/tutorial.yaml";
		// A leading slash makes the lookup absolute on the classpath; try-with-resources closes
		// the stream and tolerates a null one.
		try (InputStream in = getClass().getResourceAsStream(resource)) {
			if (in == null) {
				return Tutorial.none();
			}
			TutorialDto dto = yaml.readValue(in, TutorialDto.class);
			if (dto == null) {
				return Tutorial.none();
			}
			List<TutorialStep> steps = new ArrayList<>();
			if (dto.steps() != null) {
				for (TutorialStepDto s : dto.steps()) {
					// A missing minArgs defaults to 0; the other step fields pass through
					// unchanged and may be null.
					steps.add(new TutorialStep(s.instruction(), s.expect(),
							s.minArgs() == null ? 0 : s.minArgs(), s.confirm(), s.hint()));
				}
			}
			return new Tutorial(dto.intro(), steps, dto.closingTips());
		} catch (IOException e) {
			throw new WorldLoadException("Failed to parse " + resource, e);
		}
	}
}
