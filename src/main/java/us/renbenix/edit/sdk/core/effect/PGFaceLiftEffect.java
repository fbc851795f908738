/*
 * Holds face-lift settings (two eye points, a mouth point, a thinning strength and an eye
 * strength) and turns them into an EffectItem for the GPU pipeline. Both build methods produce the
 * same item. Its command is Portrait_FaceLift, with "_M" added when precision is 1, then ";" and
 * the landmark text from EyeLandmarkExif. The eye strength goes out as a separate "eyeStrong"
 * parameter, and only the points and thin level are written to and read from JSON.
 */
package us.renbenix.edit.sdk.core.effect;

import org.json.JSONException;
import org.json.JSONObject;

import us.renbenix.edit.sdk.core.exif.EyeLandmarkExif;
import us.renbenix.edit.sdk.core.exif.FacePoint;
import us.renbenix.edit.sdk.core.model.EffectItem;
import us.renbenix.edit.sdk.core.model.EffectParam;

public class PGFaceLiftEffect extends PGAbsEffect {
    private static final String PARAM_KEY_LEFT_EYE_X = "leftEyeX";
    private static final String PARAM_KEY_LEFT_EYE_Y = "leftEyeY";
    private static final String PARAM_KEY_RIGHT_EYE_X = "rightEyeX";
    private static final String PARAM_KEY_RIGHT_EYE_Y = "rightEyeY";
    private static final String PARAM_KEY_MOUTH_X = "mouthX";
    private static final String PARAM_KEY_MOUTH_Y = "mouthY";
    private static final String PARAM_KEY_THIN_LEVEL = "thinLevel";
    private static final String PARAM_KEY_EYE_LEVEL = "eyeLevel";

    private double mLeftEyeX;
    private double mLeftEyeY;
    private double mRightEyeX;
    private double mRightEyeY;
    private double mMouthX;
    private double mMouthY;
    /**
     * Holds the already scaled thinning strength, 0.6 times what setThinLevel received, which is
     * passed to EyeLandmarkExif as the landmark strength.
     */
    private float mThinLevel = 0f;
    /**
     * Sent to the GPU as the eyeStrong parameter and left out of the JSON form.
     */
    private float mEyeLevel = 0f;

    @Override
    public EffectItem buildRenderEft() {
        // GPU处理命令
        FacePoint leftEye = new FacePoint();
        leftEye.x = mLeftEyeX;
        leftEye.y = mLeftEyeY;
        FacePoint rightEye = new FacePoint();
        rightEye.x = mRightEyeX;
        rightEye.y = mRightEyeY;
        FacePoint mouth = new FacePoint();
        mouth.x = mMouthX;
        mouth.y = mMouthY;
        // The three points carry the stored coordinates unchanged, and the landmark text built
        // from them and the thin strength is appended after the command name.
        EyeLandmarkExif exif = new EyeLandmarkExif(leftEye, rightEye, mouth);
        exif.setStrength(mThinLevel);
        String landmarkCmd = exif.describeLandmarks();
        String facelift = "Portrait_FaceLift";
        // 按精度选择效果命令
        facelift = getPrecision() == 1 ? facelift + "_M" : facelift;
        EffectParam eyeEffectParam = new EffectParam();
        eyeEffectParam.paramName = "eyeStrong";
        // The parameter targets the bare command name, while effectCmd and gpuCmd below also carry
        // the landmark text. SingleEffectApplier would send "eyeStrong=" plus mEyeLevel, for
        // example "eyeStrong=0.5" for 0.5f.
        eyeEffectParam.gpuCmd = facelift;
        eyeEffectParam.paramValue = String.valueOf(mEyeLevel);
        EffectItem eft = new EffectItem();
        eft.params.put(eyeEffectParam.paramName, eyeEffectParam);
        eft.effectCmd = facelift + ";" + landmarkCmd;
        eft.gpuCmd = facelift + ";" + landmarkCmd;

        return eft;
    }

    @Override
    public EffectItem buildMakeEft() {
        // GPU处理命令
        FacePoint leftEye = new FacePoint();
        leftEye.x = mLeftEyeX;
        leftEye.y = mLeftEyeY;
        FacePoint rightEye = new FacePoint();
        rightEye.x = mRightEyeX;
        rightEye.y = mRightEyeY;
        FacePoint mouth = new FacePoint();
        mouth.x = mMouthX;
        mouth.y = mMouthY;
        EyeLandmarkExif exif = new EyeLandmarkExif(leftEye, rightEye, mouth);
        exif.setStrength(mThinLevel);
        String landmarkCmd = exif.describeLandmarks();
        String facelift = "Portrait_FaceLift";
        // 按精度选择效果命令
        facelift = getPrecision() == 1 ? facelift + "_M" : facelift;
        EffectParam eyeEffectParam = new EffectParam();
        eyeEffectParam.paramName = "eyeStrong";
        eyeEffectParam.gpuCmd = facelift;
        eyeEffectParam.paramValue = String.valueOf(mEyeLevel);
        EffectItem eft = new EffectItem();
        eft.params.put(eyeEffectParam.paramName, eyeEffectParam);
        eft.effectCmd = facelift + ";" + landmarkCmd;
        eft.gpuCmd = facelift + ";" + landmarkCmd;

        return eft;
    }

    @Override
    public void parseParamJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getDouble throws when a key is missing or not numeric. After the catch, fields read
            // earlier are already updated and later fields keep their old values.
            setLeftEyeX(jsonObject.getDouble(PARAM_KEY_LEFT_EYE_X));
            setLeftEyeY(jsonObject.getDouble(PARAM_KEY_LEFT_EYE_Y));
            setRightEyeX(jsonObject.getDouble(PARAM_KEY_RIGHT_EYE_X));
            setRightEyeY(jsonObject.getDouble(PARAM_KEY_RIGHT_EYE_Y));
            setMouthX(jsonObject.getDouble(PARAM_KEY_MOUTH_X));
            setMouthY(jsonObject.getDouble(PARAM_KEY_MOUTH_Y));
            // thinLevel already holds the scaled value, so it is stored as read.
            // eyeLevel is not read from the JSON and keeps its current value.
            mThinLevel = (float) jsonObject.getDouble(PARAM_KEY_THIN_LEVEL);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public String buildParamJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            // The write order matches the read order in parseParamJson. A NaN or infinite value
            // makes put throw, and the returned string then holds only the keys written before it.
            jsonObject.put(PARAM_KEY_LEFT_EYE_X, getLeftEyeX());
            jsonObject.put(PARAM_KEY_LEFT_EYE_Y, getLeftEyeY());
            jsonObject.put(PARAM_KEY_RIGHT_EYE_X, getRightEyeX());
            jsonObject.put(PARAM_KEY_RIGHT_EYE_Y, getRightEyeY());
            jsonObject.put(PARAM_KEY_MOUTH_X, getMouthX());
            jsonObject.put(PARAM_KEY_MOUTH_Y, getMouthY());
            jsonObject.put(PARAM_KEY_THIN_LEVEL, getThinLevel());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    public float getEyeLevel() {
        return mEyeLevel;
    }

    public double getLeftEyeX() {
        return mLeftEyeX;
    }

    public double getLeftEyeY() {
        return mLeftEyeY;
    }

    public double getMouthX() {
        return mMouthX;
    }

    public double getMouthY() {
        return mMouthY;
    }

    public double getRightEyeX() {
        return mRightEyeX;
    }

    public double getRightEyeY() {
        return mRightEyeY;
    }

    /**
     * Returns the scaled value, not the argument given to setThinLevel.
     */
    public float getThinLevel() {
        return mThinLevel;
    }
    public void setEyeLevel(float eyeLevel) {
        mEyeLevel = eyeLevel;
    }

    public void setLeftEyeX(double leftEyeX) {
        mLeftEyeX = leftEyeX;
    }

    public void setLeftEyeY(double leftEyeY) {
        mLeftEyeY = leftEyeY;
    }

    public void setMouthX(double mouthX) {
        mMouthX = mouthX;
    }

    public void setMouthY(double mouthY) {
        mMouthY = mouthY;
    }

    public void setRightEyeX(double rightEyeX) {
        mRightEyeX = rightEyeX;
    }

    public void setRightEyeY(double rightEyeY) {
        mRightEyeY = rightEyeY;
    }

    public void setThinLevel(float thinLevel) {
        // Example: setThinLevel(0.5f) stores 0.3f, so passing getThinLevel back into this setter
        // scales again, from 0.3 to 0.18.
        mThinLevel = 0.6f * thinLevel;
    }
}
