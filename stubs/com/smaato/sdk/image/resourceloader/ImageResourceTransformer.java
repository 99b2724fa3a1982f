// Stand-in for Smaato's ImageResourceTransformer (com.smaato.sdk.image.resourceloader): the Smaato SDK is not
// served here.
package com.smaato.sdk.image.resourceloader;

public final class ImageResourceTransformer {
}
