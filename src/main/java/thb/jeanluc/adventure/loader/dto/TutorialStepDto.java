package thb.jeanluc.adventure.loader.dto;

/**
 * One tutorial step: instruction text shown to the player, the expected input,
 * an optional minArgs, a confirm text and a hint.
 */
public record TutorialStepDto(String instruction, String expect, Integer minArgs, String confirm, String hint) {
}
