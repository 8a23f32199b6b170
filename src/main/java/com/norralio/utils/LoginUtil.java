/*
 * Remembers or clears a user's login in the private preferences file od_login through cacheLogin,
 * which writes a flag, the user name and the password together. The getters read these back, with
 * false and empty-string defaults.
 */
package com.norralio.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.norralio.common.Commons;

/**
 * 登陆
 */
public class LoginUtil {
    /**
     * Looked up per instance from Commons.application, so that field must be set first, as
     * MyApplication.onCreate does.
     */
    private SharedPreferences loginShared =Commons.application.
            getSharedPreferences("od_login", Context.MODE_PRIVATE);

    /**
     * 记住登录
     * @param userName
     * @param password
     * @return
     */
    public boolean noteLogin(String userName,String password){
        return cacheLogin(true,userName,password);
    }

    /**
     * 清除登录信息
     * @return
     */
    public boolean clearLogin(){
        // Clearing writes false and empty strings over the keys rather than removing them.
        return cacheLogin(false,"","");
    }

    /**
     * isNoted is a boxed Boolean that putBoolean unboxes, so null throws. commit writes
     * synchronously and returns whether it succeeded.
     */
    public boolean cacheLogin(Boolean isNoted,String userName,String password){
        SharedPreferences.Editor editor=loginShared.edit();
        editor.putBoolean("isNoted",isNoted);
        editor.putString("userName",userName);
        editor.putString("password",password);
        return editor.commit();
    }

    /**
     * 获取登录标志
     * @return
     */
    public boolean isNoted(){
        return loginShared.getBoolean("isNoted",false);
    }

    /**
     * 获取用户名
     * @return
     */
    public String getUserName(){
        return loginShared.getString("userName","");
    }

    /**
     * 获取密码
     * @return
     */
    public String getPassword(){
        return loginShared.getString("password","");
    }
}
