/*
 * Checks the numbers the video layout helpers produce: grid columns, unit sizes, margins and gaps
 * for gallery pages and single layouts, the order in which meeting users fill gallery pages, and
 * the scrollable gallery's page sizing and the UI command it posts. The helpers are singletons
 * that read policy values and meeting state. setUp therefore resets the conference instance and
 * clears both policies used here, and each test sets only what it needs.
 */
package com.belrozo.videobox.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.CmmUserList;
import com.belrozo.videobox.confapp.meeting.scene.ZmGalleryLayoutInfo;
import com.belrozo.videobox.confapp.meeting.scene.ZmGalleryPageInfo;
import com.belrozo.videobox.confapp.meeting.scene.ZmScrollableGalleryPageInfo;
import com.belrozo.videobox.conference.context.ZmUISessionType;
import com.belrozo.videobox.conference.model.handler.ConfUiHandler;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;
import com.belrozo.videobox.conference.module.confinst.ConfInstanceManager;
import com.belrozo.videobox.util.AspectModeUtils;
import com.belrozo.videobox.util.ZMPolicyDataHelper;
import com.belrozo.videobox.view.video.ScrollableGalleryLayoutHelper;
import com.belrozo.videobox.view.video.VideoLayoutHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.proguard.UICommand;
import us.zoom.proguard.UiCommandRegistry;

@RunWith(RobolectricTestRunner.class)
public class VideoLayoutTest {
    /**
     * Shared singleton; its results depend on the policies and conference state set before each
     * call.
     */
    private final VideoLayoutHelper helper = VideoLayoutHelper.getInstance();

    @Before
    public void setUp() {
        ConfInstanceManager.getInstance().reset();
        // Passing null clears the policy, so a value set by one test does not change the layout in
        // the next.
        ZMPolicyDataHelper.getInstance().setBooleanPolicy(61, null);
        ZMPolicyDataHelper.getInstance().setIntPolicy(AspectModeUtils.POLICY_VIDEO_ASPECT_MODE, null);
    }

    /**
     * A 1000 by 1500 view with 10-pixel minimum gaps in both directions; only the video count
     * varies between calls.
     */
    private static ZmGalleryPageInfo page(int videos) {
        ZmGalleryPageInfo info = new ZmGalleryPageInfo();
        info.viewWidth = 1000;
        info.viewHeight = 1500;
        info.minGapHorizontal = 10;
        info.minGapVertical = 10;
        info.videoCountInCurrentPage = videos;
        return info;
    }

    @Test
    public void galleryPageFitsTheRatioAndCentresIt() {
        assertEquals(4, helper.getMaxGridCells());
        ZmGalleryPageInfo info = page(6);
        helper.calcGalleryPageInfo(info);
        // Six videos take three columns: 3 × 326 plus two 10-pixel gaps is 998, which fits in the
        // 1000-pixel width.
        assertEquals(3, info.cols);
        assertEquals(326, info.unitWidth);
        assertEquals(437, info.unitHeight);
        assertEquals(83, info.marginTop);

        // With boolean policy 61 set, three videos are laid out in two rows with a different unit
        // shape and a left margin in place of the top one.
        ZMPolicyDataHelper.getInstance().setBooleanPolicy(61, true);
        info = page(3);
        helper.calcGalleryPageInfo(info);
        assertEquals(2, info.rows);
        assertEquals(416, info.unitWidth);
        assertEquals(745, info.unitHeight);
        assertEquals(78, info.marginLeft);
    }

    @Test
    public void unitLayoutStretchesOnlyInMode3() {
        ZmGalleryLayoutInfo info = new ZmGalleryLayoutInfo();
        // In aspect mode 3 the units stretch to fill their cells: two columns of (1000 - 10) / 2 =
        // 495 pixels each, square here, with the gap kept at its 10-pixel minimum.
        ZMPolicyDataHelper.getInstance().setIntPolicy(AspectModeUtils.POLICY_VIDEO_ASPECT_MODE, 3);
        helper.calcLayout(1000, 1000, 10, 10, info);
        assertEquals(2, info.cols);
        assertEquals(495, info.unitWidth);
        assertEquals(495, info.unitHeight);
        assertEquals(10, info.gapHorizontal);

        // In mode 2 each unit narrows to 371 pixels; the 124 pixels it gives up become 62-pixel
        // margins on either side, and the gap grows to 10 + 2 × 62 = 134, so 2 × 371 + 134 + 2 ×
        // 62 still makes 1000.
        ZMPolicyDataHelper.getInstance().setIntPolicy(AspectModeUtils.POLICY_VIDEO_ASPECT_MODE, 2);
        helper.calcLayout(1000, 1000, 10, 10, info);
        assertEquals(371, info.unitWidth);
        assertEquals(62, info.unitMarginHorizontal);
        assertEquals(134, info.gapHorizontal);
    }

    /**
     * Reduces users to their node ids so page contents can be compared as plain lists.
     */
    private static List<Long> ids(List<CmmUser> users) {
        List<Long> ids = new ArrayList<>();
        for (CmmUser user : users) {
            ids.add(user.getNodeId());
        }
        return ids;
    }

    @Test
    public void galleryPagesFollowTheMeetingsOrder() {
        CmmUserList users = ConfInstanceManager.getInstance().getUserList();
        // Adds users 1 to 10, passing true only for user 4.
        for (long id = 1; id <= 10; id++) {
            users.addUser(new CmmUser(id, "User " + id, null, null), id == 4);
        }
        // With user 7 active and its video on, pages of four start with user 4, then user 7, then
        // the rest in id order: 4, 7, 1, 2, then 3, 5, 6, 8, then 9, 10.
        ConfInstanceManager.getInstance().getDefaultConfInst().getVideoObj().setVideoOn(7, true);
        ConfInstanceManager.getInstance().getDefaultConfInst().getVideoObj().setActiveUser(7);
        assertEquals(List.of(4L, 7L, 1L, 2L), ids(helper.getGalleryUsers(0, 0, 4)));
        assertEquals(List.of(9L, 10L), ids(helper.getGalleryUsers(0, 2, 4)));
        // A page index past the last page, or a negative one, gives an empty list rather than
        // failing.
        assertTrue(helper.getGalleryUsers(0, 3, 4).isEmpty());
        assertTrue(helper.getGalleryUsers(0, -1, 4).isEmpty());
        // Only the active user 7 is returned for the spotlight.
        assertEquals(List.of(7L), ids(helper.getSpotlightUsers(0, 4)));
    }

    @Test
    public void scrollableGallerySizesColumnsAndPages() {
        final List<Object> counts = new ArrayList<>();
        // Records the data of each command it receives and reports it as handled, so the test can
        // see what updatePageInfo posts.
        ConfUiHandler<Object> handler = new ConfUiHandler<Object>(null) {
            @Override
            public <T> boolean handleUICommand(UICommand<T> cmd) {
                counts.add(cmd.getData());
                return true;
            }
        };
        // Registered under this test object for the item-count update command only; the matching
        // removal at the end keeps the listener from reaching later tests.
        UiCommandRegistry.addUICommandListener(this, ZmUISessionType.Dialog, handler,
                Collections.singleton(ZmConfUICmdType.SCROLLABLE_GALLERY_ITEM_COUNT_UPDATE));
        ScrollableGalleryLayoutHelper scrollable = ScrollableGalleryLayoutHelper.getInstance();
        ZmScrollableGalleryPageInfo info = new ZmScrollableGalleryPageInfo();
        // In a 1080 by 2000 portrait view the page gets two columns, a base unit height of 534 and
        // room for 8 videos.
        scrollable.updatePageInfo(info, 1080, 2000);
        assertEquals(2, info.maxCols);
        assertEquals(534, info.baseUnitHeight);
        assertEquals(8, scrollable.getMaxVideoCount());
        // The count update is only delivered once the main looper runs; exactly one command,
        // carrying true, is expected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(true), counts);

        info.pageIndex = 1;
        // Five videos in two columns need ceil(5 / 2) = 3 rows, and the page's view height becomes
        // 1614.
        info.videoCountInCurrentPage = 5;
        scrollable.layoutPage(info, 0, 0);
        assertEquals(3, info.rows);
        assertEquals(1614, info.viewHeight);

        info.pageIndex = 0;
        // A single video on the first page, with 100 as the first offset argument, takes the full
        // height minus 4 and minus that offset: 2000 - 4 - 100 = 1896.
        info.videoCountInCurrentPage = 1;
        scrollable.layoutPage(info, 100, 0);
        assertEquals(2000 - 4 - 100, info.unitHeight);

        // The same helper given a landscape 2000 by 1080 view switches to four columns.
        scrollable.updatePageInfo(info, 2000, 1080);
        assertEquals(4, info.maxCols);
        UiCommandRegistry.removeUICommandListener(this, ZmUISessionType.Dialog, handler,
                Collections.singleton(ZmConfUICmdType.SCROLLABLE_GALLERY_ITEM_COUNT_UPDATE), true);
    }
}
