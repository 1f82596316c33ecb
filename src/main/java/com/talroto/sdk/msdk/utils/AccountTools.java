/*
 * Keeps the saved accounts as one JSON array string in a private SharedPreferences file; each
 * entry holds vname, uname and the password compressed with ZipString. addAccountToFile rebuilds
 * the array with the new account first and drops any older entry with the same vname, so the list
 * is newest-first with no repeated vname. getAccounts reads the array back and decompresses each
 * password.
 */
package com.talroto.sdk.msdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talroto.sdk.msdk.model.login.UserInfoBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本机登录过的账号，最新的在前，密码压缩保存
 */
public class AccountTools {
    private static final String FILE = "talroto_sdk_accounts";
    private static final String KEY = "accounts";
    private final SharedPreferences sp;

    public AccountTools(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public void addAccountToFile(Context context, UserInfoBean bean) {
        JSONArray saved = read();
        JSONArray accounts = new JSONArray();
        try {
            accounts.put(new JSONObject().put("vname", bean.getVname()).put("uname", bean.getUname())
                    .put("pwd", ZipString.json2ZipString(bean.getPwd())));
            // Example: with saved [a, b], adding b gives [b, a], and adding c gives [c, a, b].
            for (int i = 0; i < saved.length(); i++) {
                JSONObject one = saved.getJSONObject(i);
                if (!one.optString("vname").equals(bean.getVname())) {
                    accounts.put(one);
                }
            }
        } catch (JSONException e) {
            // On a JSON error nothing is written, so the stored list stays as it was.
            LogUtil.e("保存账号失败：" + e.getMessage());
            return;
        }
        sp.edit().putString(KEY, accounts.toString()).apply();
    }

    public List<UserInfoBean> getAccounts() {
        List<UserInfoBean> list = new ArrayList<>();
        JSONArray accounts = read();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject one = accounts.optJSONObject(i);
            UserInfoBean bean = new UserInfoBean();
            bean.setVname(one.optString("vname"));
            bean.setUname(one.optString("uname"));
            bean.setPwd(ZipString.zipString2Json(one.optString("pwd")));
            list.add(bean);
        }
        return list;
    }

    private JSONArray read() {
        try {
            // A missing key defaults to "[]". Unparsable text yields an empty array, so the next
            // add replaces it with only the new account.
            return new JSONArray(sp.getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }
}
