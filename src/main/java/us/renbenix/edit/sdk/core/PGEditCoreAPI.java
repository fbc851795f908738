/*
 * Entry point of the editing SDK. Static methods read the license key from manifest meta-data,
 * query the license, and load or install effect packages. Each instance keeps an effect queue,
 * plus a copy sorted by natural order that every render, make, preview and live call turns into an
 * effect list. If a GL surface view is set but not yet ready, render and live store their request
 * in the pending fields for the listener instead of drawing. onPause destroys and nulls the image
 * SDK, and onResume builds a new one; make and faceMakeUp do nothing while it is null.
 */
package us.renbenix.edit.sdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.renbenix.androidsdk.PGFaceMakeUp;
import us.renbenix.androidsdk.PGGLListener;
import us.renbenix.androidsdk.PGGLSurfaceView;
import us.renbenix.androidsdk.PGImageSDK;
import us.renbenix.androidsdk.PGRect;
import us.renbenix.androidsdk.PGShaderHolder;
import us.renbenix.edit.sdk.base.EditMarker;
import us.renbenix.edit.sdk.base.utils.EffectInstallCallback;
import us.renbenix.edit.sdk.core.data.EffectRepository;
import us.renbenix.edit.sdk.core.effect.PGAbsEffect;
import us.renbenix.edit.sdk.core.effect.PGAdjust;
import us.renbenix.edit.sdk.core.model.EffectType;
import us.renbenix.edit.sdk.core.preview.PreviewEffectRenderer;
import us.renbenix.edit.sdk.core.render.RenderDispatcher;

/**
 * PGEditSDK核心接口类<br/>
 */
public class PGEditCoreAPI {

    /**
     * needEnableHighPerformance compares against these four vendor names with exact equals, and
     * any other vendor string counts as needing high performance.
     */
    private static final String GPU_VENDOR_HISILICON = "Hisilicon Technologies";

    private static final String GPU_VENDOR_QUALCOMM = "Qualcomm";

    private static final String GPU_VENDOR_IT = "Imagination Technologies";

    private static final String GPU_VENDOR_ARM = "ARM";

    /**
     * Used for the files directory and the license key. onDestroy sets it to null, so make, nose
     * makeup and startPrefCheck must not run on this instance afterwards.
     */
    Context mContext;

    /**
     * Static, so every instance shares it. It is read lazily from the manifest and stays null,
     * retried on each call, while no key is found.
     */
    private static String mKey;


    /**
     * 当前的effect列表
     */
    private PriorityQueue mEffectQueue = new PriorityQueue(11, new EffectComparator());

    /**
     * Set by render when it has to defer. The callback, image and bundle fields below are shared
     * by render and both live calls, so a later deferred request overwrites an earlier one.
     */
    boolean hasPenddingRenderRequest;

    IPGEditCallback mPenddingCallback;

    Object mPenddingImage;

    Bundle mPenddingBundle;

    boolean hasPenddingLiveRequest;

    /**
     * Read here only. While it is false and a surface view is set, render and live store their
     * request instead of drawing.
     */
    boolean hasGLSurfaceViewReady = false;


    /**
     * Built once with this instance. onCreate and the texture live call attach it to the surface
     * view.
     */
    private PGGLListener mPGGLListener = new GLListener(this);

    /**
     * When set, its crop rect is added as input_adjust_rect to every make, preview and render
     * input.
     */
    private PGAdjust mAdjust;

    /**
     * Rebuilt from the queue by addEffect and removeEffect and sorted with Arrays.sort, so effects
     * must be Comparable. It is null until the first addEffect, and every create...List and live
     * call iterates it.
     */
    private Object[] mSortedEffectArray;

    private PGGLSurfaceView mPGGLSurfaceView;

    /**
     * Created on the first texture live call and bound to the surface view held at that time.
     */
    private PreviewEffectRenderer mLiveAPI;

    /**
     * Null between onPause and onResume.
     */
    PGImageSDK mPGImageSDK;

    /**
     * The default of 2 is replaced in the constructor by the configured value, and it is pushed
     * into each effect before it is built.
     */
    int mPrecision = 2;


    /**
     * 核心API构造方法<br/>
     *
     * @param context 应用程序上下文对象
     */
    public PGEditCoreAPI(Context context) {
        mContext = context;
        String key = getEffectKey(context);
        byte[] licenseFile = PGShaderHolder.getShaderFile(context);
        // Read before the SDK is built, so the value comes from ConfigChangeTask as it stands at
        // construction.
        mPrecision = ConfigChangeTask.getInstance().getPrecision();
        mPGImageSDK = new PGImageSDK(context, key, licenseFile);
    }

    /**
     * 获取指定特效Key的License Key
     *
     * @param context 应用程序上下文对象
     * @return 返回license Key
     */
    public static String getEffectKey(Context context) {
        // The manifest key is cached on the first call, but a new LicenseChecker derives the
        // effect key every time.
        if (mKey == null) {
            mKey = getKey(context);
        }
        LicenseChecker checker = new LicenseChecker();
        return checker.getEffectKey(mKey, context);
    }

    /**
     * 获取指定功能Key的License Key列表
     *
     * @param context 应用程序上下文对象
     * @return 返回licesen Key列表
     */
    public static List getFunctionList(Context context) {
        if (mKey == null) {
            mKey = getKey(context);
        }
        LicenseChecker checker = new LicenseChecker();
        return checker.getFunctionKeys(mKey, context);
    }

    private static int getGPUVersion(String gl3xRenderer, int modelLen) {
        // Finds the first run of exactly modelLen digits. With "GPU 5430" and 3 it matches "543",
        // because the pattern takes the first three digits of a longer run. With no digits the
        // method returns 0.
        Pattern p = Pattern.compile("\\d{" + modelLen + "}");
        Matcher m = p.matcher(gl3xRenderer);
        int ver = 0;
        if (m.find()) {
            String gpuVerStr = m.group();
            try {
                ver = Integer.valueOf(gpuVerStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return ver;
    }

    private static String getKey(Context context) {
        try {
            // Reads the EDIT_SDK_KEY meta-data entry. A missing package or absent meta-data bundle
            // is caught, and the method returns null.
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("EDIT_SDK_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 查询可用像素数
     *
     * @param context 应用程序上下文对象
     * @return 返回可用像素数
     */
    public static int getPixel(Context context) {
        if (mKey == null) {
            mKey = getKey(context);
        }
        LicenseChecker checker = new LicenseChecker();
        return checker.getPixel(mKey, context);
    }

    /**
     * 初始化特效加载库配置<br/>
     *
     * @param context 应用程序上下文对象
     */
    public static void init(Context context) {
        // Only an Application instance is accepted. Every call re-reads the key, replacing any
        // cached one, before the repository and config task are initialized.
        if (!(context instanceof Application)) {
            throw new IllegalArgumentException("Require application context!");
        }
        mKey = getKey(context);
        EffectRepository.getInstance().init(context);
        ConfigChangeTask.getInstance().init(context);
    }

    /**
     * 安装特效<br/>
     *
     * @param callback 安装回调函数
     */
    public static void installEffects(EffectInstallCallback callback) {
        // When effects are already installed, the callback gets onStart and then onFinish(0) at
        // once, on the caller's thread, and no task is started.
        if (ConfigChangeTask.getInstance().isEffectsInstalled()) {
            if (callback != null) {
                callback.onStart();
                callback.onFinish(0);
            }
        } else {
            new InstallEffectsTask(callback).execute();
        }
    }

    /**
     * 加载指定组名下的特效列表
     *
     * @param groupName 组名
     * @return 返回特效列表
     */
    public static List loadEffects(String groupName) {
        return EffectRepository.getInstance().loadEffects(groupName);
    }

    /**
     * 加载特效列表
     *
     * @return 返回特效列表
     */
    public static List loadFilterPkgs() {
        return EffectRepository.getInstance().loadEffects(EffectType.Filter);
    }

    /**
     * 加载相框列表
     *
     * @return 特效列表
     */
    public static List loadFramePkgs() {
        return EffectRepository.getInstance().loadEffects(EffectType.Frame);
    }

    /**
     * 加载补光列表
     *
     * @return 返回补光列表
     */
    public static List loadLightingPkgs() {
        return EffectRepository.getInstance().loadEffects(EffectType.Lighting);
    }

    final List adjustFacePointCoordinator(List point, int previewWidth, int previewHeight, int orientation) {
        // Rotates preview-space points by the given orientation into new points, leaving the input
        // list untouched. With preview 640x480, orientation 90 maps (100,50) to (50,380), and 180
        // maps it to (540,430). Any value other than 90, 180 or 270 leaves points as they are.
        ArrayList<PGFaceMakeUp.PGMakeUpPoint> pointList = new ArrayList<PGFaceMakeUp.PGMakeUpPoint>();
        for (PGFaceMakeUp.PGMakeUpPoint p : (List<PGFaceMakeUp.PGMakeUpPoint>) point) {
            int x = p.getX();
            int y = p.getY();

            Point dstPoint;
            if (orientation == 0) {
                dstPoint = new Point(x, y);
            } else if (orientation == 90) {
                dstPoint = new Point(y, previewHeight - x);
            } else if (orientation == 180) {
                dstPoint = new Point(previewWidth - x, previewHeight - y);
            } else if (orientation == 270) {
                dstPoint = new Point(previewWidth - y, x);
            } else {
                dstPoint = new Point(x, y);
            }
            pointList.add(new PGFaceMakeUp.PGMakeUpPoint(dstPoint.x, dstPoint.y));

        }
        return pointList;
    }

    private PGRect changeLiveCropRect2MakeCropRect(int degree) {
        PGRect rect;
        if (degree == 0 || degree == 180) {
            rect = new PGRect(0, 0, 1.0f, 1.0f);
        } else {
            rect = new PGRect(0, 0, 1.0f, 1.0f);
        }
        return rect;
    }

     /**
      * Fits the preview's aspect ratio into the screen and centers it. With preview 640x480 (ratio
      * 1.333) on a 1080x1920 screen, the portrait branch applies since 1.777 > 1.333, giving w
      * 1080 and h 1440. The rect is then (0,240)-(1080,1680), so the preview's width runs along
      * the screen's height.
      */
     private Rect computeOutputScreenRect(int previewWidth, int previewHeight, int screenWidth, int screenHeight) {
        Rect rect = new Rect();
        float ratio = (float) previewWidth / (float) previewHeight;

        int w;
        int h;
        if (screenWidth > screenHeight) {
            if ((float) screenWidth / (float) screenHeight > ratio) {
                w = (int) (ratio * (float) screenHeight);
                h = screenHeight;
            } else {
                w = screenWidth;
                h = (int) ((float) screenWidth / ratio);
            }
        } else {
            if ((float) screenHeight / (float) screenWidth > ratio) {
                w = screenWidth;
                h = (int) (ratio * (float) screenWidth);
            } else {
                w = (int) (screenHeight / ratio);
                h = screenHeight;
            }
        }

        /** 修改渲染位置，确保上下或左右居中 */
        int left = (screenWidth - w) >> 1;
        // Shifting right by one halves the leftover space, which centers the rect on both axes.
        int top = (screenHeight - h) >> 1;
        rect.left = left;
        rect.top = top;
        rect.right = left + w;
        rect.bottom = top + h;
        return rect;
    }

    /**
     * 判断是否需要开启高性能模式
     *
     * @param vendor   gpu厂商
     * @param mVersion gpu版本号
     * @return 是返回1, 否则返回0
     */
    final int needEnableHighPerformance(String vendor, String mVersion) {
        // Returns 1 for an unknown vendor or a version below that vendor's threshold, and 0
        // otherwise. Hisilicon versions use two digits and the others use three. A renderer string
        // with no matching digits gives version 0, which is below every threshold. For example,
        // "Qualcomm" with "GPU 330" gives 330, which is not below 220, so the result is 0.
        int needEnableHighPerformance = 0;
        if (GPU_VENDOR_ARM.equals(vendor)) {
            int gpuVersion = getGPUVersion(mVersion, 3);
            if (gpuVersion < 400) {
                needEnableHighPerformance = 1;
            }
        } else if (GPU_VENDOR_IT.equals(vendor)) {
            int gpuVersion = getGPUVersion(mVersion, 3);

            if (gpuVersion < 544) {
                needEnableHighPerformance = 1;
            }
        } else if (GPU_VENDOR_QUALCOMM.equals(vendor)) {
            int gpuVersion = getGPUVersion(mVersion, 3);

            if (gpuVersion < 220) {
                needEnableHighPerformance = 1;
            }
        } else if (GPU_VENDOR_HISILICON.equals(vendor)) {
            int gpuVersion = getGPUVersion(mVersion, 2);

            if (gpuVersion < 16) {
                needEnableHighPerformance = 1;
            }
        } else {
            needEnableHighPerformance = 1;
        }
        return needEnableHighPerformance;
    }

    /**
     * 添加用户指定的调色参数<br/>
     *
     * @param adjust 指定调色参数
     */
    public void addAdjust(PGAdjust adjust) {
        // Replaces any earlier adjust and does not merge with it.
        mAdjust = adjust;
    }

    /**
     * 添加特效到特效编辑队列中<br/>
     *
     * @param effect 指定处理特效
     */
    public void addEffect(PGAbsEffect effect) {

        // Removing first means an effect equal to one already queued replaces it instead of being
        // added twice. The sorted copy is then rebuilt so renders see the change.
        if (mEffectQueue.contains(effect)) {
            mEffectQueue.remove(effect);
        }
        mEffectQueue.offer(effect);
        mSortedEffectArray = mEffectQueue.toArray();
        Arrays.sort(mSortedEffectArray);
    }

    /**
     * 清空当前的特效编辑队列<br/>
     */
    public void clearEffect() {
        mEffectQueue.clear();
    }

    /**
     * 创建生成最终图片的渲染链<br/>
     *
     * @return 返回渲染参数链
     */
    public List createSdkMakeEftList() {
        List rs = new ArrayList();

        // Walks the sorted copy, not the queue, and sets precision on each effect object before it
        // builds its output effect. At least one addEffect must come first, since the copy starts
        // null.
        for (Object o : mSortedEffectArray) {
            PGAbsEffect effect = (PGAbsEffect) o;
            effect.setPrecision(mPrecision);
            rs.add(effect.buildMakeEft());
            new StringBuilder("Add effect:").append(effect.getEffectKey());
        }
        return rs;
    }

    /**
     * 创建实时预览的渲染链<br/>
     *
     * @return 返回渲染参数链
     */
    public List createSdkRenderEftList() {
        List rs = new ArrayList();

        // Same walk as createSdkMakeEftList, but each effect builds its live-render form.
        for (Object o : mSortedEffectArray) {
            PGAbsEffect effect = (PGAbsEffect) o;
            effect.setPrecision(mPrecision);
            rs.add(effect.buildRenderEft());
            new StringBuilder("Add effect:").append(effect.getEffectKey());
        }
        return rs;
    }

    /**
     * 美妆接口
     *
     * @param bitmap      需要美妆的bitmap
     * @param effectMap   美妆参数列表
     * @param facePoint   人脸点
     * @param browPoint   眉毛点
     * @param mouthPoint  嘴巴点
     * @param callback    回调通知
     */
    public void faceMakeUp(Bitmap bitmap, Map effectMap, List facePoint, List browPoint, List mouthPoint, IPGEditCallback callback) {
        // Returns at once, and the work and callback run on a new thread. While the SDK is null
        // nothing starts and the callback is never called.
        if (mPGImageSDK != null) {
            FaceMakeUpThread makeUpTask = new FaceMakeUpThread(this, facePoint, browPoint, mouthPoint, effectMap, bitmap, callback);
            makeUpTask.start();
        }
    }

    /**
     * 美妆接口
     *
     * @param srcImgPath  图片的路径
     * @param dstImgPath  美妆结果保存的绝对路径
     * @param orientation 图片的方向
     * @param effectMap   美妆参数列表
     * @param facePoint   人脸点
     * @param browPoint   眉毛点
     * @param mouthPoint  嘴巴点
     * @param callback    回调通知
     */
    public void faceMakeUp(String srcImgPath, String dstImgPath, int orientation, Map effectMap, List facePoint, List browPoint, List mouthPoint, IPGEditCallback callback) {
        // The same release rule as the bitmap variant applies. Here the work runs in
        // EditTask.
        if (mPGImageSDK != null) {
            EditTask task = new EditTask(this, srcImgPath, facePoint, browPoint, mouthPoint, effectMap,
                    orientation, dstImgPath, callback);
            task.start();
        }
    }

    /**
     * 获取当前的特效列表<br/>
     *
     * @return 返回特效列表
     */
    public Queue getCurEffectQueue() {
        // Returns the live queue itself. Changes made through it skip the sorted copy, which only
        // addEffect and removeEffect rebuild.
        return mEffectQueue;
    }

    /**
     * 实时预览接口
     *
     * @param liveTexture 需要在实时预览中编辑的Texture参数
     * @param textureId   Texture ID
     * @param cameraW     相机宽
     * @param cameraH     相机高
     * @param backingW    渲染Surface宽度
     * @param backingH    渲染Surface高度
     * @param cameraId    相机ID
     */
    public void live(SurfaceTexture liveTexture, int textureId, int cameraW, int cameraH, int backingW, int backingH, int cameraId) {
        // Does nothing without a surface view. The renderer is created once, and the listener is
        // attached again on every call.
        if (mPGGLSurfaceView != null) {

            if (mLiveAPI == null) {
                mLiveAPI = new PreviewEffectRenderer();
                mLiveAPI.setSurfaceView(mPGGLSurfaceView);
            }

            mPGGLSurfaceView.setListener(mPGGLListener);

            if (!hasGLSurfaceViewReady) {
                // cameraId is stored under the "mirror" key. Only the latest deferred frame is
                // kept.
                hasPenddingLiveRequest = true;
                mPenddingImage = liveTexture;
                mPenddingBundle = new Bundle();
                mPenddingBundle.putInt("texture_id", textureId);
                mPenddingBundle.putInt("preview_width", cameraW);
                mPenddingBundle.putInt("preview_height", cameraH);
                mPenddingBundle.putInt("screen_width", backingW);
                mPenddingBundle.putInt("screen_height", backingH);
                mPenddingBundle.putInt("mirror", cameraId);
            } else {
                // Passes the sorted effect array and the adjust object directly rather than a
                // built effect list.
                mLiveAPI.render(liveTexture, textureId, cameraW, cameraH, backingW, backingH, cameraId, mSortedEffectArray, mAdjust);
            }

        }
    }

    /**
     * 实时预览接口<br/>
     *
     * @param bytes   需要作为实时预览的原画buffer
     * @param width   相机宽
     * @param height  相机高
     * @param screenW 屏幕宽
     * @param screenH 屏幕高
     * @param cameraId  相机方向
     */
    public void live(byte[] bytes, int width, int height, int screenW, int screenH, int cameraId) {

        // The list is built before the readiness check, so a deferred frame still needs effects to
        // have been added.
        List effectList = createSdkRenderEftList();

        if (mPGGLSurfaceView != null && !hasGLSurfaceViewReady) {
            hasPenddingLiveRequest = true;
            mPenddingImage = bytes;
            mPenddingBundle = new Bundle();
            mPenddingBundle.putInt("preview_width", width);
            mPenddingBundle.putInt("preview_height", height);
            mPenddingBundle.putInt("screen_width", screenW);
            mPenddingBundle.putInt("screen_height", screenH);
            mPenddingBundle.putInt("mirror", cameraId);
        } else {

            RenderDispatcher dispatcher = new RenderDispatcher();
            Bundle inputBundle = new Bundle();
            inputBundle.putInt("preview_width", width);
            inputBundle.putInt("preview_height", height);
            // Marks the raw bytes as YUV420sp, the only format this path declares.
            inputBundle.putString("image_format", "input_format_bytes_yuv420sp");
            dispatcher.setInputSource(bytes, inputBundle);

            // Output is the aspect-fitted, centered rect, with cameraId passed as mirror.
            Rect rect = computeOutputScreenRect(width, height, screenW, screenH);
            Bundle outputBundle = new Bundle();
            outputBundle.putInt("mirror", cameraId);

            dispatcher.setOutputSource(rect, outputBundle);

            dispatcher.renderToView(mPGGLSurfaceView, effectList);
        }
    }

    /**
     * 最终图片生成接口<br/>
     *
     * @param input       可以是图片路径，也可以是图片数据
     * @param outputPath  文件处理结果输出路径
     * @param orientation 图片的方向
     * @param maxSize     输出图片的最大尺寸
     * @param callback    回调通知
     */
    public void make(Object input, String outputPath, int orientation, int maxSize, IPGEditCallback callback) {
        // Between onPause and onResume this does nothing and never calls the callback. The output
        // is first written to a file in the app's files directory, named by the current time in
        // milliseconds. TempSaveCallback receives both that path and outputPath.
        if (mPGImageSDK != null) {
            String dstFilePath = mContext.getFilesDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
            RenderDispatcher dispatcher = new RenderDispatcher();
            dispatcher.setCallback(new TempSaveCallback(input, outputPath, callback, dstFilePath));
            List effectList = createSdkMakeEftList();

            Bundle bundle = new Bundle();
            // The crop rect is sent only when an adjust is set. max_length goes to both input and
            // output.
            bundle.putString("image_format", "input_format_file_path");
            bundle.putInt("max_length", maxSize);
            bundle.putInt("orientation", orientation);
            if (mAdjust != null) {
                bundle.putSerializable("input_adjust_rect", mAdjust.getCropRect());
            }
            dispatcher.setInputSource(input, bundle);

            Bundle out = new Bundle();
            out.putInt("orientation", orientation);
            out.putInt("max_length", maxSize);

            // Renders to the temporary path. TempSaveCallback is what links that path to
            // outputPath.
            dispatcher.setOutputSource(dstFilePath, out);
            dispatcher.renderToView(mPGImageSDK, effectList);
        }
    }

    /**
     * 最终图片生成接口<br/>
     *
     * @param input       可以是图片路径，也可以是图片数据
     * @param outputPath  文件处理结果输出路径
     * @param orientation 处理结果输出方向
     * @param callback    回调通知
     */
    public void make(Object input, String outputPath, int orientation, IPGEditCallback callback) {
        // This works like the other make, but sends no max_length, and SaveAndCleanCallback
        // handles the result.
        if (mPGImageSDK != null) {
            String dstFilePath = mContext.getFilesDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";

            RenderDispatcher dispatcher = new RenderDispatcher();
            dispatcher.setCallback(new SaveAndCleanCallback(input, outputPath, callback, dstFilePath));

            List effectList = createSdkMakeEftList();
            Bundle bundle = new Bundle();
            bundle.putString("image_format", "input_format_file_path");
            bundle.putInt("orientation", orientation);
            if (mAdjust != null) {
                bundle.putSerializable("input_adjust_rect", mAdjust.getCropRect());
            }
            dispatcher.setInputSource(input, bundle);

            Bundle out = new Bundle();
            out.putInt("orientation", orientation);
            dispatcher.setOutputSource(dstFilePath, out);
            dispatcher.renderToView(mPGImageSDK, effectList);
        }
    }

    /**
     * 生命周期管理方法<br/>
     *
     * @param glSurfaceView GLSurfaceView对象实例
     */
    public void onCreate(PGGLSurfaceView glSurfaceView) {
        // The key is set before the listener is attached. A null view leaves both steps undone.
        mPGGLSurfaceView = glSurfaceView;
        if (mPGGLSurfaceView != null) {
            mPGGLSurfaceView.setKey(getEffectKey(mContext));
            mPGGLSurfaceView.setListener(mPGGLListener);
        }
    }

    /**
     * 生命周期管理方法<br/>
     */
    public void onDestroy() {
        // After this the instance should not be reused for make or other calls that read the
        // context.
        mContext = null;
        mLiveAPI = null;
    }

    /**
     * 生命周期管理方法<br/>
     */
    public void onPause() {
        // Nulling the SDK makes make and faceMakeUp skip their work until onResume builds a new
        // one.
        if (mPGImageSDK != null) {
            mPGImageSDK.destroySDK();
        }
        mPGImageSDK = null;
    }

    /**
     * 生命周期管理方法<br/>
     *
     * @param context       上下文对象
     * @param glSurfaceView GLSurfaceView对象
     */
    public void onResume(Activity context, PGGLSurfaceView glSurfaceView) {
        // The new SDK is built from the activity passed in, not from the stored context. The
        // surface view gets the new key, but no listener here; onCreate or the texture live call
        // attaches it.
        String effectKey = getEffectKey(context);
        byte[] licenseFile = PGShaderHolder.getShaderFile(context);
        mPGImageSDK = new PGImageSDK(context, effectKey, licenseFile);


        mPGGLSurfaceView = glSurfaceView;
        if (mPGGLSurfaceView != null) {
            mPGGLSurfaceView.setKey(effectKey);
        }
    }

    /**
     * Bitmap最终处理接口<br/>
     *
     * @param mBitmap     需要处理的Bitmap数据
     * @param orientation 朝向
     * @param callback    回调处理
     */
    public void preview(Bitmap mBitmap, int orientation, IPGEditCallback callback) {

        // Builds the final-output effect list rather than the live one. The output target is a new
        // 1x1 ARGB_8888 bitmap, and PreviewBitmapCallback receives this instance together with the
        // caller's callback.
        List mEffectList = createSdkMakeEftList();
        RenderDispatcher dispatcher = new RenderDispatcher();
        dispatcher.setCallback(new PreviewBitmapCallback(this, callback));
        Bundle inputBundle = new Bundle();
        inputBundle.putString("image_format", "input_format_file_path");
        inputBundle.putInt("orientation", orientation);
        if (mAdjust != null) {
            inputBundle.putSerializable("input_adjust_rect", mAdjust.getCropRect());
        }
        dispatcher.setInputSource(mBitmap, inputBundle);

        Bundle out = new Bundle();
        out.putInt("orientation", orientation);
        dispatcher.setOutputSource(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), out);
        dispatcher.renderToView(mPGImageSDK, mEffectList);
    }

    /**
     * Object最终处理接口<br/>
     *
     * @param filePath 文件路径
     * @param callback 回调处理
     * @param rotation 旋转角度
     */
    public void preview(Object filePath, int rotation, IPGEditCallback callback) {
        // Same flow as the bitmap preview, but any input object is accepted and PreviewCallback
        // handles the result.
        List mEffectList = createSdkMakeEftList();
        RenderDispatcher dispatcher = new RenderDispatcher();
        dispatcher.setCallback(new PreviewCallback(this, callback));
        Bundle inputBundle = new Bundle();
        inputBundle.putString("image_format", "input_format_file_path");
        inputBundle.putInt("orientation", rotation);
        if (mAdjust != null) {
            inputBundle.putSerializable("input_adjust_rect", mAdjust.getCropRect());
        }
        dispatcher.setInputSource(filePath, inputBundle);

        Bundle out = new Bundle();
        out.putInt("orientation", rotation);
        dispatcher.setOutputSource(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), out);
        dispatcher.renderToView(mPGImageSDK, mEffectList);
    }

    public void printCurEffectQueue() {

        for (int i = 0; i < mEffectQueue.size(); i++) {
            PGAbsEffect effect = (PGAbsEffect) mEffectQueue.peek();
            new StringBuilder("Index:").append(i).append(", Effect:").append(effect.getClass().getSimpleName());
        }
    }

    /**
     * 移除Adjust参数
     */
    public void removeAdjust() {
        // Later make, preview and render calls send no crop rect.
        mAdjust = null;
    }

    /**
     * 从队列中移除指定特效<br/>
     *
     * @param effect 指定特效
     */
    public void removeEffect(PGAbsEffect effect) {
        // Removing an effect that is not queued changes nothing, and the sorted copy is rebuilt
        // only after an actual removal.
        if (mEffectQueue.contains(effect)) {
            mEffectQueue.remove(effect);

            mSortedEffectArray = mEffectQueue.toArray();
            Arrays.sort(mSortedEffectArray);
        }
    }

    /**
     * 配置实时预览及渲染参数
     *
     * @param bitmap      需要渲染的图片
     * @param topOffset   渲染区域顶部偏移
     * @param previewW    预览宽
     * @param previewH    预览高
     * @param screenW     屏幕宽
     * @param screenH     屏幕高
     * @param callback    回调处理函数
     */
    public void render(Bitmap bitmap, int topOffset, int previewW, int previewH, int screenW, int screenH, IPGEditCallback callback) {

        List effectList = createSdkRenderEftList();

        if (mPGGLSurfaceView != null && !hasGLSurfaceViewReady) {
            hasPenddingRenderRequest = true;
            // The callback is kept with the deferred request so it can still be notified once the
            // view is ready.
            mPenddingCallback = callback;
            mPenddingImage = bitmap;
            mPenddingBundle = new Bundle();
            mPenddingBundle.putInt("top_offset", topOffset);
            mPenddingBundle.putInt("preview_width", previewW);
            mPenddingBundle.putInt("preview_height", previewH);
            mPenddingBundle.putInt("screen_width", screenW);
            mPenddingBundle.putInt("screen_height", screenH);
        } else {
            RenderDispatcher dispatcher = new RenderDispatcher();
            dispatcher.setCallback(new PendingCallbackHandler(this, callback));
            Bundle inputBundle = new Bundle();
            inputBundle.putInt("preview_width", previewW);
            inputBundle.putInt("preview_height", previewH);
            if (mAdjust != null) {
                inputBundle.putSerializable("input_adjust_rect", mAdjust.getCropRect());
            }
            dispatcher.setInputSource(bitmap, inputBundle);

            Bundle outputBundle = new Bundle();
            // Mirror is fixed at 0 for still images.
            outputBundle.putInt("mirror", 0);

            Rect rect = new Rect();
            // Centers horizontally and places the top at topOffset. With screenW 1080, previewW
            // 900, topOffset 200 and previewH 1200, the rect is (90,200)-(990,1400).
            rect.left = (screenW - previewW) / 2;
            rect.top = topOffset;
            rect.right = rect.left + previewW;
            rect.bottom = rect.top + previewH;

            dispatcher.setOutputSource(rect, outputBundle);

            dispatcher.renderToView(mPGGLSurfaceView, effectList);
        }
    }

    /**
     * 启动渲染效率检测任务<br/>
     *
     * @param viewGroup 预览View所在ViewGroup
     * @param marker    标记器
     */
    public void startPrefCheck(Context context, ViewGroup viewGroup, EditMarker marker) {
        // Adds a 1x1 surface view with PrefCheckListener to the given group. The view is built
        // from the context argument, but its key comes from the stored context. Because it calls
        // addView, this must run on the UI thread.
        PGGLSurfaceView glSurfaceView = new PGGLSurfaceView(context);
        glSurfaceView.setKey(getEffectKey(mContext));
        glSurfaceView.setListener(new PrefCheckListener(this));
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(1, 1);
        glSurfaceView.setLayoutParams(layoutParams);
        viewGroup.addView(glSurfaceView);
    }

}
