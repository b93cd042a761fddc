/*
 * Shows a modal dialog that asks the user to rate customer service with one of five scores, a
 * close icon and a submit button, and posts the choice to the service API. One shared instance is
 * kept per Context through getInstance and cleared by dismissInstance, and callers set id and the
 * finish listener before the user can submit. onCreate sets up the window before building the
 * views. Taps update the shared score field, and submitRating reads score and id while building
 * the request. A response code of "0" runs the finish listener, dismisses the shared instance and
 * shows a success toast.
 */
package com.veldezo.zendanix.sdk.game.floatview.center.score;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veldezo.zendanix.sdk.button.OrangePressButton;
import com.veldezo.zendanix.sdk.game.callback.OnFinishListener;
import com.veldezo.zendanix.sdk.net.ResultCallback;
import com.veldezo.zendanix.sdk.game.dialog.BaseDialog;
import com.veldezo.zendanix.sdk.game.dialog.LoadingDialog;
import com.veldezo.zendanix.sdk.game.floatview.center.view.RatingOption;
import com.veldezo.zendanix.sdk.game.model.BindMobileResult;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.game.parser.ServiceParser;
import com.veldezo.zendanix.sdk.net.PostTask;
import com.veldezo.zendanix.sdk.resource.ResourceLoader;
import com.veldezo.zendanix.sdk.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 客服评分Dialog
 */
public class ScoreDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Shared dialog returned by getInstance; dismissInstance resets it to null, so the next
     * getInstance builds a fresh one.
     */
    private static ScoreDialog instance;
    private Context mContext;

    private RelativeLayout rootLayout;
    private ImageView closeButton;

    private List<RatingOption> ratingOptions;
    private OrangePressButton submitButton;

    private OnFinishListener finishListener;

    /**
     * Score string sent to the server, from "5" down to "1". buildContent sets it to "5", so
     * submitting without tapping an option sends 5; the close icon blanks it only while its one
     * request is built.
     */
    private String score = "";
    /**
     * Sent as the "id" field; it stays null unless setId is called before a submit.
     */
    private String id;

    public ScoreDialog(Context context) {
        super(context);
        mContext = context;
    }

    public void setOnFinishListener(OnFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reuses the cached dialog only when it was built with the very same Context object, since the
     * check compares references. Any other Context replaces the cached instance without dismissing
     * the old one. The second check inside the lock stops two threads that both saw a mismatch
     * from each building a dialog.
     */
    public static ScoreDialog getInstance(Context context) {
        if (instance == null || instance.mContext != context) {
            synchronized (ScoreDialog.class) {
                if (instance == null || instance.mContext != context) {
                    instance = new ScoreDialog(context);
                }
            }
        }
        return instance;
    }

    /**
     * Dismisses and forgets the shared dialog; with nothing cached it does nothing.
     */
    public static void dismissInstance() {
        if (instance != null) {
            instance.dismiss();
            instance = null;
        }
    }

    /**
     * setupWindow must run before buildContent, because Window.requestFeature is only accepted
     * before setContentView, and buildContent calls setContentView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        buildContent();
    }

    private void buildContent() {
        // Outer 300 x 220 dp layer that becomes the dialog content; the background-image panel of
        // the same size sits inside it and holds every control.
        LinearLayout backgroudLayout = new LinearLayout(getContext());
        backgroudLayout.setBackgroundColor(0x44efefef);
        ViewGroup.LayoutParams backgroudParams = new ViewGroup.LayoutParams(
                DisplayUtil.getDip(mContext, 300), DisplayUtil.getDip(mContext, 220));
        backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
        backgroudLayout.setGravity(Gravity.CENTER);
        backgroudLayout.setLayoutParams(backgroudParams);
        setContentView(backgroudLayout);

        rootLayout = new RelativeLayout(mContext);
        rootLayout.setBackgroundDrawable(ResourceLoader.createNinePatchDrawable(
                mContext, "login_bg.9.png"));
        // 设置宽高参数
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                DisplayUtil.getDip(mContext, 300), DisplayUtil.getDip(mContext, 220));
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setLayoutParams(layoutParams);
        backgroudLayout.addView(rootLayout);

        TextView userView = new TextView(mContext);
        LinearLayout.LayoutParams userViewParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        userView.setPadding(0, DisplayUtil.getDip(mContext, 18), 0, 0);
        userView.setGravity(Gravity.CENTER);
        userView.setText("请您对客服进行评价");
        userView.setTextSize(18);
        userView.setTextColor(0xff333333);
        rootLayout.addView(userView, userViewParams);

        closeButton = new ImageView(mContext);
        closeButton.setImageDrawable(ResourceLoader.createDrawableFromResource("close_3.png"));
        RelativeLayout.LayoutParams closeViewParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(mContext, 30),
                DisplayUtil.getDip(mContext, 30));
        closeViewParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewParams.setMargins(0, DisplayUtil.getDip(mContext, 10), DisplayUtil.getDip(mContext, 10), 0);
        closeButton.setPadding(DisplayUtil.getDip(mContext, 8), DisplayUtil.getDip(mContext, 8),
                DisplayUtil.getDip(mContext, 8), DisplayUtil.getDip(mContext, 8));
        closeButton.setOnClickListener(this);
        rootLayout.addView(closeButton, closeViewParams);

        // Row 50 dp tall, centred in the panel, with 20 dp side padding, holding the five score
        // options side by side.
        LinearLayout radioLayout = new LinearLayout(mContext);
        radioLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams radioLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DisplayUtil.getDip(mContext, 50));
        radioLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        radioLayout.setGravity(Gravity.CENTER);
        radioLayout.setBackgroundColor(0x00ffdab9);
        radioLayout.setPadding(DisplayUtil.getDip(mContext, 20), 0, DisplayUtil.getDip(mContext, 20), 0);
        rootLayout.addView(radioLayout, radioLayoutParams);

        ratingOptions = new ArrayList<RatingOption>();
        // Options run from highest to lowest, so index i shows and stands for 5 - i points; for
        // example, index 3 is "2分". Only index 0 gets the selected icon here, which matches the
        // initial score of "5".
        for (int i = 0;i < 5;i++) {
            RatingOption radioView = new RatingOption(mContext);
            if (i == 0) {
                radioView.setText("5分");
                radioView.setIconDrawable(ResourceLoader.createDrawableFromResource("radio_selected.png"));
                score = "5";
            } else if (i == 1) {
                radioView.setText("4分");
            } else if (i == 2) {
                radioView.setText("3分");
            } else if (i == 3) {
                radioView.setText("2分");
            } else if (i == 4) {
                radioView.setText("1分");
            }
            LinearLayout.LayoutParams radioViewParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            radioViewParams.setMargins(DisplayUtil.getDip(mContext, 4), 0, DisplayUtil.getDip(mContext, 4), 0);
            radioView.setOnClickListener(this);
            radioLayout.addView(radioView, radioViewParams);
            ratingOptions.add(radioView);
        }

        // Submit button, 240 x 26 dp, centred horizontally and anchored 30 dp above the panel's
        // bottom edge.
        submitButton = new OrangePressButton(mContext);
        RelativeLayout.LayoutParams loginButtonParams = new RelativeLayout.LayoutParams(DisplayUtil.getDip(mContext, 240),
                DisplayUtil.getDip(mContext, 26));
        loginButtonParams.setMargins(0, 0, 0, DisplayUtil.getDip(mContext, 30));
        loginButtonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        loginButtonParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        submitButton.setText("提交");
        submitButton.setTextSize(12);
        submitButton.setTextColor(Color.WHITE);
        submitButton.setOnClickListener(this);
        rootLayout.addView(submitButton, loginButtonParams);
    }

    // 设置window属性
    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        // 设置窗口的相对屏幕中央居中
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assigning the field replaces every existing window flag with FLAG_FULLSCREEN alone,
        // instead of adding it to them.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;
        dialogWindow.setAttributes(lp);
        // Touches outside the dialog do not cancel it. Together with the empty onBackPressed, this
        // class removes the dialog only through dismissInstance.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Back key is swallowed, so the dialog cannot be closed this way.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onClick(View v) {
        // The close icon also submits. It saves the selection, submits with an empty score, then
        // restores the saved value so a later submit still sends the user's choice. submitRating
        // puts score into the JSON before it returns, so restoring the value afterwards does not
        // alter the request already built.
        if (v == closeButton) {
            String selectedScore = score;
            score = "";
            submitRating();
            score = selectedScore;
        } else if (v == submitButton) {
            submitRating();
        } else {
            // Any other clicked view is one of the rating options. The tapped option gets the
            // selected icon and its score, and every other option is reset to the unselected icon,
            // so exactly one shows as selected. For example, a tap on index 1 sets score to "4".
            for (int i = 0;i < ratingOptions.size();i++) {
                if (ratingOptions.get(i) == v) {
                    ratingOptions.get(i).setIconDrawable(
                            ResourceLoader.createDrawableFromResource("radio_selected.png"));
                    if (i == 0) {
                        score = "5";
                    } else if (i == 1) {
                        score = "4";
                    } else if (i == 2) {
                        score = "3";
                    } else if (i == 3) {
                        score = "2";
                    } else if (i == 4) {
                        score = "1";
                    }
                } else {
                    ratingOptions.get(i).setIconDrawable(
                            ResourceLoader.createDrawableFromResource("radio_un_selected.png"));
                }
            }
        }
    }

    /**
     * Builds and sends the rating request. The LoadingDialog is attached to the task as its
     * progress view with its cancel option hidden. The finish listener must be set before a
     * success response arrives, because onSuccess calls it directly.
     */
    private void submitRating() {
        PostTask<BindMobileResult> request = new PostTask<BindMobileResult>(mContext,
                new ServiceParser(), new ResultCallback<BindMobileResult>() {
            @Override
            public void onSuccess(BindMobileResult result, String requestTag) {
                // Only code "0" counts as success. Any other code leaves the dialog open and
                // toasts the server's message.
                if ("0".equals(result.getCode())) {
                    finishListener.onFinish();
                    dismissInstance();
                    Toast.makeText(mContext, "提交成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(mContext, result.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            // A network or parse error only toasts the message; the dialog stays open so the user
            // can submit again.
            @Override
            public void onError(int errorCode, String message, String requestTag) {
                Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
            }
        });

        LoadingDialog dialog = LoadingDialog.getInstance(mContext);
        dialog.setContent("提交中...");
        dialog.setTask(request);
        dialog.setShowCancel(false);
        request.setProgressView(dialog);

        // The common request fields from GameSdkCore are extended with score, id, and the current
        // user's core_user and session_id. If a put throws, the stack trace is printed and the
        // request still goes out with the fields added so far.
        JSONObject object = GameSdkCore.buildRequestJson(mContext);
        try {
            object.put("score", score);
            object.put("id",id);
            object.put("core_user", GameSdkCore.getInstance(mContext).getUserInfo()
                    .getCoreUser());
            object.put("session_id", GameSdkCore.getInstance(mContext).getUserInfo()
                    .getSessionId());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // execute takes the endpoint URL first and the JSON body, as a string, second.
        request.execute(new String[]{"http://api.game-service.example/service_api_v2/entry/custom/add_problem_score",
                object.toString()});
    }
}
