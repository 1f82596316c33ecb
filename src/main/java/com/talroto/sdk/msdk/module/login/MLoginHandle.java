/*
 * Handles the server's login response. A 200 response is parsed, its encoded uinfo is decoded into
 * user fields, and the token, uid, raw uinfo and user type are stored in LoginDataConfig.
 * Depending on SDKConstant flags, a login notice and a one-time popup-game page may be shown. When
 * the decoded user info carries a password, the account is also saved for reuse. Finally the
 * listener gets a Bundle with the token and channel IDs, and the callback gets the raw data plus
 * decoded uinfo. Non-200 responses and JSON parse errors both fail with code 207.
 */
package com.talroto.sdk.msdk.module.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.talroto.sdk.http.api.FTHttpUtils;
import com.talroto.sdk.http.api.ResponseData;
import com.talroto.sdk.msdk.api.callback.MLoginListener;
import com.talroto.sdk.msdk.api.callback.SDKResultListener;
import com.talroto.sdk.msdk.model.SDKConstant;
import com.talroto.sdk.msdk.model.init.SDKDataConfig;
import com.talroto.sdk.msdk.model.login.LoginDataConfig;
import com.talroto.sdk.msdk.model.login.UserInfoBean;
import com.talroto.sdk.msdk.module.MSDKManager;
import com.talroto.sdk.msdk.utils.AccountTools;
import com.talroto.sdk.msdk.utils.LogUtil;
import com.talroto.sdk.msdk.utils.SDKUtils;
import com.talroto.sdk.msdk.utils.ToastUtils;
import com.talroto.sdk.msdk.utils.ZipString;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MLoginHandle {

    /**
     * callBack is only invoked inside the non-null listener branch, so it must be non-null
     * whenever listener is.
     */
    public static void loginData(Context context, ResponseData responseData, SDKResultListener listener, final MLoginListener callBack) {
        if (responseData.getCode() == 200) {
            JSONObject dataJson;
            try {
                dataJson = new JSONObject(responseData.getData());
                // uinfo arrives encoded. decodeSpecial turns it into JSON text, while the
                // still-encoded form is what gets stored at the setLoginUinfo call.
                String uinfo = new SDKUtils(context).decodeSpecial(dataJson.getString("uinfo"));

                LogUtil.w("login uinfo ==1=> " + uinfo);

                JSONObject uinfo_json = new JSONObject(uinfo);

                // getString throws JSONException when a key is absent, so uid, uname, vname, utype
                // and nick_name are all required. Any one missing jumps to the 207 failure before
                // anything is stored. The nick_name value is discarded; reading it only enforces
                // its presence.
                String uid = uinfo_json.getString("uid");
                String uname = uinfo_json.getString("uname");
                String vname = uinfo_json.getString("vname");
                String utype = uinfo_json.getString("utype");
                uinfo_json.getString("nick_name");

                LoginDataConfig.setLoginToken(context, dataJson.getString("access_token"));
                LoginDataConfig.setLoginUid(context, uid);
                LoginDataConfig.setLoginUinfo(context, dataJson.getString("uinfo"));
                LoginDataConfig.setLoginUtype(context, utype);
                // Flag "1" opens the notice with false and flag "2" with true. Any other flag, or
                // an empty notice URL, shows no notice.
                if (SDKConstant.loginNoticeFlag.equals("1") && !SDKConstant.loginNoticeUrl.equals("")) {
                    MSDKManager.showNoticeDialog(context, SDKConstant.loginNoticeUrl, false);
                } else if (SDKConstant.loginNoticeFlag.equals("2") && !SDKConstant.loginNoticeUrl.equals("")) {
                    MSDKManager.showNoticeDialog(context, SDKConstant.loginNoticeUrl, true);
                }

                try {
                    // The popup-game page is shown at most once. After it opens, the stored flag
                    // suppresses it on later logins. If buildUinfoUrl throws IOException, the flag
                    // is not set, so the next login tries again; the login itself still continues.
                    if (SDKConstant.popup_game_flag.equals("1") && !SDKConstant.popop_game_url.equals("")) {
                        if (!SDKDataConfig.getIsShowPopouGame(context)) {

                            MSDKManager.showNoticeDialog(context, FTHttpUtils.buildUinfoUrl(context, SDKConstant.popop_game_url), false);
                            SDKDataConfig.setIsShowPopupGame(context, true);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // isNull covers both a missing key and a JSON null, and isEmpty then rejects "".
                // Only a real password leads to saving vname as the account name, the password in
                // ZipString form, and the full account through AccountTools.
                if (!uinfo_json.isNull("pwd") && !TextUtils.isEmpty(uinfo_json.getString("pwd"))) {
                    //账号密码登陆成功才保存登陆信息
                    UserInfoBean userInfoBean = new UserInfoBean();
                    userInfoBean.setVname(vname);
                    userInfoBean.setPwd(uinfo_json.getString("pwd"));
                    LoginDataConfig.setAccountUname(context, vname);
                    LoginDataConfig.setAccountPwd(context, ZipString.json2ZipString(userInfoBean.getPwd()));
                    userInfoBean.setUname(uname);
                    new AccountTools(context).addAccountToFile(context, userInfoBean);
                }

                if (null != listener) {
                    // The caller's success Bundle holds the access token plus the cchid, appid and
                    // app_cch_id values already stored in SDKDataConfig.
                    Bundle bundle = new Bundle();
                    bundle.putString("login_token", dataJson.getString("access_token"));
                    bundle.putString("cchid", SDKDataConfig.getCCHID(context));
                    bundle.putString("appid", SDKDataConfig.getAppID(context));
                    bundle.putString("app_cch_id", SDKDataConfig.getAPPCCHID(context));
                    listener.onSuccess(bundle);

                    callBack.data(responseData.getData(), uinfo);

                    // Set only after both callbacks run; with a null listener the login data is
                    // stored but this flag is left unchanged.
                    SDKConstant.isLoginYQSDK = true;
                }

            } catch (JSONException e) {
                e.printStackTrace();
                listener.onFail(207, "登陆数据解析错误，请检查服务端返回是否正确！");
            }

        } else {
            // The server's message is used both in the failure callback and in the toast.
            listener.onFail(207, responseData.getMsg());
            ToastUtils.showToast(context, responseData.getMsg());
        }
    }
}
