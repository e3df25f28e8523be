package thb.jeanluc.adventure.loader.dto;

import java.util.List;

/**
 * Intermediate object for tutorial.yaml: an interactive tutorial.
 * intro and closingTips are display text, steps the lessons.
 */
public record TutorialDto(String intro, List<TutorialStepDto> steps, String closingTips) {
}
