package thb.jeanluc.adventure.save;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import lombok.extern.slf4j.Slf4j;

/** Keeps the {@link Settings} in {@code settings.json} in the saves folder, beside the slots. */
@Slf4j
public class SettingsStore {

    private final Path file;
    private final ObjectMapper mapper = new ObjectMapper();

    public SettingsStore(Path dir) {
        this.file = dir.resolve(SaveService.SETTINGS_FILENAME);
    }

    /** The stored settings; the defaults when there are none or they can't be read. */
    public Settings load() {
        if (!Files.exists(file)) {
            return Settings.defaults();
        }
        try {
            return mapper.readValue(file.toFile(), Settings.class);
        } catch (IOException e) {
            log.warn("Unreadable settings file {}, using the defaults: {}", file, e.getMessage());
            return Settings.defaults();
        }
    }

    public void save(Settings settings) {
        try {
            Files.createDirectories(file.getParent());
            mapper.writerWithDefaultPrettyPrinter().writeValue(file.toFile(), settings);
        } catch (IOException e) {
            throw new SaveException("Could not write the settings: " + e.getMessage(), e);
        }
    }
}
