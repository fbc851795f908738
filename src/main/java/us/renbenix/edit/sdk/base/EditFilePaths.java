/*
 * Builds the fixed path of the SDK's working copy of the input image under the app's files
 * directory, creating that folder first.
 */
package us.renbenix.edit.sdk.base;

import android.content.Context;

import java.io.File;

import us.renbenix.edit.sdk.core.exif.FileCopier;

public final class EditFilePaths {


    public static String getOrgFilePath(Context context) {
        String parent = context.getFilesDir().getAbsolutePath() + File.separator + "edit_sdk_files" + File.separator;
        FileCopier.ensureDir(parent);
        return parent + "edit_sdk_org_file";
    }
}
