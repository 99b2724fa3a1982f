/*
 * Decodes a buffer of subtitle segments into bitmap cues, keeping parse results between calls in
 * parserState. decode first walks the segments, each a 6-byte header plus a payload. It stores in
 * parserState.i the current page with its region placements, region definitions, colour tables,
 * object data and an optional display size. Then, for the current page only, it draws each placed
 * region onto one shared bitmap, cuts that area out as a cue placed relative to the display size,
 * and clears it for the next region.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Log;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class DvbSubtitleDecoder extends BaseSubtitleDecoder {

  /**
   * The bitmap in j, the canvas in f and every map in i keep their contents across decode calls
   * unless reset is passed.
   */
  public final com.ixvonix.lib.DvbParser parserState;

  /**
   * Reads two big-endian 16-bit values from the first four bytes of the first array, e.g. 0x01
   * 0x02 0x00 0x64 gives 258 and 100; fewer bytes throw.
   */
  public DvbSubtitleDecoder(List<byte[]> initDataList) {
    super("DvbDecoder");
    final byte[] initData = initDataList.get(0);

    int offset = 0;
    final int subpageIdHigh = (initData[offset++] & 0xff);
    final int subpageIdLow = (initData[offset++] & 0xff);

    int subpageIdChain = subpageIdHigh << 8;
    subpageIdChain |= subpageIdLow;
    final int subpageTimeoutHigh = (initData[offset++] & 0xff);
    final int subpageTimeoutLow = (initData[offset++] & 0xff);

    int subpageTimeoutChain = subpageTimeoutHigh << 8;
    subpageTimeoutChain |= subpageTimeoutLow;
    parserState = new com.ixvonix.lib.DvbParser(subpageIdChain, subpageTimeoutChain);
  }

  @Override
  public Subtitle decode(byte[] data, int size, boolean reset) {
    // Reset empties all five maps and forgets the display size in h and the page in i.
    if (reset) {
      DvbParser.h service = this.parserState.i;
      service.c.clear();
      service.d.clear();
      service.e.clear();
      service.f.clear();
      service.g.clear();
      service.h = null;
      service.i = null;
    }
    com.ixvonix.lib.DvbParser parser = this.parserState;
    BitReader bits = new BitReader(data, size);
    // Each segment starts with a 0x0F sync byte.
    while (bits.bitsLeft() >= 48 && bits.readBits(8) == 15) {
      DvbParser.h service = parser.i;
      int segmentType = bits.readBits(8);
      int pageId = bits.readBits(16);
      int dataFieldLength = bits.readBits(16);
      // The limit is taken before the payload is read, so the skip after the switch lands on the
      // next header whatever the case read.
      int dataFieldLimit = bits.getBytePosition() + dataFieldLength;
      // An oversize length discards all remaining bits, which ends the loop at the next check.
      if (dataFieldLength * 8 > bits.bitsLeft()) {
        Log.w("DvbParser", "Data field length exceeds limit");
        bits.skipBits(bits.bitsLeft());
        continue;
      }
      switch (segmentType) {
        case 16:
          // The payload is 2 header bytes, then 6 bytes per region placement, so a length of 14
          // yields two regions.
          if (pageId == service.a) {
            DvbParser.d previousPage = service.i;
            int timeout = bits.readBits(8);
            int version = bits.readBits(4);
            int pageState = bits.readBits(2);
            bits.skipBits(2);
            dataFieldLength -= 2;
            SparseArray<DvbParser.e> pageRegions = new SparseArray<>();
            while (dataFieldLength > 0) {
              int regionId = bits.readBits(8);
              bits.skipBits(8);
              int horizontalAddress = bits.readBits(16);
              int verticalAddress = bits.readBits(16);
              dataFieldLength -= 6;
              pageRegions.put(regionId, new DvbParser.e(horizontalAddress, verticalAddress));
            }
            DvbParser.d page = new DvbParser.d(timeout, version, pageState, pageRegions);
            // A non-zero state installs the page and clears the regions, tables and objects of the
            // main page id, while those stored for service.b stay.
            if (pageState != 0) {
              service.i = page;
              service.c.clear();
              service.d.clear();
              service.e.clear();
              break;
            }
            // With state 0 the page is taken only if one is already held and that page's a differs
            // from the new version.
            if (previousPage != null && previousPage.a != version) {
              service.i = page;
            }
          }
          break;
        case 17:
          {
            DvbParser.d page = service.i;
            // Regions are kept only once a page is stored: 10 fixed bytes, then 6 per object, or 8
            // for object types 1 and 2, which add two pixel codes.
            if (pageId == service.a && page != null) {
              int regionId = bits.readBits(8);
              bits.skipBits(4);
              boolean fillFlag = bits.readBit();
              bits.skipBits(3);
              int width = bits.readBits(16);
              int height = bits.readBits(16);
              int level = bits.readBits(3);
              int depth = bits.readBits(3);
              bits.skipBits(2);
              int clutId = bits.readBits(8);
              int pixelCode8Bit = bits.readBits(8);
              int pixelCode4Bit = bits.readBits(4);
              int pixelCode2Bit = bits.readBits(2);
              bits.skipBits(2);
              dataFieldLength -= 10;
              SparseArray<DvbParser.g> regionObjects = new SparseArray<>();
              while (dataFieldLength > 0) {
                int objectId = bits.readBits(16);
                int objectType = bits.readBits(2);
                int objectProvider = bits.readBits(2);
                int objectHorizontalPosition = bits.readBits(12);
                bits.skipBits(4);
                int objectVerticalPosition = bits.readBits(12);
                dataFieldLength -= 6;
                int foregroundPixelCode;
                int backgroundPixelCode;
                if (objectType != 1 && objectType != 2) {
                  foregroundPixelCode = 0;
                  backgroundPixelCode = 0;
                } else {
                  foregroundPixelCode = bits.readBits(8);
                  backgroundPixelCode = bits.readBits(8);
                  dataFieldLength -= 2;
                }
                regionObjects.put(objectId, new DvbParser.g(objectType, objectProvider, objectHorizontalPosition,
                    objectVerticalPosition, foregroundPixelCode, backgroundPixelCode));
              }
              DvbParser.f region = new DvbParser.f(regionId, fillFlag, width, height, level, depth, clutId,
                  pixelCode8Bit, pixelCode4Bit, pixelCode2Bit, regionObjects);
              // When page.b is 0 the earlier region with this id passes on its objects, and for an
              // id present in both the earlier entry wins.
              if (page.b == 0) {
                DvbParser.f previousRegion = service.c.get(regionId);
                if (previousRegion != null) {
                  SparseArray<DvbParser.g> previousObjects = previousRegion.j;
                  for (int index = 0; index < previousObjects.size(); index++) {
                    region.j.put(previousObjects.keyAt(index), previousObjects.valueAt(index));
                  }
                }
              }
              service.c.put(region.a, region);
            }
            break;
          }
        case 18:
          if (pageId == service.a) {
            // The main page id is tested first, so when service.b equals it, tables and objects go
            // only into d and e.
            DvbParser.a clut = DvbParser.f(bits, dataFieldLength);
            service.d.put(clut.a, clut);
            break;
          }
          if (pageId == service.b) {
            DvbParser.a clut = DvbParser.f(bits, dataFieldLength);
            service.f.put(clut.a, clut);
          }
          break;
        case 19:
          if (pageId == service.a) {
            DvbParser.c objectData = DvbParser.g(bits);
            service.e.put(objectData.a, objectData);
            break;
          }
          if (pageId == service.b) {
            DvbParser.c objectData = DvbParser.g(bits);
            service.g.put(objectData.a, objectData);
          }
          break;
        case 20:
          if (pageId == service.a) {
            bits.skipBits(4);
            boolean windowed = bits.readBit();
            bits.skipBits(3);
            int width = bits.readBits(16);
            int height = bits.readBits(16);
            int horizontalMax;
            int verticalMin;
            int verticalMax;
            int horizontalMin;
            // Without the window flag the bounds span the whole display.
            if (windowed) {
              horizontalMin = bits.readBits(16);
              horizontalMax = bits.readBits(16);
              verticalMin = bits.readBits(16);
              verticalMax = bits.readBits(16);
            } else {
              horizontalMax = width;
              verticalMax = height;
              horizontalMin = 0;
              verticalMin = 0;
            }
            service.h = new DvbParser.b(width, height, horizontalMin, horizontalMax, verticalMin, verticalMax);
          }
          break;
        default:
          break;
      }
      bits.skipBytes(dataFieldLimit - bits.getBytePosition());
    }
    DvbParser.h service = parser.i;
    DvbParser.d page = service.i;
    List list;
    // With no page stored, no cues are made.
    if (page == null) {
      list = Collections.emptyList();
    } else {
      DvbParser.b display = service.h;
      if (display == null) {
        display = parser.g;
      }
      Bitmap currentBitmap = parser.j;
      // The bitmap is rebuilt only when its size differs from display.a + 1 by display.b + 1, e.g.
      // 720 by 576 for 719 and 575, and the canvas is rebound to it.
      if (currentBitmap == null || display.a + 1 != currentBitmap.getWidth()
          || display.b + 1 != parser.j.getHeight()) {
        Bitmap bitmap = parser.j = Bitmap.createBitmap(display.a + 1, display.b + 1, Bitmap.Config.ARGB_8888);
        parser.f.setBitmap(bitmap);
      }
      ArrayList cues = new ArrayList<>();
      SparseArray<DvbParser.e> pageRegions = page.c;
      for (int index = 0; index < pageRegions.size(); index++) {
        parser.f.save();
        DvbParser.e pageRegion = pageRegions.valueAt(index);
        int regionId = pageRegions.keyAt(index);
        DvbParser.f region = parser.i.c.get(regionId);
        // Placement is offset by the display's c and e, and drawing is clipped to the region but
        // not past the display's d and f.
        int baseHorizontal = pageRegion.a + display.c;
        int baseVertical = pageRegion.b + display.e;
        int clipRight = Math.min(region.c + baseHorizontal, display.d);
        int clipBottom = Math.min(region.d + baseVertical, display.f);
        parser.f.clipRect(baseHorizontal, baseVertical, clipRight, clipBottom);
        DvbParser.a clut = parser.i.d.get(region.f);
        // The colour table comes from the main page's tables, then from service.b's, then from
        // parser.h.
        if (clut == null) {
          clut = parser.i.f.get(region.f);
          if (clut == null) {
            clut = parser.h;
          }
        }
        SparseArray<DvbParser.g> regionObjects = region.j;
        for (int objectIndex = 0; objectIndex < regionObjects.size(); objectIndex++) {
          int objectId = regionObjects.keyAt(objectIndex);
          DvbParser.g regionObject = regionObjects.valueAt(objectIndex);
          DvbParser.c objectData = parser.i.e.get(objectId);
          if (objectData == null) {
            objectData = parser.i.g.get(objectId);
          }
          if (objectData != null) {
            // Objects whose b is set get a null paint; c is drawn from row y and d from row y + 1
            // with the same table.
            Paint paint = objectData.b ? null : parser.d;
            int depth = region.e;
            int x = regionObject.a + baseHorizontal;
            int y = regionObject.b + baseVertical;
            Canvas canvas = parser.f;
            // Depth 3 picks table d, depth 2 table c and any other depth table b; the fill below
            // picks the same way using index g, h or i.
            int[] colors = depth == 3 ? clut.d : depth == 2 ? clut.c : clut.b;
            DvbParser.e(objectData.c, colors, depth, x, y, paint, canvas);
            DvbParser.e(objectData.d, colors, depth, x, y + 1, paint, canvas);
          }
        }
        if (region.b) {
          int depth = region.e;
          int color = depth == 3 ? clut.d[region.g] : depth == 2 ? clut.c[region.h] : clut.b[region.i];
          parser.e.setColor(color);
          parser.f.drawRect(baseHorizontal, baseVertical, region.c + baseHorizontal, region.d + baseVertical,
              parser.e);
        }
        // The cue image is cut from the shared bitmap at the region's area.
        Bitmap cueBitmap = Bitmap.createBitmap(parser.j, baseHorizontal, baseVertical, region.c, region.d);
        float displayWidth = display.a;
        float displayHeight = display.b;
        // Positions and sizes are fractions of display.a and display.b, not of the bitmap size: x
        // 72 over 720 gives 0.1.
        float cueWidth = region.c / displayWidth;
        float cueHeight = region.d / displayHeight;
        cues.add(new SubtitleCue(null, null, null, cueBitmap, baseVertical / displayHeight, 0, 0,
            baseHorizontal / displayWidth, 0, Integer.MIN_VALUE, -3.4028235E38F, cueWidth, cueHeight, false,
            -16777216, Integer.MIN_VALUE, 0.0F, null));
        // Clearing empties the clipped area for the next region, and restore drops this region's
        // clip.
        parser.f.drawColor(0, PorterDuff.Mode.CLEAR);
        parser.f.restore();
      }
      list = Collections.unmodifiableList(cues);
    }
    return new DvbSubtitle(list);
  }
}
