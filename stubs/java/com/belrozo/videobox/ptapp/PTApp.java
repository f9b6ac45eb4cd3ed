// Stand-in for the native meeting, chat and phone engine behind PTApp: holds its state in memory.
package com.belrozo.videobox.ptapp;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.server.ISIPCallAPI;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

public class PTApp {
    /** Sign-in error: the address is not a well-formed company sign-in URL. */
    public static final int ERROR_INVALID_URL = 1001;
    /** Sign-in error: no company known to the sign-in service matches the email's domain. */
    public static final int ERROR_NO_MATCH_DOMAIN = 2014;

    private static final Pattern SITE = Pattern.compile("[a-z0-9-]+(\\.[a-z0-9-]+)+");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@([a-z0-9-]+)(\\.[a-z0-9-]+)+");

    private static final PTApp instance = new PTApp();

    private final ZoomMessenger zoomMessenger = new ZoomMessenger();
    private final MeetingHelper meetingHelper = new MeetingHelper();
    private final MMFileContentMgr zoomFileContentMgr = new MMFileContentMgr();
    private boolean webSignedOn = false;
    private final ISIPCallAPI sipCallAPI = new ISIPCallAPI();
    private final PTUserProfile currentUserProfile = new PTUserProfile();
    @Nullable
    private MeetingInfoProtos.MeetingInfoProto activeMeetingItem;
    private String callOutCallerID = "";
    /** The sign-in service's directory: the company sites it knows, "acme.example.com". */
    private final Set<String> companySites = new HashSet<>();
    /** This device's workspaces by site, in the order added. */
    private final Map<String, PTAppProtos.ZoomWorkSpace> workspaces = new LinkedHashMap<>();
    @Nullable
    private String activeWorkspace;
    @Nullable
    private String webDomain;
    @Nullable
    private String signageZak;

    public static PTApp getInstance() {
        return instance;
    }

    /** True while a user is signed in. */
    public boolean isWebSignedOn() {
        return webSignedOn;
    }

    /** Signs the user out; the reason and the keep-data flag are the engine's own. */
    public void logout(int reason, boolean keepData) {
        webSignedOn = false;
        webDomain = null;
        signageZak = null;
        PTUI.getInstance().dispatchPTAppEvent(PTUI.PT_EVENT_ON_LOGOUT, reason);
    }

    @Nullable
    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    /** The scheduler of the signed-in user's meetings. */
    @Nullable
    public MeetingHelper getMeetingHelper() {
        return meetingHelper;
    }

    /** Mode 1 starts my meeting on the paired room: my personal meeting when I always use it. */
    public boolean startMeetingBySpecialMode(int mode) {
        if (mode != 1 || meetingHelper == null) {
            return false;
        }
        return ZmZRMgr.getInstance().startMeetingOnRoom(
                meetingHelper.isAlwaysUsePMI() ? meetingHelper.getPMIMeetingItem().getMeetingNo() : 0);
    }

    @Nullable
    public ISIPCallAPI getSipCallAPI() {
        return sipCallAPI;
    }

    /** The number shown to those this user calls out to; "" for the account's default number. */
    public String getCallOutCallerID() {
        return callOutCallerID;
    }

    public void setCallOutCallerID(@Nullable String callerID) {
        callOutCallerID = callerID == null ? "" : callerID;
    }

    /** The meeting this user is in, or null. */
    @Nullable
    public MeetingInfoProtos.MeetingInfoProto getActiveMeetingItem() {
        return activeMeetingItem;
    }

    /** The engine joins (or, with null, leaves) the meeting. */
    public void setActiveMeetingItem(@Nullable MeetingInfoProtos.MeetingInfoProto meetingItem) {
        activeMeetingItem = meetingItem;
    }

    @Nullable
    public PTUserProfile getCurrentUserProfile() {
        return currentUserProfile;
    }

    /** Adds a company site to the sign-in service's directory. */
    public void registerCompanySite(String site) {
        companySites.add(site.toLowerCase());
    }

    /** Signs in at a company site, "https://acme.example.com"; the result comes as a PTUI event. */
    public void loginWithSsoUrl(String url) {
        String site = url.startsWith("https://") ? url.substring("https://".length()) : "";
        if (SITE.matcher(site).matches()) {
            signOn(site);
        } else {
            PTUI.getInstance().dispatchPTAppEvent(PTUI.PT_EVENT_ON_WEB_LOGIN, ERROR_INVALID_URL);
        }
    }

    /** Signs in at the company site named like the email's domain: "ann@acme.org" at "acme.example.com". */
    public void loginWithSsoEmail(String email) {
        java.util.regex.Matcher matcher = EMAIL.matcher(email.toLowerCase());
        if (matcher.matches()) {
            for (String site : companySites) {
                if (site.startsWith(matcher.group(1) + ".")) {
                    signOn(site);
                    return;
                }
            }
        }
        PTUI.getInstance().dispatchPTAppEvent(PTUI.PT_EVENT_ON_WEB_LOGIN, ERROR_NO_MATCH_DOMAIN);
    }

    private void signOn(String site) {
        webSignedOn = true;
        webDomain = "https://" + site;
        signageZak = UUID.randomUUID().toString();
        addVanityUrl(site);
        switchZoomWorkspace(site);
        PTUI.getInstance().dispatchPTAppEvent(PTUI.PT_EVENT_ON_WEB_LOGIN, 0);
    }

    /** The signed-in site, "https://acme.example.com", or null. */
    @Nullable
    public String getWebDomain() {
        return webDomain;
    }

    /** Answers through PTUI whether the sign-in service knows the site. */
    public void checkVanityUrl(String site) {
        boolean known = site != null && companySites.contains(site.toLowerCase());
        PTUI.getInstance().dispatchCheckVanityUrl(known, known ? 0 : 1);
    }

    /** Adds a workspace for a site: "acme.example.com" gives prefix "acme", postfix ".example.com". */
    public void addVanityUrl(String site) {
        int dot = site == null ? -1 : site.indexOf('.');
        if (dot <= 0) {
            return;
        }
        workspaces.put(site, PTAppProtos.ZoomWorkSpace.newBuilder()
                .setPrefix(site.substring(0, dot)).setPostfix(site.substring(dot)).build());
    }

    public void switchZoomWorkspace(String site) {
        if (workspaces.containsKey(site)) {
            activeWorkspace = site;
        }
    }

    @Nullable
    public PTAppProtos.ZoomWorkSpace getActiveZoomWorkspace() {
        return activeWorkspace == null ? null : workspaces.get(activeWorkspace);
    }

    /** The sites of this device's workspaces, in the order added. */
    public String[] getZoomWorkspaces() {
        return workspaces.keySet().toArray(new String[0]);
    }

    /** Switching, or adding a workspace, is offered once the device has a workspace. */
    public boolean enableWorkspaceSwitch(boolean refresh) {
        return !workspaces.isEmpty();
    }

    /** The advanced chat settings page of the signed-in site, or null. */
    @Nullable
    public String getAdvancedChatUrl() {
        return webDomain == null ? null : webDomain + "/profile/chat";
    }

    /** The token the signage pages take; issued at sign-in. */
    @Nullable
    public String getDigitalSignageZak() {
        return signageZak;
    }

    @Nullable
    public MMFileContentMgr getZoomFileContentMgr() {
        return zoomFileContentMgr;
    }
}
