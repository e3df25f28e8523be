/*
 * Converts a CombinationDto into a Combination after checking that both ingredients, every
 * consumed id and the produced id exist in the loaded item map. Any failed check throws a
 * WorldLoadException that names the bad field. Conditions and effects are converted by the DTO
 * helpers, and a null consume list becomes an empty list.
 */
package thb.jeanluc.adventure.loader;

import java.util.List;
import java.util.Map;

import thb.jeanluc.adventure.loader.dto.CombinationDto;
import thb.jeanluc.adventure.loader.dto.ConditionDto;
import thb.jeanluc.adventure.loader.dto.EffectDto;
import thb.jeanluc.adventure.model.Combination;
import thb.jeanluc.adventure.model.item.Item;

/** Builds a {@link Combination} from its DTO, validating item references eagerly. */
public final class CombinationFactory {

	private CombinationFactory() {
	}

	public static Combination fromDto(CombinationDto dto, Map<String, Item> items) {
		requireItem(items, dto.a(), "a");
		requireItem(items, dto.b(), "b");

		// This runs only after both ids have been checked as non-null, so equals is never called
		// on null.
		if (dto.a().equals(dto.b())) {
			throw new WorldLoadException("Combination cannot combine an item with itself: '" + dto.a() + "'");
		}

		if (dto.consume() != null) {
			for (String id : dto.consume()) {
				requireItem(items, id, "consume");
			}
		}
		if (dto.produce() != null) {
			requireItem(items, dto.produce(), "produce");
		}

		// produce may still be null here and is passed through unchanged, meaning the combination
		// creates no item.
		return new Combination(dto.a(), dto.b(), ConditionDto.toModelList(dto.requires()),
				dto.consume() == null ? List.of() : List.copyOf(dto.consume()),
				dto.produce(), EffectDto.toModelList(dto.effects()), dto.response(), dto.failText());
	}

	private static void requireItem(Map<String, Item> items, String id, String field) {
		if (id == null) {
			throw new WorldLoadException("Combination '" + field + "' is missing an item id");
		}
		if (!items.containsKey(id)) {
			throw new WorldLoadException("Combination references unknown item '" + id + "' (field '" + field + "')");
		}
	}
}
