package us.zoom.proguard;

/** The gallery grid the user chose; 0 means not chosen, and the layout falls back to its default. */
public class LayoutConfig {
    private static final LayoutConfig INSTANCE = new LayoutConfig();

    public int columns;
    public int rows;

    public static LayoutConfig getInstance() {
        return INSTANCE;
    }

    /** Forgets the chosen grid. */
    public void reset() {
        columns = 0;
        rows = 0;
    }
}
