package thb.jeanluc.adventure.loader.dto;

/**
 * game.yaml (single object, not a list). {@code startGold} defaults to 0 when absent.
 */
public record GameDto(String title, String version, String startRoom, Integer startGold, String welcomeMessage) {
}
