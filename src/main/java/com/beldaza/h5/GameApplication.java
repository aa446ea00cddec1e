/*
 * MainApplication subclass that adds a static, shared rdid, which starts empty.
 */
package com.beldaza.h5;

import com.beldaza.MainApplication;

/**
 * The manifest's application.
 */
public class GameApplication extends MainApplication {
    public static String rdid = "";
}
