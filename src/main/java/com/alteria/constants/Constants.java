/*
 * Names for the slide-down, slide-out, slide-in and fold-back animations, shared as public string
 * constants.
 */
package com.alteria.constants;

public class Constants {

    public static final String ANIMATION_SLIDE_DOWN = "slidedown";

    public static final String ANIMATION_SLIDE_OUT = "slideout";

    public static final String ANIMATION_SLIDE_IN = "slidein";

    public static final String ANIMATION_FOLD_BACK = "foldback";

}
