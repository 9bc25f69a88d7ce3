/*
 * Groups string key names: SH_ keys for theme, font and premium settings, PUT_ keys for item
 * fields such as id, title and link, and four style keys.
 */
package com.quaviren.hvision.sendSms;

public class Constants {
    public final static String SH_THEM="them";
    public final static String SH_THEMPOSITION="themPosition";
    public final static String SH_FONTNAME="fontName";
    public final static String SH_FONTSIZE="fontSize";
    public final static String SH_FONTNAMEPOSITION="fontNamePosition";
    public final static String SH_ISPRIMIUM="isPrimium";


    public final static String PUT_ID="id";
    public final static String PUT_TITLE="title";
    public final static String PUT_MESSAGE="message";
    public final static String PUT_LINK="Link";
    public final static String PUT_IMGSHOWLINK="imgShowLink";
    public final static String PUT_ISFAV="isfav";


    /**
     * These four are static but not final, so any code can reassign them at run time and every
     * later reader sees the new value.
     */
    static  public String TOOLBARCOLOR="toolbarColor";
    static public String ITEMBACKGROUNDCOLOR="itemBackgroundColor";
    static  public String TEXTCOLOR="textColor";
    static public String STYLE="style";

}
