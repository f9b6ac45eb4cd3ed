package us.zoom.proguard;

import java.util.List;

/** What the scene asks of the proxy of an active-video view. */
public interface ActiveVideoUiProxy {
    void onExchange();

    void onStart();

    CmdEvent getCmdEvent();

    void updateUsers(List<UserRenderInfo> users);
}
