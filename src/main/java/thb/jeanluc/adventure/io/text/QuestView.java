package thb.jeanluc.adventure.io.text;

import java.util.List;

/** Presentation-facing view of the player's quests. */
public record QuestView(List<QuestEntry> active, List<String> completed) {
	public QuestView {
		active = List.copyOf(active);
		completed = List.copyOf(completed);
	}
}
