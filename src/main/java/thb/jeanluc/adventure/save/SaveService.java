package thb.jeanluc.adventure.save;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Stream;

import lombok.extern.slf4j.Slf4j;

import thb.jeanluc.adventure.game.GameSession;
import thb.jeanluc.adventure.loader.WorldLoader;

/** Persistence for save states. Each slot is one JSON file named after its slug in a
 *  {@code saves} directory. Writes go to a temp file that is then moved over the slot,
 *  so a crash mid-save can't corrupt an existing slot. */
@Slf4j
public class SaveService {

    static final String SETTINGS_FILENAME = "settings.json";

    private final Path dir;
    private final ObjectMapper mapper = new ObjectMapper();

    public SaveService() {
        this(Path.of("saves"));
    }

    public SaveService(Path dir) {
        this.dir = dir;
    }

    /** Turn a human slot name into a safe filename slug. */
    public static String slug(String slotName) {
        String s = slotName.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_-]+", "_");
        if (s.isBlank()) {
            return "save";
        }
        // Never let a save file claim the settings file's name.
        return s.equals("settings") ? "settings_" : s;
    }

    /** Snapshot and write {@code session} to its slot. */
    public void save(GameSession session) {
        SaveData data = SaveCodec.capture(session);
        try {
            Files.createDirectories(dir);
            Path target = dir.resolve(slug(session.getSlotName()) + ".json");
            Path tmp = dir.resolve(slug(session.getSlotName()) + ".json.tmp");
            mapper.writerWithDefaultPrettyPrinter().writeValue(tmp.toFile(), data);
            try {
                Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING,
                        StandardCopyOption.ATOMIC_MOVE);
            } catch (IOException atomicFailed) {
                try {
                    Files.move(tmp, target, StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException fallbackFailed) {
                    Files.deleteIfExists(tmp);
                    throw fallbackFailed;
                }
            }
        } catch (IOException e) {
            throw new SaveException("Could not write save '" + session.getSlotName() + "': " + e.getMessage(), e);
        }
    }

    /** Summaries of every save slot, newest first. Excludes the settings file. Unreadable
     *  or foreign files are skipped (logged) rather than failing the whole listing. */
    public List<SaveSlotInfo> list() {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        List<SaveSlotInfo> out = new ArrayList<>();
        try (Stream<Path> files = Files.list(dir)) {
            for (Path f : files
                    .filter(p -> p.toString().endsWith(".json"))
                    .filter(p -> !p.getFileName().toString().equals(SETTINGS_FILENAME))
                    .toList()) {
                try {
                    SaveData d = mapper.readValue(f.toFile(), SaveData.class);
                    String slug = f.getFileName().toString().replaceFirst("\\.json$", "");
                    out.add(new SaveSlotInfo(slug, d.slotName(), d.currentRoomId(), d.turn(), d.savedAtEpochMillis()));
                } catch (IOException badFile) {
                    log.warn("Skipping unreadable save file {}", f, badFile);
                }
            }
        } catch (IOException e) {
            log.warn("Could not list save directory {}", dir, e);
        }
        out.sort(Comparator.comparingLong(SaveSlotInfo::savedAtEpochMillis).reversed());
        return out;
    }

    /** Load a slot into a fresh session over a newly-loaded world. */
    public GameSession load(String slug) {
        Path file = dir.resolve(slug + ".json");
        SaveData data;
        try {
            data = mapper.readValue(file.toFile(), SaveData.class);
        } catch (IOException e) {
            throw new SaveException("Could not read save '" + slug + "': " + e.getMessage(), e);
        }
        if (data.schemaVersion() != SaveData.CURRENT_VERSION) {
            throw new SaveException("Save '" + slug + "' uses an incompatible version ("
                    + data.schemaVersion() + "); expected " + SaveData.CURRENT_VERSION + ".");
        }
        WorldLoader.LoadResult fresh = new WorldLoader().load();
        GameSession session = new GameSession(fresh.world(), fresh.player(), data.slotName());
        SaveCodec.apply(data, session);
        return session;
    }

}
