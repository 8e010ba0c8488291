package com.galmeto.kkcommon;

/**
 * 页面工厂API
 */
public interface IFragmentFactory {
}
