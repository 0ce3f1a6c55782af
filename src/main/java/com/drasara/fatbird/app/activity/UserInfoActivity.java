package com.drasara.fatbird.app.activity;

/**
 * The profile screen, opened to complete a new account (mode ADD, extra "obj").
 */
public class UserInfoActivity extends AddUserInfoActivity {
    public static final int ADD = 1;
}
