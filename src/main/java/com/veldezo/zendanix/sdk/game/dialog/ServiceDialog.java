/*
 * Shows a customer-service card with a centered title, a "<" close arrow and one row for each
 * entry of customerServiceInfo, each row a label and a value. The value view of every clickable
 * row is kept in dataViews under its row index. A single onClick looks the tapped view up there to
 * open a QQ chat, dial the number or copy the text. Everything is built in onCreate, window first
 * and views second.
 */
package com.veldezo.zendanix.sdk.game.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.UiUtils.DrawableFactory;
import com.veldezo.zendanix.sdk.util.BrowserUtil;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.util.HashMap;
import java.util.Map;

import mobi.zendanix.sdk.util.StringUtil;

public class ServiceDialog extends BaseDialog implements android.view.View.OnClickListener  {
    /**
     * Each row is label, value and type: type "1" underlines the value and type "0" greys the
     * label, and both make the value clickable. The QQ and phone values are read from GameSdkCore
     * when the dialog object is created, so an existing instance keeps the values it read then.
     */
    private String[][] customerServiceInfo = {
            new String[]{"客服QQ：",GameSdkCore.serviceQq,"1"},
            new String[]{"客服电话：",GameSdkCore.servicePhone,"1"},
            new String[]{"服务时间：","8:30-23:30","0"},
    };


    /**
     * Keys are row indices into customerServiceInfo, so onClick can tell which row's value was
     * tapped without tagging the views.
     */
    private Map<Integer,View> dataViews=new HashMap<Integer, View>();
    public ServiceDialog(Context context) {
        super(context);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window comes first because requestFeature inside initDialogWindow must run before
        // initViews calls setContentView.
        initDialogWindow();
        initViews();
    }
    private void initViews(){
        LinearLayout mainLayout=new LinearLayout(getContext());
        mainLayout.setBackgroundColor(Color.TRANSPARENT);
        LinearLayout.LayoutParams mainLayoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mainLayout.setOrientation(LinearLayout.HORIZONTAL);
        mainLayout.setLayoutParams(mainLayoutParams);
        this.setContentView(mainLayout);

        LinearLayout backgroundLayout=new LinearLayout(getContext());
        // The 330x280dp white rounded background holds a 320x270dp white panel centered inside it,
        // which leaves a 5dp edge on each side where the rounded corners show.
        backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(),330), DisplayUtil.getDip(getContext(),280)));
        backgroundLayout.setBackgroundDrawable(DrawableFactory.createRoundBackground(getContext(), Color.WHITE, 8));
        backgroundLayout.setGravity(Gravity.CENTER);
        mainLayout.addView(backgroundLayout);
        LinearLayout layout=new LinearLayout(getContext());
        LinearLayout.LayoutParams mlp=new LinearLayout.LayoutParams(DisplayUtil.getDip(getContext(),320), DisplayUtil.getDip(getContext(),270));

        layout.setBackgroundColor(Color.WHITE);
        layout.setOrientation(LinearLayout.VERTICAL);

        int lMargin=DisplayUtil.getDip(getContext(),15);
        layout.setPadding(lMargin,lMargin,lMargin,lMargin);
        layout.setLayoutParams(mlp);

        int margin=DisplayUtil.getDip(getContext(),5);
        backgroundLayout.addView(layout);




        RelativeLayout titleLayout=new RelativeLayout(getContext());
        LinearLayout.LayoutParams tlParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.setLayoutParams(tlParams);
        layout.addView(titleLayout);
        TextView textView=new TextView(getContext());
        textView.setTextSize(20);
        textView.setText("客服");
        textView.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams textViewParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(textViewParams);
        textView.setGravity(Gravity.CENTER);
        titleLayout.addView(textView);

        // 标题点击超过三次后显示版本与渠道信息
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // clickCount starts at 0, so the first three taps only count up (1, 2, 3) and the
                // fourth and every later tap show the info toast. The count lives on the instance,
                // so it survives dismiss and a later show.
                if (clickCount>=3) {

                    String refer = GameSdkCore.getInstance(getContext()).getChannel();
                    // When StringUtil.isEmpty reports the channel as empty, "none" is shown
                    // instead, so that toast line is never blank.
                    if (StringUtil.isEmpty(refer))
                        refer = "none";

                    Toast.makeText(getContext(), "版本:3.4.5.1\nGAME_ID:" + GameSdkCore.getInstance(getContext()).getGameId() + "\nPACKET_ID:" + GameSdkCore.getInstance(getContext()).getPackageId2() + "\nWJY_ID:" + refer, Toast.LENGTH_LONG).show();
                }else{
                    clickCount++;
                }
            }
        });


        TextView closeButton=new TextView(getContext());
        RelativeLayout.LayoutParams clbParams=new RelativeLayout.LayoutParams(DisplayUtil.getDip(getContext(),50), DisplayUtil.getDip(getContext(),24));
        clbParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        clbParams.addRule(RelativeLayout.CENTER_VERTICAL);


        closeButton.setGravity(Gravity.CENTER_VERTICAL);
        closeButton.setText("<");
        closeButton.setTextColor(Color.parseColor("#595959"));
        closeButton.setLayoutParams(clbParams);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing is all the arrow does; the back key can still cancel the dialog
                // through Dialog's default handling.
                ServiceDialog.this.dismiss();
            }
        });

        titleLayout.addView(closeButton);

        LinearLayout cLayout=new LinearLayout(getContext());
        // Weight 1 lets the rows area take the height left under the title inside the fixed 270dp
        // panel.
        LinearLayout.LayoutParams cParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1);
        cLayout.setLayoutParams(cParams);
        cLayout.setOrientation(LinearLayout.VERTICAL);
        cLayout.setPadding(0,margin*3,0,margin*2);
        layout.addView(cLayout);

        // Every row shares this one params object, which gives each row full width and a 10dp gap
        // below it.
        LinearLayout.LayoutParams kfParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        kfParams.setMargins(0,0,0,DisplayUtil.getDip(getContext(),10));

        for(int i=0;i<customerServiceInfo.length;i++){

            LinearLayout kfLayout=new LinearLayout(getContext());
            kfLayout.setLayoutParams(kfParams);
            kfLayout.setOrientation(LinearLayout.HORIZONTAL);
            kfLayout.setGravity(Gravity.CLIP_VERTICAL);
            // Only this last setGravity takes effect, because it replaces the value set by the
            // call before it.
            kfLayout.setGravity(Gravity.CENTER_VERTICAL);
            cLayout.addView(kfLayout);

            TextView kfNameV=new TextView(getContext());
            kfNameV.setText(customerServiceInfo[i][0]);
            kfNameV.setTextColor(Color.BLACK);
            kfNameV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            LinearLayout.LayoutParams lpKfdata=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            kfNameV.setLayoutParams(lpKfdata);
            kfLayout.addView(kfNameV);

            TextView kfDataV=new TextView(getContext());
            kfDataV.setText(customerServiceInfo[i][1]);
            kfDataV.setTextColor(0xff999999);
            kfDataV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            LinearLayout.LayoutParams lpKfName=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            kfDataV.setLayoutParams(lpKfName);
            kfLayout.addView(kfDataV);

            // The row type decides both the look and whether the value joins dataViews. In the
            // current table rows 0 and 1 are type "1" and row 2 is type "0", so all three values
            // are clickable.
            String type=customerServiceInfo[i][2];
            if(type.equals("1")){
                // Html.fromHtml wraps the value in underline markup and replaces the plain text
                // set above.
                kfDataV.setText(Html.fromHtml("<u>" + customerServiceInfo[i][1] + "</u>"));
                kfDataV.setOnClickListener(this);
                dataViews.put(i,kfDataV);
            }
            if(type.equals("0")){
                kfNameV.setTextColor(0xff999999);
                kfDataV.setOnClickListener(this);
                dataViews.put(i,kfDataV);
            }
        }
    }
    private void initDialogWindow(){
        Window dialogWindow = this.getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // Unlike BaseDialog2, a touch outside the dialog does not cancel it.
        setCanceledOnTouchOutside(false);
    }

    private int clickCount=0;
    /**
     * Called when a view has been clicked.
     *
     * @param v The view that was clicked.
     */
    @Override
    public void onClick(View v) {
        // Views are compared by identity to find the row of the tapped view; since each value view
        // was created once, at most one entry matches.
        for(Map.Entry<Integer,View> entry:dataViews.entrySet()){
            View value=entry.getValue();
            if(v==value){
                switch (entry.getKey()){
                    case 0://客服QQ。
                        BrowserUtil.openQqChat(v.getContext(),customerServiceInfo[0][1]);
                        break;
                    case 1://客服电话。
                        BrowserUtil.callPhone(v.getContext(),customerServiceInfo[1][1]);
                        break;
                    case 2://服务时间。
                        // For row 2 the service-hours text goes onto the system clipboard, and a
                        // toast tells the user how the copy went.
                        ClipboardManager clip=(ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                        clip.setText(customerServiceInfo[2][1]);
                        if(clip.getText() != null && clip.getText().length() > 0){
                            Toast.makeText(getContext(),"复制成功！", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getContext(),"复制异常！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 3:
                        ClipboardManager clip3=(ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                        clip3.setText(customerServiceInfo[3][1]);
                        if(clip3.getText() != null && clip3.getText().length() > 0){
                            Toast.makeText(getContext(),"复制成功！", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(getContext(),"复制异常！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    }
}
