package thb.jeanluc.adventure.model;

/**
 * One guided tutorial step.
 */
public record TutorialStep(String instruction, String expect, int minArgs, String confirm, String hint) {}
