/*
 * Lays out a vertically scrolling video gallery as pages of equal-size tiles. updatePageInfo turns
 * an available width and height into the margins, column count, base tile size, row count and
 * videos-per-page of a ZmScrollableGalleryPageInfo, keeps that object as the singleton's current
 * page info, and posts an item-count-changed UI command. getMaxVideoCount reads that cached count,
 * or builds and caches one from the display size if none is stored yet. layoutPage then sizes one
 * page from those cached-in-object values, so it must run after updatePageInfo has filled the same
 * object.
 */
package com.belrozo.videobox.view.video;

import android.graphics.Point;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.meeting.scene.ZmScrollableGalleryPageInfo;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.conference.state.ConfStateManager;
import com.belrozo.videobox.util.AspectModeUtils;

import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.ConfUICommandData;
import us.zoom.proguard.UICommand;

public class ScrollableGalleryLayoutHelper {

    private static final String TAG = "ScrollableGalleryLayout";

    public static final boolean ENABLED = true;

    /**
     * Ratios are width divided by height; only the one selected by ASPECT_MODE reaches the tile
     * height.
     */
    private static final float RATIO_3_4 = 0.75f;
    private static final float RATIO_9_16 = 0.5625f;
    private static final float RATIO_16_9 = 1.7777778f;
    private static final float RATIO_1_1 = 1.0f;

    private static final int MIN_COLS = 2;  // 纵向显示的列数，每行最多宫格数量
    private static final int MAX_COLS_LANDSCAPE = 4;  // 横向显示的列数，每行最多宫格数量
    private static final int ASPECT_MODE = 3;  // 页内宫格宽高比，1:3:4  2:9:16  3:1:1

    private static final int MAX_ROWS = 4;  // 最多行数
    /**
     * Computed once when the class loads, from the application's screen density, so the
     * application instance must exist before this class is first touched.
     */
    private static final int GAP_PX = ZmUIUtils.dip2px(VideoBoxApplication.getNonNullInstance(), 4);  // 宫格之间的间隙

    /**
     * Eagerly built single instance; its pageInfo field is shared by every caller of getInstance.
     */
    private static ScrollableGalleryLayoutHelper INSTANCE = new ScrollableGalleryLayoutHelper();

    public static ScrollableGalleryLayoutHelper getInstance() {
        return INSTANCE;
    }

    // 当前父布局的分页信息
    private ZmScrollableGalleryPageInfo pageInfo;
    private ScrollableGalleryLayoutHelper() {}

    /**
     * Returns the cached per-page count when it is positive; otherwise it computes one for the
     * full display, and -1 means no positive count could be made.
     */
    public int getMaxVideoCount() {
        if (pageInfo != null && pageInfo.maxVideoCount > 0) {
            return pageInfo.maxVideoCount;
        }
        Point displayInfo = ZmUIUtils.getDisplayInfo(VideoBoxApplication.getNonNullInstance());
        if (displayInfo != null) {
            ZmScrollableGalleryPageInfo pageInfo = new ZmScrollableGalleryPageInfo();
            // updatePageInfo also stores this new object as the shared pageInfo and posts the
            // count-update command, so this fallback both caches and announces the result.
            updatePageInfo(pageInfo, displayInfo.x, displayInfo.y);
            if (pageInfo.maxVideoCount > 0) {
                return pageInfo.maxVideoCount;
            }
        }
        return -1;
    }

    /**
     * Writes every sizing field into the given object in place; layoutPage later reads maxCols,
     * baseUnitWidth, baseUnitHeight and the margins from it.
     */
    public void updatePageInfo(ZmScrollableGalleryPageInfo pageInfo, int availableW, int availableH) {
        pageInfo.marginLeft = GAP_PX;
        pageInfo.marginTop = GAP_PX;
        pageInfo.marginRight = GAP_PX;
        pageInfo.marginBottom = 0;
        pageInfo.minGapHorizontal = GAP_PX;
        pageInfo.minGapVertical = GAP_PX;
        pageInfo.parentWidth = availableW;
        pageInfo.parentHeight = availableH;

        // A square area is treated as portrait.
        boolean isLandscape = availableW > availableH;

        // Landscape gets 4 columns on any device; portrait gets 3 on a tablet and 2 on a phone.
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            pageInfo.maxCols = isLandscape ? MAX_COLS_LANDSCAPE : MIN_COLS + 1;
        } else {
            pageInfo.maxCols = isLandscape ? MAX_COLS_LANDSCAPE : MIN_COLS;
        }

        // Width left after the side margins and the gaps between columns, split evenly; e.g. 1080
        // px wide, GAP_PX 12, 2 columns gives (1080 - 12 - 12 - 12) / 2 = 522.
        int unitWidthIncludeGap = (availableW - pageInfo.marginLeft - pageInfo.marginRight - (pageInfo.maxCols - 1) * pageInfo.minGapHorizontal) / pageInfo.maxCols;
        pageInfo.baseUnitWidth = unitWidthIncludeGap;
        if (isLandscape) {
            float ratio = RATIO_1_1;
            switch (ASPECT_MODE) {
                case 1:
                    ratio = RATIO_3_4;
                    break;
                case 2:
                    ratio = RATIO_9_16;
                    break;
                case 3:
                    ratio = RATIO_1_1;
                    break;
            }
            // Height is width divided by the width/height ratio; with ASPECT_MODE 3 the ratio is
            // 1, so tiles are square (522 x 522).
            pageInfo.baseUnitHeight = (int) (unitWidthIncludeGap * 1.0f / ratio);
        } else {
            float ratio = RATIO_1_1;
            switch (ASPECT_MODE) {
                case 1:
                    ratio = RATIO_3_4;
                    break;
                case 2:
                    ratio = RATIO_9_16;
                    break;
                case 3:
                    ratio = RATIO_1_1;
                    break;
            }
            pageInfo.baseUnitHeight = (int) (unitWidthIncludeGap * 1.0f / ratio);
        }
        int availableHeight = availableH - pageInfo.marginTop - pageInfo.marginBottom;
        // Counts how many tile-plus-gap rows cover the height, rounding up so a partly visible row
        // still counts; e.g. height 2000 gives ceil((1988 + 12) / (522 + 12)) = ceil(3.75) = 4
        // rows, 8 videos.
        pageInfo.maxRows = (int) Math.ceil((availableHeight + pageInfo.minGapVertical) * 1.0 / (pageInfo.baseUnitHeight + pageInfo.minGapVertical));

        pageInfo.maxVideoCount = pageInfo.maxCols * pageInfo.maxRows;
        this.pageInfo = pageInfo;

        // Posted only after the fields and cache are set, so listeners that call getMaxVideoCount
        // see the new count.
        ConfStateManager.getInstance().getEventDispatcher().post(new UICommand(new ConfUICommandData(ConfInstanceManager.getInstance().getDefaultConfContext().getConfinstType(), ZmConfUICmdType.SCROLLABLE_GALLERY_ITEM_COUNT_UPDATE), true));
    }

    /**
     * offsetX and offsetY are subtracted only in the single-video case; the grid case ignores
     * them.
     */
    public void layoutPage(ZmScrollableGalleryPageInfo info, int offsetY, int offsetX) {
        // 单人分页 为了显示美观 撑满全屏
        if (info.pageIndex == 0 && info.videoCountInCurrentPage == 1) {
            info.rows = 1;
            info.cols = 1;

            info.viewWidth = info.parentWidth;
            info.viewHeight = info.parentHeight;

            // The lone tile takes the whole parent minus margins and the given offsets, and uses
            // the global aspect mode rather than ASPECT_MODE.
            info.unitWidth = (info.viewWidth - info.marginLeft - info.marginRight - offsetX);
            info.unitHeight = (info.viewHeight - info.marginTop - info.marginBottom - offsetY);
            info.unitAspectMode = AspectModeUtils.getAspectMode();
        } else {
            info.cols = info.maxCols;
            // Ceiling division of videos by columns; e.g. 5 videos in 2 columns gives 2 + 1 = 3
            // rows.
            info.rows = info.videoCountInCurrentPage / info.cols + (info.videoCountInCurrentPage % info.cols == 0 ? 0 : 1);

            info.unitWidth = info.baseUnitWidth;
            info.unitHeight = info.baseUnitHeight;
            info.unitAspectMode = ASPECT_MODE;

            info.viewWidth = info.parentWidth;
            // Content height, e.g. 3 rows of 522 with gap 12, top margin 12 and bottom 0: 12 +
            // 1566 + 24 + 0 = 1602.
            info.viewHeight = info.marginTop + info.unitHeight * info.rows + (info.rows - 1) * info.minGapVertical + info.marginBottom;

            // 第一页 如果内容高度小于父布局高度 则高度撑满到父布局
            if (info.pageIndex == 0 && info.viewHeight <= info.parentHeight) {
                // Pages after the first keep their content height, so a short last page is not
                // stretched.
                info.viewHeight = info.parentHeight;
            }
        }
    }
}
