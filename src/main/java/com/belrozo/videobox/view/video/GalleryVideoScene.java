/*
 * Builds one video unit per user that VideoLayoutHelper returns for the grid, lays the units out
 * in a grid over the scene's background, and starts or stops them together with the scene. Joins
 * and leaves tear all the units down and rebuild them through recreateUnits, which keeps the
 * scene's size and its running and paused state. The videoUnits list holds the units in grid
 * order, and layout, start, stop and the accessibility lookups all index into it; onDestroyUnits
 * empties it.
 */
package com.belrozo.videobox.view.video;

import android.graphics.Rect;

import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.RendererUnitInfo;
import com.belrozo.videobox.confapp.VideoSessionMgr;
import com.belrozo.videobox.confapp.VideoUnit;
import com.belrozo.videobox.confapp.meeting.scene.ZmGalleryPageInfo;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.videomeetings.R;

/**
 * The meeting screen's video scene: the first gallery page, one video unit per user in a grid,
 * over the meeting's background image, made anew as users join and leave. Tapping a user's video shows or hides the toolbar.
 */
public class GalleryVideoScene extends AbsNewVideoScene {
    /**
     * Same order as the grid cells: index i sits in column i % cols and row i / cols.
     */
    private final List<VideoUnit> videoUnits = new ArrayList<>();
    /**
     * 4 dp in pixels, used both as the minimum gap given to the page calculation and as the step
     * between cells.
     */
    private final int gap;

    public GalleryVideoScene(SceneHost host) {
        super(host);
        gap = ZmUIUtils.dip2px(VideoBoxApplication.getNonNullInstance(), 4);
    }

    @Override
    protected void onCreateUnits() {
        createBackground();
        VideoSessionMgr videoMgr = ConfInstanceManager.getInstance().getDefaultConfInst().getVideoObj();
        // Without a video session no units are made, but the background created above stays.
        if (videoMgr == null) {
            return;
        }
        VideoLayoutHelper layoutHelper = VideoLayoutHelper.getInstance();
        // Units are created in the order this list gives, which becomes the grid order used by
        // onLayoutReady.
        for (CmmUser user : layoutHelper.getGalleryUsers(0, 0, layoutHelper.getMaxGridCells())) {
            // Each unit starts at the scene's full size, and onLayoutReady below shrinks it to its
            // cell.
            VideoUnit unit = videoMgr.createVideoUnit(createUnitInfo(), getWidth(), getHeight());
            unit.setUnitName("Video" + user.getNodeId());
            unit.setVideoScene(this);
            unit.setUser(user.getNodeId());
            // A tap on any tile toggles the toolbar; the null check skips the tap when the scene
            // has no activity.
            unit.setOnClickListener(clicked -> {
                ConfActivity activity = getActivity();
                if (activity != null) {
                    activity.switchToolbar();
                }
            });
            unit.onCreate();
            addUnit(unit);
            videoUnits.add(unit);
        }
        // Laid out before the background is loaded, so the units already have their cells.
        onLayoutReady();
        loadBackground(videoMgr.getGalleryBackgroundPath());
    }

    @Override
    public void onUsersJoined(int confInstType, List<Long> userIds) {
        recreateUnits();
    }

    @Override
    public void onUsersLeft(int confInstType, List<Long> userIds) {
        recreateUnits();
    }

    /** Gives each user of the meeting a tile anew, laid out at the scene's size, running as before. */
    private void recreateUnits() {
        // Before units have been created there is nothing to rebuild, so joins and leaves are
        // ignored.
        if (!isUnitsCreated()) {
            return;
        }
        // Size and started state are read before the rebuild so the new units can be given the
        // same size and be started again if the old ones were running.
        int width = getWidth();
        int height = getHeight();
        boolean started = isStarted();
        rebuild(true);
        setUnitSize(width, height);
        if (started) {
            start();
        }
        // The paused state is checked after the rebuild and applied again, so a paused scene stays
        // paused with its new units.
        if (isPaused()) {
            pauseScene();
        }
    }

    @Override
    protected void onLayoutChanged() {
        applyRelayout();
    }

    /** Lays the units out as a gallery page of the scene's size. */
    @Override
    protected void onLayoutReady() {
        ZmGalleryPageInfo info = new ZmGalleryPageInfo();
        info.viewWidth = getWidth();
        info.viewHeight = getHeight();
        info.minGapHorizontal = gap;
        info.minGapVertical = gap;
        info.videoCountInCurrentPage = videoUnits.size();
        // Fills in cols, unitWidth, unitHeight, marginLeft and marginTop, which the loop below
        // reads.
        VideoLayoutHelper.getInstance().calcGalleryPageInfo(info);
        for (int i = 0; i < videoUnits.size(); i++) {
            // Example with 3 cols, units of 200 by 150 and a gap of 8: i = 4 is column 1, row 1,
            // so left = offsetX + marginLeft + 208 and top = offsetY + marginTop + 158.
            int left = getOffsetX() + info.marginLeft + (i % info.cols) * (info.unitWidth + gap);
            int top = getOffsetY() + info.marginTop + (i / info.cols) * (info.unitHeight + gap);
            videoUnits.get(i).updateUnitInfo(new RendererUnitInfo(left, top, info.unitWidth, info.unitHeight));
        }
        // The background is refitted after the units move.
        updateBackground();
    }

    @Override
    protected void onStart() {
        for (VideoUnit unit : videoUnits) {
            unit.startRunning();
        }
    }

    @Override
    protected void onStop() {
        for (VideoUnit unit : videoUnits) {
            unit.stopRunning();
        }
    }

    @Override
    protected void onDestroyUnits() {
        // Clearing the list makes the accessibility lookups return their empty results until units
        // are made again.
        videoUnits.clear();
    }

    /** Names the user of a unit and whether their video shows. */
    @Override
    public CharSequence getAccessibilityDescription(int position) {
        // Out-of-range positions, including every position while no units exist, give an empty
        // description.
        if (position < 0 || position >= videoUnits.size()) {
            return "";
        }
        VideoUnit unit = videoUnits.get(position);
        CmmUser user = ConfInstanceManager.getInstance().getUserList().getUserById(unit.getUser());
        // A user who is not found in the user list is named by an empty string in the spoken text.
        String name = user == null ? "" : user.getScreenName();
        return VideoBoxApplication.getNonNullInstance().getString(
                unit.isVideoShown() ? R.string.zm_accessibility_video_on : R.string.zm_accessibility_video_off, name);
    }

    @Override
    public Rect getAccessibilityRect(int position) {
        if (position < 0 || position >= videoUnits.size()) {
            return new Rect();
        }
        RendererUnitInfo info = videoUnits.get(position).getUnitInfo();
        // Converts width and height into the right and bottom edges that Rect expects.
        return new Rect(info.left, info.top, info.left + info.width, info.top + info.height);
    }

    @Override
    public int getAccessibilityIndexAt(float x, float y) {
        for (int i = 0; i < videoUnits.size(); i++) {
            // Float coordinates are truncated; the first unit whose cell contains the point wins,
            // and -1 means none does.
            if (getAccessibilityRect(i).contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }
}
