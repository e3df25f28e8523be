package thb.jeanluc.adventure.model;

/**
 * Compass directions used for navigation.
 */
public enum Direction {
    NORTH, SOUTH, EAST, WEST;

    /** Returns the opposite direction. */
    public Direction getOpposite() {
        return switch (this) {
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case EAST -> WEST;
            case WEST -> EAST;
        };
    }

    /**
     * Parses a direction name; throws {@link IllegalArgumentException} if unknown.
     */
    public static Direction fromString(String s) {
        if (s == null) throw new IllegalArgumentException("Direction must not be null");
        try {
            return Direction.valueOf(s.trim().toUpperCase());
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("Unknown direction: '" + s + "'");
        }
    }

    /** Canonical lowercase label, e.g. "north". */
    public String getLabel() {
        return name().toLowerCase();
    }
}
