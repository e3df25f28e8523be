package thb.jeanluc.adventure.io.text;

/** Exploration state of a room on the ASCII map. A presentation concern only. */
public enum CellState {
	CURRENT, VISITED, KNOWN
}
