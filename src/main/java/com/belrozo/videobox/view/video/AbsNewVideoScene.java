/*
 * Holds the renderer units of one video scene and moves them through creation, start, pause,
 * relayout and rebuild, while subclass hooks do the actual layout. Size arrives through
 * onViewSize. The first usable size runs any queued GL tasks and creates the units through
 * onCreateUnits, and later sizes go to each unit and then to onLayoutReady. The flags
 * unitsCreated, started, paused, hidden and preloadEnabled are state that most public methods
 * check, so onCreateUnits runs at most once until rebuild clears unitsCreated. Units taken over
 * from another scene sit in userUnits and are destroyed only by releaseUserUnits.
 */
package com.belrozo.videobox.view.video;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.conference.unit.UserUnit;
import com.belrozo.videobox.confapp.GLButton;
import com.belrozo.videobox.confapp.GLImage;
import com.belrozo.videobox.confapp.IRendererUnit;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.VideoUnit;
import com.belrozo.videobox.utils.meeting.MeetingCommandUtils;
import com.belrozo.videobox.utils.meeting.MeetingHelper2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.proguard.BitmapLoader;
import us.zoom.proguard.IVideoSceneAccessibility;
import us.zoom.proguard.IVideoSceneGestureListener;
import us.zoom.proguard.IVideoSceneListener;

/**
 * 管理由多个渲染单元组成的视频场景。
 */
public abstract class AbsNewVideoScene implements IVideoSceneListener, IVideoSceneGestureListener, IVideoSceneAccessibility{
    private static final String TAG = "AbsNewVideoScene";

    public static final int MAX_RENDER_UNITS = 45;

    /**
     * 场景由GLImage实现的背景图片
     */
    protected GLImage background;

    /**
     * The scene rectangle used by createUnitInfo and getRightEdge. Width and height both zero mark
     * a scene not sized since construction or rebuild, which onViewSize checks.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    private int width = 0;
    private int height = 0;

    private boolean hidden = false;
    /**
     * Set and cleared only by start and stop, and cleared again by rebuild. createUnits reads it
     * to call onStart a second time when the units appear after start.
     */
    private boolean started = false;
    private boolean unitsCreated = false;
    /**
     * Set by pauseScene and cleared by resumeScene. While set, touch events are refused, and
     * together with preloadEnabled it marks a preloaded scene that reconstruct rebuilds without
     * restarting.
     */
    private boolean paused = false;

    /**
     * Set by preload and cleared in this class only through setPreloadEnabled. rebuild(false)
     * reads it to preload again.
     */
    private boolean preloadEnabled = false;
    private boolean autoResize = false;
    /**
     * 场景背景图片是否已加载
     */
    private boolean backgroundLoaded = false;

    /**
     * 场景内的渲染单元
     */
    private List<IRendererUnit> units = new ArrayList<>();
    /**
     * 用户渲染单元
     */
    private List<IRendererUnit> userUnits = new ArrayList<>();
    /**
     * Holds tasks posted by runOnGLThread while the renderer is not initialized. runPendingTasks
     * runs them in the order they were posted.
     */
    private LinkedList<Runnable> pendingTasks = new LinkedList<>();

    protected final SceneHost host;

    public AbsNewVideoScene(SceneHost host) {
        this.host = host;
    }

    /**
     * Called from createUnits only when both sides of the size are positive, just before
     * unitsCreated becomes true.
     */
    protected abstract void onCreateUnits();

    /**
     * Called by start, stop, setHidden and rebuild after each changes the state flags. rebuild
     * calls it after clearing the flags but before zeroing offset and size.
     */
    protected abstract void onLayoutChanged();

    protected void onPrepare() {

    }

    /**
     * Called by rebuild after every unit is destroyed and the list is cleared, while unitsCreated
     * still reads true.
     */
    protected abstract void onDestroyUnits();

    protected abstract void onLayoutReady();

    /**
     * May run twice for one start: once from start, and again from createUnits when the units are
     * created afterwards.
     */
    protected abstract void onStart();

    protected abstract void onStop();

    protected void onRelease() {

    }

    protected void onPause() {

    }

    protected void onResume() {

    }

    protected void onUserUnitsReleased() {

    }

    public void onRenderStart() {
    }

    public void onSceneSwitched() {
    }

    protected void onFocusChanged(boolean focus) {
    }

    @Override
    public void onConfReady() {

    }

    @Override
    public void onConfLeaving() {

    }

    @Override
    public void onConfStatusChanged(int status) {

    }

    @Override
    public void onUsersJoined(int confInstType, List<Long> userIds) {
        
    }

    @Override
    public void onUsersLeft(int confInstType, List<Long> userIds) {

    }

    @Override
    public void onUserVideoStatusChanged(int confInstType, List<Long> userIds) {
        // Looks up the video manager of the conference instance that raised the event, not the
        // default instance used by createBackground.
        VideoSessionMgr videoMgr = ConfInstanceManager.getInstance().getConfInstance(confInstType).getVideoObj();
        if (videoMgr == null) {
            ZMLog.e(TAG, "onUserVideoStatusChanged: videoMgr is null");
            return;
        }
        if (userIds.isEmpty()) {
            return;
        }

        // 数量过多时直接刷新场景内所有的视频渲染单元
        if (userIds.size() > 100) {
            for (IRendererUnit unit : units) {
                if (!(unit instanceof VideoUnit)) {
                    continue;
                }
                ((VideoUnit) unit).onUserVideoStatus();
            }
        } else {
            // Each id is checked against every video unit, so 3 ids and 10 units cost 30
            // isSameVideo calls. The branch above avoids this quadratic cost for large batches.
            for (long userId : userIds) {
                for (IRendererUnit unit : units) {
                    if (!(unit instanceof VideoUnit)) {
                        continue;
                    }
                    VideoUnit videoUnit = (VideoUnit) unit;
                    if (videoMgr.isSameVideo(videoUnit.getUser(), userId)) {
                        videoUnit.onUserVideoStatus();
                    }
                }
            }
        }
    }

    @Override
    public void onUsersAudioStatusChanged(int confInstType, List<Long> userIds) {
        
    }

    @Override
    public void onUsersNameChanged(int confInstType, List<Long> userIds) {

    }

    @Override
    public void onUsersAvatarChanged(int confInstType, List<Long> userIds) {

    }

    @Override
    public void onUsersNetworkStatusChanged(int confInstType, List<Long> userIds) {

    }

    @Override
    public void onUserCountChanged(int confInstType, int count) {

    }

    public void onUserEvent(int type, long userId) {
        
    }

    public void onUserEventExtra(int type, long userId, int extraData) {

    }

    @Override
    public void onUserListUpdated(List<Integer> arrUsers) {

    }

    @Override
    public void onDown(MotionEvent e) {

    }

    @Override
    public boolean onVideoViewSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public void onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

    }
    @Override
    public void onDoubleTap(MotionEvent e) {

    }

    @Override
    public CharSequence getAccessibilityDescription(int position) {
        return "";
    }

    @Override
    public Rect getAccessibilityRect(int position) {
        return new Rect();
    }

    @Override
    public int getAccessibilityIndexAt(float x, float y) {
        // By default no accessible item is found at any point, and the two methods above return an
        // empty description and an empty rectangle.
        return -1;
    }

    public boolean hasUserUnits() {
        return userUnits.size() > 0;
    }

    public boolean hasUnits() {
        return units.size() > 0;
    }

    public boolean isAutoResize() {
        return autoResize;
    }

    public void onUnitsChanged() {

    }

    protected boolean isActivityActive() {
        ZMActivity activity = host.getConfActivity();
        return activity != null && activity.isActive();
    }

    public boolean isUnitsCreated() {
        return unitsCreated;
    }

    public boolean isPreloadEnabled() {
        return preloadEnabled;
    }
    public boolean isPreloadPaused() {
        // True from the pauseScene call inside preload until resumeScene runs, as long as preload
        // stays enabled.
        return isPreloadEnabled() && paused;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * 调用场景内各渲染单元的onIdle
     */
    public void dispatchIdle() {
        // Indexed loop that skips null slots, so a null added through addUnit is ignored.
        for (int i = 0; i < units.size(); ++i) {
            IRendererUnit unit = units.get(i);
            if (unit == null) {
                continue;
            }
            unit.onIdle();
        }
    }

    public void onRelayout() {
        ZMLog.i(TAG, "onRelayout");
        applyRelayout();
    }

    /**
     * 加载场景背景图片
     */
    protected void loadBackground(String url) {
        // Once a load succeeds, later calls do nothing until releaseBackground or rebuild clears
        // the flag. An empty url only hides the image, and a bitmap that fails to decode leaves
        // the flag false, so the next call tries again.
        if (backgroundLoaded) {
            return;
        }
        if (background == null) {
            return;
        }
        if (url.isEmpty()) {
            background.setVisible(false);
            return;
        }

        // Passes the background's pixel area, so a 1280 by 720 image gives 921600.
        Bitmap bitmap = BitmapLoader.decodeBitmap(url, background.getWidth() * background.getHeight(), true, false);
        if (bitmap == null) {
            return;
        }
        background.setBackground(bitmap);
        background.setVisible(true);
        backgroundLoaded = true;
    }

    public boolean containsUnit(IRendererUnit unit) {
        return units.indexOf(unit) >= 0;
    }

    public void restartUnits() {
        for (IRendererUnit unit : units) {
            if (!(unit instanceof VideoUnit)) {
                continue;
            }
            ((VideoUnit) unit).restartUnit();
        }
    }

    protected void onFrontLayoutReady() {

    }

    public ConfActivity getActivity() {
        return host.getConfActivity();
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    /**
     * For example, an offset of 1080 and a width of 1080 give 2160.
     */
    public int getRightEdge() {
        return offsetX + width;
    }

    public void runOnGLThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }

        // With no renderer the task is dropped and not queued, so it never runs.
        GLRenderer renderer = getHost().getRenderer();
        if (renderer == null) {
            ZMLog.e(TAG, "runOnGLThread: mRenderer is null");
            return;
        }

        // Runs inline when the renderer is ready. Otherwise the task is queued and only runs when
        // onViewSize sees a zero stored size or no units yet.
        if (renderer.isInitialized()) {
            runnable.run();
        } else {
            postTask(runnable);
        }
    }

    /**
     * Uses the current offset and size, so a unit created before any size is set gets a zero-sized
     * rectangle.
     */
    protected RendererUnitInfo createUnitInfo() {
        return new RendererUnitInfo(getOffsetX(), getOffsetY(), getWidth(), getHeight());
    }

    public void setPreloadEnabled(boolean preloadEnabled) {
        this.preloadEnabled = preloadEnabled;
    }

    /**
     * 暂停场景内所有渲染单元
     */
    public void pauseScene() {
        // The flag is set before the units pause, so onPause and any isPaused check already see
        // the paused state.
        paused = true;
        for (IRendererUnit unit : units) {
            if (unit == null) {
                continue;
            }
            unit.pause();
        }

        onPause();
    }

    public void resumeScene() {
        paused = false;
        for (IRendererUnit unit : units) {
            if (unit == null) {
                continue;
            }
            unit.resume();
        }

        onResume();
    }

    protected void createBackground() {
        // Created at most once until releaseBackground or rebuild clears it.
        if (background != null) {
            return;
        }

        // Always uses the default conference instance.
        VideoSessionMgr videoMgr = ConfInstanceManager.getInstance().getDefaultConfInst().getVideoObj();
        if (videoMgr == null) {
            return;
        }

        background = videoMgr.createGLImage(createUnitInfo(), getWidth(), getHeight());
        if (background == null) {
            return;
        }

        background.setUnitName("VideoBackground");
        background.setVideoScene(this);

        background.setKeepOriBgRatio(true);
        background.setBgFitScreen(true);

        // Adding the background to units means the pause, resume, idle, touch and rebuild loops
        // all reach it. It is added before onCreate runs.
        addUnit(background);
        background.onCreate();
    }

    protected void updateBackground() {
        if (background == null) {
            return;
        }

        background.updateUnitInfo(createUnitInfo());
        background.setVisible(true);
    }

    protected void releaseBackground() {
        if (background == null) {
            return;
        }
        // It is removed from the list before onDestroy, so no later loop touches the destroyed
        // unit. Clearing the flag lets loadBackground load again.
        removeUnit(background);
        background.onDestroy();
        background = null;
        backgroundLoaded = false;
    }

    /**
     * 在GL线程中预先创建并启动场景的渲染单元，创建后场景处于暂停状态。
     */
    public void preload() {
        ZMLog.i(TAG, "preload");
        // A scene that already has units is not preloaded again.
        if (hasUnits()) {
            return;
        }

        setPreloadEnabled(true);
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The offset is set before createUnits, and createUnits is called with resetOffset
                // false so it keeps that offset. pauseScene runs before start, so onStart sees
                // paused units. If the renderer is not ready, this whole block waits in
                // pendingTasks until onViewSize.
                setOffset(MeetingHelper2.getPreloadOffsetX(), 0);
                createUnits(getRenderer().getWidth(), getRenderer().getHeight(), false);
                pauseScene();
                start();
            }
        });
    }

    public void restart() {
        // If shouldSkipSceneStart returns true, the scene stays stopped after this call.
        stop();
        start();
    }

    /**
     * 销毁场景内所有渲染单元并重置偏移和大小。
     * @param preload 为false且允许预加载时，会在Activity处于活动状态时重新预加载
     */
    public void rebuild(boolean preload) {
        // Does nothing before units exist, so it is harmless before the first size arrives.
        if (!isUnitsCreated()) {
            return;
        }

        // 清除用户渲染单元
        if (hasUserUnits()) {
            // User units are released first, with their users removed, and only then are the
            // scene's own units destroyed.
            releaseUserUnits();
        }

        // 清除其他渲染单元
        if (units.size() > 0) {
            for (IRendererUnit unit : units) {
                if (unit == null) {
                    continue;
                }

                unit.onDestroy();
            }

            units.clear();
        }
        // The background was among the units destroyed above, so createBackground makes a new one.
        background = null;

        onDestroyUnits();

        unitsCreated = false;
        started = false;
        backgroundLoaded = false;

        onLayoutChanged();

        // 清除offset和大小
        offsetX = 0;
        offsetY = 0;
        width = 0;
        height = 0;

        // Passing true suppresses the automatic preload. reset passes false, so a reset scene with
        // preload enabled is preloaded again if the activity is active.
        if (!preload && isPreloadEnabled()) {
            ZMActivity activity = getActivity();
            if (activity != null && activity.isActive()) {
                preload();
            }
        }
    }

    public void reconstruct() {
        ZMLog.d(TAG, "reconstruct");
        // A paused preloaded scene is torn down and left unsized until the next size or preload. A
        // hidden scene keeps its size, because it is read before rebuild zeroes it, then gets new
        // units and is started again. Any other scene is left untouched.
        if (isPreloadPaused()) {
            rebuild(true);
        } else if (isHidden()) {
            stop();
            int viewWidth = getWidth();
            int viewHeight = getHeight();
            rebuild(true);
            // setUnitSize resets the offset to zero, so the hidden scene comes back at offset 0,0.
            setUnitSize(viewWidth, viewHeight);
            start();
        }
    }

    public void addUnit(IRendererUnit unit) {
        units.add(unit);
    }

    /**
     * 将当前场景所有渲染单元移除，并加入到输入场景的用户渲染单元中
     * @param scene 用于接收当前场景渲染单元的场景
     */
    public void moveUnitsTo(AbsNewVideoScene scene) {
        // The units go into the target's userUnits, not its units, so the target's pause, touch
        // and layout loops never reach them. Only the target's releaseUserUnits destroys them.
        // This scene keeps unitsCreated true even with an empty list.
        for (IRendererUnit unit : units) {
            if (unit == null) {
                continue;
            }
            scene.userUnits.add(unit);
        }
        units.clear();
    }

    public void removeUnit(IRendererUnit unit) {
        units.remove(unit);
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;

        onLayoutChanged();
    }

    public void setAutoResize(boolean autoResize) {
        this.autoResize = autoResize;
    }

    /**
     * Always resets the offset to zero, unlike the preload path.
     */
    public void setUnitSize(int width, int height) {
        createUnits(width, height, true);
    }

    public void onViewSize(GLRenderer renderer, int width, int height) {
        // A zero width and height means the first size after construction or rebuild; a size with
        // one zero side created no units either, so the next size still goes to setUnitSize. Queued
        // GL tasks run before setUnitSize, so a queued preload creates the units with its own
        // offset and the following createUnits returns early.
        if ((getWidth() == 0 && getHeight() == 0) || !isUnitsCreated()) {
            runPendingTasks();
            setUnitSize(width, height);
        } else {
            // Each unit learns the new GL view size before setSize triggers the relayout.
            for (IRendererUnit unit : units) {
                if (unit == null) {
                    continue;
                }
                unit.onGLViewSizeChanged(width, height);
            }
            setSize(width, height);
        }
    }

    public void createUnits(int width, int height, boolean resetOffset) {
        if (unitsCreated) {
            return;
        }

        // Offsets stay when resetOffset is false, as preload needs. The size is stored even when
        // it is not usable, so 0 by 720 records a width of 0 and creates nothing.
        if (resetOffset) {
            offsetX = 0;
            offsetY = 0;
        }
        this.width = width;
        this.height = height;

        if (width > 0 && height > 0) {
            onCreateUnits();
            unitsCreated = true;
            if (isStarted()) {
                ZMLog.i(TAG, "onCreateUnits, call onStart again for it has been started");
                // Covers a start that happened before there were units to start.
                onStart();
            }
        }
    }

    public void setOffset(int offsetX, int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;

        // The offset is stored even before the units exist, so createUnitInfo and later layouts
        // use it.
        if (!isUnitsCreated() || width <= 0 || height <= 0) {
            return;
        }

        onLayoutReady();
    }

    public void scrollBy(int deltaX, int deltaY) {
        // For example, an offset of 100 with a delta of -30 becomes 70.
        this.offsetX += deltaX;
        this.offsetY += deltaY;

        if (!isUnitsCreated() || width <= 0 || height <= 0) {
            return;
        }

        onLayoutReady();
    }

    protected void setSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Does not check unitsCreated. Its only caller here is onViewSize after the units exist.
        if (width > 0 && height > 0) {
            onLayoutReady();
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // A paused scene consumes no touch. Units are tried in list order and the first to consume
        // the event ends the search. A GLButton gets only the button handler, and the continue
        // keeps it from also being tried as a GLImage.
        if (isPaused()) {
            return false;
        }
        for (IRendererUnit unit : units) {
            if (unit instanceof GLButton) {
                if (((GLButton) unit).onTouchEvent(event)) {
                    return true;
                }
                continue;
            }
            if (unit instanceof GLImage && ((GLImage) unit).onTouchEvent(event)) {
                return true;
            }
        }
        return false;
    }

    public void start() {
        if (started) {
            return;
        }

        // When skipped, started stays false, so a later start can try again.
        if (MeetingCommandUtils.shouldSkipSceneStart()) {
            return;
        }

        // The flag is set before the hooks run, so onLayoutChanged and onStart already see a
        // started scene.
        started = true;

        onLayoutChanged();
        onStart();
    }

    public void stop() {
        if (!started) {
            return;
        }

        started = false;

        onLayoutChanged();
        onStop();
    }

    public void reset() {
        rebuild(false);
    }

    public void releaseUserUnits() {
        // Every user is removed before any unit is destroyed, because the two passes are separate.
        for (IRendererUnit unit : userUnits) {
            if (unit instanceof UserUnit) {
                ((UserUnit) unit).removeUser();
            }
        }
        for (IRendererUnit userUnit : userUnits) {
            if (userUnit == null) {
                continue;
            }

            userUnit.onDestroy();
        }

        userUnits.clear();

        onUserUnitsReleased();
    }

    public void updateAvatars() {
        // Does nothing before the units exist.
        if (!isUnitsCreated()) {
            return;
        }

        for (IRendererUnit unit : units) {
            if (!(unit instanceof VideoUnit)) {
                continue;
            }

            ((VideoUnit) unit).updateAvatar();
        }
    }

    public void applyRelayout() {
        // Unlike setOffset, this checks only that the units exist, not that the size is positive.
        if (!unitsCreated) {
            return;
        }

        onLayoutReady();
    }

    private void postTask(Runnable task) {
        pendingTasks.add(task);
    }

    private void runPendingTasks() {
        // Tasks run in the order they were posted, and the queue is emptied only after all of them
        // have run.
        for (Runnable task : pendingTasks) {
            task.run();
        }
        pendingTasks.clear();
    }

    public SceneHost getHost() {
        return host;
    }

    public GLRenderer getRenderer() {
        return host.getRenderer();
    }
}
