/*
 * Reads the game world from YAML resources under a classpath base folder and turns it into a World
 * plus a Player standing in the start room. load drives everything in a fixed order: parse all
 * files into DTO records, reject duplicate ids, build model objects keyed by id, let
 * ReferenceResolver replace id strings with objects, run WorldValidator, then assemble the result.
 * The three read helpers share one YAML ObjectMapper. readList and readSingle fail when a file is
 * missing, while readListOptional returns an empty list instead. Every failure surfaces as
 * WorldLoadException.
 */
package thb.jeanluc.adventure.loader;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.fasterxml.jackson.dataformat.yaml.YAMLFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import thb.jeanluc.adventure.loader.dto.CombinationDto;
import thb.jeanluc.adventure.loader.dto.EndingDto;
import thb.jeanluc.adventure.loader.dto.GameDto;
import thb.jeanluc.adventure.loader.dto.ItemDto;
import thb.jeanluc.adventure.loader.dto.NpcDto;
import thb.jeanluc.adventure.loader.dto.QuestDto;
import thb.jeanluc.adventure.loader.dto.RoomDto;
import thb.jeanluc.adventure.model.Combination;
import thb.jeanluc.adventure.model.Ending;
import thb.jeanluc.adventure.model.Npc;
import thb.jeanluc.adventure.model.Player;
import thb.jeanluc.adventure.model.Quest;
import thb.jeanluc.adventure.model.Room;
import thb.jeanluc.adventure.model.World;
import thb.jeanluc.adventure.model.item.Item;

/**
 * Loads the whole game world from a folder of YAML files on the classpath.
 *
 * <p>Expected files (defaults under {@code /world/}): {@code items.yaml},
 * {@code npcs.yaml}, {@code rooms.yaml} (required), plus optional
 * {@code quests.yaml}, {@code endings.yaml}, {@code combinations.yaml} — and
 * {@code game.yaml} (title + start room).
 *
 * <p>Load order: items/npcs/rooms -&gt; optional quests/endings/combinations
 * -&gt; resolve rooms/npcs -&gt; validate -&gt; build Player.
 * Returns a {@link LoadResult} combining the {@link World} with
 * the {@link Player} placed in the start room.
 *
 * <p>Reactions are defined <em>inside each NPC</em> ({@link thb.jeanluc.adventure.loader.dto.ReactionDto}),
 * so there is no separate reactions file to reference. The advanced model maps are populated but still
 * <em>optional</em>: a missing {@code quests.yaml} / {@code endings.yaml} / {@code combinations.yaml} simply
 * yields empty collections, so a minimal world loads fine.
 *
 * <p>Throws {@link WorldLoadException} on broken YAML, a missing required file,
 * duplicate ids, or an unresolved reference.
 */
@Slf4j
@AllArgsConstructor
public class WorldLoader {

    /** Classpath resource folder used by the no-argument constructor. */
    public static final String DEFAULT_BASE = "/world";

    /**
     * Shared by all read helpers. Because it is initialised in place, Lombok leaves it out of the
     * generated constructor, which therefore takes only basePath.
     */
    private final ObjectMapper yaml = new ObjectMapper(new YAMLFactory());

    /** Classpath base folder, e.g. "/world". */
    private final String basePath;

    /** Loads from {@link #DEFAULT_BASE}. */
    public WorldLoader() {
        // Delegates to the Lombok constructor, so new WorldLoader() reads files such as
        // /world/items.yaml.
        this(DEFAULT_BASE);
    }

    /** Loads and returns the world plus a freshly started player. */
    @SuppressWarnings("java:S3776")
    public LoadResult load() {
        log.info("Loading world from classpath base '{}'", basePath);

        // 1) Read DTOs
        List<ItemDto> itemDtos = readList(basePath + "/items.yaml", ItemDto.class);
        List<NpcDto> npcDtos = readList(basePath + "/npcs.yaml", NpcDto.class);
        List<RoomDto> roomDtos = readList(basePath + "/rooms.yaml", RoomDto.class);
        // Optional advanced files (a minimal world may omit them)
        List<QuestDto> questDtos = readListOptional(basePath + "/quests.yaml", QuestDto.class);
        List<EndingDto> endingDtos = readListOptional(basePath + "/endings.yaml", EndingDto.class);
        List<CombinationDto> combinationDtos = readListOptional(basePath + "/combinations.yaml", CombinationDto.class);
        // game.yaml is required. Nothing here dereferences gameDto before WorldValidator runs, and
        // its startRoom check also rejects a null gameDto.
        GameDto gameDto = readSingle(basePath + "/game.yaml", GameDto.class);

        // Duplicate-id checks
        requireUniqueIds("item", itemDtos.stream().map(ItemDto::id).toList());
        // These checks must run before the maps below are filled, since HashMap.put would silently
        // let a later entry overwrite an earlier one with the same id. Combinations have no id and
        // are checked by their pair key further down instead.
        requireUniqueIds("npc", npcDtos.stream().map(NpcDto::id).toList());
        requireUniqueIds("room", roomDtos.stream().map(RoomDto::id).toList());
        requireUniqueIds("quest", questDtos.stream().map(QuestDto::id).toList());
        requireUniqueIds("ending", endingDtos.stream().map(EndingDto::id).toList());

        // 2) Build shells (references not yet resolved)
        Map<String, Item> items = new HashMap<>();
        // Shells are built for every type before any reference is resolved, so the resolver can
        // look up any item, NPC or room id in a complete map regardless of file order.
        for (ItemDto dto : itemDtos) {
            items.put(dto.id(), ItemFactory.fromDto(dto));
        }
        Map<String, Npc> npcs = new HashMap<>();
        for (NpcDto dto : npcDtos) {
            npcs.put(dto.id(), NpcFactory.shellFromDto(dto)); // reactions defined inside the NPC
        }
        Map<String, Room> rooms = new HashMap<>();
        for (RoomDto dto : roomDtos) {
            rooms.put(dto.id(), RoomFactory.shellFromDto(dto));
        }

        // Advanced model maps
        Map<String, Quest> quests = new HashMap<>();
        for (QuestDto dto : questDtos) {
            quests.put(dto.id(), QuestFactory.fromDto(dto));
        }
        List<Ending> endings = new ArrayList<>();
        for (EndingDto dto : endingDtos) {
            endings.add(EndingFactory.fromDto(dto));
        }
        Map<String, Combination> combinations = new HashMap<>();
        for (CombinationDto dto : combinationDtos) {
            // Needs the finished items map, which is why combinations are built after items.
            Combination c = CombinationFactory.fromDto(dto, items);
            String key = c.key();
            // A second recipe with the same key is rejected rather than replacing the first.
            if (combinations.containsKey(key)) {
                throw new WorldLoadException("Duplicate combination for pair '" + key + "'");
            }
            combinations.put(key, c);
        }

        // 3) Resolve string ids into object references
        ReferenceResolver resolver = new ReferenceResolver(items, npcs, rooms);
        // Rooms and NPCs are resolved only after every shell exists, and the validator below then
        // runs on the resolved objects.
        resolver.resolveRooms(roomDtos);
        resolver.resolveNpcs(npcDtos);

        // 4) Validate
        new WorldValidator(items, npcs, rooms, gameDto).validate();

        // 5) Assemble world + start room + player
        Room start = rooms.get(gameDto.startRoom());
        // A null startGold defaults to 0, because unboxing it directly would throw
        // NullPointerException. The validator has already confirmed that startRoom names a room,
        // so start is non-null here.
        int gold = gameDto.startGold() == null ? 0 : gameDto.startGold();
        Player player = new Player(start, gold);
        World world = new World(rooms, items, npcs, gameDto.title(), gameDto.welcomeMessage(),
                quests, endings, combinations);

        log.info("World '{}' loaded: {} rooms, {} items, {} npcs",
                gameDto.title(), rooms.size(), items.size(), npcs.size());
        return new LoadResult(world, player);
    }

    // ---------- YAML reading helpers ----------

    private <T> List<T> readList(String resource, Class<T> elementType) {
        // openResource throws WorldLoadException itself for a missing file, so only genuine read
        // or parse errors reach the IOException handler. Try-with-resources closes the stream
        // either way.
        try (InputStream in = openResource(resource)) {
            CollectionType type = yaml.getTypeFactory()
                    .constructCollectionType(List.class, elementType);
            List<T> result = yaml.readValue(in, type);
            // A null parse result becomes an empty immutable list, so load can stream every list
            // without null checks.
            return result == null ? List.of() : result;
        } catch (IOException e) {
            throw new WorldLoadException("Failed to parse " + resource, e);
        }
    }

    /**
     * Like {@link #readList} but tolerates a missing resource (returns an empty
     * list). Used for the optional quests/endings/combinations files so a
     * minimal world author only needs items/npcs/rooms — and reactions, which
     * live inside the NPCs — plus the optional advanced files when they want
     * the extras.
     */
    private <T> List<T> readListOptional(String resource, Class<T> elementType) {
        // getResourceAsStream returns null for an absent resource. Try-with-resources accepts a
        // null resource and simply skips closing it.
        try (InputStream in = getClass().getResourceAsStream(resource)) {
            if (in == null) {
                return List.of(); // optional file absent
            }
            CollectionType type = yaml.getTypeFactory()
                    .constructCollectionType(List.class, elementType);
            List<T> result = yaml.readValue(in, type);
            return result == null ? List.of() : result;
        } catch (IOException e) {
            throw new WorldLoadException("Failed to parse " + resource, e);
        }
    }

    private <T> T readSingle(String resource, Class<T> type) {
        try (InputStream in = openResource(resource)) {
            // If this yields null, WorldValidator reports the missing startRoom.
            return yaml.readValue(in, type);
        } catch (IOException e) {
            throw new WorldLoadException("Failed to parse " + resource, e);
        }
    }

    /** Opens the resource or throws a clear error if it is missing. */
    private InputStream openResource(String resource) {
        InputStream in = getClass().getResourceAsStream(resource);
        if (in == null) {
            throw new WorldLoadException("Resource not found on classpath: " + resource);
        }
        return in;
    }

    /**
     * Compares every pair, so the cost grows quadratically with the count. For ids ["key", "door",
     * "key"] the pair i=0, j=2 matches and the message reads Duplicate item id: 'key'. Null
     * entries are skipped here. Null item, NPC or room ids are later rejected by WorldValidator's
     * id syntax check.
     */
    private void requireUniqueIds(String kind, List<String> ids) {
        for (int i = 0; i < ids.size(); i++) {
            for (int j = i + 1; j < ids.size(); j++) {
                if (ids.get(i) != null && ids.get(i).equals(ids.get(j))) {
                    throw new WorldLoadException("Duplicate " + kind + " id: '" + ids.get(i) + "'");
                }
            }
        }
    }

    /** Result of {@link #load()}: the world and the player placed in it. */
    public record LoadResult(World world, Player player) {
    }
}
