// Stand-in for Smaato's MusicPlaybackVolume (com.smaato.sdk.richmedia.mraid.dataprovider): the Smaato SDK is not
// served here.
package com.smaato.sdk.richmedia.mraid.dataprovider;

public final class MusicPlaybackVolume {
}
