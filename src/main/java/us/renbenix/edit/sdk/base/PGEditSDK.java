/*
 * Entry point of the edit SDK, reached through instance(), which always returns the same static
 * object. initSDK configures the universal image loader and the core API. startEdit stores the
 * activity, editor class and both paths in package fields, then installs effects.
 * EffectInstallCallback and ImagePrepareTask read these fields and later clear the activity, class
 * and input path. The editor's result comes back under PG_EDIT_SDK_REQUEST_CODE, and the host
 * passes that intent to handleEditResult.
 */
package us.renbenix.edit.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.renbenix.Camera360Lib.log.GLogger;
import com.renbenix.Camera360Lib.utils.BitmapUtils;

import us.renbenix.edit.sdk.core.PGEditCoreAPI;

public class PGEditSDK {
    public static final String PG_EDIT_SDK_SHADER_CHECK_RESULT = "PG_EDIT_SDK_SHADER_CHECK_RESULT";

    public static final int PG_EDIT_SDK_REQUEST_CODE = 249340768;
    public static final String PG_EDIT_SDK_SHADER_CHECKED = "PG_EDIT_SDK_SHADER_CHECKED";
    public static final String PG_EDIT_SDK_DATA_INIT = "PG_EDIT_SDK_DATA_INIT";


    private static final String TAG = PGEditSDK.class.getSimpleName();
    private static final String PG_COMPOSITE_SDK_API_INSTALLS = "pg_composite_sdk_installs";
    private static final String PG_MIX_SDK_PREF_FILE_NAME = "pg_mix_sdk_prefs";
    private Context mContext;

    /**
     * EditProgressDialog, EffectInstallCallback and ImagePrepareTask share this field, and it is
     * reset to null after each dismissal.
     */
    ProgressDialog mProgressDialog;
    //input file
    String mFilePath;
    //output file
    String mDestFilePath;
    /**
     * These request fields live on the shared instance, so a second startEdit before the first
     * finishes overwrites them.
     */
    Activity mActivity;
    Class mClazz;


    private final static PGEditSDK PG_MIX_SDK;

    private final static PGEditSDK PG_EDIT_SDK;

    static {
        PG_MIX_SDK = new PGEditSDK();
        PG_EDIT_SDK = new PGEditSDK();
    }

    private PGEditSDK() {

    }

    public static PGEditSDK instance() {
        return PGEditSDK.PG_MIX_SDK;
    }

    public String getKey(Context context) {
        return PGEditCoreAPI.getEffectKey(context);
    }

    /**
     * Reads the output_file extra. Without it, the result holds neither a path nor a thumbnail.
     * The thumbnail is scaled with a bound of 500.
     */
    public PGEditResult handleEditResult(Intent data) {

        PGEditResult result = new PGEditResult();
        String resultPhotoPath = data.getStringExtra("output_file");
        if (resultPhotoPath != null) {
            result.setReturnPhotoPath(resultPhotoPath);
            Bitmap bitmap = BitmapUtils.scalePicture(resultPhotoPath, 500, true);
            result.setThumbNail(bitmap);
        }
        return result;
    }


    public void initSDK(Application context) {
        //init universal image loader
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
        PGEditCoreAPI.init(context);
    }

    public boolean isFunctionEnable(String functionName, Context context) {

        // Exact string membership in the core's function list.
        return PGEditCoreAPI.getFunctionList(context).contains(functionName);
    }

    public void startEdit(Activity context, Class clazz, String filePath, String destFilePath) {
        // Turns library logging off at the start of every edit.
        GLogger.setEnabled(false);
        this.mActivity = context;
        this.mClazz = clazz;
        this.mFilePath = filePath;
        this.mDestFilePath = destFilePath;
        // The installation result decides whether startEditInternal runs;
        // EffectInstallCallback.onFinish makes that choice.
        PGEditCoreAPI.installEffects(new EffectInstallCallback(this));
    }

    final void startEditInternal(Activity context, Class clazz, String filePath) {

        String orgFilePath = EditFilePaths.getOrgFilePath(context);
        // The task gets only the source and target paths and takes the activity and editor class
        // from this object's fields.
        new ImagePrepareTask(this).execute(new String[]{filePath, orgFilePath});
    }

}
