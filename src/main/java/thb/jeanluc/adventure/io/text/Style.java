package thb.jeanluc.adventure.io.text;

/** Semantic style a renderer maps to ANSI codes or strips for plain text. */
public enum Style {
	PLAIN, HEADING, ITEM, NPC, EXIT, DANGER, DIM
}
