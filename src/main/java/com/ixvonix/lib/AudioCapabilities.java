/*
 * Describes the audio encodings and the maximum channel count that an output supports. The
 * constructor keeps a sorted copy of the encodings. That sorted copy lets supportsEncoding use
 * binary search, and lets equals and hashCode treat the same set in any input order as equal.
 * Api29 builds an encoding list on API 29 and later by asking AudioTrack about direct playback for
 * each candidate in ENCODINGS_TO_CHECK.
 */
package com.ixvonix.lib;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

import androidx.annotation.DoNotInline;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.util.Arrays;
import java.util.Objects;

public final class AudioCapabilities {
  /**
   * Both presets report a maximum of 8 channels; the surround preset adds encodings 5 and 6 to
   * encoding 2.
   */
  public static final AudioCapabilities DEFAULT_CAPABILITIES = new AudioCapabilities(new int[]{2}, 8);
  public static final AudioCapabilities DEFAULT_CAPABILITIES_WITH_SURROUND = new AudioCapabilities(new int[]{2, 5, 6}, 8);
  /**
   * Candidates are probed in this order and the probe result keeps it; sorting happens only in the
   * constructor.
   */
  public static final int[] ENCODINGS_TO_CHECK = {5, 6, 18, 17, 14, 7, 8};
  public final int maxChannelCount;
  public final int[] supportedEncodings;

  @RequiresApi(29)
  public static final class Api29 {
    // Collects the encodings supported for direct playback; encoding 2 is always appended.
    @DoNotInline
    public static int[] getDirectPlaybackEncodings() {
      UnmodifiableListIterator<Object> emptyIterator = ImmutableList.EMPTY_ITR;
      // The array starts with room for 4 entries; if all 7 candidates pass, 8 entries are stored
      // and the array grows when the fifth is added.
      DensityUtils.checkNonnegative(4, "initialCapacity");
      Object[] contents = new Object[4];
      int[] encodings = AudioCapabilities.ENCODINGS_TO_CHECK;
      int size = 0;
      for (int encoding : encodings) {
        // Only the encoding changes between probes; the channel mask, the 48000 Hz sample rate and
        // the audio attributes stay fixed.
        if (AudioTrack.isDirectPlaybackSupported(new AudioFormat.Builder().setChannelMask(12).setEncoding(encoding).setSampleRate(48000).build(), new AudioAttributes.Builder().setUsage(1).setContentType(3).setFlags(0).build())) {
          Integer value = encoding;
          Objects.requireNonNull(value);
          int required = size + 1;
          if (contents.length < required) {
            contents = Arrays.copyOf(contents, ImmutableCollection.b.expandedCapacity(contents.length, required));
          } else if (0 != 0) {
            contents = (Object[]) contents.clone();
          }
          int next = size + 1;
          contents[size] = value;
          size = next;
        }
      }
      Integer pcm = 2;
      Objects.requireNonNull(pcm);
      int required = size + 1;
      if (contents.length < required) {
        contents = Arrays.copyOf(contents, ImmutableCollection.b.expandedCapacity(contents.length, required));
      } else if (0 != 0) {
        contents = (Object[]) contents.clone();
      }
      int count = size + 1;
      contents[size] = pcm;
      // Only the first count slots hold values, so spare capacity left over from growth is
      // excluded from the result.
      return DensityUtils.TtoIntArray(ImmutableList.asImmutableList(contents, count));
    }
  }

  public AudioCapabilities(@Nullable int[] encodings, int maxChannelCount) {
    if (encodings != null) {
      int[] copyOf = Arrays.copyOf(encodings, encodings.length);
      this.supportedEncodings = copyOf;
      // Sorting is what makes the binarySearch in supportsEncoding valid; the caller's array is
      // left untouched because only the copy is sorted.
      Arrays.sort(copyOf);
    } else {
      // A null list yields no encodings, so supportsEncoding returns false for every value.
      this.supportedEncodings = new int[0];
    }
    this.maxChannelCount = maxChannelCount;
  }

  public boolean supportsEncoding(int encoding) {
    return Arrays.binarySearch(this.supportedEncodings, encoding) >= 0;
  }

  public boolean equals(@Nullable Object obj) {
    if (this == obj) {
      return true;
    }
    if (!(obj instanceof AudioCapabilities)) {
      return false;
    }
    AudioCapabilities audioCapabilities = (AudioCapabilities) obj;
    return Arrays.equals(this.supportedEncodings, audioCapabilities.supportedEncodings) && this.maxChannelCount == audioCapabilities.maxChannelCount;
  }

  public int hashCode() {
    return this.maxChannelCount + (Arrays.hashCode(this.supportedEncodings) * 31);
  }

  public String toString() {
    int i = this.maxChannelCount;
    String arrays = Arrays.toString(this.supportedEncodings);
    StringBuilder sb = new StringBuilder(String.valueOf(arrays).length() + 67);
    sb.append("AudioCapabilities[maxChannelCount=");
    sb.append(i);
    sb.append(", supportedEncodings=");
    sb.append(arrays);
    sb.append("]");
    return sb.toString();
  }
}
