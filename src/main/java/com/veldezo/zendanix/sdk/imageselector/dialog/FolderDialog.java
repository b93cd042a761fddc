/*
 * A bottom-anchored, full-width dialog that lists image folders. Its window and content overrides
 * run during the BaseDialog constructor, before the folder list and listener fields are set. The
 * list and adapter are built only in onCreate on first show, and by then those fields hold the
 * constructor arguments. Picking a row reports its index to the listener, marks the row selected
 * in the adapter and closes the dialog.
 */
package com.veldezo.zendanix.sdk.imageselector.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.veldezo.zendanix.sdk.imageselector.util.DensityUtil;
import com.veldezo.zendanix.sdk.imageselector.util.ResourceUtil;
import com.veldezo.zendanix.sdk.imageselector.selector.adapter.FolderAdapter;
import com.veldezo.zendanix.sdk.imageselector.selector.bean.FolderInfo;

import java.util.List;

public class FolderDialog extends BaseDialog implements AdapterView.OnItemClickListener {
    private ListView listView;
    private FolderAdapter folderAdapter;
    private List<FolderInfo> folders;
    private FolderSelectListener folderSelectListener;

    public FolderDialog(Context context, List<FolderInfo> folders, FolderSelectListener folderSelectListener) {
        super(context, ResourceUtil.getLayoutId(context, "image_selector_folder_list"), ResourceUtil.getStyleId(context, "image_selector_action_sheet_dialog_style"));
        this.folders = folders;
        this.folderSelectListener = folderSelectListener;
    }

    @Override
    protected void initWindow() {
        // The base version runs first, so the gravity set here replaces its centered placement.
        super.initWindow();
        final Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();


        // 隐藏状态栏
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        // The vertical offset is 50 dp converted to pixels.
        lp.y = DensityUtil.getDip(getContext(), 50);
    }

    @Override
     protected void initContentView()
    {
        super.initContentView();
        final WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        final Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高度
        screenWidth = d.getWidth();
        // This replaces the width the base set from widthRatio, so the dialog always spans the
        // full screen width.
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(d.getWidth(), FrameLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = (ListView) findViewById(ResourceUtil.getViewId(getContext(), "list_view"));
        folderAdapter = new FolderAdapter(getContext(), folders);
        listView.setAdapter(folderAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * 当文件数据发生变化时，请调用该方法以通知adapter更新数据
     */
    public void notifyDataSetChanged()
    {
        // The adapter exists only after onCreate, so a call before the first show does nothing.
        if(folderAdapter != null)
        {
            folderAdapter.notifyDataSetChanged();
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (folderSelectListener != null) {
            folderSelectListener.onFolderSelect(position);
        }
        // The listener gets the position before the adapter records it as selected, and then the
        // dialog closes.
        folderAdapter.setSelectedPosition(position);
        dismiss();
    }

    public interface FolderSelectListener {
        public void onFolderSelect(int position);
    }
}
