/*
 * Shows the exit dialog built from the sim_exit_dialog layout, finding each view and the style by
 * name through LayoutUtil. In onCreate it reads the shared ExitManager.exitBean, which ExitManager
 * fills just before creating this dialog, to get the banner image path and the link the banner
 * opens. The exit button clears SDKConstant.isLoginYQSDK and then reports through ExitCallBack.
 * The other button only closes the dialog, so play continues.
 */
package com.talroto.sdk.msdk.module.exit;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.exit.ExitBean;
import com.talroto.sdk.msdk.utils.AsyncImageLoader;
import com.talroto.sdk.msdk.utils.LayoutUtil;
import com.talroto.sdk.msdk.utils.LogUtil;

public class ExitDialog extends Dialog {
    private Context context;
    /**
     * Called only from the exit button, after the dialog is dismissed.
     */
    private ExitCallBack mCallback;
    private AsyncImageLoader imageLoader;
    private Drawable mImg;
    private String mImgPath;
    private ExitBean mExitBean;
    private RelativeLayout bg;
    private String mPackageName;
    private String mBbsUrl;
    private String mImgUrl;

    public ExitDialog(Context context, ExitCallBack callback) {
        super(context, LayoutUtil.getIdByName("sim_common_Mdialog", "style", context));
        this.context = context;
        imageLoader = new AsyncImageLoader(context);
        this.mCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutUtil.inflate(context, "sim_exit_dialog");
        ImageView mExitImgView = view.findViewById(LayoutUtil.getIdByName("sim_img_exit_res", "id", context));
        TextView mExitBtn = view.findViewById(LayoutUtil.getIdByName("sim_btn_exit_game", "id", context));
        TextView mEnterBbs = view.findViewById(LayoutUtil.getIdByName("sim_btn_enter_bbs", "id", context));
        bg = view.findViewById(LayoutUtil.getIdByName("sim_exit_bg", "id", context));

        // The bean must already be set when the dialog is created; ExitManager assigns it right
        // before constructing this dialog.
        mExitBean = ExitManager.exitBean;
        mImgPath = mExitBean.getImgPath();
        mImgUrl = mExitBean.getImgUrl();
        if (mExitImgView == null) {
            LogUtil.e("exitResImg");
        }
        if (mImg != null && mExitImgView != null) {
            mExitImgView.setImageDrawable(mImg);
        } else {
            // A non-null return value is applied at once; the callback sets the image on whichever
            // view it is given when it is invoked.
            Bitmap bitmap = imageLoader.loadDrawable(mImgPath, mExitImgView, new AsyncImageLoader.ImageCallback() {
                @Override
                public void imageLoaded(Bitmap imageBitmap, ImageView imageView, String imageUrl) {
                    imageView.setImageBitmap(imageBitmap);
                }
            });
            if (bitmap != null) {
                mExitImgView.setImageBitmap(bitmap);
            }
        }

        // Tapping the banner opens mImgUrl with an ACTION_VIEW intent, but only when it is
        // non-empty.
        mExitImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mImgUrl.equals("") && mImgUrl != ""){
                    Uri uri = Uri.parse(mImgUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);
                }
            }
        });

        mExitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The login flag is cleared before the caller's exit callback runs, so code
                // reached from that callback already sees the user as logged out.
                SDKConstant.isLoginYQSDK = false;
                mCallback.exit();
            }
        });
        // The continue-game button closes the dialog and never calls mCallback.
        mEnterBbs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                LogUtil.w("继续游戏");
                dismiss();
            }
        });

        // WRAP_CONTENT lets the dialog take the size of the inflated layout.
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public interface ExitCallBack {
        void exit();
    }
}
