/*
 * Sizes fixed, non-scrolling gallery pages and picks which users go on each page.
 * calcGalleryPageInfo fits a box of a chosen aspect ratio inside the page, centres it by growing
 * the margins, and splits it into a 1x1 to 4x4 grid chosen from the page's video count. calcLayout
 * resets LayoutConfig, takes rows and columns from it (2 when it holds 0) and either stretches
 * tiles to fill their cells or keeps an original-ratio tile centred in each cell.
 * calcAutoLayoutForOriginalVideo instead searches grid sizes for the one wasting least area. The
 * user methods slice ordered lists from ZmNativeUIMgr into pages through subListPage.
 */
package com.belrozo.videobox.view.video;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ZmNativeUIMgr;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.confapp.meeting.scene.ZmGalleryLayoutInfo;
import com.belrozo.videobox.confapp.meeting.scene.ZmGalleryPageInfo;
import com.belrozo.videobox.util.AspectModeUtils;
import com.belrozo.videobox.util.ZMPolicyDataHelper;
import com.belrozo.videobox.utils.meeting.MeetingCommandUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import us.zoom.androidlib.data.DeviceModelRank;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmDeviceUtils;
import us.zoom.androidlib.utils.ZmExceptionDumpUtils;
import us.zoom.androidlib.utils.ZmUIUtils;
import us.zoom.proguard.LayoutConfig;

public class VideoLayoutHelper {

    private static final String TAG = "VideoLayoutHelper";
    // 默认列数
    private static final int DEFAULT_COLS = 2;
    // 默认行数
    private static final int DEFAULT_ROWS = 2;

    /**
     * All ratios are width divided by height.
     */
    private static final float RATIO_3_4 = 0.75f;
    private static final float RATIO_9_16 = 0.5625f;
    private static final float RATIO_16_9 = 1.7777778f;
    private static final float RATIO_1_1 = 1.0f;

    /**
     * Created on first use in getInstance.
     */
    private static VideoLayoutHelper INSTANCE = null;

    private VideoLayoutHelper() {
    }

    /**
     * 3 columns on a tablet whose model rank is High or Medium; 2 on any other tablet or on a
     * phone.
     */
    private int getColumnCountForDevice() {
        int columnCount = DEFAULT_COLS;
        if (ZmDeviceUtils.isTabletNew(VideoBoxApplication.getNonNullInstance())) {
            DeviceModelRank modelRank = ZmDeviceUtils.getDeviceModelRank();
            switch (modelRank) {
                case High:
                case Medium:
                    columnCount = 3;
                    break;
                default:
                    break;
            }
        }

        return columnCount;
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances.
     */
    public static synchronized VideoLayoutHelper getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new VideoLayoutHelper();
        }
        return INSTANCE;
    }

    /**
     * 获取默认的列数
     */
    private int getDefaultColumns() {
        // A value of 0 in LayoutConfig means no column count is set, so the default of 2 is used.
        return LayoutConfig.getInstance().columns == 0 ? DEFAULT_COLS : LayoutConfig.getInstance().columns;
    }

    /**
     * 获取默认的行数
     */
    private int getDefaultRows() {
        // A value of 0 in LayoutConfig means no row count is set, so the default of 2 is used.
        return LayoutConfig.getInstance().rows == 0 ? DEFAULT_ROWS : LayoutConfig.getInstance().rows;
    }

    /**
     * 获取最大格数，比如 n 行 n列
     */
    public int getMaxGridCells() {
        // Squares the device column count: 9 on a High or Medium tablet, otherwise 4.
        int defaultColumns = getColumnCountForDevice();
        return defaultColumns * defaultColumns;
    }

    /**
     * 计算 Gallery 视图的布局
     * @param info layout info
     */
    public void calcGalleryPageInfo(final ZmGalleryPageInfo info) {
        ZMLog.d(TAG, "calcGalleryPageInfo() called with: info = [" + info.toString() + "]");
        // 可用宽高
        int spaceW = info.viewWidth - info.marginLeft - info.marginRight;
        int spaceH = info.viewHeight - info.marginTop - info.marginBottom;

        // A zero height would make the width/height ratio below divide by zero; if the exception
        // helper returns, height 1 is used instead.
        if (spaceH == 0) {
            ZmExceptionDumpUtils.throwRuntimeException(new IllegalStateException("[calcGalleryPageInfo] spaceH = 0 error"));
            spaceH = 1;
        }

        // 本端是否开启9:16 保持比例
        ZMPolicyDataHelper.BooleanQueryResult isVideo34 = ZMPolicyDataHelper.getInstance().queryBooleanPolicy(61);
        // When the policy query succeeds and returns true the box is 9:16 (0.5625), otherwise 3:4
        // (0.75).
        float unitAspectMode = (isVideo34.isSuccess() && isVideo34.getResult()) ? RATIO_9_16 : RATIO_3_4;
        // 可用宽高比
        float videoGalleryAspectWH = 1.0f * spaceW / spaceH;

        int actualVideoW, actualVideoH;
        // Picks the largest box of the chosen ratio that fits; with 3:4, 1000x1200 (0.83) keeps
        // height 1200 and gets width 900, 1600x1000 (1.6) keeps width 1600 and gets height 900,
        // and 2000x1000 (2.0) keeps height 1000 and gets width 1777.
        if (videoGalleryAspectWH <= unitAspectMode) {
            actualVideoW = spaceW;
            actualVideoH = (int) ((actualVideoW / unitAspectMode));
        } else if (videoGalleryAspectWH > unitAspectMode && videoGalleryAspectWH <= RATIO_1_1) {
            actualVideoH = spaceH;
            actualVideoW = (int) (actualVideoH * unitAspectMode);
        } else if (videoGalleryAspectWH > RATIO_1_1 && videoGalleryAspectWH < RATIO_16_9) {
            actualVideoW = spaceW;
            actualVideoH = (int) ((actualVideoW / RATIO_16_9));
        } else if (videoGalleryAspectWH >= RATIO_16_9) {
            actualVideoH = spaceH;
            actualVideoW = (int) (actualVideoH * RATIO_16_9);
        } else {
            actualVideoW = spaceW;
            actualVideoH = spaceH;
        }


        // 保持比例是宽度或者高度分配不完的空间
        int marginW = spaceW - actualVideoW;
        int marginH = spaceH - actualVideoH;
        // Half the unused space goes to each side to centre the box; an odd remainder loses one
        // pixel, e.g. 101 spare gives 50 on each side.
        info.marginLeft += marginW / 2;
        info.marginRight += marginW / 2;
        info.marginTop += marginH / 2;
        info.marginBottom += marginH / 2;


        int videoCountInCurrentPage = info.videoCountInCurrentPage;
        // Zero or negative counts fall here too and get a single tile; the lone tile still
        // subtracts one gap from each side.
        if (videoCountInCurrentPage < 2) {  // 1
            info.rows = 1;
            info.cols = 1;
            info.unitWidth = actualVideoW - info.minGapHorizontal;
            info.unitHeight = actualVideoH - info.minGapVertical;

        } else if (videoCountInCurrentPage < 5) {  // 2 3 4
            info.rows = 2;
            info.cols = 2;
            // n columns share n - 1 gaps; e.g. box width 900, gap 8 gives (900 - 8) / 2 = 446.
            info.unitWidth = (actualVideoW - info.minGapHorizontal) / 2;
            info.unitHeight = (actualVideoH - info.minGapVertical) / 2;

        } else if (videoCountInCurrentPage < 10) { // 5 6 7 8 9
            info.rows = 3;
            info.cols = 3;
            info.unitWidth = (actualVideoW - info.minGapHorizontal * 2) / 3;
            info.unitHeight = (actualVideoH - info.minGapVertical * 2) / 3;

        } else if (videoCountInCurrentPage < 17) { // 10 ~ 16
            info.rows = 4;
            info.cols = 4;
            info.unitWidth = (actualVideoW - info.minGapHorizontal * 3) / 4;
            info.unitHeight = (actualVideoH - info.minGapVertical * 3) / 4;
        } else {
            // For 17 or more videos, rows, cols and the unit sizes are not set here; the exception
            // helper is called instead.
            ZmExceptionDumpUtils.throwNullPointException("calcGalleryPageInfo : videoCountInCurrentPage is invalid!");
        }
    }

    /**
     * Fills layoutInfo for a spaceW x spaceH area with gapH between columns and gapV between rows.
     */
    public void calcLayout(int spaceW, int spaceH, int gapH, int gapV, ZmGalleryLayoutInfo layoutInfo) {
        if (MIN_VIDEO_SIZE == 0) {
            // Set lazily to 150 dp on the first call because it needs the application's display
            // density; calcAutoLayoutForOriginalVideo reads it.
            MIN_VIDEO_SIZE = ZmUIUtils.dip2px(VideoBoxApplication.getNonNullInstance(), 150);
        }
        LayoutConfig.getInstance().reset();
        // 按原始比例宽度最小布局
        int aspectMode = AspectModeUtils.getAspectMode();
        // Aspect mode 3 stretches tiles to fill their cells; mode 2 and every other mode keep the
        // original video ratio.
        if (aspectMode == 2) {
            calcFixLayoutForOriginalVideo(spaceW, spaceH, gapH, gapV, getDefaultRows(), getDefaultColumns(), layoutInfo);
        } else if (aspectMode == 3) {
            calcScaleToFitLayout(spaceW, spaceH, gapH, gapV, getDefaultRows(), getDefaultColumns(), layoutInfo);
        } else {
            // 其他模式按原始比例布局
            calcFixLayoutForOriginalVideo(spaceW, spaceH, gapH, gapV, getDefaultRows(), getDefaultColumns(), layoutInfo);
        }
    }

    /**
     * Each tile fills its whole cell, so no margin is needed to centre it.
     */
    private void calcScaleToFitLayout(int spaceW, int spaceH, int gapH, int gapV, int row, int col, ZmGalleryLayoutInfo info) {
        info.cols = col;
        info.rows = row;
        info.width = spaceW;
        info.height = spaceH;
        // Space left after the gaps between columns and rows; e.g. width 1000 with 2 columns and
        // gap 10 gives 990, so each tile is 495 wide.
        int usableW = spaceW - (col - 1) * gapH;
        int usableH = spaceH - (row - 1) * gapV;

        if (info.cols == 0) {
            info.cols = DEFAULT_COLS;
            ZMLog.i(TAG, "[calcLayoutForScaleToFitVideo] info.cols = 0 error");
        }
        int actualVideoW = usableW / info.cols;
        if (info.rows == 0) {
            info.rows = DEFAULT_ROWS;
            ZMLog.i(TAG, "[calcLayoutForScaleToFitVideo] info.rows = 0 error");
        }
        int actualVideoH = usableH / info.rows;

        info.unitWidth = actualVideoW;
        info.unitHeight = actualVideoH;

        info.gapHorizontal = gapH;
        info.gapVertical = gapV;

        info.unitMarginHorizontal = 0;
        info.unitMarginVertical = 0;
    }

    /**
     * Shared by all instances; 0 means not yet set.
     */
    private static int MIN_VIDEO_SIZE = 0;

    /**
     * 固定按原始比例的布局
     */
    private void calcFixLayoutForOriginalVideo(int spaceW, int spaceH, int gapH, int gapV, int row, int col, ZmGalleryLayoutInfo info) {
        // Splits the area into equal cells, fits a 3:4 or 16:9 tile into each cell and centres it,
        // moving the spare space into the unit margins and the gaps.
        info.cols = col;
        info.rows = row;
        info.width = spaceW;
        info.height = spaceH;
        int usableW = spaceW - (col - 1) * gapH;
        int usableH = spaceH - (row - 1) * gapV;

        if (info.cols == 0) {
            info.cols = DEFAULT_COLS;
            ZMLog.i(TAG, "[calcFixLayoutForOriginalVideo] info.cols = 0 error");
        }
        int actualVideoW = usableW / info.cols;
        if (info.rows == 0) {
            info.rows = DEFAULT_ROWS;
            ZMLog.i(TAG, "[calcFixLayoutForOriginalVideo] info.rows = 0 error");
        }
        int actualVideoH = usableH / info.rows;
        // A zero cell height would make the ratio below divide by zero, so 1 is used.
        if (actualVideoH == 0) {
            actualVideoH = 1;
            ZMLog.i(TAG, "[calcFixLayoutForOriginalVideo] spaceH = 0 error");
        }

        int videoW;
        int videoH;
        float videoGalleryAspectWH = 1.0f * actualVideoW / actualVideoH;
        // Same ratio bands as calcGalleryPageInfo but always with 3:4; e.g. a 495x600 cell (0.825)
        // keeps height 600 and gets width 450.
        if (videoGalleryAspectWH <= RATIO_3_4) {
            videoW = actualVideoW;
            videoH = (int) ((videoW / RATIO_3_4));
        } else if (videoGalleryAspectWH > RATIO_3_4 && videoGalleryAspectWH <= RATIO_1_1) {
            videoH = actualVideoH;
            videoW = (int) (videoH * RATIO_3_4);
        } else if (videoGalleryAspectWH > RATIO_1_1 && videoGalleryAspectWH < RATIO_16_9) {
            videoW = actualVideoW;
            videoH = (int) ((videoW / RATIO_16_9));
        } else if (videoGalleryAspectWH >= RATIO_16_9) {
            videoH = actualVideoH;
            videoW = (int) (videoH * RATIO_16_9);
        } else {
            videoW = actualVideoW;
            videoH = actualVideoH;
        }

        info.unitWidth = videoW;
        info.unitHeight = videoH;

        int spareW = actualVideoW - videoW;
        int spareH = actualVideoH - videoH;
        info.unitMarginHorizontal = spareW / 2;
        // Half the spare space on each side centres the tile in its cell; with the 450-wide tile
        // above, spare 45 gives a margin of 22.
        info.unitMarginVertical = spareH / 2;

        // The gap widens by the full spare so the distance from one tile to the next still equals
        // cell plus original gap: 450 + (45 + 10) = 505 = 495 + 10.
        info.gapHorizontal = spareW + gapH;
        info.gapVertical = spareH + gapV;
    }

    /**
     * Tries every grid from 2x2 up to the counts of MIN_VIDEO_SIZE that fit each way and copies
     * into info the one leaving the least uncovered area.
     */
    private void calcAutoLayoutForOriginalVideo(int spaceW, int spaceH, int gapH, int gapV, ZmGalleryLayoutInfo info) {
        boolean found = false;
        if (MIN_VIDEO_SIZE == 0) {
            // Guards the divisions below when calcLayout has not yet set the size.
            MIN_VIDEO_SIZE = 1;
            ZMLog.i(TAG, "[calcAutoLayoutForOriginalVideo] MIN_GALLERY_VIDEO_SIZE = 0 error");
        }
        // Upper bounds for the search; e.g. height 1000 with a 150 px minimum allows at most 6
        // rows.
        int numRows = spaceH / MIN_VIDEO_SIZE;
        int numCols = spaceW / MIN_VIDEO_SIZE;


        ZmGalleryLayoutInfo idealConfig;
        int minSpaceWastage = Integer.MAX_VALUE;
        for (int i = 2; i <= numCols; i++) {
            for (int j = 2; j <= numRows; j++) {
                //从2 * 2开始算起。
                idealConfig = new ZmGalleryLayoutInfo(info);
                calcFixLayoutForOriginalVideo(spaceW, spaceH, gapH, gapV, j, i, idealConfig);

                if (idealConfig.unitHeight < MIN_VIDEO_SIZE || idealConfig.unitWidth < MIN_VIDEO_SIZE) {
                    // Stops adding rows for this column count at the first grid whose tile falls
                    // below the minimum, then moves to the next column count.
                    break;
                }
                //check how much space we might be wasting.
                int spaceOccupied = (idealConfig.cols * idealConfig.rows) * (idealConfig.unitWidth * idealConfig.unitHeight);
                // Whole area minus the area covered by tiles; the strict less-than keeps the first
                // grid found when two tie.
                int tempSpaceLeft = idealConfig.width * idealConfig.height - spaceOccupied;
                if (tempSpaceLeft < minSpaceWastage) {
                    minSpaceWastage = tempSpaceLeft;
                    info.deepCopy(idealConfig);
                    found = true;
                }
            }
        }
        // With no grid of at least 2x2 meeting the minimum, a plain 2x2 fixed-ratio layout is
        // used.
        if (!found) {
            // send default 2*2;
            calcFixLayoutForOriginalVideo(spaceW, spaceH, gapH, gapV, 2, 2, info);
        }
    }

    /**
     * 获取当前可展现在多宫格中的用户
     *
     * @param isPv 是否PV模式
     * @return items
     */
    public List<CmmUser> getGalleryUsers(int isPv, int pageIndex, int pageSize) {
        // Spotlights are passed as null.
        return getGalleryUsersPage(isPv, pageIndex, pageSize, ConfDataHelper.getInstance().ismIsShowMyVideoInGalleryView(), !MeetingCommandUtils.isFirstPageIndexMaxDisabled(), null);
    }

    /**
     * if pageIndex<0,return empty list
     * if pageSize<1 return empty list.
     *
     * @param isPv              is this page is fit with pv layout
     * @param pageIndex         which page is needed. start from 0
     * @param pageSize          item count in a page
     * @param isShowMyVideo     true is to show my video for fetching.
     * @param firstPageIndexMax passed on to the ordering of gallery users.
     * @param spotlights        一组用户id
     */
    public List<CmmUser> getGalleryUsersPage(int isPv, int pageIndex, int pageSize, boolean isShowMyVideo, boolean firstPageIndexMax, HashSet<Long> spotlights) {
        // Ordering is done by ZmNativeUIMgr; this method only cuts one page out of the ordered
        // list.
        return subListPage(pageIndex, pageSize, ZmNativeUIMgr.getInstance().getOrderedUsersForGalleryView(isPv, isShowMyVideo, firstPageIndexMax, spotlights));
    }


    /**
     * 获取当前可展现在 spotlight view 的用户
     * if pageIndex<0,return empty list
     * if pageSize<1 return empty list.
     */
    public List<CmmUser> getSpotlightUsers(int pageIndex, int pageSize) {
        // Same paging as the gallery, applied to the spotlighted users' ordered list.
        return subListPage(pageIndex, pageSize, ZmNativeUIMgr.getInstance().getOrderedUsersForSpolightedView());
    }

    /**
     * Returns users [pageSize * pageIndex, that + pageSize) clipped to the list end; e.g. 10
     * users, page size 4, page 2 gives users 8 and 9, and page 3 gives an empty list.
     */
    private List<CmmUser> subListPage(int pageIndex, int pageSize, ArrayList<CmmUser> orderedUsers) {
        if (pageIndex < 0 || pageSize <= 0) {
            return new ArrayList<>();
        }
        final int startIndex = pageSize * pageIndex;
        final int endIndex = Math.min(startIndex + pageSize, orderedUsers.size());
        // A negative start catches a page product that overflowed int; an empty list makes size -
        // 1 equal -1, so any start returns empty.
        if (startIndex < 0 || startIndex > orderedUsers.size() - 1) {
            return new ArrayList<>();
        } else if (endIndex <= startIndex || endIndex > orderedUsers.size()) {
            return new ArrayList<>();
        }
        // A subList view backed by orderedUsers, not a separate copy.
        return orderedUsers.subList(startIndex, endIndex);
    }
}
