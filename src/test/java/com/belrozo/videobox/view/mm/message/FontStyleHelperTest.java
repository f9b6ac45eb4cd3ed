/*
 * Tests the message font-style helper, which turns style items into text spans and back, and which
 * builds style items for attached files and for whiteboard links in a message. Style items are
 * built as protobuf messages and applied to a fixed four-line string, then read back and sorted so
 * their order does not matter. File items come from real files in a temporary folder and from a
 * content URI served by a local provider. Whiteboard items depend on the web domain set on the
 * messenger in setUp.
 */
package com.belrozo.videobox.view.mm.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.Spanned;

import com.belrozo.videobox.fragment.MMChatInputFragment;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import javax.imageio.ImageIO;

import us.zoom.proguard.BlockStyleSpan;
import us.zoom.proguard.BoldStyleSpan;
import us.zoom.proguard.LinkClickEvent;
import us.zoom.proguard.LinkStyleSpan;

@RunWith(RobolectricTestRunner.class)
public class FontStyleHelperTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The last link click seen on the default event bus; onLinkClick sets it while this test
     * object is registered.
     */
    private LinkClickEvent click;

    @Before
    public void setUp() {
        // The domain and the preview-sharing flag are set on the shared messenger before each
        // test; the whiteboard test builds its links on this domain.
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        messenger.setWebDomain("belrozo.example");
        messenger.setAllowWhiteboardPreviewShareToChat(true);
    }

    @Subscribe
    public void onLinkClick(LinkClickEvent event) {
        click = event;
    }

    /**
     * Builds one style item; reserve1 carries the URL for the link item and is empty for the rest.
     */
    private static IMProtos.FontStyleItem item(long type, int start, int end, String reserve1) {
        return IMProtos.FontStyleItem.newBuilder().setType(type).setStartpos(start).setEndpos(end)
                .setReserve1(reserve1).build();
    }

    @Test
    public void stylesApplyAndReadBack() {
        // In the text, ab, cd, ef and link sit at offsets 0-1, 3-4, 6-7 and 9-12; the type 0 item
        // and the type 2 item running to 40, past the 13-character end, leave nothing behind when
        // the spans are read back.
        IMProtos.FontStyle style = IMProtos.FontStyle.newBuilder().addAllItem(Arrays.asList(
                item(1, 0, 1, ""), item(16, 0, 4, ""), item(16, 6, 7, ""),
                item(4096, 9, 12, "https://a.example"), item(0, 0, 2, ""), item(2, 5, 40, ""))).build();
        // With true as the third argument no link span is made; the two type 16 items become three
        // block spans, one per line, because 0-4 covers ab and cd and 6-7 covers ef, numbered 1, 2
        // and 3 in text order and each covering its two letters.
        Spanned text = (Spanned) FontStyleHelper.applyFontStyle("ab\ncd\nef\nlink", style, true);

        assertEquals(1, text.getSpans(0, text.length(), BoldStyleSpan.class).length);
        BlockStyleSpan[] blocks = text.getSpans(0, text.length(), BlockStyleSpan.class);
        assertEquals(3, blocks.length);
        for (BlockStyleSpan block : blocks) {
            int start = text.getSpanStart(block);
            assertEquals(start == 0 ? 1 : start == 3 ? 2 : 3, block.getIndex());
            assertEquals(start + 2, text.getSpanEnd(block));
        }
        assertEquals(0, text.getSpans(0, text.length(), LinkStyleSpan.class).length);

        // Without that argument the link item becomes a clickable span whose click posts an event
        // carrying the linked text and the URL.
        Spanned full = (Spanned) FontStyleHelper.applyFontStyle("ab\ncd\nef\nlink", style);
        LinkStyleSpan link = full.getSpans(0, full.length(), LinkStyleSpan.class)[0];
        // Registering only around the click keeps this object off the global bus for other tests.
        EventBus.getDefault().register(this);
        link.onClick(null);
        EventBus.getDefault().unregister(this);
        assertEquals("link https://a.example", click.text + " " + click.url);

        List<String> items = new ArrayList<>();
        // Reading the spans back gives end positions one less than the span ends (the block at 0-2
        // comes back as 0-1), one type 16 item per line instead of the two originals, and the URL
        // again in reserve1.
        for (IMProtos.FontStyleItem i : FontStyleHelper.extractFontStyle(full, null).getItemList()) {
            items.add(i.getType() + ":" + i.getStartpos() + "-" + i.getEndpos() + i.getReserve1());
        }
        Collections.sort(items);
        assertEquals(Arrays.asList("16:0-1", "16:3-4", "16:6-7", "1:0-1", "4096:9-12https://a.example"),
                items);
    }

    /** The size and type of a picture shared by another app, behind a content URI. */
    public static class PictureProvider extends ContentProvider {
        /**
         * Set by the test before the provider is queried; query reports its length as the only
         * column.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Returns one row whatever the URI or projection, holding just the file size.
            MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.SIZE});
            cursor.addRow(new Object[] {picture.length()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void fileItemsTakeTypeSizeAndId() throws Exception {
        // A 4 × 3 PNG, a text file and a 6 × 5 PNG behind a content URI give one input of each
        // kind, alongside a path that does not exist.
        File png = folder.newFile("pic.png");
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        File doc = folder.newFile("notes.txt");
        PictureProvider.picture = folder.newFile("shared.png");
        ImageIO.write(new BufferedImage(6, 5, BufferedImage.TYPE_INT_RGB), "png", PictureProvider.picture);
        // The provider answers size queries and the type for the authority pictures.example, while
        // the registered supplier hands the resolver the picture's bytes when the URI is opened,
        // so both file size and pixel dimensions can be read.
        Robolectric.buildContentProvider(PictureProvider.class).create("pictures.example");
        byte[] shared = Files.readAllBytes(PictureProvider.picture.toPath());
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.parse("content://pictures.example/7"), () -> new ByteArrayInputStream(shared));
        // Only the local PNG has a selected-file entry, so only it gets a file id.
        LinkedHashMap<String, MMChatInputFragment.SelectedFile> ids = new LinkedHashMap<>();
        ids.put(png.getPath(), new MMChatInputFragment.SelectedFile("f1"));
        ArrayList<IMProtos.FontStyleItem> items = new ArrayList<>();

        // Items are placed from position 10: the PNG at 10, the text file at 11 and the shared
        // picture at 12; the missing path adds no item and takes no position.
        FontStyleHelper.addFileStyleItems(items, Arrays.asList(png.getPath(), "/missing.png", doc.getPath(),
                "content://pictures.example/7"), null, 10, ids);

        assertEquals(3, items.size());
        IMProtos.FontStyleItem image = items.get(0);
        // The image item's start and end are the same position, and its pixel size is read from
        // the file.
        assertEquals("8388608 4x3 f1 10-10", image.getType() + " " + image.getImageSize().getCx() + "x"
                + image.getImageSize().getCy() + " " + image.getFileId() + " " + image.getStartpos() + "-" + image.getEndpos());
        assertEquals("33554432 11", items.get(1).getType() + " " + items.get(1).getStartpos());
        IMProtos.FontStyleItem picture = items.get(2);
        assertEquals("8388608 6x5 12", picture.getType() + " " + picture.getImageSize().getCx() + "x"
                + picture.getImageSize().getCy() + " " + picture.getStartpos());
    }

    @Test
    public void whiteboardLinksCountOncePerUrl() {
        // The link uses the domain set in setUp; it appears twice but yields one item, placed at
        // the given start of 3, while the link on another domain yields none.
        String wb = "https://belrozo.example/wb/doc/42";
        ArrayList<IMProtos.FontStyleItem> items = new ArrayList<>();
        FontStyleHelper.addWhiteboardUrlItems(wb + " and " + wb + " not https://other.example/wb/1", items, 3);
        assertEquals(1, items.size());
        assertEquals(wb, items.get(0).getReserve1());
        assertEquals(3, items.get(0).getStartpos());

        items.clear();
        // With four other domains after the link, the same call adds no item.
        FontStyleHelper.addWhiteboardUrlItems(wb + " a.example b.example c.example d.example", items, 0);
        assertEquals(0, items.size());
    }
}
