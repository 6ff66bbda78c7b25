/*
 * Holds the logged-in user and its token for the whole process, persisted as PrefsHelper strings.
 * setUser saves the token, caches the user and stores it as Gson JSON; getUser restores the cache
 * lazily from that JSON; removeUser clears all three. The token is never cached, only read and
 * written through preferences.
 */
package com.mm.common.shareutils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.mm.common.bean.WxgetBean;
import com.mm.common.util.PrefsHelper;

public class UserUtils {

    private WxgetBean.DataBean mUserEntity = null;

    private static final String KEY_LOGIN_USER_ENTITY = "KEY_LOGIN_USER_ENTITY"; // 登陆用户

    private static final String KEY_LOGIN_TOKEN = "KEY_LOGIN_TOKEN"; // 登陆token

    /**
     * Loaded on the first getInstance call, so the single instance is created lazily under JVM
     * class-initialization locking.
     */
    private static class Holder {
        private static final UserUtils INSTANCE = new UserUtils();
    }

    public static UserUtils getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 获取当前用户对象
     */
    public WxgetBean.DataBean getUser() {
        if (mUserEntity == null) {
            String userEntityJson = PrefsHelper.getString(KEY_LOGIN_USER_ENTITY, "");
            if (!TextUtils.isEmpty(userEntityJson)) {
                try {
                    // On bad JSON the cache stays null, so each later call re-reads and re-parses
                    // the stored string.
                    mUserEntity = new Gson().fromJson(userEntityJson, WxgetBean.DataBean.class);
                } catch (Exception e) {
                    // 若解析用户信息出错，则不获取该对象
                }

            }
        }

        return mUserEntity;
    }

    /**
     * 插入用户
     *
     * @param userEntity 当前登陆用户，其token一并保存
     */
    public void setUser(WxgetBean.DataBean userEntity) {
        // A null userEntity throws here before any state changes.
        setToken(userEntity.getToken());
        this.mUserEntity = userEntity;
        PrefsHelper.putString(KEY_LOGIN_USER_ENTITY, new Gson().toJson(userEntity));
    }

    /**
     * 移除当前用户及其token
     */
    public void removeUser() {
        removeToken();
        mUserEntity = null;
        PrefsHelper.removeKey(KEY_LOGIN_USER_ENTITY);
    }

    /**
     * 获取token
     *
     * @return 已保存的token，没有时为空字符串
     */
    public String getToken() {
        return PrefsHelper.getString(KEY_LOGIN_TOKEN, "");
    }

    /**
     * 设置token
     *
     * @param token 要保存的token
     */
    public void setToken(String token) {
        PrefsHelper.putString(KEY_LOGIN_TOKEN, token);
    }

    /**
     * 移除token
     */
    public void removeToken() {
        PrefsHelper.removeKey(KEY_LOGIN_TOKEN);
    }
}
