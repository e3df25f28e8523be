/*
 * Turns a RoomView into StyledText: the name as a heading, the description with trailing
 * whitespace stripped, then optional item and NPC lines and an exits line, each list
 * comma-separated with its semantic style.
 */
package thb.jeanluc.adventure.io.text;

import java.util.List;

/**
 * Pure conversions from domain-derived view models to {@link StyledText}. No I/O, no
 * ANSI.
 */
public final class Renderings {

	private Renderings() {
	}

	public static StyledText roomToStyledText(RoomView r) {
		StyledText.Builder b = StyledText.builder();
		b.heading(r.name()).plain("\n");
		b.plain(r.description().stripTrailing());

		if (!r.items().isEmpty()) {
			b.plain("\nYou see: ");
			appendList(b, r.items(), Style.ITEM);
			b.plain(".");
		}
		if (!r.npcs().isEmpty()) {
			b.plain("\nHere is: ");
			appendList(b, r.npcs(), Style.NPC);
			b.plain(".");
		}
		if (r.exits().isEmpty()) {
			b.plain("\nThere are no obvious exits.");
		} else {
			b.plain("\nExits: ");
			appendList(b, r.exits(), Style.EXIT);
			b.plain(".");
		}
		return b.build();
	}

	/**
	 * Separators stay plain so only the names carry the ITEM, NPC or EXIT style, and any other
	 * Style falls back to plain; for example, [a, b] yields a, then ", ", then b.
	 */
	private static void appendList(StyledText.Builder b, List<String> xs, Style s) {
		for (int i = 0; i < xs.size(); i++) {
			if (i > 0) {
				b.plain(", ");
			}
			switch (s) {
				case ITEM -> b.item(xs.get(i));
				case NPC -> b.npc(xs.get(i));
				case EXIT -> b.exit(xs.get(i));
				default -> b.plain(xs.get(i));
			}
		}
	}
}
