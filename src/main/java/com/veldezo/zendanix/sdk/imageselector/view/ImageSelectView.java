/*
 * Keeps the list of chosen image paths and rebuilds its whole grid of child views from that list
 * whenever it changes: on construction, on a picker result, and when one image is removed. The add
 * cell opens the picker with the current selection, and the list the picker returns replaces the
 * selection outright. addView points at the add cell most recently built, which is how onClick
 * tells that cell apart.
 */
package com.veldezo.zendanix.sdk.imageselector.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldezo.zendanix.sdk.image.BitmapUtil;
import com.veldezo.zendanix.sdk.imageselector.selector.ImageSelectorActivity;
import com.veldezo.zendanix.sdk.imageselector.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图条：已选图片的缩略图（右上角 × 移除）和一个“+”格，点“+”打开 ImageSelectorActivity 选图，
 * 结果由宿主 Activity 的 onActivityResult 转给本控件的 onActivityResult。
 * 每行 columns 格，每格 itemSize dp，满一行换行；最多 MAX_COUNT 张，选满时不显示“+”。
 * 宿主必须是 Activity。
 */
public class ImageSelectView extends LinearLayout implements View.OnClickListener {

    /** 最多选择的图片张数 */
    public static final int MAX_COUNT = 9;

    /** 打开选图界面的请求码 */
    public static final int REQUEST_SELECT_IMAGE = 2001;

    /**
     * Cells per row; it is the divisor in refreshViews, so it must be at least 1.
     */
    private int columns;

    /**
     * Cell edge in pixels, converted once from the dp value given to the constructor; it is also
     * the requested size for decoding thumbnails.
     */
    private int itemSize;

    private boolean landscape;

    private ArrayList<String> selectedImages = new ArrayList<String>();

    /**
     * Set only by createAddCell, so when the selection is full and no add cell is built it keeps
     * the last one created.
     */
    private View addView;

    /**
     * @param context   宿主 Activity
     * @param columns   每行格数
     * @param itemSize  每格边长（dp）
     * @param landscape 选图界面是否横屏
     */
    public ImageSelectView(Context context, int columns, int itemSize, boolean landscape) {
        super(context);
        this.columns = columns;
        this.itemSize = DensityUtil.getDip(context, itemSize);
        this.landscape = landscape;
        setOrientation(VERTICAL);
        refreshViews();
    }

    /**
     * 已选图片的文件路径
     */
    public List<String> getSelectedImages() {
        // Returns the live list rather than a copy, so changes made by the caller show up at the
        // next rebuild.
        return selectedImages;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for this view's request code that carries data is taken; a
        // cancelled pick leaves the selection as it was.
        if (requestCode == REQUEST_SELECT_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> result = data.getStringArrayListExtra(ImageSelectorActivity.EXTRA_RESULT);
            if (result != null) {
                // The returned list replaces the current one rather than being merged into it.
                selectedImages = result;
                refreshViews();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == addView) {
            // The context must be an Activity for the start call below, and that Activity must
            // forward its onActivityResult here for the selection to update.
            Intent intent = new Intent(getContext(), ImageSelectorActivity.class);
            intent.putExtra(ImageSelectorActivity.EXTRA_MAX_COUNT, MAX_COUNT);
            intent.putStringArrayListExtra(ImageSelectorActivity.EXTRA_SELECTED, selectedImages);
            intent.putExtra(ImageSelectorActivity.EXTRA_LANDSCAPE, landscape);
            ((Activity) getContext()).startActivityForResult(intent, REQUEST_SELECT_IMAGE);
        }
    }

    private void refreshViews() {
        removeAllViews();
        int margin = DensityUtil.getDip(getContext(), 2);
        LinearLayout row = null;
        // One extra cell for "+" until the selection reaches MAX_COUNT: 3 images give 4 cells, 9
        // images give 9.
        int count = selectedImages.size() < MAX_COUNT ? selectedImages.size() + 1 : selectedImages.size();
        for (int i = 0; i < count; i++) {
            // A new row starts every columns cells: with 4 columns, cells 0 to 3 fill row one and
            // cell 4 starts row two.
            if (i % columns == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            // Indexes below the selection size are image cells; the single index past them is the
            // add cell.
            View cell = i < selectedImages.size() ? createImageCell(i) : createAddCell();
            LayoutParams params = new LayoutParams(itemSize, itemSize);
            params.setMargins(margin, margin, margin, margin);
            row.addView(cell, params);
        }
    }

    private View createAddCell() {
        TextView add = new TextView(getContext());
        add.setText("+");
        add.setTextSize(20);
        add.setTextColor(0xFF999999);
        add.setGravity(Gravity.CENTER);
        add.setBackgroundColor(0xFFE5E5E5);
        add.setContentDescription("image-select-add");
        add.setOnClickListener(this);
        addView = add;
        return add;
    }

    private View createImageCell(final int index) {
        FrameLayout cell = new FrameLayout(getContext());

        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setBackgroundColor(0xFFE5E5E5);
        // Decoded with the cell's pixel size as the requested width and height; CENTER_CROP then
        // fills the square cell.
        Bitmap bitmap = BitmapUtil.decodeSampledBitmap(selectedImages.get(index), itemSize, itemSize);
        imageView.setImageBitmap(bitmap);
        cell.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView removeView = new TextView(getContext());
        removeView.setText("×");
        removeView.setTextSize(10);
        removeView.setTextColor(0xFFFFFFFF);
        removeView.setGravity(Gravity.CENTER);
        removeView.setBackgroundColor(0x99000000);
        // The remove badge takes a third of the cell edge and is pinned to the cell's top right
        // corner.
        int removeSize = itemSize / 3;
        removeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // index is the position at build time; refreshViews rebuilds every cell right
                // after the removal, so the captured indexes match the list again.
                selectedImages.remove(index);
                refreshViews();
            }
        });
        cell.addView(removeView, new FrameLayout.LayoutParams(removeSize, removeSize,
                Gravity.TOP | Gravity.RIGHT));
        return cell;
    }
}
