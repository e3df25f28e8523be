/*
 * Runs the game's text interface in a Swing window with a styled output pane, a command field, a
 * HUD line and a sidebar holding the map and quest journal. The game thread calls the GameIO
 * methods. Output is handed to the event thread with invokeLater, while readLine and choose block
 * on queues filled by event-thread listeners. Text size follows both the window size and a
 * Ctrl-key zoom. A resize re-splits the sidebar, reapplies fonts and rebuilds any open menu
 * overlay. Music requests are passed to a MusicController wrapping the Ogg backend.
 */
package thb.jeanluc.adventure.io;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Consumer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import thb.jeanluc.adventure.io.text.Hud;
import thb.jeanluc.adventure.io.text.MapView;
import thb.jeanluc.adventure.io.text.QuestView;
import thb.jeanluc.adventure.io.text.RoomView;
import thb.jeanluc.adventure.io.text.Span;
import thb.jeanluc.adventure.io.text.Style;
import thb.jeanluc.adventure.io.text.StyledText;

/**
 * A Swing presentation: an output pane and a command field. {@link #readLine()}
 * blocks on a queue fed by the field's Enter action, so the model's blocking read
 * maps naturally onto an event-driven UI.
 */
public class SwingIO implements GameIO {

    /** Background music, driven by room changes and the chosen level. */
    private final MusicController music = new MusicController(new OggMusicBackend());
    /**
     * Unbounded queue, so lines typed before the game reads them are kept in order and never
     * dropped.
     */
    private final LinkedBlockingQueue<String> inputs = new LinkedBlockingQueue<>();

    private final JFrame frame;
    private final JTextPane output;
    private final StyledDocument doc;
    private final JTextField input;
    private final JLabel hud;
    private final MapPanel map;
    private final JScrollPane sideScroll;
    private final QuestPanel quests;
    private final JScrollPane questScroll;
    private final JPanel sidePanel;
    private final Font baseFont;

    /** Font sizes, in points, for the main text and for the HUD and quest panel, before scaling. */
    private static final float BASE_SIZE = 15f;
    private static final float SMALL_SIZE = 12.5f;

    /** Milliseconds between successive map frames while traveling. */
    private static final long TRAVEL_STEP_MS = 300;

    /** Sidebar width as a fraction of the window, and its minimum before the display scale. */
    private static final double SIDE_RATIO = 0.34;
    /**
     * Scaled by uiScale, so on a 1.5× display the floor is 220 × 1.5 = 330 pixels.
     */
    private static final int SIDE_MIN = 220;

    /** Multiplier derived from the display's resolution/DPI, so text stays legible on hi-res screens. */
    private final float uiScale;

    /**
     * Manual zoom factor, kept within 0.6 to 3 by setZoom and multiplied into every font size.
     */
    private float zoom = 1f;

    public SwingIO(String title) {
        // Font and scale come first because the panels and the window size below depend on them.
        baseFont = loadFont();
        uiScale = detectScale();

        output = new JTextPane();
        output.setEditable(false);
        output.setBackground(new Color(11, 14, 19));
        output.setForeground(new Color(207, 214, 224));
        output.setMargin(new Insets(8, 8, 8, 8));
        doc = output.getStyledDocument();

        hud = new JLabel(" ");
        hud.setOpaque(true);
        hud.setBackground(new Color(17, 21, 28));
        hud.setForeground(new Color(139, 148, 163));
        hud.setBorder(BorderFactory.createEmptyBorder(6, 12, 6, 12));

        map = new MapPanel(baseFont);
        sideScroll = new JScrollPane(map);
        sideScroll.getViewport().setBackground(new Color(14, 18, 24));

        quests = new QuestPanel(baseFont);
        questScroll = new JScrollPane(quests);
        questScroll.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, new Color(42, 47, 58)));

        sidePanel = new JPanel(new BorderLayout());
        sidePanel.add(sideScroll, BorderLayout.CENTER);
        sidePanel.add(questScroll, BorderLayout.SOUTH);

        input = new JTextField();
        input.addActionListener(
                e -> {
                    // Runs on the event thread: it clears the field, echoes the command dimmed in
                    // the output, then hands it to readLine's queue. offer never blocks on this
                    // unbounded queue.
                    String line = input.getText();
                    input.setText("");
                    appendSpans(List.of(new Span("> " + line + "\n", Style.DIM)));
                    inputs.offer(line);
                });

        frame = new JFrame(title);
        frame.setLayout(new BorderLayout());
        frame.add(hud, BorderLayout.NORTH);
        frame.add(new JScrollPane(output), BorderLayout.CENTER);
        frame.add(sidePanel, BorderLayout.EAST);
        frame.add(input, BorderLayout.SOUTH);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The 900×600 design size is enlarged by the display scale, giving 1350×900 at 1.5×.
        frame.setSize((int) (900 * uiScale), (int) (600 * uiScale));
        frame.setLocationRelativeTo(null);
        // Re-scale text and re-split the panes when the window is resized.
        frame.addComponentListener(
                new ComponentAdapter() {
                    @Override
                    public void componentResized(ComponentEvent e) {
                        updateSideWidth();
                        applyFonts();
                        rescaleMenuOverlayIfVisible();
                    }
                });
        installZoomKeys();
        // Fonts and the sidebar split are applied once before showing, with frameScale reading the
        // size set above.
        applyFonts();
        updateSideWidth();
        frame.setVisible(true);
        // Called after setVisible, because focus can only move to a displayable component.
        input.requestFocusInWindow();
    }

    /** Embeds the bundled font, falling back to a safe default if loading fails. */
    private Font loadFont() {
        try (InputStream in = getClass().getResourceAsStream("/fonts/game.ttf")) {
            // A missing resource yields null here, and the method falls through to the monospaced
            // default.
            if (in != null) {
                Font f = Font.createFont(Font.TRUETYPE_FONT, in);
                GraphicsEnvironment.getLocalGraphicsEnvironment().registerFont(f);
                return f;
            }
        } catch (Exception e) {
            // QUIETLY ... nothing to do
        }
        // Every text surface derives its size from this font, so the 12-point size is only a base.
        return new Font(Font.MONOSPACED, Font.PLAIN, 12);
    }

    /** The HiDPI multiplier the window still needs: none where the platform scales, else from the screen DPI. */
    private float detectScale() {
        try {
            GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment()
                    .getDefaultScreenDevice().getDefaultConfiguration();
            // A transform scale above 1 means the platform already scales every logical unit for
            // HiDPI, so the window needs no multiplier of its own; at exactly 1 the DPI check below
            // decides.
            double t = gc.getDefaultTransform().getScaleX();
            if (t > 1.0) return 1f;
        } catch (Exception ignored) { /* fall through to dpi */ }
        try {
            int dpi = Toolkit.getDefaultToolkit().getScreenResolution();
            // 96 DPI counts as 1×, so 144 DPI gives 1.5, and anything below 96 is held at 1.
            return Math.max(1f, dpi / 96f);
        } catch (Exception ignored) {
            return 1f;
        }
    }

    /** Set the sidebar width to a fraction of the window (with a floor) and split it between the panes. */
    private void updateSideWidth() {
        int min = (int) (SIDE_MIN * uiScale);
        // A 1200-pixel-wide window at scale 1 gives max(220, 408) = 408. The 0 height leaves the
        // height to BorderLayout.
        int target = Math.max(min, (int) (frame.getWidth() * SIDE_RATIO));
        sidePanel.setPreferredSize(new Dimension(target, 0));
        // The quest pane gets about a third of the window height at the bottom of the sidebar, and
        // the map fills the rest.
        questScroll.setPreferredSize(new Dimension(target, (int) (frame.getHeight() * 0.32)));
        sidePanel.revalidate();
        // Validating the frame lays out the new preferred sizes now rather than waiting for a
        // later layout pass.
        frame.validate();
        map.revalidate();
        map.repaint();
    }

    /** The auto scale for the current window size (size-driven text), independent of the manual zoom. */
    private float frameScale() {
        // The smaller ratio to the 900×600 design size wins, so text fits both dimensions. For
        // example, 1800×900 gives min(2.0, 1.5) = 1.5, then clamped to 0.6–2.6.
        double s = Math.min(frame.getWidth() / 900.0, frame.getHeight() / 600.0);
        return (float) Math.max(0.60, Math.min(2.6, s));
    }

    /** Resize every text surface: the window size sets the scale and the manual zoom multiplies it. */
    private void applyFonts() {
        float auto = frameScale();
        // At auto 1.5 and zoom 1.2, main text is 15 × 1.5 × 1.2 = 27 points and small text 22.5.
        float main = BASE_SIZE * auto * zoom;
        float small = SMALL_SIZE * auto * zoom; // HUD and quest panel
        output.setFont(baseFont.deriveFont(main));
        input.setFont(baseFont.deriveFont(main));
        hud.setFont(baseFont.deriveFont(small));
        quests.setFont(baseFont.deriveFont(small));
        // Keep the map in step with the manual zoom.
        map.setZoom(zoom);
        frame.revalidate();
        frame.repaint();
    }

    /** Wire window-wide zoom shortcuts: Ctrl+plus/equals/add to zoom in, Ctrl+minus/subtract to zoom out, Ctrl+0 to reset. */
    private void installZoomKeys() {
        JComponent root = frame.getRootPane();
        int m = InputEvent.CTRL_DOWN_MASK;
        // Three keystrokes share zoomIn and two share zoomOut; each name points to an action
        // registered below.
        bind(root, KeyStroke.getKeyStroke(KeyEvent.VK_PLUS, m), "zoomIn");
        bind(root, KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, m), "zoomIn");
        bind(root, KeyStroke.getKeyStroke(KeyEvent.VK_ADD, m), "zoomIn");
        bind(root, KeyStroke.getKeyStroke(KeyEvent.VK_MINUS, m), "zoomOut");
        bind(root, KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, m), "zoomOut");
        bind(root, KeyStroke.getKeyStroke(KeyEvent.VK_0, m), "zoomReset");
        // Steps of 0.1 clamped by setZoom, so from 1.0 about 20 presses reach 3 and about 4 reach
        // 0.6.
        root.getActionMap().put("zoomIn", action(e -> setZoom(zoom + 0.1f)));
        root.getActionMap().put("zoomOut", action(e -> setZoom(zoom - 0.1f)));
        root.getActionMap().put("zoomReset", action(e -> setZoom(1f)));
    }

    private void bind(JComponent c, KeyStroke ks, String name) {
        // WHEN_IN_FOCUSED_WINDOW on the root pane makes the keys work whichever child, such as the
        // command field, has focus.
        c.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(ks, name);
    }

    /**
     * Adapts a lambda to Swing's Action type for the action maps.
     */
    private AbstractAction action(Consumer<ActionEvent> body) {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                body.accept(e);
            }
        };
    }

    private void setZoom(float z) {
        // A request of 3.1 stays at 3 and 0.5 becomes 0.6, then every text surface is resized.
        zoom = Math.max(0.6f, Math.min(3f, z));
        applyFonts();
    }

    /**
     * Same palette as QuestPanel, so the output and the journal colour each Style alike.
     */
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

    private void appendSpans(List<Span> spans) {
        // Styling and insertion run later on the event thread, so callers never touch the
        // document. invokeLater keeps separate calls appended in call order.
        SwingUtilities.invokeLater(
                () -> {
                    try {
                        for (Span sp : spans) {
                            SimpleAttributeSet as = new SimpleAttributeSet();
                            StyleConstants.setForeground(as, colorFor(sp.style()));
                            if (sp.style() == Style.HEADING) StyleConstants.setBold(as, true);
                            doc.insertString(doc.getLength(), sp.text(), as);
                        }
                        // Moving the caret to the end scrolls the output to the newest text.
                        output.setCaretPosition(doc.getLength());
                    } catch (BadLocationException ignored) {
                        // QUIETLY ... nothing to do
                    }
                });
    }

    // --- GameIO -----------------------------------------------------------

    @Override
    public String readLine() {
        try {
            // Blocks the calling game thread until the Enter action queues a line.
            return inputs.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // On interrupt the flag is restored and an empty command is returned.
            return "";
        }
    }

    @Override
    public void print(StyledText text) {
        List<Span> spans = new ArrayList<>(text.spans());
        // Every print ends with a newline, so successive prints start on fresh lines.
        spans.add(new Span("\n", Style.PLAIN));
        appendSpans(spans);
    }

    @Override
    public void showRoom(RoomView room) {
        List<Span> spans = new ArrayList<>();
        spans.add(new Span(room.name() + "\n", Style.HEADING));
        // Trailing whitespace is stripped before a single newline is added, so a description
        // ending in blank lines leaves no gap.
        spans.add(new Span(room.description().stripTrailing() + "\n", Style.PLAIN));
        if (!room.items().isEmpty()) {
            spans.add(new Span("You see ", Style.PLAIN));
            // Items ["lamp", "key"] render as "You see lamp, key." with each name in the ITEM
            // colour.
            addList(spans, room.items(), Style.ITEM);
            spans.add(new Span(".\n", Style.PLAIN));
        }
        if (!room.npcs().isEmpty()) {
            addList(spans, room.npcs(), Style.NPC);
            spans.add(new Span(" is here.\n", Style.PLAIN));
        }
        if (!room.exits().isEmpty()) {
            spans.add(new Span("Exits: ", Style.PLAIN));
            addList(spans, room.exits(), Style.EXIT);
            spans.add(new Span(".\n", Style.PLAIN));
        }
        appendSpans(spans);
    }

    @Override
    public void setHud(Hud h) {
        // Built on the calling thread; only the label update is queued to the event thread.
        String txt =
                "  " + h.location() + "     gold " + h.gold() + "     turn " + h.turn()
                        + "     light " + (h.lightOn() ? "on" : "off");
        SwingUtilities.invokeLater(() -> hud.setText(txt));
    }

    @Override
    public void setMusic(String track) {
        music.room(track);
    }

    @Override
    public void setMusicLevel(MusicLevel level) {
        music.level(level);
    }

    @Override
    public void shutdown() {
        // Music is stopped synchronously first. Disposal and JVM exit then run on the event thread
        // after any output updates already queued.
        music.shutdown();
        SwingUtilities.invokeLater(() -> {
            frame.dispose();
            System.exit(0);
        });
    }

    @Override
    public void setMap(MapView view) {
        map.show(view);
    }

    @Override
    public void travelStep(MapView view) {
        setMap(view);
        // Sleeps on the calling game thread, not the event thread, so each frame can paint;
        // repeated calls animate at one frame per 300 ms.
        try {
            Thread.sleep(TRAVEL_STEP_MS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void setQuests(QuestView view) {
        quests.show(view);
    }

    @Override
    public void showQuests(QuestView view) {
        // quests are shown in the side panel (setQuests)
    }


    @Override
    public void showMap(MapView view) {
        // map is rendered in the side panel (setMap)
    }

    // --- Glass pane menu ------------------------------------------------

    private List<String> menuOptions;
    /**
     * Together with menuOptions and menuTitle, this remembers the open menu so a resize can
     * rebuild it on the same queue. hideMenuOverlay clears only menuOptions, and that null marks
     * the menu closed.
     */
    private LinkedBlockingQueue<Integer> menuPicked;
    private String menuTitle;

    @Override
    public int choose(String title, List<String> options) {
        // A fresh queue per call, so this call only ever receives picks from the menu it opened.
        final LinkedBlockingQueue<Integer> picked = new LinkedBlockingQueue<>();
        SwingUtilities.invokeLater(() -> showMenuOverlay(title, options, picked));
        try {
            // Blocks the game thread until a button or Escape offers an index.
            return picked.take();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            // An interrupt counts like Escape and returns the last option's index.
            return options.size() - 1;
        }
    }

    /** Rebuild the shown menu at the new auto scale — the glass-pane buttons are fixed-size,
     * so a window-size change must rebuild them or they overflow/clip their card. */
    private void rescaleMenuOverlayIfVisible() {
        // Runs on the event thread from componentResized; the rebuilt menu keeps the same queue,
        // so the waiting choose call still gets its answer.
        if (menuOptions != null && frame.getGlassPane().isVisible()) {
            showMenuOverlay(menuTitle, menuOptions, menuPicked);
        }
    }

    private void showMenuOverlay(String title, List<String> options, LinkedBlockingQueue<Integer> picked) {
        this.menuTitle = title;
        this.menuOptions = options;
        this.menuPicked = picked;

        // Same auto-scale-times-zoom product as the text, so the menu grows with the window.
        float scale = frameScale() * zoom;

        JPanel glass = new JPanel(new GridBagLayout());
        glass.setOpaque(true);
        glass.setBackground(MENU_BG);
        glass.addMouseListener(new MouseAdapter() {}); // swallow clicks on the backdrop

        JPanel card = new JPanel();
        card.setOpaque(false);
        card.setLayout(new BoxLayout(card, BoxLayout.Y_AXIS));

        JLabel heading = new JLabel(title.toUpperCase());
        heading.setForeground(MENU_TITLE);
        // The heading is 1.6 times the main size, so 24 points at scale 1.
        heading.setFont(baseFont.deriveFont(Font.BOLD, BASE_SIZE * scale * 1.6f));
        heading.setAlignmentX(Component.CENTER_ALIGNMENT);
        heading.setBorder(BorderFactory.createEmptyBorder(0, 0, (int) (22 * scale), 0));
        card.add(heading);

        // Escape picks the last option.
        Runnable cancel = () -> {
            hideMenuOverlay();
            picked.offer(options.size() - 1);
        };

        for (int i = 0; i < options.size(); i++) {
            // Copied to an effectively final local so each listener keeps its own index.
            int idx = i;
            JButton b = menuButton(options.get(i), scale);
            b.addActionListener(e -> {
                // Hidden before the index is offered, so the overlay is already hidden when the
                // game thread resumes.
                hideMenuOverlay();
                picked.offer(idx);
            });
            card.add(b);
            // Spacing goes only between buttons, never after the last.
            if (i < options.size() - 1) card.add(Box.createVerticalStrut((int) (10 * scale)));
        }

        // Escape takes the same path as choosing the last button: the overlay is hidden, then its
        // index is offered.
        glass.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "menuCancel");
        glass.getActionMap().put("menuCancel", action(e -> cancel.run()));

        glass.add(card);
        // Each call installs a new glass pane in place of the old one, so a rebuild never stacks
        // menus.
        frame.setGlassPane(glass);
        glass.setVisible(true);
        glass.requestFocusInWindow();
    }

    private void hideMenuOverlay() {
        menuOptions = null;
        frame.getGlassPane().setVisible(false);
        input.requestFocusInWindow();
    }

    private static final Color MENU_BG = new Color(11, 14, 19);
    private static final Color MENU_TITLE = new Color(201, 138, 224);
    private static final Color BTN_BG = new Color(22, 27, 36);
    private static final Color BTN_BG_HOVER = new Color(34, 42, 55);
    private static final Color BTN_FG = new Color(207, 214, 224);
    private static final Color BTN_LINE = new Color(42, 47, 58);
    private static final Color BTN_LINE_HOVER = new Color(111, 207, 115);

    /** A fixed-width, boxed menu button that highlights on hover. */
    private JButton menuButton(String text, float scale) {
        // Padding scales with the menu, giving 11 and 18 pixels at scale 1.
        int padV = (int) (11 * scale);
        int padH = (int) (18 * scale);
        JButton b = new JButton(text);
        b.setFont(baseFont.deriveFont(BASE_SIZE * scale));
        b.setForeground(BTN_FG);
        b.setBackground(BTN_BG);
        b.setFocusPainted(false);
        b.setOpaque(true);
        b.setHorizontalAlignment(SwingConstants.LEFT);
        b.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        b.setAlignmentX(Component.CENTER_ALIGNMENT);
        b.setBorder(menuButtonBorder(BTN_LINE, padV, padH));
        // Width is fixed at 340 × scale, while height comes from the font and border. Setting all
        // three sizes keeps BoxLayout from stretching or shrinking a button.
        Dimension size = new Dimension((int) (340 * scale), b.getPreferredSize().height);
        b.setPreferredSize(size);
        b.setMinimumSize(size);
        b.setMaximumSize(size);

        // Hover swaps the fill and border colours but reuses the same padding, so the text doesn't
        // shift.
        b.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseEntered(MouseEvent e) {
                b.setBackground(BTN_BG_HOVER);
                b.setBorder(menuButtonBorder(BTN_LINE_HOVER, padV, padH));
            }

            @Override
            public void mouseExited(MouseEvent e) {
                b.setBackground(BTN_BG);
                b.setBorder(menuButtonBorder(BTN_LINE, padV, padH));
            }
        });
        return b;
    }

    private static Border menuButtonBorder(Color line, int padV, int padH) {
        // A 1-pixel outline with empty padding inside it.
        return BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(line, 1), BorderFactory.createEmptyBorder(padV, padH, padV, padH));
    }

    private void addList(List<Span> spans, List<String> xs, Style st) {
        for (int i = 0; i < xs.size(); i++) {
            // A comma goes before every entry except the first, and an empty list adds nothing.
            if (i > 0) spans.add(new Span(", ", Style.PLAIN));
            spans.add(new Span(xs.get(i), st));
        }
    }
}
