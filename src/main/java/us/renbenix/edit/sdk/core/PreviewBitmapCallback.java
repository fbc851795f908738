package us.renbenix.edit.sdk.core;

/**
 * Hands the preview bitmap of a bitmap input to the caller, unless the API was destroyed
 * meanwhile (as PreviewCallback does for a file input).
 */
final class PreviewBitmapCallback extends PreviewCallback {

    PreviewBitmapCallback(PGEditCoreAPI api, IPGEditCallback callback) {
        super(api, callback);
    }
}
