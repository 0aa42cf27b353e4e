/*
 * Maps a 0..100 seek-bar value onto one setting of a GPUImage filter. FilterAdjuster wraps a
 * single filter, and both canAdjust and adjust go through one instanceof chain in apply. With a
 * percentage of zero or more, apply writes the scaled value; with a negative one, it only reports
 * whether the filter's class is in the chain. range turns the percentage into a linear value
 * between a per-filter start and end.
 */
package com.calvidor.casual.shirt.util;

import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

public class GPUImageFilterTools {

    /**
     * Drives the main setting of one filter from a seek bar's 0..100. Filters without such a
     * setting (weak pixel inclusion, non-maximum suppression, Laplacian, 3x3 convolution) can't
     * be adjusted.
     */
    public static class FilterAdjuster {
        /**
         * Fixed for the adjuster's life, so driving a different filter needs a new FilterAdjuster.
         */
        private final GPUImageFilter mFilter;

        public FilterAdjuster(GPUImageFilter filter) {
            mFilter = filter;
        }

        /**
         * Passes -1 so that the chain runs its instanceof tests without touching the filter; true
         * means a seek bar has something to drive.
         */
        public boolean canAdjust() {
            return apply(-1);
        }

        /**
         * apply's result is dropped, so on a filter outside the chain this does nothing. Nothing
         * clamps percentage to 100: 150 on contrast would give 0 + 2 * 1.5 = 3.0.
         */
        public void adjust(int percentage) {
            apply(percentage);
        }

        /**
         * Sets the filter's main setting to percentage of its range, and says whether the filter
         * has one; a negative percentage sets nothing.
         */
        private boolean apply(int percentage) {
            // Any value below zero only probes; 0 itself is a real setting, the start of the
            // range.
            boolean set = percentage >= 0;
            GPUImageFilter f = mFilter;
            // The first matching instanceof branch wins, and each branch writes a single setter.
            if (f instanceof GPUImageContrastFilter) {
                if (set) ((GPUImageContrastFilter) f).setContrast(range(percentage, 0.0f, 2.0f));
            } else if (f instanceof GPUImageSepiaFilter) {
                if (set) ((GPUImageSepiaFilter) f).setIntensity(range(percentage, 0.0f, 2.0f));
            } else if (f instanceof GPUImagePosterizeFilter) {
                // The float from range is truncated. 49 gives 1 + 49 * 49 / 100 = 25.01, so 25
                // levels; 100 gives 50.
                if (set) ((GPUImagePosterizeFilter) f).setColorLevels((int) range(percentage, 1, 50));
            } else if (f instanceof GPUImageGammaFilter) {
                if (set) ((GPUImageGammaFilter) f).setGamma(range(percentage, 0.0f, 3.0f));
            } else if (f instanceof GPUImageBrightnessFilter) {
                // The range is centred on zero: 50 gives 0.0, 75 gives 0.5 and 0 gives -1.0.
                if (set) ((GPUImageBrightnessFilter) f).setBrightness(range(percentage, -1.0f, 1.0f));
            } else if (f instanceof GPUImageSaturationFilter) {
                if (set) ((GPUImageSaturationFilter) f).setSaturation(range(percentage, 0.0f, 2.0f));
            } else if (f instanceof GPUImageHighlightShadowFilter) {
                if (set) ((GPUImageHighlightShadowFilter) f).setShadows(range(percentage, 0.0f, 1.0f));
            } else if (f instanceof GPUImageMonochromeFilter) {
                if (set) ((GPUImageMonochromeFilter) f).setIntensity(range(percentage, 0.0f, 1.0f));
            } else if (f instanceof GPUImageHueFilter) {
                // Degrees around the colour wheel: 25 gives 90.
                if (set) ((GPUImageHueFilter) f).setHue(range(percentage, 0.0f, 360.0f));
            } else if (f instanceof GPUImageRGBFilter) {
                // Only the red channel moves; green and blue keep whatever the filter already had.
                if (set) ((GPUImageRGBFilter) f).setRed(range(percentage, 0.0f, 1.0f));
            } else if (f instanceof GPUImageExposureFilter) {
                if (set) ((GPUImageExposureFilter) f).setExposure(range(percentage, -10.0f, 10.0f));
            } else if (f instanceof GPUImageWhiteBalanceFilter) {
                // 50 gives 2000 + 6000 * 0.5 = 5000.
                if (set) ((GPUImageWhiteBalanceFilter) f).setTemperature(range(percentage, 2000.0f, 8000.0f));
            } else if (f instanceof GPUImageToonFilter) {
                if (set) ((GPUImageToonFilter) f).setThreshold(range(percentage, 0.0f, 1.0f));
            } else if (f instanceof GPUImageHazeFilter) {
                if (set) ((GPUImageHazeFilter) f).setDistance(range(percentage, -0.3f, 0.3f));
            } else if (f instanceof GPUImageColorBalanceFilter) {
                // Only the first midtone component is driven; the other two are set back to 0 on
                // every call.
                if (set) ((GPUImageColorBalanceFilter) f).setMidtones(new float[]{range(percentage, -1.0f, 1.0f), 0.0f, 0.0f});
            } else if (f instanceof GPUImageLevelsFilter) {
                // Only the middle of the three arguments moves; the first and last are set to 0
                // and 1 on every call.
                if (set) ((GPUImageLevelsFilter) f).setMin(0.0f, range(percentage, 0.0f, 1.0f), 1.0f);
            } else if (f instanceof GPUImageBilateralFilter) {
                if (set) ((GPUImageBilateralFilter) f).setDistanceNormalizationFactor(range(percentage, 0.0f, 15.0f));
            } else if (f instanceof GPUImageVignetteFilter) {
                if (set) ((GPUImageVignetteFilter) f).setVignetteStart(range(percentage, 0.0f, 1.0f));
            } else if (f instanceof GPUImagePixelationFilter) {
                // 0 gives a pixel size of 1 and 100 gives 100.
                if (set) ((GPUImagePixelationFilter) f).setPixel(range(percentage, 1.0f, 100.0f));
            } else if (f instanceof GPUImageGlassSphereFilter) {
                if (set) ((GPUImageGlassSphereFilter) f).setRadius(range(percentage, 0.0f, 1.0f));
            } else if (f instanceof GPUImageBulgeDistortionFilter) {
                if (set) ((GPUImageBulgeDistortionFilter) f).setRadius(range(percentage, 0.0f, 1.0f));
            } else if (f instanceof GPUImageSharpenFilter) {
                // The range spans -4..4: 100 gives 4.0 and 50 gives 0.
                if (set) ((GPUImageSharpenFilter) f).setSharpness(range(percentage, -4.0f, 4.0f));
            } else if (f instanceof GPUImageSobelEdgeDetection) {
                if (set) ((GPUImageSobelEdgeDetection) f).setLineSize(range(percentage, 0.0f, 5.0f));
            } else if (f instanceof GPUImageEmbossFilter) {
                if (set) ((GPUImageEmbossFilter) f).setIntensity(range(percentage, 0.0f, 4.0f));
            } else if (f instanceof GPUImageSwirlFilter) {
                if (set) ((GPUImageSwirlFilter) f).setAngle(range(percentage, 0.0f, 2.0f));
            } else if (f instanceof GPUImageSphereRefractionFilter) {
                if (set) ((GPUImageSphereRefractionFilter) f).setRadius(range(percentage, 0.0f, 1.0f));
            } else if (f instanceof GPUImageCrosshatchFilter) {
                // A narrow range: 50 gives 0.03.
                if (set) ((GPUImageCrosshatchFilter) f).setCrossHatchSpacing(range(percentage, 0.0f, 0.06f));
            } else {
                // Any other filter class reports false and is left unchanged, whatever the
                // percentage.
                return false;
            }
            // Reached by every listed class, whether or not a value was written.
            return true;
        }

        /** The value percentage of the way from start to end. */
        private static float range(int percentage, float start, float end) {
            // Linear interpolation; the float product is divided by 100.0f, so fractions survive.
            // For example, start -1 and end 1 at 75 give -1 + 2 * 75 / 100 = 0.5.
            return start + (end - start) * percentage / 100.0f;
        }
    }
}
