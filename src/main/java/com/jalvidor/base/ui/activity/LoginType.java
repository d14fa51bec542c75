/*
 * Lists three ways of logging in.
 */
package com.jalvidor.base.ui.activity;

public enum LoginType {

    LOGIN,

    LoginByPhoneCode,

    LoginByPhonePwd

}
