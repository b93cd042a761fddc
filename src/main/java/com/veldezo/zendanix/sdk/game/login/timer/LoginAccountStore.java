/*
 * Keeps the last login account and password in preferences under fixed keys, each run through an
 * AesCipher with the device id from GameSdkCore passed on both write and read. The multi-account
 * list operations go to AccountStore with the same device id. Each call builds its own cipher and
 * preferences handle, so no state is shared here. Read failures print a stack trace and give an
 * empty string, and write failures are swallowed.
 */
package com.veldezo.zendanix.sdk.game.login.timer;

import android.content.Context;

import mobi.zendanix.integrate.crypto.AesCipher;
import mobi.zendanix.integrate.crypto.SymmetricCipher;
import com.veldezo.zendanix.sdk.game.GameSdkCore;
import com.veldezo.zendanix.sdk.util.AccountStore;
import com.veldezo.zendanix.sdk.util.PrefsHelper;

import java.util.List;
import java.util.Map;

/**
 * 账号保存类
 */

public class LoginAccountStore {
    /**
     * 保存账号密码
     *
     * @param context       上下文
     * @param account       账号
     * @param password      密码
     */
    public static void saveLoginCredentials(Context context, String account, String password) {
        // Writes the single account and password slots first and then adds the pair to the account
        // list; an exception from the list save or the device id lookup is swallowed, leaving any
        // earlier writes in place.
        try {
            LoginAccountStore.saveLoginAccount(context, account);
            LoginAccountStore.savePassword(context, password);
            AccountStore.saveAccount(context, account, password, GameSdkCore.getInstance(context).getDeviceId());
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取保存的账号
     *
     * @param context 上下文
     * @return 账号
     */
    public static String getLoginAccount(Context context) {
        PrefsHelper prefs = PrefsHelper.getInstance(context);

        // The value starts as an empty string so that a failed decryption returns it rather than
        // null.
        String loginAccount = "";
        try {
            SymmetricCipher encryptor = new AesCipher();
            // Reads the ciphertext written by saveLoginAccount and decrypts it with the current
            // device id, the same argument the save passed to encrypt.
            loginAccount = encryptor.decrypt(GameSdkCore.getInstance(context).getDeviceId(), prefs.getString("login_account", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginAccount;

    }

    /**
     * 保存账号
     *
     * @param context       上下文
     * @param loginAccount  账号
     */
    public static void saveLoginAccount(Context context, String loginAccount) {
        PrefsHelper prefs = PrefsHelper.getInstance(context);
        try {
            SymmetricCipher encryptor = new AesCipher();
            // Overwrites the previous account in the single slot with its ciphertext; nothing is
            // written if encryption or the device id lookup throws.
            prefs.putString("login_account", encryptor.encrypt(GameSdkCore.getInstance(context).getDeviceId(), loginAccount));
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取保存的账号列表
     *
     * @param context   上下文
     * @return
     */
    public static List<Map<String, String>> getAccountList(Context context) {
        // Passes the same device id as the single slots use, matching saveLoginCredentials and
        // deleteAccount.
        return AccountStore.getAccounts(context, GameSdkCore.getInstance(context).getDeviceId());
    }

    /**
     * 保存密码
     *
     * @param context   上下文
     * @param password  密码
     */
    public static void savePassword(Context context, String password) {
        PrefsHelper prefs = PrefsHelper.getInstance(context);
        try {
            SymmetricCipher encryptor = new AesCipher();
            // Stored under its own key, separate from the account, so the two slots can be written
            // or read independently.
            prefs.putString("password", encryptor.encrypt(GameSdkCore.getInstance(context).getDeviceId(), password));
        } catch (Exception ignored) {
        }
    }

    /**
     * 获取密码
     *
     * @param context   上下文
     * @return  密码
     */
    public static String getPassword(Context context) {
        PrefsHelper prefs = PrefsHelper.getInstance(context);

        String password = "";
        try {
            SymmetricCipher encryptor = new AesCipher();
            // Mirrors getLoginAccount for the password key, with the same empty-string result on
            // failure.
            password = encryptor.decrypt(GameSdkCore.getInstance(context).getDeviceId(), prefs.getString("password", ""));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return password;
    }

    /**
     * 删除账号
     *
     * @param context   上下文
     * @param account   账号
     */
    public static void deleteAccount(Context context, String account) {
        // Removes the entry from the account list only; the single login_account and password
        // slots stay until overwritten or removed through removeCachedValue.
        AccountStore.deleteAccount(context, account, GameSdkCore.getInstance(context).getDeviceId());
    }

    /**
     * 移除保存的值
     *
     * @param context   上下文
     * @param key       这个值的key
     */
    public static void removeCachedValue(Context context, String key) {
        PrefsHelper prefs = PrefsHelper.getInstance(context);
        // Takes any key, so callers can clear the login_account or password slot by name.
        prefs.remove(context, key);
    }
}
