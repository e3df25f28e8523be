package thb.jeanluc.adventure.io.text;

/** A simple welcome banner, kept in the UI layer. */
public final class Banner {

	private Banner() {
	}

	public static StyledText welcome(String title) {
		String bar = "=".repeat(Math.max(8, title.length() + 8));
		return StyledText.builder()
				.heading(bar + "\n")
				.heading("    " + title + "\n")
				.heading(bar)
				.build();
	}
}
