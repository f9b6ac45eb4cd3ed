package us.zoom.androidlib.widget;

/** A menu choice: the action it stands for and the label shown. */
public class ZMSimpleMenuItem {
    private final int action;
    private final String label;

    public ZMSimpleMenuItem(int action, String label) {
        this.action = action;
        this.label = label;
    }

    public int getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    @Override
    public String toString() {
        return label;
    }
}
