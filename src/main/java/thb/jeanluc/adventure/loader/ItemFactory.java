/*
 * Builds one of three item kinds from an ItemDto, chosen by its type string without regard to
 * case, with a missing type treated as plain. An unknown type throws a WorldLoadException naming
 * the item id.
 */
package thb.jeanluc.adventure.loader;

import thb.jeanluc.adventure.loader.dto.EffectDto;
import thb.jeanluc.adventure.loader.dto.ItemDto;
import thb.jeanluc.adventure.model.item.Item;
import thb.jeanluc.adventure.model.item.PlainItem;
import thb.jeanluc.adventure.model.item.ReadableItem;
import thb.jeanluc.adventure.model.item.SwitchableItem;

/**
 * Constructs item instances from {@link ItemDto}. Switchable items carry their
 * effects directly.
 */
public final class ItemFactory {

	private ItemFactory() {
	}

	public static Item fromDto(ItemDto dto) {
		// For example, type "Readable" selects the readable branch and a null type selects plain.
		String type = dto.type() == null ? "plain" : dto.type().toLowerCase();
		return switch (type) {
			// Nullable Boolean flags such as light and initialState become false when absent.
			case "plain" -> PlainItem.builder()
					.id(dto.id())
					.name(dto.name())
					.description(dto.description())
					.light(Boolean.TRUE.equals(dto.light()))
					.build();
			// Only switchable items carry effects and on/off texts; their initial state defaults
			// to off.
			case "switchable" -> SwitchableItem.builder()
					.id(dto.id())
					.name(dto.name())
					.description(dto.description())
					.state(Boolean.TRUE.equals(dto.initialState()))
					.onText(dto.onText())
					.offText(dto.offText())
					.effects(EffectDto.toModelList(dto.effects()))
					.light(Boolean.TRUE.equals(dto.light()))
					.build();
			case "readable" -> ReadableItem.builder()
					.id(dto.id())
					.name(dto.name())
					.description(dto.description())
					.readText(dto.readText())
					.light(Boolean.TRUE.equals(dto.light()))
					.build();
			default -> throw new WorldLoadException(
					"Unknown item type '" + dto.type() + "' on item '" + dto.id() + "'");
		};
	}
}
