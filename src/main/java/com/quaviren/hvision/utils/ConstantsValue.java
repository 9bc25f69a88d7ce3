/*
 * Holds the one location every screen shares and the text templates for panel SMS commands, which
 * are filled with String.format.
 */
package com.quaviren.hvision.utils;

import com.quaviren.hvision.model.Location;

/**
 * The shared current location and the panel command formats. Every format takes the location
 * password as its first %s. A request whose reply has type NN is "*pass**NN"; a setting is
 * "*pass*com#val#", several names joined by "!" as the replies carry them.
 */
public class ConstantsValue {

    /**
     * The location every screen works on; null until one is chosen or saved.
     */
    public static Location selectedLocation;

    // Requests, answered by a reply of the same type.
    public static final String codeGetDeviceReport = "*%s**01";
    /**
     * Zones and remotes are each requested in two halves, matching the split of the name settings
     * below.
     */
    public static final String codeZonesReport1to5 = "*%s**07";
    public static final String codeZonesReport6to8 = "*%s**08";
    public static final String codeRemoteReport1to4 = "*%s**09";
    public static final String codeRemoteReport5to8 = "*%s**10";
    public static final String codeReportPort = "*%s**11";
    /**
     * With password 1234 this gives "*1234**12", and a reply whose text starts with 12 answers it.
     */
    public static final String codeReportInstallerName = "*%s**12";
    public static final String getCodeZone = "*%s**13";

    // Settings.
    public static final String codeZonesNameSend1to5 = "*%s*50#%s!%s!%s!%s!%s#";
    /**
     * The number of %s after the command number is how many values the command carries. Here it is
     * three names, so a password of 1234 with names a, b and c gives "*1234*51#a!b!c#".
     */
    public static final String codeZonesNameSend6to8 = "*%s*51#%s!%s!%s#";
    public static final String codeRemoteNameSend1to4 = "*%s*52#%s!%s!%s!%s#";
    public static final String codeRemoteNameSend5to8 = "*%s*53#%s!%s!%s!%s#";
    public static final String codeSendPort = "*%s*54#%s!%s!%s!%s!%s#";
    public static final String codeSendInstallerName = "*%s*55#%s#";
    public static final String codeSendIrritation1 = "*%s*56#%s#";
    /**
     * Carries no value: only the password is filled in.
     */
    public static final String codeRemoveTimerSetting2Send = "*%s*57#";
    /**
     * Each panel setting command takes exactly one value after the password.
     */
    public static final String codePanelSettingSend1 = "*%s*80#%s#";
    public static final String codePanelSettingSend2 = "*%s*81#%s#";
    public static final String codePanelSettingSend3 = "*%s*82#%s#";
    public static final String codePanelSettingSend4 = "*%s*83#%s#";
    public static final String codePanelSettingSendAll = "*%s*84#%s#";
}
