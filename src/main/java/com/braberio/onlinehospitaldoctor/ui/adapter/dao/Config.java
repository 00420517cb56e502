/*
 * Global mutable static settings: a debug flag and a page size of twenty.
 */
package com.braberio.onlinehospitaldoctor.ui.adapter.dao;

public class Config {
    public static boolean DEBUG = true;
    public static int PAGE_SIZE = 20;
}
