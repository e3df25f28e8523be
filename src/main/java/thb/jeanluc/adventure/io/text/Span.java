package thb.jeanluc.adventure.io.text;

/** A run of text in one semantic {@link Style}. */
public record Span(String text, Style style) {
}
