/*
 * Shows the quest journal in a read-only dark text pane and rebuilds its whole content from the
 * spans QuestText.render produces for each view. The rebuild is queued on the Swing event thread,
 * so callers on the game thread never touch the document directly.
 */
package thb.jeanluc.adventure.io;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import thb.jeanluc.adventure.io.text.QuestText;
import thb.jeanluc.adventure.io.text.QuestView;
import thb.jeanluc.adventure.io.text.Span;
import thb.jeanluc.adventure.io.text.Style;

/**
 * Renders a {@link QuestView} into a styled panel. The text comes from {@link QuestText};
 * this class only maps each {@link Style} to a colour.
 */
public class QuestPanel extends JTextPane {

	public QuestPanel(Font font) {
		setEditable(false);
		setBackground(new Color(11, 14, 19));
		setForeground(new Color(207, 214, 224));
		// Starts at 12 points; SwingIO.applyFonts later resets this font whenever the window size
		// or zoom changes.
		setFont(font.deriveFont(12f));
		setMargin(new Insets(8, 10, 8, 10));
	}

	/** Replace the displayed journal with {@code view}; safe to call off the EDT. */
	public void show(QuestView view) {
		SwingUtilities.invokeLater(() -> {
			final StyledDocument doc = getStyledDocument();
			try {
				// Clearing first makes each call replace the journal rather than append to it.
				doc.remove(0, doc.getLength());
				for (Span sp : QuestText.render(view).spans()) {
					final SimpleAttributeSet as = new SimpleAttributeSet();
					StyleConstants.setForeground(as, colorFor(sp.style()));
					// Headings are the only style made bold; every style gets its colour from
					// colorFor.
					if (sp.style() == Style.HEADING) StyleConstants.setBold(as, true);
					doc.insertString(doc.getLength(), sp.text(), as);
				}
				// Puts the caret at the start so the pane shows the top of the journal rather than
				// its end.
				setCaretPosition(0);
			} catch (BadLocationException ignored) {
				// QUIETLY ... nothing to do
			}
		});
	}

	private Color colorFor(Style s) {
		return switch (s) {
			case HEADING -> new Color(201, 138, 224);
			case ITEM -> new Color(70, 200, 216);
			case NPC -> new Color(230, 195, 74);
			case EXIT -> new Color(111, 207, 115);
			case DANGER -> new Color(224, 108, 108);
			case DIM -> new Color(107, 114, 128);
			case PLAIN -> new Color(207, 214, 224);
		};
	}
}
