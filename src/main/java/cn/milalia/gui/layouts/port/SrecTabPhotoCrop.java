/*
 * Builds a photo-crop screen as layers in one FrameLayout. In drawing order they are the image, a
 * translucent overlay with a clear window, a top bar with back and save controls, and a rotate
 * button at the bottom centre. Every constructor runs buildViews, which adds the image, calls
 * buildCropOverlay, then adds the bar and the rotate button, so later views draw over earlier
 * ones. Nothing here loads an image or attaches listeners.
 */
package cn.milalia.gui.layouts.port;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.milalia.core.gui.ScreenUtils;

import com.mob.tools.gui.ScaledImageView;
import com.mob.tools.utils.R;

public class SrecTabPhotoCrop extends FrameLayout {
    /**
     * Set to MATRIX scaling below, so the image is drawn through its image matrix rather than
     * fitted to the view.
     */
    public ScaledImageView cropImage;
    /**
     * The clear window of the overlay. Its size comes from its background drawable, and the
     * shadows around it fill the rest of the screen.
     */
    public View cropBound;
    public ImageView backButton;
    public TextView saveButton;
    public ImageView rotateButton;
    
    public SrecTabPhotoCrop(Context context) {
        super(context);
        buildViews(context);
    }
    
    public SrecTabPhotoCrop(Context context, AttributeSet attrs) {
        super(context, attrs);
        buildViews(context);
    }
    
    public SrecTabPhotoCrop(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        buildViews(context);
    }
    
    private void buildViews(Context context) {
        cropImage = new ScaledImageView(context);
        cropImage.setBackgroundColor(0xff777777);
        cropImage.setScaleType(ImageView.ScaleType.MATRIX);
        addView(cropImage, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        
        // This is called between the image and the bar, so the overlay dims the image but stays
        // under the controls.
        buildCropOverlay(context);
        
        // With default horizontal orientation and WRAP_CONTENT height, the bar is as tall as its
        // 45dp children and sits at the top of the frame.
        LinearLayout llSaveBar = new LinearLayout(context);
        addView(llSaveBar, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        
        // 返回图片
        backButton = new ImageView(context);
        backButton.setBackgroundResource(R.getBitmapRes(context,
                "srec_crop_sb_item_back"));
        backButton.setScaleType(ImageView.ScaleType.FIT_XY);
        backButton.setImageResource(R.getBitmapRes(context,
                "srec_sb_close_base"));
        int backPaddingBottom = ScreenUtils.dp(16);
        int backPaddingLeft = ScreenUtils.dp(13);
        int backPaddingRight = ScreenUtils.dp(12);
        int backPaddingTop = ScreenUtils.dp(15);
        // FIT_XY stretches the close icon over what the padding leaves: 39-13-12 = 14dp wide and
        // 45-15-16 = 14dp tall, a square.
        backButton.setPadding(backPaddingLeft, backPaddingTop, backPaddingRight, backPaddingBottom);
        int backWidth = ScreenUtils.dp(39);
        int barHeight = ScreenUtils.dp(45);
        llSaveBar.addView(backButton, new LinearLayout.LayoutParams(
                backWidth,
                barHeight));
        
        // 用来占位的
        TextView tv = new TextView(context);
        // Weight 1 makes this empty view take all the width between the back and save controls,
        // which pushes save to the right edge.
        tv.setBackgroundResource(R.getBitmapRes(context,
                "srec_crop_sb_item_back_nor"));
        llSaveBar.addView(tv, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT,
                1.0f));
        
        // 保存按钮
        saveButton = new TextView(context);
        saveButton.setBackgroundResource(R.getBitmapRes(context,
                "srec_crop_sb_item_back"));
        saveButton.setGravity(Gravity.CENTER_VERTICAL);
        int savePaddingLeft = ScreenUtils.dp(17);
        int savePaddingRight = ScreenUtils.dp(18);
        saveButton.setPadding(savePaddingLeft, 0, savePaddingRight, 0);
        saveButton.setText(R.getStringRes(context, "srec_save"));
        saveButton.setTextColor(0xffffffff);
        // The text size reuses the 18dp right-padding value, in pixels.
        saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, savePaddingRight);
        llSaveBar.addView(saveButton, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                barHeight));
        
        // 旋转按钮
        rotateButton = new ImageView(context);
        int rotateSize = ScreenUtils.dp(64);
        FrameLayout.LayoutParams rotatelp = new FrameLayout.LayoutParams(
                rotateSize,
                rotateSize);
        // Bottom-centred and added last, so it draws above the overlay and the image.
        rotatelp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        rotateButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rotateButton.setImageResource(R.getBitmapRes(context,
                "srec_ic_menu_rotate"));
        addView(rotateButton, rotatelp);
    }
    
    
    /**
     * Keeps the crop window centred. The top and bottom shadows share the spare height by equal
     * weight, and the left and right shadows share the spare width. For a 1000px-tall overlay and
     * a 400px-tall cropBound, each vertical shadow gets 300px.
     */
    private void buildCropOverlay(Context context) {
        LinearLayout llOverlay = new LinearLayout(context);
        llOverlay.setOrientation(LinearLayout.VERTICAL);
        addView(llOverlay, new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        
        // 顶部透明区域
        LinearLayout llRow1 = new LinearLayout(context);
        // Despite the name, this is the vertical column holding the top shadow, the middle row and
        // the bottom shadow.
        llRow1.setOrientation(LinearLayout.VERTICAL);
        llOverlay.addView(llRow1, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1));
        
        View vTopShadow = new View(context);
        // Translucent black dims the image outside the crop window.
        vTopShadow.setBackgroundColor(0x55000000);
        llRow1.addView(vTopShadow, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, 1));
        
        // 中部区域
        LinearLayout llRow2 = new LinearLayout(context);
        // The middle row's height is cropBound's height, and its side shadows stretch to match it.
        llRow1.addView(llRow2, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        
        View vLeftShadow = new View(context);
        vLeftShadow.setBackgroundColor(0x55000000);
        llRow2.addView(vLeftShadow, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT,
                1));
        
        cropBound = new View(context);
        cropBound.setBackgroundResource(R.getBitmapRes(context,
                "srec_photo_crop_bound"));
        llRow2.addView(cropBound, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        
        View vRightShadow = new View(context);
        vRightShadow.setBackgroundColor(0x55000000);
        llRow2.addView(vRightShadow, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT,
                1));
        
        // 底部区域
        View vBottomShadow = new View(context);
        vBottomShadow.setBackgroundColor(0x55000000);
        // Weight 1 matches the top shadow, so the two split the leftover height evenly.
        llRow1.addView(vBottomShadow, new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT,
                1));
    }
}
