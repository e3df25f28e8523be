package thb.jeanluc.adventure.io.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Presentation content with semantic style spans. The command layer and UI emit
 * this; only the renderer adapters turn it into ANSI or plain text.
 */
public final class StyledText {

	private final List<Span> spans;

	private StyledText(List<Span> spans) {
		this.spans = List.copyOf(spans);
	}

	public List<Span> spans() {
		return spans;
	}

	/** Concatenation of all span text with no styling. */
	public String plainText() {
		StringBuilder sb = new StringBuilder();
		for (Span s : spans) {
			sb.append(s.text());
		}
		return sb.toString();
	}

	public static StyledText of(String text) {
		return new StyledText(List.of(new Span(text, Style.PLAIN)));
	}

	public static Builder builder() {
		return new Builder();
	}

	public static final class Builder {
		private final List<Span> spans = new ArrayList<>();

		private Builder add(String text, Style style) {
			spans.add(new Span(text, style));
			return this;
		}

		public Builder plain(String s) {
			return add(s, Style.PLAIN);
		}

		public Builder heading(String s) {
			return add(s, Style.HEADING);
		}

		public Builder item(String s) {
			return add(s, Style.ITEM);
		}

		public Builder npc(String s) {
			return add(s, Style.NPC);
		}

		public Builder exit(String s) {
			return add(s, Style.EXIT);
		}

		public Builder danger(String s) {
			return add(s, Style.DANGER);
		}

		public Builder dim(String s) {
			return add(s, Style.DIM);
		}

		public StyledText build() {
			return new StyledText(spans);
		}
	}
}
