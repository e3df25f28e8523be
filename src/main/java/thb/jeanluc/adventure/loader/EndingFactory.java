/*
 * Maps an EndingDto to an Ending and converts its conditions through ConditionDto; a null victory
 * flag becomes false rather than failing on unboxing.
 */
package thb.jeanluc.adventure.loader;

import thb.jeanluc.adventure.loader.dto.ConditionDto;
import thb.jeanluc.adventure.loader.dto.EndingDto;
import thb.jeanluc.adventure.model.Ending;

/** Builds an {@link Ending} from its DTO. */
public final class EndingFactory {

	private EndingFactory() {
	}

	public static Ending fromDto(EndingDto dto) {
		return new Ending(dto.id(), dto.title(), Boolean.TRUE.equals(dto.victory()),
				ConditionDto.toModelList(dto.when()), dto.text());
	}
}
