/*
 * Editing screen around PGEditCoreAPI. onCreate decodes a screen-sized, upright copy of the input
 * for display and adds one toggle button per effect: the face lift first, then every filter, frame
 * and lighting package, each wrapped in a PGAbsEffect. Toggling a button adds or removes its
 * effect and previews the chain on the display copy. Confirm either copies the input unchanged or
 * has the API make the photo from the full file with its EXIF orientation. The face-lift landmarks
 * sit at fixed fractions of the image and are placed again for each size rendered; the activity's
 * lifecycle calls are passed on to the API.
 */
package us.renbenix.edit.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvivan.me.R;
import com.renbenix.Camera360Lib.utils.BitmapUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import us.renbenix.edit.sdk.core.IPGEditCallback;
import us.renbenix.edit.sdk.core.PGEditCoreAPI;
import us.renbenix.edit.sdk.core.effect.PGAbsEffect;
import us.renbenix.edit.sdk.core.effect.PGFaceLiftEffect;
import us.renbenix.edit.sdk.core.exif.EyeLandmarkExif;
import us.renbenix.edit.sdk.core.exif.FileCopier;
import us.renbenix.edit.sdk.core.model.EffectItem;
import us.renbenix.edit.sdk.core.model.EffectParam;

/**
 * 编辑界面。Started by PGEditSDK with the extras "input" (the prepared photo) and "output_file";
 * shows the photo, lets the user switch the SDK's effects on and off (previewed through
 * PGEditCoreAPI) and returns "output_file" with RESULT_OK once the photo is made. Back, or an
 * input that cannot be shown, returns RESULT_CANCELED with an Intent without "output_file".
 */
public class PGEditActivity extends Activity implements View.OnClickListener {
    private PGEditCoreAPI mEditCoreAPI;
    private String mInputPath;
    private String mOutputPath;
    private int mOrientation;
    private Bitmap mShowBitmap;
    private ImageView mPhotoView;
    private PGFaceLiftEffect mFaceLift;
    /** true once an effect was added: before that PGEditCoreAPI has no effect chain to render */
    private boolean mEdited;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pg_sdk_edit_main);
        // Created before the early finish below, so onDestroy always has an API instance to pass
        // the call to.
        mEditCoreAPI = new PGEditCoreAPI(this);
        mInputPath = getIntent().getStringExtra("input");
        mOutputPath = getIntent().getStringExtra("output_file");
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // 显示用图：按屏幕长边缩小，并按EXIF方向摆正
        mShowBitmap = BitmapUtils.scalePicture(mInputPath, Math.max(dm.widthPixels, dm.heightPixels), true);
        if (mShowBitmap == null) {
            Toast.makeText(this, R.string.pg_sdk_edit_first_show_fail, Toast.LENGTH_SHORT).show();
            // no "output_file": handleEditResult then gives neither path nor thumbnail
            setResult(RESULT_CANCELED, new Intent());
            finish();
            return;
        }
        // Kept for save: the display copy is already turned, but make works on the file as stored.
        mOrientation = EyeLandmarkExif.readOrientation(mInputPath);
        mPhotoView = (ImageView) findViewById(R.id.compare_imageview);
        mPhotoView.setImageBitmap(mShowBitmap);
        ((ImageView) findViewById(R.id.effect_back)).setOnClickListener(this);
        ((TextView) findViewById(R.id.confirm)).setOnClickListener(this);

        LinearLayout menus = (LinearLayout) findViewById(R.id.first_menus);
        mFaceLift = new PGFaceLiftEffect();
        mFaceLift.setThinLevel(50);
        addEffectButton(menus, mFaceLift, getString(R.string.pg_sdk_edit_face_portrait_face_lift));
        // Raw list because the loaders' element types are not fixed here; each element is cast to
        // EffectItem, so anything else throws.
        List items = new ArrayList();
        items.addAll(PGEditCoreAPI.loadFilterPkgs());
        items.addAll(PGEditCoreAPI.loadFramePkgs());
        items.addAll(PGEditCoreAPI.loadLightingPkgs());
        for (Object o : items) {
            final EffectItem item = (EffectItem) o;
            // Render and make both get the same EffectItem, and its gpuCmd also labels the button.
            addEffectButton(menus, new PGAbsEffect(item.gpuCmd) {
                @Override
                public Object buildRenderEft() {
                    return item;
                }

                @Override
                public Object buildMakeEft() {
                    return item;
                }

                @Override
                public void parseParamJson(String json) {
                    try {
                        // A bad string throws before the loop, leaving every value as it was;
                        // names missing from the JSON keep their current value.
                        JSONObject values = new JSONObject(json);
                        for (EffectParam param : item.params.values()) {
                            param.paramValue = values.optString(param.paramName, param.paramValue);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public String buildParamJson() {
                    JSONObject values = new JSONObject();
                    // One key per parameter name; a parameter that cannot be put is skipped.
                    for (EffectParam param : item.params.values()) {
                        try {
                            values.put(param.paramName, param.paramValue);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    return values.toString();
                }
            }, item.gpuCmd);
        }
    }

    private void addEffectButton(LinearLayout menus, PGAbsEffect effect, String name) {
        TextView button = new TextView(this);
        button.setText(name);
        // The tag carries the effect back to onClick.
        button.setTag(effect);
        button.setPadding(20, 20, 20, 20);
        button.setOnClickListener(this);
        menus.addView(button);
    }

    /**
     * Face-lift landmarks for an upright image of the given size: eyes at 38%/62% of the width and
     * 42% of the height, mouth centred at 68%.
     */
    private void placeFaceLift(int width, int height) {
        mFaceLift.setLeftEyeX(width * 0.38);
        mFaceLift.setRightEyeX(width * 0.62);
        mFaceLift.setLeftEyeY(height * 0.42);
        mFaceLift.setRightEyeY(height * 0.42);
        mFaceLift.setMouthX(width * 0.5);
        mFaceLift.setMouthY(height * 0.68);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.effect_back) {
            setResult(RESULT_CANCELED, new Intent());
            finish();
        } else if (v.getId() == R.id.confirm) {
            save();
        } else {
            // Only effect buttons reach here: the back and confirm views are the only other views
            // with this listener.
            PGAbsEffect effect = (PGAbsEffect) v.getTag();
            if (v.isSelected()) {
                mEditCoreAPI.removeEffect(effect);
            } else {
                mEditCoreAPI.addEffect(effect);
            }
            // The selected flag mirrors whether the effect is in the chain, so the next click
            // undoes this one.
            v.setSelected(!v.isSelected());
            // Stays true even if every effect is removed again, so confirm then goes through make
            // rather than the copy.
            mEdited = true;
            // Landmarks are placed in display pixels, since the preview renders the display copy.
            placeFaceLift(mShowBitmap.getWidth(), mShowBitmap.getHeight());
            mEditCoreAPI.preview(mShowBitmap, 0, new IPGEditCallback() {
                @Override
                public void onEditFinish(int code, Object result) {
                    // A failed preview leaves the last shown image.
                    if (code == 0) {
                        mPhotoView.setImageBitmap((Bitmap) result);
                    }
                }
            });
        }
    }

    private void save() {
        // With nothing edited, the file is copied byte for byte; a failed copy shows a toast and
        // keeps the screen open.
        if (!mEdited) {
            try {
                FileCopier.copy(mInputPath, mOutputPath);
                finishWithResult(mOutputPath);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.pg_sdk_edit_make_photo_fail, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // the landmarks of the made photo are in the pixels of the whole, upright input
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mInputPath, opts);
        // A 90 or 270 turn swaps the sides, e.g. a 4000x3000 file turned 90 is 3000 wide and 4000
        // high, putting the eyes at x 1140 and 1860, y 1680.
        boolean turned = mOrientation == 90 || mOrientation == 270;
        placeFaceLift(turned ? opts.outHeight : opts.outWidth, turned ? opts.outWidth : opts.outHeight);
        mEditCoreAPI.make(mInputPath, mOutputPath, mOrientation, new IPGEditCallback() {
            @Override
            public void onEditFinish(int code, Object result) {
                if (code == 0) {
                    // The path passed back is the one make reports, not mOutputPath; a failure
                    // shows a toast and keeps the screen open.
                    finishWithResult((String) result);
                } else {
                    Toast.makeText(PGEditActivity.this, R.string.pg_sdk_edit_make_photo_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void finishWithResult(String path) {
        Intent data = new Intent();
        data.putExtra("output_file", path);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEditCoreAPI.onResume(this, null);
    }

    @Override
    protected void onPause() {
        // Passed on before super, so the API pauses while the activity is still running.
        mEditCoreAPI.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mEditCoreAPI.onDestroy();
        super.onDestroy();
    }
}
