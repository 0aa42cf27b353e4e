/*
 * Shows a photo, taken from a file path passed in the launching intent, in a GPU-filtered preview.
 * The user picks one of many image effects from four tabbed rows of icons, adjusts the effect, and
 * saves the result. onCreate decodes the bitmap, binds the views, then wires the listeners and
 * hands the bitmap to the GPUImageView, sized to the bitmap's aspect ratio. Each effect click goes
 * through onClick, which builds a filter either directly or through convertToFilter. It passes the
 * filter to switchImgFilter, which stores it with its adjuster in shared fields that the seek bar
 * then drives, and it marks the chosen item with changeBorder. Saving writes a JPEG through the
 * view, whose callback onPictureSaved opens the saved-photo screen with the image URI.
 */
package com.calvidor.casual.shirt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calvidor.casual.shirt.util.Constant;
import com.calvidor.casual.shirt.util.GPUImageFilterTools;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImage3x3ConvolutionFilter;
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
import jp.co.cyberagent.android.gpuimage.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNonMaximumSuppressionFilter;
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
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWeakPixelInclusionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * The activity is its own click listener for every effect icon, tab button, save button and
 * more-apps icon, and its own save callback for the GPU view; onClick tells the sources apart by
 * view id.
 */
public class EffectActivity extends ParentActivity implements View.OnClickListener, GPUImageView.OnPictureSavedListener {

    /**
     * mainBitmap holds the decoded source photo and stays null until initBitmap decodes one;
     * onPictureSaved later replaces it with the saved image read back from its URI.
     */
    Bitmap myBitmap,
            mainBitmap;
    RelativeLayout mainLyout;
    Button btnSave;
    /**
     * The item layout currently drawn with the selected border; it is null until the first effect
     * is picked, and changeBorder both reads and replaces it.
     */
    LinearLayout borderLayout;
    /**
     * The four tab buttons; after any tab click exactly one of them has the accent background and
     * its matching row is the only one shown.
     */
    private LinearLayout btnButy,
            btnVibe,
            btnLomo,
            btnArt;
    /**
     * The filter now applied to the preview; switchImgFilter compares its class with that of an
     * incoming filter to decide whether to swap.
     */
    private GPUImageFilter mFilter;
    private ImageView img_more_app;
    /**
     * One clickable icon per effect; initUI binds each to an eb id, and onClick maps that id to a
     * filter and to the item layout to highlight.
     */
    ImageView contrastIcon,
            sepiaIcon,
            posterizeIcon,
            gammaIcon,
            brightnessIcon,
            saturationIcon,
            highlightShadowIcon,
            monochromeIcon,
            hueIcon,
            bilateralBlurIcon,
            vignetteIcon,
            rgbIcon,
            exposureIcon,
            whiteBalanceIcon,
            toonIcon,
            hazeIcon,
            weakPixelInclusionIcon,
            colorBalanceIcon,
            levelsIcon,
            pixelationIcon,
            glassSphereIcon,
            bulgeDistortionIcon,
            sharpenIcon,
            sobelEdgeIcon,
            convolutionIcon,
            embossIcon,
            swirlIcon,
            sphereRefractionIcon,
            nonMaximumSuppressionIcon,
            laplacianIcon,
            crosshatchIcon;
    /**
     * The layout around each icon, found by the same suffix as its icon (eb11 goes with il11,
     * eb210 with il210); changeBorder gives it the selected border when its icon is clicked.
     */
    LinearLayout contrastItemLayout,
            sepiaItemLayout,
            posterizeItemLayout,
            gammaItemLayout,
            brightnessItemLayout,
            saturationItemLayout,
            highlightShadowItemLayout,
            monochromeItemLayout,
            hueItemLayout,
            bilateralBlurItemLayout,
            vignetteItemLayout,
            rgbItemLayout,
            exposureItemLayout,
            whiteBalanceItemLayout,
            toonItemLayout,
            hazeItemLayout,
            weakPixelInclusionItemLayout,
            colorBalanceItemLayout,
            levelsItemLayout,
            pixelationItemLayout,
            glassSphereItemLayout,
            bulgeDistortionItemLayout,
            sharpenItemLayout,
            sobelEdgeItemLayout,
            convolutionItemLayout,
            embossItemLayout,
            swirlItemLayout,
            sphereRefractionItemLayout,
            nonMaximumSuppressionItemLayout,
            laplacianItemLayout,
            crosshatchItemLayout;
    /**
     * The preview renders mainBitmap through mFilter, and its saveToPictures call also writes the
     * saved file.
     */
    private GPUImageView mGPUImageView;
    /**
     * Its progress is fed to mFilterAdjuster; switchImgFilter hides it when the current filter
     * cannot be adjusted.
     */
    SeekBar seekChange;
    /**
     * Rebuilt in switchImgFilter each time a filter of a new class is applied, and null until the
     * first effect is picked, which is why the seek listener checks it before use.
     */
    private GPUImageFilterTools.FilterAdjuster mFilterAdjuster;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.effect_activity);
        displayAdmobBanner(this);
        session.displayFullAds();
        // initBitmap must run before initClickEvents, which hands mainBitmap to the view and
        // sizes it from the bitmap's aspect ratio.
        initBitmap();
        // initUI must also run before initClickEvents, because initClickEvents calls
        // setOnClickListener on every field that initUI fills; a field left null would throw
        // there.
        initUI();
        initClickEvents();
    }

    /**
     * Only looks views up by id and stores them in fields, with no other side effect. Each icon id
     * and its item-layout id share the same suffix, which onClick relies on when it pairs an icon
     * with the layout it highlights.
     */
    @Override
    public void initUI() {
        mGPUImageView = (GPUImageView) findViewById(R.id.imgMain);
        btnSave = (Button) findViewById(R.id.btnSave);
        img_more_app = (ImageView) findViewById(R.id.img_more_app);
        seekChange = (SeekBar) findViewById(R.id.seekChange);
        mainLyout = (RelativeLayout) findViewById(R.id.mainLayout);

        contrastIcon = (ImageView) findViewById(R.id.eb11);
        sepiaIcon = (ImageView) findViewById(R.id.eb12);
        posterizeIcon = (ImageView) findViewById(R.id.eb13);
        gammaIcon = (ImageView) findViewById(R.id.eb14);
        brightnessIcon = (ImageView) findViewById(R.id.eb15);
        saturationIcon = (ImageView) findViewById(R.id.eb16);
        highlightShadowIcon = (ImageView) findViewById(R.id.eb17);
        monochromeIcon = (ImageView) findViewById(R.id.eb18);
        hueIcon = (ImageView) findViewById(R.id.eb21);
        rgbIcon = (ImageView) findViewById(R.id.eb22);
        exposureIcon = (ImageView) findViewById(R.id.eb23);
        whiteBalanceIcon = (ImageView) findViewById(R.id.eb24);
        toonIcon = (ImageView) findViewById(R.id.eb25);
        hazeIcon = (ImageView) findViewById(R.id.eb26);
        weakPixelInclusionIcon = (ImageView) findViewById(R.id.eb27);
        colorBalanceIcon = (ImageView) findViewById(R.id.eb28);
        levelsIcon = (ImageView) findViewById(R.id.eb29);
        bilateralBlurIcon = (ImageView) findViewById(R.id.eb210);
        vignetteIcon = (ImageView) findViewById(R.id.eb211);
        pixelationIcon = (ImageView) findViewById(R.id.eb31);
        sharpenIcon = (ImageView) findViewById(R.id.eb32);
        sobelEdgeIcon = (ImageView) findViewById(R.id.eb33);
        convolutionIcon = (ImageView) findViewById(R.id.eb34);
        embossIcon = (ImageView) findViewById(R.id.eb35);
        swirlIcon = (ImageView) findViewById(R.id.eb36);
        sphereRefractionIcon = (ImageView) findViewById(R.id.eb37);
        nonMaximumSuppressionIcon = (ImageView) findViewById(R.id.eb38);
        laplacianIcon = (ImageView) findViewById(R.id.eb39);
        glassSphereIcon = (ImageView) findViewById(R.id.eb310);
        bulgeDistortionIcon = (ImageView) findViewById(R.id.eb311);
        crosshatchIcon = (ImageView) findViewById(R.id.eb41);

        contrastItemLayout = (LinearLayout) findViewById(R.id.il11);
        sepiaItemLayout = (LinearLayout) findViewById(R.id.il12);
        posterizeItemLayout = (LinearLayout) findViewById(R.id.il13);
        gammaItemLayout = (LinearLayout) findViewById(R.id.il14);
        brightnessItemLayout = (LinearLayout) findViewById(R.id.il15);
        saturationItemLayout = (LinearLayout) findViewById(R.id.il16);
        highlightShadowItemLayout = (LinearLayout) findViewById(R.id.il17);
        monochromeItemLayout = (LinearLayout) findViewById(R.id.il18);
        hueItemLayout = (LinearLayout) findViewById(R.id.il21);
        rgbItemLayout = (LinearLayout) findViewById(R.id.il22);
        exposureItemLayout = (LinearLayout) findViewById(R.id.il23);
        whiteBalanceItemLayout = (LinearLayout) findViewById(R.id.il24);
        toonItemLayout = (LinearLayout) findViewById(R.id.il25);
        hazeItemLayout = (LinearLayout) findViewById(R.id.il26);
        weakPixelInclusionItemLayout = (LinearLayout) findViewById(R.id.il27);
        colorBalanceItemLayout = (LinearLayout) findViewById(R.id.il28);
        levelsItemLayout = (LinearLayout) findViewById(R.id.il29);
        bilateralBlurItemLayout = (LinearLayout) findViewById(R.id.il210);
        vignetteItemLayout = (LinearLayout) findViewById(R.id.il211);
        pixelationItemLayout = (LinearLayout) findViewById(R.id.il31);
        sharpenItemLayout = (LinearLayout) findViewById(R.id.il32);
        sobelEdgeItemLayout = (LinearLayout) findViewById(R.id.il33);
        convolutionItemLayout = (LinearLayout) findViewById(R.id.il34);
        embossItemLayout = (LinearLayout) findViewById(R.id.il35);
        swirlItemLayout = (LinearLayout) findViewById(R.id.il36);
        sphereRefractionItemLayout = (LinearLayout) findViewById(R.id.il37);
        nonMaximumSuppressionItemLayout = (LinearLayout) findViewById(R.id.il38);
        laplacianItemLayout = (LinearLayout) findViewById(R.id.il39);
        glassSphereItemLayout = (LinearLayout) findViewById(R.id.il310);
        bulgeDistortionItemLayout = (LinearLayout) findViewById(R.id.il311);
        crosshatchItemLayout = (LinearLayout) findViewById(R.id.il41);

        btnButy = (LinearLayout) findViewById(R.id.btnButy);
        btnLomo = (LinearLayout) findViewById(R.id.btnLomo);
        btnVibe = (LinearLayout) findViewById(R.id.btnVibe);
        btnArt = (LinearLayout) findViewById(R.id.btnArt);

    }

    /**
     * Registers this activity on all 31 effect icons, the four tabs, save and more-apps, then
     * places the bitmap on the preview and attaches the seek bar listener.
     */
    @Override
    public void initClickEvents() {

        contrastIcon.setOnClickListener(this);
        sepiaIcon.setOnClickListener(this);
        posterizeIcon.setOnClickListener(this);
        gammaIcon.setOnClickListener(this);
        brightnessIcon.setOnClickListener(this);
        saturationIcon.setOnClickListener(this);
        highlightShadowIcon.setOnClickListener(this);
        monochromeIcon.setOnClickListener(this);
        hueIcon.setOnClickListener(this);
        rgbIcon.setOnClickListener(this);
        exposureIcon.setOnClickListener(this);
        whiteBalanceIcon.setOnClickListener(this);
        toonIcon.setOnClickListener(this);
        hazeIcon.setOnClickListener(this);
        weakPixelInclusionIcon.setOnClickListener(this);
        colorBalanceIcon.setOnClickListener(this);
        levelsIcon.setOnClickListener(this);
        bilateralBlurIcon.setOnClickListener(this);
        vignetteIcon.setOnClickListener(this);
        pixelationIcon.setOnClickListener(this);
        sharpenIcon.setOnClickListener(this);
        sobelEdgeIcon.setOnClickListener(this);
        convolutionIcon.setOnClickListener(this);
        embossIcon.setOnClickListener(this);
        swirlIcon.setOnClickListener(this);
        sphereRefractionIcon.setOnClickListener(this);
        nonMaximumSuppressionIcon.setOnClickListener(this);
        laplacianIcon.setOnClickListener(this);
        glassSphereIcon.setOnClickListener(this);
        bulgeDistortionIcon.setOnClickListener(this);
        crosshatchIcon.setOnClickListener(this);

        btnButy.setOnClickListener(this);
        btnLomo.setOnClickListener(this);
        btnVibe.setOnClickListener(this);
        btnArt.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        img_more_app.setOnClickListener(this);

        try {
            // mainBitmap is null when no path came in, the file was missing, or decoding failed;
            // the view is then left without an image.
            if (mainBitmap != null) {
                // Width over height as a float; a 4000x3000 photo gives 1.333, so the view keeps
                // the photo's shape instead of stretching to fill. Cast to float, or integer
                // division would give 1.
                float ratio = (float) mainBitmap.getWidth() / mainBitmap.getHeight();
                mGPUImageView.setRatio(ratio);
                mGPUImageView.setImage(mainBitmap);
                // The range 0 to 100 is what the adjuster receives as progress; it is set only
                // when an image exists, otherwise the seek bar keeps whatever maximum it already
                // had.
                seekChange.setMax(100);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        seekChange.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mFilterAdjuster != null) {
                    mFilterAdjuster.adjust(progress);
                }
                // Redraws the preview so the parameter just changed by the adjuster shows at once.
                mGPUImageView.requestRender();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Loads the picture named by the KEY_IMAGE_PATH extra into mainBitmap. With no extras nothing
     * is loaded; an empty path shows an alert instead.
     */
    public void initBitmap() {
        // getExtras returns null when the intent carries no extras; then nothing is loaded and no
        // alert is shown.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (!(bundle.getString(Constant.KEY_IMAGE_PATH).equals(""))) {
                String imgPath = bundle.getString(Constant.KEY_IMAGE_PATH);
                File imgFile = new File(imgPath);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // ARGB_8888 asks the decoder for four bytes per pixel with alpha, so a 4000x3000
                // photo takes 4000 * 3000 * 4 = 48,000,000 bytes in memory.
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                // try-with-resources closes the stream whether decoding returns normally or
                // throws.
                try (FileInputStream imgStream = new FileInputStream(imgFile)) {
                    // decodeStream returns null for data it cannot decode, and this leaves
                    // mainBitmap null; a missing file is caught below and also leaves it null.
                    mainBitmap = BitmapFactory.decodeStream(imgStream, null, options);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // The alert only informs the user; mainBitmap stays null, so initClickEvents
                // leaves the preview without an image.
                appUtility.createAlertDialog(getString(R.string._img_title), getString(R.string._img_title_message), getString(R.string._btn_ok));
            }
        }
    }

    /**
     * Maps an effect type to a new filter with fixed starting parameters and applies it through
     * switchImgFilter. The switch covers the effects of ids eb11 to eb29, eb210 and eb211; a type
     * it does not list is ignored and changes nothing.
     */
    private void convertToFilter(GPUImageView iv, Constant.BeautyType beautyType) {

        switch (beautyType) {
            case CONTRAST:
                // Each case builds a fresh filter even if the same effect is already active;
                // switchImgFilter drops the new instance when its class matches the current one.
                switchImgFilter(iv, new GPUImageContrastFilter(2.0f));
                break;

            case SEPIA:
                switchImgFilter(iv, new GPUImageSepiaFilter());
                break;

            case POSTERIZE:
                switchImgFilter(iv, new GPUImagePosterizeFilter());
                break;

            case GAMMA:
                switchImgFilter(iv, new GPUImageGammaFilter(2.0f));
                break;

            case BRIGHTNESS:
                switchImgFilter(iv, new GPUImageBrightnessFilter(0.5f));
                break;

            case SATURATION:
                switchImgFilter(iv, new GPUImageSaturationFilter(1.0f));
                break;

            case HIGHLIGHT_SHADOW:
                switchImgFilter(iv, new GPUImageHighlightShadowFilter(0.0f, 1.0f));
                break;

            case MONOCHROME:
                switchImgFilter(iv, new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f}));
                break;

            case HUE:
                switchImgFilter(iv, new GPUImageHueFilter(90.0f));
                break;

            case RGB:
                switchImgFilter(iv, new GPUImageRGBFilter(1.0f, 1.0f, 1.0f));
                break;

            case EXPOSURE:
                switchImgFilter(iv, new GPUImageExposureFilter(0.0f));
                break;

            case WHITE_BALANCE:
                switchImgFilter(iv, new GPUImageWhiteBalanceFilter(5000.0f, 0.0f));
                break;

            case TOON:
                switchImgFilter(iv, new GPUImageToonFilter());
                break;

            case HAZE:
                switchImgFilter(iv, new GPUImageHazeFilter());
                break;

            case WEAK_PIXEL_INCLUSION:
                switchImgFilter(iv, new GPUImageWeakPixelInclusionFilter());
                break;

            case COLOR_BALANCE:
                switchImgFilter(iv, new GPUImageColorBalanceFilter());
                break;

            case LEVELS_FILTER_MIN:
                // The three minimum values are set before the filter is handed over, so its first
                // render already uses them.
                GPUImageLevelsFilter levelsFilter = new GPUImageLevelsFilter();
                levelsFilter.setMin(0.0f, 3.0f, 1.0f);
                switchImgFilter(iv, levelsFilter);
                break;

            case BILATERAL_BLUR:
                switchImgFilter(iv, new GPUImageBilateralFilter());
                break;

            case VIGNETTE:
                // The centre (0.5, 0.5) is in the image's normalized 0 to 1 coordinates, so the
                // vignette is centred on the middle of the picture whatever its pixel size.
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                switchImgFilter(iv, new GPUImageVignetteFilter(centerPoint, new float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f));
                break;

        }
    }

    @Override
    public void onClick(View v) {
        // An ad display is requested on every click handled here, including tab switches and save,
        // before the click's own action runs.
        session.displayFullAds();
        switch (v.getId()) {
            case R.id.eb11:
                convertToFilter(mGPUImageView, Constant.BeautyType.CONTRAST);
                changeBorder(contrastItemLayout);
                break;
            case R.id.eb12:
                convertToFilter(mGPUImageView, Constant.BeautyType.SEPIA);
                changeBorder(sepiaItemLayout);
                break;
            case R.id.eb13:
                convertToFilter(mGPUImageView, Constant.BeautyType.POSTERIZE);
                changeBorder(posterizeItemLayout);
                break;
            case R.id.eb14:
                convertToFilter(mGPUImageView, Constant.BeautyType.GAMMA);
                changeBorder(gammaItemLayout);
                break;
            case R.id.eb15:
                convertToFilter(mGPUImageView, Constant.BeautyType.BRIGHTNESS);
                changeBorder(brightnessItemLayout);
                break;
            case R.id.eb16:
                convertToFilter(mGPUImageView, Constant.BeautyType.SATURATION);
                changeBorder(saturationItemLayout);
                break;
            case R.id.eb17:
                convertToFilter(mGPUImageView, Constant.BeautyType.HIGHLIGHT_SHADOW);
                changeBorder(highlightShadowItemLayout);
                break;
            case R.id.eb18:
                convertToFilter(mGPUImageView, Constant.BeautyType.MONOCHROME);
                changeBorder(monochromeItemLayout);
                break;
            case R.id.eb21:
                convertToFilter(mGPUImageView, Constant.BeautyType.HUE);
                changeBorder(hueItemLayout);
                break;
            case R.id.eb22:
                convertToFilter(mGPUImageView, Constant.BeautyType.RGB);
                changeBorder(rgbItemLayout);
                break;
            case R.id.eb23:
                convertToFilter(mGPUImageView, Constant.BeautyType.EXPOSURE);
                changeBorder(exposureItemLayout);
                break;
            case R.id.eb24:
                convertToFilter(mGPUImageView, Constant.BeautyType.WHITE_BALANCE);
                changeBorder(whiteBalanceItemLayout);
                break;
            case R.id.eb25:
                convertToFilter(mGPUImageView, Constant.BeautyType.TOON);
                changeBorder(toonItemLayout);
                break;
            case R.id.eb26:
                convertToFilter(mGPUImageView, Constant.BeautyType.HAZE);
                changeBorder(hazeItemLayout);
                break;
            case R.id.eb27:
                convertToFilter(mGPUImageView, Constant.BeautyType.WEAK_PIXEL_INCLUSION);
                changeBorder(weakPixelInclusionItemLayout);
                break;
            case R.id.eb28:
                convertToFilter(mGPUImageView, Constant.BeautyType.COLOR_BALANCE);
                changeBorder(colorBalanceItemLayout);
                break;
            case R.id.eb29:
                convertToFilter(mGPUImageView, Constant.BeautyType.LEVELS_FILTER_MIN);
                changeBorder(levelsItemLayout);
                break;

            // The ids eb31 to eb311 and eb41 build their filters here instead of through
            // convertToFilter; case order in a switch has no effect, so eb310 and eb311 sitting
            // before eb32 changes nothing.
            case R.id.eb31:
                switchImgFilter(mGPUImageView, new GPUImagePixelationFilter());
                changeBorder(pixelationItemLayout);
                break;
            case R.id.eb310:
                switchImgFilter(mGPUImageView, new GPUImageGlassSphereFilter());
                changeBorder(glassSphereItemLayout);
                break;
            case R.id.eb311:
                switchImgFilter(mGPUImageView, new GPUImageBulgeDistortionFilter());
                changeBorder(bulgeDistortionItemLayout);
                break;
            case R.id.eb32:
                // The sharpness is set on the new instance; if a sharpen filter is already active,
                // switchImgFilter keeps the old one and this value is not applied.
                GPUImageSharpenFilter sharpFilter = new GPUImageSharpenFilter();
                sharpFilter.setSharpness(2.0f);
                switchImgFilter(mGPUImageView, sharpFilter);
                changeBorder(sharpenItemLayout);
                break;
            case R.id.eb33:
                switchImgFilter(mGPUImageView, new GPUImageSobelEdgeDetection());
                changeBorder(sobelEdgeItemLayout);
                break;
            case R.id.eb34:
                GPUImage3x3ConvolutionFilter convolutionFilter = new GPUImage3x3ConvolutionFilter();
                // Nine weights read row by row as a 3x3 kernel. Each row sums to zero (-1+0+1 and
                // -2+0+2), so a uniform area maps to 0 and only left-to-right changes in
                // brightness give output, with the middle row counted twice.
                convolutionFilter.setConvolutionKernel(new float[]{
                        -1.0f, 0.0f, 1.0f,
                        -2.0f, 0.0f, 2.0f,
                        -1.0f, 0.0f, 1.0f
                });
                switchImgFilter(mGPUImageView, convolutionFilter);
                changeBorder(convolutionItemLayout);
                break;
            case R.id.eb35:
                switchImgFilter(mGPUImageView, new GPUImageEmbossFilter());
                changeBorder(embossItemLayout);
                break;
            case R.id.eb36:
                switchImgFilter(mGPUImageView, new GPUImageSwirlFilter());
                changeBorder(swirlItemLayout);
                break;
            case R.id.eb37:
                switchImgFilter(mGPUImageView, new GPUImageSphereRefractionFilter());
                changeBorder(sphereRefractionItemLayout);
                break;
            case R.id.eb38:
                switchImgFilter(mGPUImageView, new GPUImageNonMaximumSuppressionFilter());
                changeBorder(nonMaximumSuppressionItemLayout);
                break;
            case R.id.eb39:
                switchImgFilter(mGPUImageView, new GPUImageLaplacianFilter());
                changeBorder(laplacianItemLayout);
                break;

            case R.id.eb210:
                convertToFilter(mGPUImageView, Constant.BeautyType.BILATERAL_BLUR);
                changeBorder(bilateralBlurItemLayout);
                break;
            case R.id.eb211:
                convertToFilter(mGPUImageView, Constant.BeautyType.VIGNETTE);
                changeBorder(vignetteItemLayout);
                break;
            case R.id.eb41:
                switchImgFilter(mGPUImageView, new GPUImageCrosshatchFilter());
                changeBorder(crosshatchItemLayout);
                break;
            case R.id.btnSave:
                // The name is the millisecond clock plus .jpg, so a clock reading of 1234567890123
                // gives 1234567890123.jpg.
                final String path = System.currentTimeMillis() + ".jpg";
                // The view writes the filtered image under the album name and reports back through
                // onPictureSaved, because this activity is passed as the listener; nothing else
                // happens on this click.
                mGPUImageView.saveToPictures(Constant.APP_PHOTO_ALBUM, path, this);
                break;
            case R.id.img_more_app:
                showMoreAPP();
                break;
            // Each tab case shows its own row among hs1 to hs4 and hides the other three, then
            // gives its button the accent drawable and clears the other three to transparent.
            case R.id.btnButy:
                findViewById(R.id.hs1).setVisibility(View.VISIBLE);
                findViewById(R.id.hs2).setVisibility(View.GONE);
                findViewById(R.id.hs3).setVisibility(View.GONE);
                findViewById(R.id.hs4).setVisibility(View.GONE);

                btnButy.setBackground(getResources().getDrawable(R.drawable.color_accent_backeground));
                btnLomo.setBackgroundColor(Color.TRANSPARENT);
                btnVibe.setBackgroundColor(Color.TRANSPARENT);
                btnArt.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.btnLomo:
                findViewById(R.id.hs1).setVisibility(View.GONE);
                findViewById(R.id.hs2).setVisibility(View.VISIBLE);
                findViewById(R.id.hs3).setVisibility(View.GONE);
                findViewById(R.id.hs4).setVisibility(View.GONE);

                btnLomo.setBackground(getResources().getDrawable(R.drawable.color_accent_backeground));
                btnButy.setBackgroundColor(Color.TRANSPARENT);
                btnVibe.setBackgroundColor(Color.TRANSPARENT);
                btnArt.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.btnVibe:
                findViewById(R.id.hs1).setVisibility(View.GONE);
                findViewById(R.id.hs2).setVisibility(View.GONE);
                findViewById(R.id.hs3).setVisibility(View.VISIBLE);
                findViewById(R.id.hs4).setVisibility(View.GONE);

                btnVibe.setBackground(getResources().getDrawable(R.drawable.color_accent_backeground));
                btnLomo.setBackgroundColor(Color.TRANSPARENT);
                btnButy.setBackgroundColor(Color.TRANSPARENT);
                btnArt.setBackgroundColor(Color.TRANSPARENT);
                break;
            case R.id.btnArt:
                findViewById(R.id.hs1).setVisibility(View.GONE);
                findViewById(R.id.hs2).setVisibility(View.GONE);
                findViewById(R.id.hs3).setVisibility(View.GONE);
                findViewById(R.id.hs4).setVisibility(View.VISIBLE);

                btnArt.setBackground(getResources().getDrawable(R.drawable.color_accent_backeground));
                btnLomo.setBackgroundColor(Color.TRANSPARENT);
                btnVibe.setBackgroundColor(Color.TRANSPARENT);
                btnButy.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }

    /**
     * Moves the selection highlight: the previous item gets the plain border back, then the new
     * item gets the clicked border. On the first pick borderLayout is null, so only the new item
     * changes; picking the same item again resets it and then highlights it again, leaving it
     * selected.
     */
    private void changeBorder(LinearLayout layout) {
        if (borderLayout != null) {
            borderLayout.setBackground(getResources().getDrawable(R.drawable.layoutborder));
            borderLayout = layout;
            borderLayout.setBackground(getResources().getDrawable(R.drawable.layoutborder_click));
        } else {
            borderLayout = layout;
            borderLayout.setBackground(getResources().getDrawable(R.drawable.layoutborder_click));
        }
    }

    /**
     * Swaps the preview's filter only when none is set yet or the incoming filter has a different
     * class; choosing the active effect again keeps the old filter and its adjuster, so any
     * adjustment made with the seek bar stays.
     */
    private void switchImgFilter(GPUImageView iv, GPUImageFilter filter) {
        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
            mFilter = filter;
            iv.setFilter(mFilter);
            // A new adjuster per new filter, so the seek bar now drives the filter on screen; the
            // seek bar's progress itself is left where it was.
            mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
            // The lookup by id returns the same seek bar as seekChange; it is shown only when the
            // adjuster reports that this filter can be adjusted.
            findViewById(R.id.seekChange).setVisibility(mFilterAdjuster.canAdjust() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Reloads the saved image into mainBitmap and opens SavedPhotoActivity with the content URI
     * string under KEY_IMAGE_PATH. If reading the URI fails, the screen is not opened.
     */
    @Override
    public void onPictureSaved(Uri uri) {
        try {
            // getBitmap reads the whole saved image through the content resolver; if the URI
            // cannot be read it throws IOException, and the next screen is never started.
            mainBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
            Intent intent = new Intent(this, SavedPhotoActivity.class);
            // The value is a content URI string, not a file path, although it goes under the same
            // key that initBitmap reads as a path.
            intent.putExtra(Constant.KEY_IMAGE_PATH, uri.toString());
            startActivity(intent);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
