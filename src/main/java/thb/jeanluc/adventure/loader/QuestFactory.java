/*
 * Builds a Quest from a QuestDto, turning each stage DTO into a QuestStage with converted
 * completion conditions and onComplete effects, kept in file order.
 */
package thb.jeanluc.adventure.loader;

import java.util.ArrayList;
import java.util.List;

import thb.jeanluc.adventure.loader.dto.ConditionDto;
import thb.jeanluc.adventure.loader.dto.EffectDto;
import thb.jeanluc.adventure.loader.dto.QuestDto;
import thb.jeanluc.adventure.loader.dto.QuestStageDto;
import thb.jeanluc.adventure.model.Quest;
import thb.jeanluc.adventure.model.QuestStage;

/** Builds a {@link Quest} from its DTO. */
public final class QuestFactory {

	private QuestFactory() {
	}

	public static Quest fromDto(QuestDto dto) {
		List<QuestStage> stages = new ArrayList<>();
		// A null stage list yields a quest with no stages, and a missing autoStart means false.
		if (dto.stages() != null) {
			for (QuestStageDto s : dto.stages()) {
				stages.add(new QuestStage(s.objective(),
						ConditionDto.toModelList(s.completion()),
						EffectDto.toModelList(s.onComplete())));
			}
		}
		return new Quest(dto.id(), dto.title(), Boolean.TRUE.equals(dto.autoStart()), stages,
				EffectDto.toModelList(dto.onComplete()));
	}
}
