/*
 * Decodes one PGS subtitle sample into bitmap cues. Input that begins with 0x78, the zlib header
 * byte, is inflated first. The bytes are then read as a series of sections, each a type byte
 * followed by a 16-bit length. Palette, bitmap and identifier sections fill a shared PgsState, and
 * each end section turns that state into at most one cue and then clears it. The cues are returned
 * as an unmodifiable list inside a CueListSubtitle.
 */
package com.ixvonix.lib;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.Inflater;

/** A {@link BaseSubtitleDecoder} for PGS subtitles. */
public final class PgsDecoder extends BaseSubtitleDecoder {

  /**
   * Section type codes read from the first byte of each section; sections of any other type are
   * skipped.
   */
  private static final int SECTION_TYPE_PALETTE = 0x14;
  private static final int SECTION_TYPE_BITMAP_PICTURE = 0x15;
  private static final int SECTION_TYPE_IDENTIFIER = 0x16;
  private static final int SECTION_TYPE_END = 0x80;

  /**
   * Reader over the incoming sample; after a successful inflate it is pointed at the inflated
   * bytes.
   */
  public final ByteReader buffer;
  public final PgsState state;

  /**
   * Created on the first compressed sample and reused for the ones after it.
   */
  @Nullable public Inflater inflater;
  /**
   * Target for the inflated output; buffer reads from this reader's array after a successful
   * inflate.
   */
  public final ByteReader inflated;

  public PgsDecoder() {
    super("PgsDecoder");
    buffer = new ByteReader();
    inflated = new ByteReader();
    state = new PgsState();
  }

  @Override
  public Subtitle decode(
      byte[] data, int size, boolean reset)
      throws SubtitleDecoderException {
    // The reader is pointed at the caller's array, with size as its limit, so only the first size
    // bytes are parsed.
    buffer.data = data;
    buffer.limit = size;
    buffer.position = 0;
    // The bytesLeft check keeps the peek from reading past an empty sample.
    if (buffer.bytesLeft() > 0 && buffer.peekUnsignedByte() == 0x78) {
      if (inflater == null) {
        inflater = new Inflater();
      }
      // If inflation fails, the original bytes are parsed as they are.
      if (DecoderUtils.inflate(buffer, inflated, inflater)) {
        // if deflated, swap with inflated bytes
        buffer.reset(inflated.data, inflated.limit);
      }
    }
    // start from an empty state
    state.reset();

    ArrayList<SubtitleCue> cues = new ArrayList<>();
    // Three bytes is the smallest section header, one type byte plus a two-byte length, so a
    // shorter tail is ignored.
    while (buffer.bytesLeft() >= 3) {
      int currentLimit = buffer.limit;
      int sectionType = buffer.readUnsignedByte();
      int sectionLength = buffer.readUnsignedShort();

      // Position is now just past the header, so the body runs sectionLength bytes from here; a
      // header at 0 with length 10 puts the next section at 13.
      int nextSectionPosition = buffer.position + sectionLength;
      if (nextSectionPosition > currentLimit) {
        // a truncated section ends the input
        buffer.setPosition(currentLimit);
      } else {
        switch (sectionType) {
          case SECTION_TYPE_PALETTE:
            state.parsePaletteSection(buffer, sectionLength);
            break;
          case SECTION_TYPE_BITMAP_PICTURE:
            state.parseBitmapSection(buffer, sectionLength);
               break;
          case SECTION_TYPE_IDENTIFIER:
            state.parseIdentifierSection(buffer, sectionLength);
            break;
          case SECTION_TYPE_END:
            // An end section closes one display set: decode the bitmap gathered so far, turn it
            // into a cue if possible, and clear the state so the next set starts fresh.
            @Nullable Bitmap bitmap = state.decodeBitmap();
            SubtitleCue cue = state.captionCue(bitmap);
            if (cue != null) {
              cues.add(cue);
            }
            state.reset();
            break;
          default:
            // Do nothing.
            break;
        }
        // Seeking to the computed end skips any bytes a parser left unread and the whole body of
        // an unknown type, so each section uses exactly its declared length.
        buffer.setPosition(nextSectionPosition);
      }
    }

    return new CueListSubtitle(Collections.unmodifiableList(cues));
  }

  /**
   * Gathers one display set's palette, object bitmap data and window geometry between end
   * sections.
   */
  public static final class PgsState {

    /**
     * Holds the run-length encoded object data, which can arrive split across several bitmap
     * sections; position marks how much has been filled and limit the expected size.
     */
    public final ByteReader data;

    // object state
    public int objectWidth;
    public int objectHeight;

    // palette state
    public boolean paletteReady;
    /**
     * 256 ARGB entries, indexed by the one-byte color indices in the bitmap data.
     */
    public final int[] palette;

    // metadata
    public int windowWidth;
    public int windowHeight;
    public int windowX;
    public int windowY;

    public PgsState() {
      data = new ByteReader();
      palette = new int[256];
    }

    private void parsePaletteSection(ByteReader buffer, int sectionLength) {
      // The body must be 2 leading bytes plus whole 5-byte entries: length 12 passes (12 % 5 ==
      // 2), while length 10 does not.
      if (sectionLength % 5 != 2) {
        return;
      }

      buffer.skipBytes(2);

      // Entries not listed in this section are cleared to 0, which is fully transparent.
      Arrays.fill(palette, 0);

      // Integer division drops the 2 leading bytes: length 12 gives 2 entries.
      int entryCount = sectionLength / 5;

      for (int i = 0; i < entryCount; i++) {
        int index = buffer.readUnsignedByte();
        int y = buffer.readUnsignedByte();
        int cr = buffer.readUnsignedByte();
        int cb = buffer.readUnsignedByte();
        int a = buffer.readUnsignedByte();

        // Converts YCrCb to RGB with the BT.601 coefficients, and results can fall outside 0..255,
        // so they are clamped below; y=128, cr=128, cb=128 gives r=g=b=128.
        int r = (int) (y + (1.40200 * (cr - 128)));
        int g = (int) (y - (0.34414 * (cb - 128)) - (0.71414 * (cr - 128)));
        int b = (int) (y + (1.77200 * (cb - 128)));
        // Alpha goes in the top byte, giving the packed ARGB int that Bitmap.createBitmap expects
        // with ARGB_8888.
        palette[index] =
            (a << 24)
                | (DecoderUtils.clamp(r, 0, 255) << 16)
                | (DecoderUtils.clamp(g, 0, 255) << 8)
                | DecoderUtils.clamp(b, 0, 255);
      }

      paletteReady = true;
    }

    private void parseBitmapSection(ByteReader buffer, int sectionLength) {
      // Fewer than 4 bytes cannot hold the 3 skipped bytes plus the flag byte.
      if (sectionLength < 4) {
        return;
      }

      buffer.skipBytes(3);

      // When the top bit of this byte is set, the fragment also carries 7 more bytes: the total
      // data length and the object's width and height.
      boolean isBaseSection = (buffer.readUnsignedByte() & 0x80) != 0;

      sectionLength -= 4;

      if (isBaseSection) {
        if (sectionLength < 7) {
          return;
        }

        int totalLength = buffer.readUnsignedInt24();
        // totalLength includes the 4 bytes of width and height, so anything below 4 is rejected
        // and the data buffer is sized to the rest.
        if (totalLength < 4) {
          return;
        }

        objectWidth = buffer.readUnsignedShort();
        objectHeight = buffer.readUnsignedShort();

        // decodeBitmap later requires position to have reached this limit, so every fragment of
        // the object must arrive before the end section.
        data.setCapacity(totalLength - 4);

        sectionLength -= 7;
      }

      int position = data.position;
      int limit = data.limit;

      if (position < limit && sectionLength > 0) {
        // Copies no more than the space still free, and any extra bytes in the fragment are
        // dropped; limit 100, position 90 and a 20-byte section copy 10.
        int bytesToRead = Math.min(sectionLength, limit - position);
        buffer.readBytes(data.data, position, bytesToRead);
        data.setPosition(position + bytesToRead);
      }
    }

    private void parseIdentifierSection(ByteReader buffer, int sectionLength) {
      // 19 bytes covers the fields read below: 2 + 2 + 11 skipped + 2 + 2.
      if (sectionLength < 19) {
        return;
      }

      windowWidth = buffer.readUnsignedShort();
      windowHeight = buffer.readUnsignedShort();
      buffer.skipBytes(11); // skip unknown bytes
      windowX = buffer.readUnsignedShort();
      windowY = buffer.readUnsignedShort();
    }

    @Nullable
    private Bitmap decodeBitmap() {
      // Returns null unless the window and object sizes are known, all object data has arrived and
      // a palette was parsed.
      if (windowWidth == 0
          || windowHeight == 0
          || objectWidth == 0
          || objectHeight == 0
          || data.limit == 0
          || data.position != data.limit
          || !paletteReady) {
        return null;
      }

      data.setPosition(0);
      int[] argbColors = new int[objectWidth * objectHeight];
      int pixelIndex = 0;
      // Run-length decoding: a nonzero byte is one pixel of that palette index, while a zero byte
      // is followed by a flag byte whose bit 0x40 selects a 6- or 14-bit run and whose bit 0x80
      // says whether a color index follows; without it the run uses color 0, which is transparent.
      while (pixelIndex < argbColors.length) {
        int colorIndex = data.readUnsignedByte();
        if (colorIndex != 0) {
          argbColors[pixelIndex++] = palette[colorIndex];
          continue;
        }
        int switchBits = data.readUnsignedByte();
        if (switchBits == 0) {
          // A zero flag byte adds no pixels.
          continue;
        }
        int runLength;
        int color;
        if ((switchBits & 0x40) == 0) {
          runLength = switchBits & 0x3F;
        } else {
          // Flag 0x41 followed by 0x02 gives a run of (1 << 8) | 2 = 258.
          runLength = (switchBits & 0x3F) << 8 | data.readUnsignedByte();
        }
        if ((switchBits & 0x80) == 0) {
          color = 0;
        } else {
          color = palette[data.readUnsignedByte()];
        }
        // The fill is capped at the array end, so an overlong run cannot write past it, while
        // pixelIndex still grows and ends the loop.
        Arrays.fill(
            argbColors, pixelIndex, Math.min(argbColors.length, pixelIndex + runLength), color);
        pixelIndex += runLength;
      }

      return Bitmap.createBitmap(argbColors, objectWidth, objectHeight, Bitmap.Config.ARGB_8888);
    }

    @Nullable
    private SubtitleCue captionCue(@Nullable Bitmap bitmap) {
      if (bitmap == null) {
        return null;
      }
      // The window sizes are nonzero here because decodeBitmap returned null otherwise; offsets
      // and object size are passed as fractions of the window, so windowX 192 in a width of 1920
      // gives 0.1.
      return new SubtitleCue(null, null, null, bitmap,
          ((float) windowY) / windowHeight,
          0,
          0,
          ((float) windowX) / windowWidth,
          0,
          Integer.MIN_VALUE,
          -3.4028235E38F,
          ((float) objectWidth) / windowWidth,
          ((float) objectHeight) / windowHeight,
          false,
          Color.BLACK,
          Integer.MIN_VALUE,
          0,
          null);
    }

    /**
     * Clears palette readiness along with sizes and data, so a later display set cannot reuse an
     * earlier palette; the palette values themselves stay until the next palette section clears
     * them.
     */
    public void reset() {
      windowWidth = 0;
      windowHeight = 0;
      windowX = 0;
      windowY = 0;
      objectWidth = 0;
      objectHeight = 0;
      data.setCapacity(0);
      paletteReady = false;
    }
  }
}
