package com.bradavik.recins.util;

/**
 * 与 AppConstants 共用同一个 enableFlag（静态字段经子类名访问仍是同一个）。
 */
public class GlobalVariables extends AppConstants {
}
