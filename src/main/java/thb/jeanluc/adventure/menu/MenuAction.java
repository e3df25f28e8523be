package thb.jeanluc.adventure.menu;

/** What the player chose on the main menu. */
public enum MenuAction {
    NEW_GAME,
    LOAD,
    SETTINGS,
    QUIT
}
