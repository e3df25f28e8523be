/*
 * Renders a MapView as rows of fixed-width text boxes, one per room cell at its grid position,
 * with dim connector strokes between cells joined by a same-row or same-column connection. render
 * first scans the cells to find the grid extents and one shared box width, and indexes cells and
 * edges by packed coordinate keys. It then emits each grid row as three text lines (top border,
 * label, bottom border) and puts one line of vertical connectors between rows. Box style follows
 * each cell's CellState, and empty grid positions are filled with spaces so the columns stay
 * aligned.
 */
package thb.jeanluc.adventure.io.text;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Pure ANSI-free rendering of the explored map as a grid of boxed cells joined by
 * quiet connector lines. Room names are stored as data, never baked into art.
 */
public final class AsciiMap {

	/**
	 * Box interior width is the longest name clamped to the range 7..14; names of lengths 5 and 20
	 * give 14, while names of length 3 only give 7.
	 */
	private static final int MIN_INNER = 7;
	private static final int MAX_INNER = 14;
	private static final int GAP = 3;

	private AsciiMap() {
	}

	public static StyledText render(MapView view, boolean unicode) {
		if (view.cells().isEmpty()) {
			return StyledText.of("(no map yet)");
		}

		// The grid is drawn from coordinate 0 up to the largest x and y seen, so gaps in the
		// layout become blank boxes.
		int maxX = 0, maxY = 0, inner = MIN_INNER;
		Map<Long, RoomCell> at = new HashMap<>();
		for (RoomCell c : view.cells()) {
			maxX = Math.max(maxX, c.x());
			maxY = Math.max(maxY, c.y());
			inner = Math.max(inner, Math.min(MAX_INNER, c.name().length()));
			at.put(key(c.x(), c.y()), c);
		}

		Set<Long> hEdge = new HashSet<>();
		Set<Long> vEdge = new HashSet<>();
		for (Connection cn : view.connections()) {
			RoomCell a = cn.from();
			RoomCell b = cn.to();
			// Only straight horizontal or vertical connections are kept, each stored under its
			// smaller coordinate so the connector is drawn to the right of, or below, that cell;
			// diagonal pairs match neither branch and are not drawn.
			if (a.y() == b.y()) {
				hEdge.add(key(Math.min(a.x(), b.x()), a.y()));
			} else if (a.x() == b.x()) {
				vEdge.add(key(a.x(), Math.min(a.y(), b.y())));
			}
		}

		String tl = unicode ? "┌" : "+";
		String tr = unicode ? "┐" : "+";
		String bl = unicode ? "└" : "+";
		String br = unicode ? "┘" : "+";
		String hz = unicode ? "─" : "-";
		String vt = unicode ? "│" : "|";

		int boxW = inner + 2;
		// Centres the vertical connector under a box: with inner 7, boxW is 9, leftPad is 4 and
		// rightPad is 4.
		int leftPad = (boxW - 1) / 2;
		int rightPad = boxW - 1 - leftPad;

		StyledText.Builder b = StyledText.builder();
		for (int gy = 0; gy <= maxY; gy++) {
			for (int line = 0; line < 3; line++) {
				for (int gx = 0; gx <= maxX; gx++) {
					RoomCell c = at.get(key(gx, gy));
					if (c == null) {
						b.plain(" ".repeat(boxW));
					} else if (line == 0) {
						styled(b, tl + hz.repeat(inner) + tr, c.state());
					} else if (line == 2) {
						styled(b, bl + hz.repeat(inner) + br, c.state());
					} else {
						styled(b, vt + center(label(c, inner), inner) + vt, c.state());
					}
					if (gx < maxX) {
						// Horizontal connectors appear only on the middle (label) line, so they
						// meet the box side at its label.
						if (line == 1 && hEdge.contains(key(gx, gy))) {
							b.dim(hz.repeat(GAP));
						} else {
							b.plain(" ".repeat(GAP));
						}
					}
				}
				b.plain("\n");
			}
			if (gy < maxY) {
				for (int gx = 0; gx <= maxX; gx++) {
					if (vEdge.contains(key(gx, gy))) {
						b.plain(" ".repeat(leftPad)).dim(vt).plain(" ".repeat(rightPad));
					} else {
						b.plain(" ".repeat(boxW));
					}
					if (gx < maxX) {
						b.plain(" ".repeat(GAP));
					}
				}
				b.plain("\n");
			}
		}
		return b.build();
	}

	private static void styled(StyledText.Builder b, String s, CellState state) {
		switch (state) {
			case CURRENT -> b.heading(s);
			case KNOWN -> b.dim(s);
			default -> b.plain(s);
		}
	}

	private static String label(RoomCell c, int inner) {
		String n = c.name();
		if (n.length() > inner) {
			n = n.substring(0, inner);
		}
		return n;
	}

	private static String center(String s, int width) {
		int total = width - s.length();
		int left = total / 2;
		int right = total - left;
		return " ".repeat(left) + s + " ".repeat(right);
	}

	/**
	 * Packs x into the high 32 bits and y into the low 32 bits so each coordinate pair maps to a
	 * distinct long; masking y stops a negative y from flipping the high bits.
	 */
	private static long key(int x, int y) {
		return (((long) x) << 32) ^ (y & 0xffffffffL);
	}
}
