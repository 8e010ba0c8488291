package com.galmeto.kkcommon.activity;

/**
 * Base of the screens that are opened from several places (share, pay result, wireless plans...).
 */
public class FromWhereActivity extends BaseActivity {
}
