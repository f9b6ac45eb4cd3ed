/*
 * Converts between a message's FontStyle protobuf and Android text spans, in both directions. Each
 * item carries a numeric type, an inclusive start and end position and a reserve1 parameter;
 * applyFontStyle copies the text into a SpannableString and turns each item into a span, while
 * extractFontStyle and collectSpanItems read spans back into items. Items store an inclusive end
 * and spans an exclusive one, so applyFontStyle adds 1 to the end and collectSpanItems subtracts
 * 1. addFileStyleItems and addWhiteboardUrlItems build extra zero-width items at consecutive
 * offsets, which the caller passes to extractFontStyle as addItems. Image attachments also get
 * pixel dimensions, read from the image header and swapped for 90 or 270 degree EXIF rotation.
 */
package com.belrozo.videobox.view.mm.message;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.fragment.MMChatInputFragment;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.utils.ThemeHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

import us.zoom.androidlib.data.FileInfo;
import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.ZmCollectionsUtils;
import us.zoom.androidlib.utils.ZmFileUtils;
import us.zoom.androidlib.utils.ZmMimeTypeUtils;
import us.zoom.androidlib.utils.ZmStringUtils;
import us.zoom.proguard.BackgroundColorStyleSpan;
import us.zoom.proguard.BoldStyleSpan;
import us.zoom.proguard.BlockStyleSpan;
import us.zoom.proguard.UnderlineStyleSpan;
import us.zoom.proguard.StrikethroughStyleSpan;
import us.zoom.proguard.HeadingStyleSpan;
import us.zoom.proguard.FontSizeStyleSpan;
import us.zoom.proguard.FontColorStyleSpan;
import us.zoom.proguard.IndentStyleSpan;
import us.zoom.proguard.LinkClickEvent;
import us.zoom.proguard.UrlStyleSpan;
import us.zoom.proguard.ItalicStyleSpan;
import us.zoom.proguard.LinkStyleSpan;
import us.zoom.proguard.CodeStyleSpan;
import us.zoom.proguard.RichStyleSpan;
import us.zoom.videomeetings.richtext.ZMRichTextUtil;

public class FontStyleHelper {
   private static final String TAG = "FontStyleHelper";

   public FontStyleHelper() {
   }

   /**
    * Delegates with onlyFont false, so size, colour, background, indent, heading and link items
    * are applied as well.
    */
   public static CharSequence applyFontStyle(CharSequence text, IMProtos.FontStyle fontStyle) {
      return applyFontStyle(text, fontStyle, false);
   }

   /**
    * Returns text unchanged when either argument is null; otherwise returns a new SpannableString.
    * Items with a type of zero or less, or with a range outside the text, add no span. With
    * onlyFont true, only bold, italic, underline, strikethrough, url, code and block items are
    * applied.
    */
   public static CharSequence applyFontStyle(CharSequence text, IMProtos.FontStyle fontStyle,
         boolean onlyFont) {
      if (fontStyle != null && text != null) {
         // The item count is read once, so the loop below visits each item of the protobuf exactly
         // once.
         int count = fontStyle.getItemCount();
         SpannableString result = new SpannableString(text);
         ArrayList<IMProtos.FontStyleItem> fontItems = new ArrayList<>();
         ArrayList<IMProtos.FontStyleItem> fontHeadings = new ArrayList<>();
         ArrayList<IMProtos.FontStyleItem> fontBlocks = new ArrayList<>();
         ArrayList<IMProtos.FontStyleItem> fontOthers = new ArrayList<>();

         for(int i = 0; i < count; ++i) {
            IMProtos.FontStyleItem fontStyleItem = fontStyle.getItem(i);
            long type = fontStyleItem.getType();
            // Non-positive types are dropped here, before sorting, and are never applied.
            if (type > 0L) {
               if (type == 1024L) {
                  fontHeadings.add(fontStyleItem);
               } else if (type == 16L) {
                  fontBlocks.add(fontStyleItem);
               } else {
                  fontOthers.add(fontStyleItem);
               }
            }
         }

         // headings first, then blocks ordered by start position, then the rest
         fontItems.addAll(fontHeadings);
         // Block items are sorted by start so that each block is applied after the one before it,
         // which lets the numbering lookup below find the preceding block's span.
         Collections.sort(fontBlocks, new Comparator<IMProtos.FontStyleItem>() {
            public int compare(IMProtos.FontStyleItem o1, IMProtos.FontStyleItem o2) {
               return o1.getStartpos() - o2.getStartpos();
            }
         });
         fontItems.addAll(fontBlocks);
         fontItems.addAll(fontOthers);

         for(int i = 0; i < fontItems.size(); ++i) {
            IMProtos.FontStyleItem fontItem = fontItems.get(i);
            long type = fontItem.getType();
            if (type > 0L) {
               int start = fontItem.getStartpos();
               int end = fontItem.getEndpos();
               // The range is still inclusive at this point. For a text of length 5, start 1 and
               // end 3 pass and end becomes 4, an exclusive span end. End 5 also passes; it
               // becomes 6 and is clamped back to 5.
               if (!isRangeInvalid(start, end, text.length())) {
                  end += 1;
                  if (end > text.length()) {
                     end = text.length();
                  }

                  // Block numbering starts at 1 unless a block span ends directly before this
                  // item.
                  int blockIndex = 1;
                  final String reserve1;
                  Matcher matcher;
                  // A block containing line breaks gets one BlockStyleSpan per line with
                  // consecutive indexes, and the generic span code below is skipped. A single-line
                  // block only computes its index here and gets its span at the type 16 branch
                  // further down.
                  if (16L == type) {
                     String blockText = result.toString().substring(start, end);
                     ZMLog.i(TAG, " start: %d end: %d", start, end);
                     if (ZmStringUtils.containesLinebreak(blockText)) {
                        // blockStart shifts matcher positions from blockText into result.
                        int blockStart = start;
                        int segmentEnd = end;
                        Pattern p;
                        try {
                           // Because '.' does not match line terminators, each find returns one
                           // line together with its terminator. Text after the last terminator is
                           // not matched and is handled after the loop.
                           p = Pattern.compile(".*(?:\\R)");
                        } catch (Exception e) {
                           // fall back to explicit line terminators where \R is not supported
                           p = Pattern.compile(".*(?:\\r\\n|\\r|\\n)");
                        }

                        matcher = p.matcher(blockText);
                        // continue numbering from the block span that ends right before this one
                        if (start >= 1) {
                           // A zero-length query at start - 1 returns the spans covering that
                           // position; the last one's index plus one continues the numbering.
                           BlockStyleSpan[] lastBlockItems = result.getSpans(start - 1, start - 1, BlockStyleSpan.class);
                           if (lastBlockItems != null && lastBlockItems.length > 0) {
                              blockIndex = lastBlockItems[lastBlockItems.length - 1].getIndex() + 1;
                           }
                        }

                        // lastMatchEnd holds the end of the last matched line, relative to
                        // blockText.
                        int lastMatchEnd = 0;

                        while(matcher.find()) {
                           ZMLog.i(TAG, "Matcher start: %d, end %d", matcher.start(), matcher.end());
                           int lineStart = matcher.start() + blockStart;
                           segmentEnd = matcher.end() + blockStart;
                           int lineEnd;
                           // The trailing '\n' is left outside the span unless the line is only
                           // that '\n', which keeps the span from being empty. For "\r\n" only the
                           // '\n' is dropped. For example, blockText "ab\ncd" at start 10 first
                           // matches "ab\n" (0 to 3): segmentEnd is 13 and the span is 10 to 12
                           // with index 1.
                           if (result.charAt(segmentEnd - 1) == '\n' && segmentEnd > lineStart + 1) {
                              lineEnd = segmentEnd - 1;
                           } else {
                              lineEnd = segmentEnd;
                           }

                           // SPAN_INCLUSIVE_INCLUSIVE, so text typed at either edge joins the span.
                           result.setSpan(new BlockStyleSpan(blockIndex++), lineStart, lineEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                           lastMatchEnd = matcher.end();
                        }

                        // Covers the text after the last terminator. In the "ab\ncd" example,
                        // lastMatchEnd 3 plus 10 is 13, which is below end 15, so "cd" gets span
                        // 13 to 15 with index 2. blockIndex is not incremented because this is the
                        // final line.
                        if (lastMatchEnd + blockStart < end) {
                           if (result.charAt(end - 1) == '\n' && end > lastMatchEnd + blockStart + 1) {
                              segmentEnd = end - 1;
                           } else {
                              segmentEnd = end;
                           }

                           result.setSpan(new BlockStyleSpan(blockIndex), lastMatchEnd + blockStart, segmentEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        // Skips the generic branch so that no second BlockStyleSpan covers the
                        // whole multi-line range.
                        continue;
                     } else {
                        int index;
                        // Here the previous block is looked up only when start is above 1, whereas
                        // the multi-line path above looks when start is at least 1.
                        if (start > 1) {
                           BlockStyleSpan[] previousBlocks = result.getSpans(start - 1, start - 1, BlockStyleSpan.class);
                           if (previousBlocks != null && previousBlocks.length != 0) {
                              index = previousBlocks[previousBlocks.length - 1].getIndex() + 1;
                           } else {
                              index = blockIndex;
                           }
                        } else {
                           index = blockIndex;
                        }

                        blockIndex = index;
                     }
                  }

                  // Underline is split per line in the same way as blocks, using the same trimming
                  // of the trailing '\n'. An underline without line breaks falls through to the
                  // single span at the type 8 branch below.
                  if (8L == type) {
                     String blockText = result.toString().substring(start, end);
                     ZMLog.i(TAG, " start: %d end: %d", start, end);
                     if (ZmStringUtils.containesLinebreak(blockText)) {
                        // blockEnd keeps the item's exclusive end because end is overwritten by
                        // each match inside the loop.
                        int blockStart = start;
                        int blockEnd = end;
                        Pattern p;
                        try {
                           p = Pattern.compile(".*(?:\\R)");
                        } catch (Exception e) {
                           // fall back to explicit line terminators where \R is not supported
                           p = Pattern.compile(".*(?:\\r\\n|\\r|\\n)");
                        }

                        matcher = p.matcher(blockText);
                        // lastMatchEnd holds the end of the last matched line within blockText.
                        int lastMatchEnd = 0;

                        while(matcher.find()) {
                           ZMLog.i(TAG, "Matcher start: %d, end %d", matcher.start(), matcher.end());
                           int lineStart = matcher.start() + blockStart;
                           end = matcher.end() + blockStart;
                           int lineEnd;
                           if (result.charAt(end - 1) == '\n' && end > lineStart + 1) {
                              lineEnd = end - 1;
                           } else {
                              lineEnd = end;
                           }

                           result.setSpan(new UnderlineStyleSpan(), lineStart, lineEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                           lastMatchEnd = matcher.end();
                        }

                        if (lastMatchEnd + blockStart < blockEnd) {
                           if (result.charAt(blockEnd - 1) == '\n' && blockEnd > lastMatchEnd + blockStart + 1) {
                              end = blockEnd - 1;
                           } else {
                              end = blockEnd;
                           }

                           result.setSpan(new UnderlineStyleSpan(), lastMatchEnd + blockStart, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                        continue;
                     }
                  }

                  // Single-span styles cover start to end, which is now exclusive. Type 3 sets
                  // both a bold span and an italic span over the same range.
                  if (1L == type) {
                     result.setSpan(new BoldStyleSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                  } else if (2L == type) {
                     result.setSpan(new ItalicStyleSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                  } else if (3L == type) {
                     ItalicStyleSpan italicSpan = new ItalicStyleSpan();
                     BoldStyleSpan boldSpan = new BoldStyleSpan();
                     result.setSpan(boldSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                     result.setSpan(italicSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                  } else if (8L == type) {
                     result.setSpan(new UnderlineStyleSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                  } else if (4L == type) {
                     result.setSpan(new StrikethroughStyleSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                  } else if (32L == type) {
                     result.setSpan(new UrlStyleSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                  } else if (2048L == type) {
                     result.setSpan(new CodeStyleSpan(), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                  } else if (16L == type) {
                     // Reached only for blocks without line breaks, using the index chosen above.
                     result.setSpan(new BlockStyleSpan(blockIndex), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                  } else if (64L == type) {
                     if (!onlyFont) {
                        int fontSize;
                        reserve1 = fontItem.getReserve1();
                        // "l" maps to 2 and "s" maps to 0; every other value, including "m", maps
                        // to 1.
                        switch(reserve1) {
                        case "l":
                           fontSize = 2;
                           break;
                        case "s":
                           fontSize = 0;
                           break;
                        default:
                           fontSize = 1;
                        }

                        result.setSpan(new FontSizeStyleSpan(fontSize), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                     }
                  } else if (128L == type) {
                     if (!onlyFont) {
                        reserve1 = fontItem.getReserve1();
                        // Colours that fail validation are skipped rather than defaulted. Parsing
                        // takes the current dark-theme flag, so the same reserve1 can give a
                        // different colour per theme.
                        if (ZMRichTextUtil.isValidColor(reserve1)) {
                           int color = ZMRichTextUtil.parseFontColor(reserve1, ThemeHelper.isDarkTheme());
                           result.setSpan(new FontColorStyleSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                     }
                  } else if (256L == type) {
                     if (!onlyFont) {
                        reserve1 = fontItem.getReserve1();
                        if (ZMRichTextUtil.isValidColor(reserve1)) {
                           int color = ZMRichTextUtil.parseBackgroundColor(reserve1, ThemeHelper.isDarkTheme());
                           result.setSpan(new BackgroundColorStyleSpan(color), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        }
                     }
                  } else if (512L == type) {
                     if (!onlyFont) {
                        reserve1 = fontItem.getReserve1();
                        int indentLevel = 0;

                        try {
                           // Negative levels are clamped to 0. Non-numeric text is logged and
                           // leaves the level at 0, so the span is still added.
                           indentLevel = Math.max(0, Integer.valueOf(reserve1));
                        } catch (Exception ex) {
                           ZMLog.e(TAG, "reserve1: %s is not number", reserve1);
                        }

                        result.setSpan(new IndentStyleSpan(indentLevel), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                     }
                  } else if (1024L == type) {
                     if (!onlyFont) {
                        reserve1 = fontItem.getReserve1();
                        int headingLevel;
                        // Only "h1" to "h3" map to their own level; any other value becomes level
                        // 4.
                        switch(reserve1) {
                        case "h1":
                           headingLevel = 1;
                           break;
                        case "h2":
                           headingLevel = 2;
                           break;
                        case "h3":
                           headingLevel = 3;
                           break;
                        default:
                           headingLevel = 4;
                        }

                        result.setSpan(new HeadingStyleSpan(headingLevel), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                     }
                  } else if (4096L == type) {
                     if (!onlyFont) {
                        reserve1 = fontItem.getReserve1();
                        // The link's label is the covered text and its target is reserve1. A click
                        // is forwarded as a LinkClickEvent on the default EventBus, so handling
                        // depends on whichever subscriber is registered there.
                        LinkStyleSpan linkSpan = new LinkStyleSpan(result.subSequence(start, end).toString(), reserve1);
                        linkSpan.setOnURLClickListener(new LinkStyleSpan.OnURLClickListener() {
                           @Override
                           public void onURLClick(String message, String url) {
                              EventBus.getDefault().post(new LinkClickEvent(message, url));
                           }
                        });
                        result.setSpan(linkSpan, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                     }
                  }
               }
            }
         }

         return result;
      } else {
         return text;
      }
   }

   /**
    * Returns null for null text or a plain String, which carries no spans. Any other CharSequence
    * is cast to Spanned, so it must implement that interface. Returns null as well when neither
    * spans nor addItems yield any item.
    */
   public static IMProtos.FontStyle extractFontStyle(CharSequence text, ArrayList<IMProtos.FontStyleItem> addItems) {
      if (text != null && !(text instanceof String)) {
         int size = text.length();
         Spanned spannable = (Spanned)text;
         // Only these eight span classes are queried. Font size, colour, background, indent and
         // heading spans are not gathered, even though collectSpanItems can map them.
         BoldStyleSpan[] itemsBold = spannable.getSpans(0, size, BoldStyleSpan.class);
         ItalicStyleSpan[] itemsItalic = spannable.getSpans(0, size, ItalicStyleSpan.class);
         UnderlineStyleSpan[] itemsUnderline = spannable.getSpans(0, size, UnderlineStyleSpan.class);
         StrikethroughStyleSpan[] itemsStrikethrough = spannable.getSpans(0, size, StrikethroughStyleSpan.class);
         UrlStyleSpan[] itemsURL = spannable.getSpans(0, size, UrlStyleSpan.class);
         CodeStyleSpan[] itemsCode = spannable.getSpans(0, size, CodeStyleSpan.class);
         BlockStyleSpan[] itemsBlocks = spannable.getSpans(0, size, BlockStyleSpan.class);
         LinkStyleSpan[] itemsLink = spannable.getSpans(0, size, LinkStyleSpan.class);
         ArrayList<IMProtos.FontStyleItem> itemList = new ArrayList<>();
         collectSpanItems(itemsBold, spannable, itemList);
         collectSpanItems(itemsItalic, spannable, itemList);
         collectSpanItems(itemsUnderline, spannable, itemList);
         collectSpanItems(itemsStrikethrough, spannable, itemList);
         collectSpanItems(itemsURL, spannable, itemList);
         collectSpanItems(itemsCode, spannable, itemList);
         collectSpanItems(itemsBlocks, spannable, itemList);
         collectSpanItems(itemsLink, spannable, itemList);
         // Extra items go after all span items; a null or empty list adds nothing.
         if (!ZmCollectionsUtils.isCollectionEmpty(addItems)) {
            itemList.addAll(addItems);
         }

         return ZmCollectionsUtils.isCollectionEmpty(itemList) ? null : IMProtos.FontStyle.newBuilder().addAllItem(itemList).build();
      } else {
         return null;
      }
   }

   /**
    * When filePaths is non-empty it is used and image MIME types get their own item types.
    * Otherwise imageFiles is used with insertImages false, so each of its entries is typed as a
    * generic file. When both lists are empty, the method returns without adding anything.
    */
   public static void addFileStyleItems(ArrayList<IMProtos.FontStyleItem> addItems, List<String> filePaths,
         List<String> imageFiles, int offset, LinkedHashMap<String, MMChatInputFragment.SelectedFile> fileIDMap) {
      List<String> files = null;
      boolean insertImages = false;
      if (!ZmCollectionsUtils.isCollectionEmpty(filePaths)) {
         insertImages = true;
         files = filePaths;
      } else {
         if (ZmCollectionsUtils.isCollectionEmpty(imageFiles)) {
            return;
         }

         files = imageFiles;
      }

      for (String path : files) {
         File file = null;
         boolean isFile = false;
         long fileSize = 0L;
         String mimeType = null;
         // A content URI is always treated as present. If its metadata can't be read, it still
         // gets an item with size 0 and an empty MIME type, which leads to the generic file type.
         if (path.startsWith("content://")) {
            FileInfo fileInfo = ZmFileUtils.dumpImageMetaData(VideoBoxApplication.getNonNullInstance(), Uri.parse(path));
            if (fileInfo != null) {
               fileSize = fileInfo.getSize();
               mimeType = fileInfo.getMimeType();
            } else {
               fileSize = 0L;
               mimeType = "";
            }

            isFile = true;
         } else {
            file = new File(path);
            // A plain path that does not exist adds no item and does not use up an offset.
            isFile = file.exists();
            if (isFile) {
               fileSize = file.length();
               ZmMimeTypeUtils.MimeType mimeTypeObj = ZmMimeTypeUtils.getMimeTypeOfFile(path);
               if (mimeTypeObj != null) {
                  mimeType = mimeTypeObj.mimeType;
               } else {
                  mimeType = "";
               }
            }
         }

         if (isFile) {
            IMProtos.FontStyleItem.Builder builder = IMProtos.FontStyleItem.newBuilder();
            // Only GIF, PNG and JPEG get an image type and pixel dimensions. Any other MIME type,
            // an empty one, or an entry taken from imageFiles gets the generic type 33554432.
            if (!ZmStringUtils.isEmptyOrNull(mimeType) && insertImages) {
               if ("image/gif".equals(mimeType)) {
                  builder.setType(16777216L);
                  setImageSize(path, builder);
               } else if ("image/png".equals(mimeType)) {
                  builder.setType(8388608L);
                  setImageSize(path, builder);
               } else if ("image/jpeg".equals(mimeType)) {
                  builder.setType(1048576L);
                  setImageSize(path, builder);
               } else {
                  builder.setType(33554432L);
               }
            } else {
               builder.setType(33554432L);
            }

            builder.setFilePath(path);
            builder.setFileSize(fileSize);
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger != null) {
               builder.setVersion(zoomMessenger.getFontStyleVersion());
            }

            // The file ID is taken from the selected-file map, keyed by the same path string;
            // paths missing from the map get no ID.
            if (fileIDMap != null && fileIDMap.get(path) != null) {
               builder.setFileId(ZmStringUtils.safeString(fileIDMap.get(path).getId()));
            }

            // Each attachment is a zero-width item at its own position. With offset 7 and three
            // existing files, the items sit at 7, 8 and 9. offset is a parameter copy, so the
            // caller's value is unchanged.
            builder.setStartpos(offset).setEndpos(offset);
            addItems.add(builder.build());
            ++offset;
         }
      }

   }

   /**
    * Adds nothing when the text has more than four URLs, or when the messenger is missing or does
    * not allow whiteboard previews. Each distinct whiteboard URL becomes one zero-width item that
    * carries the URL in reserve1, placed at consecutive offsets starting at offset.
    */
   public static void addWhiteboardUrlItems(CharSequence text, ArrayList<IMProtos.FontStyleItem> addItems, int offset) {
      if (text != null && text.length() != 0) {
         List<String> urls = ZmStringUtils.getUrls(text);
         if (urls != null) {
            if (urls.size() <= 4) {
               ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
               if (zoomMessenger != null) {
                  if (zoomMessenger.isAllowWhiteboardPreviewShareToChat()) {
                     HashSet<String> whiteboardUrlSet = new HashSet<>();

                     for (String url : urls) {
                        if (!ZmStringUtils.isEmptyOrNull(url) && zoomMessenger.isWhiteboardURL(url) && !whiteboardUrlSet.contains(url)) {
                           whiteboardUrlSet.add(url);
                           IMProtos.FontStyleItem.Builder builder = IMProtos.FontStyleItem.newBuilder();
                           builder.setReserve1(url);
                           builder.setType(1073741824L);
                           builder.setStartpos(offset).setEndpos(offset);
                           addItems.add(builder.build());
                           ++offset;
                        }
                     }

                  }
               }
            }
         }
      }
   }

   private static void setImageSize(String path, IMProtos.FontStyleItem.Builder builder) {
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Reads only the header dimensions, without allocating pixels, from the content behind a
      // content URI or from the file. If decoding fails, BitmapFactory leaves outWidth and
      // outHeight at -1.
      options.inJustDecodeBounds = true;
      // openContentStream returns null for a plain path, in which case the file is decoded by
      // path. Try-with-resources accepts a null resource and closes the stream only when one was
      // opened.
      try (InputStream in = openContentStream(path)) {
         if (in != null) {
            BitmapFactory.decodeStream(in, null, options);
         } else {
            BitmapFactory.decodeFile(path, options);
         }
      } catch (IOException e) {
         ZMLog.d(TAG, e.getMessage());
      }
      // The orientation is read through a second, separate open, because the stream above has
      // already been consumed and closed.
      int orientation = getExifOrientation(path);
      int width;
      int height;
      // EXIF orientations 6 and 8 are rotated by 90 degrees, so width and height swap
      boolean rotated;
      if (orientation != ExifInterface.ORIENTATION_ROTATE_90 && orientation != ExifInterface.ORIENTATION_ROTATE_270) {
         rotated = false;
      } else {
         rotated = true;
      }

      // For example, a 4000 by 3000 header with orientation 6 is stored as width 3000 and height
      // 4000.
      if (rotated) {
         width = options.outHeight;
      } else {
         width = options.outWidth;
      }

      if (rotated) {
         height = options.outWidth;
      } else {
         height = options.outHeight;
      }

      builder.setImageSize(IMProtos.zImageSize.newBuilder().setCx(width).setCy(height).build());
   }

   /**
    * The stream behind a content URI, or null when path is a file path.
    */
   private static InputStream openContentStream(String path) throws IOException {
      return path.startsWith("content://")
            ? VideoBoxApplication.getNonNullInstance().getContentResolver().openInputStream(Uri.parse(path)) : null;
   }

   /**
    * Returns the default 1 when the tag is missing or the file or content URI cannot be read.
    */
   private static int getExifOrientation(String path) {
      int orientation = ExifInterface.ORIENTATION_NORMAL;

      try (InputStream in = openContentStream(path)) {
         ExifInterface exif = in != null ? new ExifInterface(in) : new ExifInterface(path);
         orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      } catch (IOException e) {
         ZMLog.d(TAG, e.getMessage());
      }

      return orientation;
   }

   /**
    * Maps each span to an item type and reserve1, reading its position from the spannable. A span
    * of an unlisted class is still added, with type -1. The exclusive span end becomes an
    * inclusive endpos, so a span from 3 to 7 yields startpos 3 and endpos 6.
    */
   private static void collectSpanItems(RichStyleSpan[] spans, Spanned spannable, ArrayList<IMProtos.FontStyleItem> itemList) {
      if (spans != null) {
         for (RichStyleSpan span : spans) {
            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);
            String reserve1 = "";
            long itemType = -1L;
            if (span instanceof BoldStyleSpan) {
               itemType = 1L;
            } else if (span instanceof ItalicStyleSpan) {
               itemType = 2L;
            } else if (span instanceof UnderlineStyleSpan) {
               itemType = 8L;
            } else if (span instanceof StrikethroughStyleSpan) {
               itemType = 4L;
            } else if (span instanceof UrlStyleSpan) {
               itemType = 32L;
            } else if (span instanceof CodeStyleSpan) {
               itemType = 2048L;
            } else if (span instanceof BlockStyleSpan) {
               itemType = 16L;
            } else if (span instanceof FontSizeStyleSpan) {
               itemType = 64L;
               // Sizes 0, 1 and 2 map to "s", "m" and "l"; any other size leaves reserve1 empty.
               switch(((FontSizeStyleSpan)span).getSize()) {
               case 0:
                  reserve1 = "s";
                  break;
               case 1:
                  reserve1 = "m";
                  break;
               case 2:
                  reserve1 = "l";
               }
            } else {
               String hexString;
               if (span instanceof FontColorStyleSpan) {
                  itemType = 128L;
                  // For example, opaque red 0xFFFF0000 gives "FFFF0000" and is stored as "FF0000".
                  // A colour with leading zero digits gives a shorter string, which is kept as it
                  // is.
                  hexString = Integer.toHexString(((FontColorStyleSpan)span).getColor()).toUpperCase();
                  // drop the alpha byte
                  if (hexString.length() == 8) {
                     reserve1 = hexString.substring(2);
                  } else {
                     reserve1 = hexString;
                  }
               } else if (span instanceof BackgroundColorStyleSpan) {
                  itemType = 256L;
                  hexString = Integer.toHexString(((BackgroundColorStyleSpan)span).getColor()).toUpperCase();
                  if (hexString.length() == 8) {
                     reserve1 = hexString.substring(2);
                  } else {
                     reserve1 = hexString;
                  }
               } else if (span instanceof IndentStyleSpan) {
                  itemType = 512L;
                  // Stores the level multiplied by 40, so level 2 is written as "80".
                  reserve1 = String.valueOf(((IndentStyleSpan)span).getLevel() * 40);
               } else if (span instanceof HeadingStyleSpan) {
                  itemType = 1024L;
                  // Levels 1 to 3 give "h1" to "h3"; any other level leaves reserve1 empty.
                  switch(((HeadingStyleSpan)span).getLevel()) {
                  case 1:
                     reserve1 = "h1";
                     break;
                  case 2:
                     reserve1 = "h2";
                     break;
                  case 3:
                     reserve1 = "h3";
                  }
               } else if (span instanceof LinkStyleSpan) {
                  itemType = 4096L;
                  reserve1 = ((LinkStyleSpan)span).getUrl();
               }
            }

            // The version is looked up again for every span and falls back to 0 when there is no
            // messenger.
            long version = 0L;
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger != null) {
               version = zoomMessenger.getFontStyleVersion();
            }

            IMProtos.FontStyleItem fsi = IMProtos.FontStyleItem.newBuilder().setType(itemType).setReserve1(reserve1).setStartpos(spanStart).setEndpos(spanEnd - 1).setVersion(version).build();
            itemList.add(fsi);
         }

      }
   }

   /**
    * Checks an inclusive range. For length 5, a start of 5 is invalid, but an end of 5 is allowed
    * because the caller clamps end + 1 back to the length.
    */
   private static boolean isRangeInvalid(int start, int end, int length) {
      return start < 0 || end < 0 || start > end || start >= length || end > length;
   }
}
