package us.zoom.proguard;

/** Hears the scene's render events for a video view. */
public abstract class VideoRenderListener<P, F> extends RenderListener<P, F> {
    public abstract CmdEvent getCmdEvent();
}
