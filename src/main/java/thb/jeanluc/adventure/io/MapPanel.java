/*
 * Draws the room map in Swing as rounded cells on a grid joined by corridor lines. Both
 * paintComponent and getPreferredSize recompute the scale from the visible area, the grid's extent
 * and the user zoom. The panel therefore fills the viewport and grows past it, with scrolling,
 * only when the scaled content is larger. setZoom and show apply their changes on the event
 * thread, where painting also reads them. Cells are styled by state: the current cell is gold,
 * visited cells are light, and known cells are dashed and labelled "?".
 */
package thb.jeanluc.adventure.io;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import thb.jeanluc.adventure.io.text.CellState;
import thb.jeanluc.adventure.io.text.Connection;
import thb.jeanluc.adventure.io.text.MapView;
import thb.jeanluc.adventure.io.text.RoomCell;

/**
 * Draws the room {@link MapView} as a node graph, auto-fitting the available space:
 * the scale is measured on every paint, and cells, gaps and font all scale together.
 */
public class MapPanel extends JComponent {
    /**
     * These are natural sizes at scale 1; each is multiplied by the effective scale and rounded
     * before drawing.
     */
    private static final int BASE_CELL_W = 96;
    private static final int BASE_CELL_H = 46;
    private static final int BASE_GAP_X = 34;
    private static final int BASE_GAP_Y = 30;
    private static final int BASE_PAD = 16;
    private static final float BASE_FONT = 11f;

    private static final Color BG = new Color(14, 18, 24);
    private static final Color CORRIDOR = new Color(70, 112, 138);
    private static final Color VISITED = new Color(207, 214, 224);
    private static final Color CURRENT = new Color(230, 195, 74);
    private static final Color KNOWN = new Color(58, 70, 85);

    private final Font baseFont;

    private float zoom = 1f;
    private MapView view = new MapView(List.of(), List.of());

    public MapPanel(Font font) {
        this.baseFont = font;
        setBackground(BG);
        setOpaque(true);
    }

    public void setZoom(float zoom) {
        SwingUtilities.invokeLater(() -> {
            // The zoom is floored at 0.4. revalidate is needed because the preferred size depends
            // on it, so the scroll pane lays out again.
            this.zoom = Math.max(0.4f, zoom);
            revalidate();
            repaint();
        });
    }

    /** Replaces the shown map; the swap happens on the EDT. */
    public void show(MapView v) {
        SwingUtilities.invokeLater(() -> {
            this.view = v;
            revalidate();
            repaint();
        });
    }

    /** The viewport's visible size (the drawable area), regardless of how big the map is. */
    private Dimension available() {
        Container p = getParent();
        // Inside a scroll pane, the visible area is the pane minus its border. The panel's own
        // size follows its preferred size and can exceed what is visible.
        if (p instanceof JViewport && p.getParent() instanceof JScrollPane sp) {
            Insets in = sp.getInsets();
            int w = sp.getWidth() - in.left - in.right;
            int h = sp.getHeight() - in.top - in.bottom;
            if (w > 0 && h > 0) return new Dimension(w, h);
        }

        Dimension s = getSize();
        // Before layout, when sizes are still zero, a fixed 220x320 is used.
        return (s.width > 0 && s.height > 0) ? s : new Dimension(220, 320);
    }

    /** Bounds of the populated grid, in cell coordinates. */
    private int[] gridBounds() {
        // Only maximum indices are kept; sizes count cells from index 0, so cells at x 0..2 make a
        // grid 3 cells wide.
        int maxX = 0, maxY = 0;
        for (RoomCell c : view.cells()) {
            maxX = Math.max(maxX, c.x());
            maxY = Math.max(maxY, c.y());
        }

        return new int[]{maxX, maxY};
    }

    /**
     * The scale applied to the natural size: the largest scale that fits the grid in
     * {@code avail}, clamped to a sane range. User {@code zoom} multiplies on top.
     */
    private float effScale(Dimension avail, int[] b) {
        // Example: with bounds {2,1}, natW = 32 + 3*96 + 2*34 = 388 and natH = 32 + 2*46 + 30 =
        // 154. In a 220x320 area, fit = min(0.567, 2.08) = 0.567.
        double natW = 2.0 * BASE_PAD + (b[0] + 1) * BASE_CELL_W + b[0] * BASE_GAP_X;
        double natH = 2.0 * BASE_PAD + (b[1] + 1) * BASE_CELL_H + b[1] * BASE_GAP_Y;
        if (natW <= 0 || natH <= 0) return zoom;

        double fit = Math.min(avail.width / natW, avail.height / natH);
        // The fit is clamped to 0.3..3.0 before zoom multiplies it, so zoom can push the scale
        // past either limit.
        fit = Math.max(0.3, Math.min(3.0, fit));
        return (float) (fit * zoom);
    }

    private Dimension content(float eff, int[] b) {
        int pad = Math.round(BASE_PAD * eff);
        int cw = Math.round(BASE_CELL_W * eff);
        int ch = Math.round(BASE_CELL_H * eff);
        int gx = Math.round(BASE_GAP_X * eff);
        int gy = Math.round(BASE_GAP_Y * eff);

        // This uses the same layout formula as effScale, but each part is rounded first, so it can
        // differ slightly from the natural size times the scale.
        return new Dimension(2 * pad + (b[0] + 1) * cw + b[0] * gx,
                2 * pad + (b[1] + 1) * ch + b[1] * gy);
    }

    /** The map's content size at the current scale, at least as big as the viewport. */
    @Override
    public Dimension getPreferredSize() {
        // An empty map just fills the visible area.
        if (view.cells().isEmpty()) return available();

        Dimension avail = available();
        int[] b = gridBounds();
        Dimension c = content(effScale(avail, b), b);

        // The size is never smaller than the viewport, so the background fills it and centring
        // works. Scroll bars appear only when the scaled content is larger.
        return new Dimension(Math.max(c.width, avail.width),
                Math.max(c.height, avail.height));
    }

    @Override
    protected void paintComponent(Graphics g0) {
        // Drawing works on a copy so stroke, font and hints do not leak into the caller's
        // Graphics; the copy is disposed at both exits.
        Graphics2D g = (Graphics2D) g0.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(BG);
        g.fillRect(0, 0, getWidth(), getHeight());

        if (view.cells().isEmpty()) {
            g.dispose();
            return;
        }

        int[] b = gridBounds();
        float eff = effScale(available(), b);

        g.setFont(baseFont.deriveFont(BASE_FONT * eff));

        int cellW = Math.round(BASE_CELL_W * eff);
        int cellH = Math.round(BASE_CELL_H * eff);
        int gapX = Math.round(BASE_GAP_X * eff);
        int gapY = Math.round(BASE_GAP_Y * eff);
        int pad = Math.round(BASE_PAD * eff);
        int arc = Math.round(12 * eff);

        Dimension c = content(eff, b);
        // Smaller content is centred; larger content gets offset 0, so it starts at the top left
        // and scrolls.
        int offX = Math.max(0, (getWidth() - c.width) / 2);
        int offY = Math.max(0, (getHeight() - c.height) / 2);

        // Corridors first, so cells draw over the line ends.
        Stroke solid = new BasicStroke(2f * eff);
        Stroke dashed = new BasicStroke(1.5f * eff, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
                10f, new float[]{4f * eff, 3f * eff}, 0f);
        for (Connection cn : view.connections()) {
            // A corridor is drawn dashed and dim if either end is only known.
            boolean known = cn.from().state() == CellState.KNOWN || cn.to().state() == CellState.KNOWN;
            g.setStroke(known ? dashed : solid);
            g.setColor(known ? KNOWN : CORRIDOR);

            // Each endpoint is a cell centre: the index times the pitch (cell plus gap), plus half
            // a cell, after the offset and padding.
            int x1 = offX + pad + cn.from().x() * (cellW + gapX) + cellW / 2;
            int y1 = offY + pad + cn.from().y() * (cellH + gapY) + cellH / 2;
            int x2 = offX + pad + cn.to().x() * (cellW + gapX) + cellW / 2;
            int y2 = offY + pad + cn.to().y() * (cellH + gapY) + cellH / 2;
            g.drawLine(x1, y1, x2, y2);
        }

        for (RoomCell cell : view.cells()) {
            int x = offX + pad + cell.x() * (cellW + gapX);
            int y = offY + pad + cell.y() * (cellH + gapY);

            Color stroke = switch (cell.state()) {
                case CURRENT -> CURRENT;
                case VISITED -> VISITED;
                case KNOWN -> KNOWN;
            };

            // The fill is a dark background, warmer for the current cell.
            g.setColor(cell.state() == CellState.CURRENT
                    ? new Color(39, 33, 16) : new Color(17, 22, 31));
            g.fillRoundRect(x, y, cellW, cellH, arc, arc);
            g.setStroke(cell.state() == CellState.KNOWN
                    ? dashed : new BasicStroke((cell.state() == CellState.CURRENT ? 2.5f : 1.5f) * eff));
            g.setColor(stroke);
            g.drawRoundRect(x, y, cellW, cellH, arc, arc);

            // Known cells hide their name behind "?".
            String label = cell.state() == CellState.KNOWN ? "?" : cell.name();
            int tw = g.getFontMetrics().stringWidth(label);
            int ascent = g.getFontMetrics().getAscent();
            g.setColor(cell.state() == CellState.KNOWN ? KNOWN.brighter() : stroke);
            // The label is centred horizontally by its measured width; (cellH + ascent) / 2 places
            // the baseline near the vertical middle, and -2 nudges it up.
            g.drawString(label, x + (cellW - tw) / 2, y + (cellH + ascent) / 2 - 2);
        }

        g.dispose();
    }
}
