/*
 * Builds a three-stage skin beautifying filter group. The source frame goes to both the bilateral
 * blur and the skin color filter, the blur result feeds the skin color filter's slot 1, and its
 * output passes to the face beauty stage that ends the chain. Smoothing, mix and distance factor
 * are kept in fields and pushed into the filters by their setters, from code and from the
 * parameter keys that initParams registers and submitFilterArg reads back.
 */
package org.lasque.tusdk.core.seles.tusdk.filters.skins;

import android.graphics.PointF;

import java.util.List;

import org.lasque.tusdk.core.seles.SelesParameters;
import org.lasque.tusdk.core.seles.filters.SelesFilter;
import org.lasque.tusdk.core.seles.filters.SelesFilterGroup;
import org.lasque.tusdk.core.seles.filters.SelesThreeInputFilter;
import org.lasque.tusdk.core.seles.sources.SelesPicture;
import org.lasque.tusdk.core.seles.tusdk.filters.base.TuSDKGaussianBilateralFilter;

/**
 * 直播皮肤滤镜组
 */
public class TuSDKLiveSkinColorFilter extends SelesFilterGroup implements SelesParameters.FilterParameterInterface, SelesParameters.FilterFacePositionInterface,
        SelesParameters.FilterTexturesInterface {

    private TuSDKGaussianBilateralFilter bilateralFilter;
    private _TuSDKSkinColorFilter skinColorFilter;

    /**
     * Smoothing, in the range 0 to 1, sets the skin color intensity to 1 - smoothing and, together
     * with distanceFactor, the blur's distance normalization.
     */
    private float smoothing;
    private float mixed;
    private float distanceFactor;
    private boolean autoBeautyDisabled;

    private _TuSDKGPUFaceBeautyFilter faceBeautyFilter;

    /**
     * 皮肤滤镜实例
     */
    public TuSDKLiveSkinColorFilter() {
        bilateralFilter = new TuSDKGaussianBilateralFilter();
        addFilter(bilateralFilter);

        skinColorFilter = new _TuSDKSkinColorFilter();
        addFilter(skinColorFilter);
        faceBeautyFilter = new _TuSDKGPUFaceBeautyFilter();
        addFilter(faceBeautyFilter);

        skinColorFilter.addTarget(faceBeautyFilter);

        // The blur result uses slot 1; slot 0 takes the source, and slots from 2 on are left for
        // appendTextures.
        bilateralFilter.addTarget(skinColorFilter, 1);

        setInitialFilters(bilateralFilter, skinColorFilter);
        setTerminalFilter(faceBeautyFilter);

        // Order matters here: setSmoothing(0.6) runs while distanceFactor is still 0 and gives a
        // normalization of 3; setDistanceFactor(2) then recomputes it as 3 + 0.6 * 2 = 4.2.
        // Intensity ends at 0.4.
        setSmoothing(0.6f);
        setMixed(1f);
        setDistanceFactor(2);
    }

    /**
     * 设置纹理
     */
    @Override
    public void appendTextures(List<SelesPicture> imagePictures)
    {
        if (imagePictures != null)
        {
            // Extra textures start after the source and the blur, so two pictures take inputs 2
            // and 3; each one is processed before it is bound.
            int i = 2;
            for (SelesPicture pic : imagePictures)
            {
                pic.processImage();
                pic.addTarget(skinColorFilter, i++);
            }
        }

    }

    /**
     * 获取距离因子
     */
    public float getDistanceFactor() {
        return distanceFactor;
    }

    /**
     * 获取混合透明度,不透明为 0～1 的范围
     */
    public float getMixed() {
        return mixed;
    }

    /**
     * 获取磨皮值
     */
    public float getSmoothing() {
        return smoothing;
    }

    /**
     * 准备滤镜参数
     */
    @Override
    protected SelesParameters initParams(SelesParameters params)
    {
        params = super.initParams(params);

        // Type 2 sets the factor to 6, but a positive distanceFactor argument read next overrides
        // it; for example, 0.4 becomes 4.
        if (params.getDefaultArg("type") == 2.0f) setDistanceFactor(6.0f);

        float distanceFactor = params.getDefaultArg("distanceFactor");
        if (distanceFactor > 0) setDistanceFactor(distanceFactor * 10);

        float blurSize = params.getDefaultArg("blurSize");
        // Maps a 0..1 argument onto blur sizes 1..20; for example, 0.5 gives 1 + 9.5 = 10.5.
        if (blurSize > 0) bilateralFilter.setBlurSize(1.0f + 19.0f * blurSize);

        // Smoothing is exposed only up to 0.8. The key "mixied" has to match the spelling that
        // submitFilterArg checks.
        params.appendFloatArg("smoothing", smoothing, 0,0.8f);
        params.appendFloatArg("mixied", getMixed());

        autoBeautyDisabled = params.getDefaultArg("disableAutoBeauty") > 0;

        // Face shape is applied only when both eyeSize and chinSize are positive.
        if (params.getDefaultArg("eyeSize") > 0 && params.getDefaultArg("chinSize") > 0) {
            setEyeEnlargeSize(params.getDefaultArg("eyeSize"), params.getDefaultArg("chinSize"));
        }

        // Debug mode exposes the raw blur size (1..20) and distance factor (0..10), which
        // submitFilterArg applies without scaling.
        if (params.getDefaultArg("debug") > 0) {
            params.appendFloatArg("blurSize", bilateralFilter.getBlurSize(), 1, 20);
            params.appendFloatArg("distanceFactor", getDistanceFactor(), 0, 10);
        }

        return params;
    }

    /**
     * 重置人脸位置
     */
    public void resetPosition() {
        if (faceBeautyFilter != null)
            faceBeautyFilter.resetPosition();
    }

    /**
     * 设置磨皮距离因数
     *
     * @param distanceFactor 距离因数
     */
    public void setDistanceFactor(float distanceFactor)
    {
        this.distanceFactor = distanceFactor;
        // Uses the same formula as setSmoothing, so the normalization stays 3 + smoothing *
        // distanceFactor whichever of the two changes.
        bilateralFilter.setDistanceNormalizationFactor(3 + smoothing * distanceFactor);
    }

    /**
     * 脸型调整
     * @param eyeSize    眼睛大小  (0.2对应1.04倍)
     * @param chinSize  下巴大小
     */
    public void setEyeEnlargeSize(float eyeSize, float chinSize) {
        if (faceBeautyFilter != null) {
            // eyeSize 0.2 gives 1 + 0.2 * 0.20000005 ≈ 1.04; chinSize is scaled by 0.1, so 0.48
            // gives the stage's default of 0.048.
            faceBeautyFilter.setEyeEnlargeSize(1 + eyeSize * 0.20000005f);
            faceBeautyFilter.setChinSize(0.1f * chinSize);
        }
    }

    /**
     * 设置混合透明度
     *
     * @param mixed 混合透明度
     */
    public void setMixed(float mixed)
    {
        this.mixed = mixed;
        skinColorFilter.setMix(mixed);
    }

    /**
     * 设置磨皮值
     *
     * @param smoothing 磨皮值(0 - 1)
     */
    public void setSmoothing(float smoothing)
    {
        this.smoothing = smoothing;

        skinColorFilter.setIntensity(1 - smoothing);
        bilateralFilter.setDistanceNormalizationFactor(3 + distanceFactor * smoothing);
    }

    /**
     * 提交参数到滤镜，用于更新GPU显示
     *
     * @param arg 滤镜参数
     */
    @Override
    protected void submitFilterArg(SelesParameters.FilterArg arg)
    {
        // Unknown keys match no branch and change nothing.
        if (arg == null) return;
        if (arg.equalsKey("smoothing"))
        {
            setSmoothing(arg.getValue());
        }
        else if (arg.equalsKey("mixied"))
        {
            setMixed(arg.getValue());
        }
        else if (arg.equalsKey("blurSize"))
        {
            bilateralFilter.setBlurSize(arg.getValue());
        }
        else if (arg.equalsKey("distanceFactor"))
        {
            setDistanceFactor(arg.getValue());
        }
    }

    /**
     * 更新人脸位置
     *
     * @param points 人脸关键点  (0, 1) 对应左右眼位置   (3,4) 对应嘴唇左右边缘位置
     * @param rate     缩放比率
     */
    @Override
    public void updateFaceFeatures(PointF[] points, float rate) {
        if (faceBeautyFilter == null) return;

        // Returns before reading points, so the positions last set stay in place.
        if (autoBeautyDisabled) return;

        new PointF(0, 0);

        // Needs at least five points: 0 and 1 are the eyes, and 3 and 4 are the lip corners.
        PointF lear = points[0];
        PointF rear = points[1];
        PointF lip = points[3];
        PointF rip = points[4];

        // The mouth is the midpoint of the lip corners; for example, (0.4, 0.7) and (0.6, 0.7)
        // give (0.5, 0.7).
        PointF mouth = new PointF((lip.x + rip.x) / 2, (lip.y + rip.y) / 2);
        this.faceBeautyFilter.setFacePositions(lear, rear, mouth);
    }

    private static class _TuSDKSkinColorFilter extends SelesThreeInputFilter
    {
        private int mixUniform;
        private int intensityUniform;
        private float mix;
        private float intensity;

        public _TuSDKSkinColorFilter()
        {
            super("-sscf1");

            disableThirdFrameCheck();

            setIntensity(1.0f);
            setMix(1.0f);
        }

        @Override
        protected void onInitOnGLThread()
        {
            super.onInitOnGLThread();
            intensityUniform = mFilterProgram.uniformIndex("intensity");
            mixUniform = mFilterProgram.uniformIndex("mixturePercent");
            // Uniform indices are known only once the program is built, so the values stored by
            // earlier setter calls, such as the constructor's 1.0 defaults, are pushed again here.
            setIntensity(intensity);
            setMix(mix);
        }

        public void setIntensity(float intensity)
        {
            this.intensity = intensity;
            setFloat(intensity, intensityUniform, mFilterProgram);
        }

        public void setMix(float mix)
        {
            this.mix = mix;
            setFloat(mix, mixUniform, mFilterProgram);
        }
    }

    private static class _TuSDKGPUFaceBeautyFilter extends SelesFilter {
        private float eyeEnlargeSize;
        private int eyePowerUniform;
        private float chinSize;
        private int chinPowerUniform;

        private PointF leftEyePosition;
        private int leftEyeUniform;
        private PointF rightEyePosition;
        private int rightEyeUniform;
        private PointF mouthPosition;
        private int mouthUniform;

        public _TuSDKGPUFaceBeautyFilter() {
            super("-sfbf1");
            eyeEnlargeSize = 1.05f;
            chinSize = 0.048f;
            leftEyePosition = new PointF(0, 0);
            rightEyePosition = new PointF(0, 0);
            mouthPosition = new PointF(0, 0);
        }

        @Override
        protected void onInitOnGLThread() {
            super.onInitOnGLThread();

            eyePowerUniform = mFilterProgram.uniformIndex("eyePower");
            chinPowerUniform = mFilterProgram.uniformIndex("chinPower");

            leftEyeUniform = mFilterProgram.uniformIndex("leftEyeCoordinate");
            rightEyeUniform = mFilterProgram.uniformIndex("rightEyeCoordinate");
            mouthUniform = mFilterProgram.uniformIndex("mouthCoordinate");

            // Re-applies the stored values; the face points in these fields are the ones from
            // construction, since setFacePositions does not update them.
            setFacePositions(leftEyePosition, rightEyePosition, mouthPosition);
            setEyeEnlargeSize(eyeEnlargeSize);
            setChinSize(chinSize);
        }

        /**
         * Puts all three points back at (0, 0), the positions the stage starts with.
         */
        public void resetPosition() {
            setFacePositions(new PointF(0, 0), new PointF(0, 0), new PointF(0, 0));
        }

        public void setChinSize(float chinSize) {
            this.chinSize = chinSize;
            setFloat(chinSize, chinPowerUniform, mFilterProgram);
        }

        public void setEyeEnlargeSize(float value) {
            this.eyeEnlargeSize = value;
            setFloat(value, eyePowerUniform, mFilterProgram);
        }

        public void setFacePositions(PointF leftEye, PointF rightEye, PointF mouth) {
            setPoint(leftEye, leftEyeUniform, mFilterProgram);
            setPoint(rightEye, rightEyeUniform, mFilterProgram);
            setPoint(mouth, mouthUniform, mFilterProgram);
        }
    }
}
