/*
 * Stand-in for the browser engine's JavascriptInterface annotation (shipped inside the engine's
 * AAR, which can't be had): marks methods a page may call through an added JS object.
 */
package org.chromium.content.browser;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface JavascriptInterface {
}
