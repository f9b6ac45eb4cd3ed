// Stand-in for the annotation engine and its whiteboard sharing server: holds one whiteboard's members, visitors and links in memory.
package com.belrozo.annotate;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.annotate.protos.AnnotationProtos.AnnoUserInfo;
import com.belrozo.annotate.protos.AnnotationProtos.UserInfoAndPrivilege;
import com.belrozo.videobox.ptapp.ListenerHub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ZmAnnotationMgr {
    public static final int ROLE_OWNER = 1;
    public static final int ROLE_CO_OWNER = 2;
    public static final int ROLE_EDITOR = 3;
    public static final int ROLE_VIEWER = 4;

    /** Answers of the engine, delivered on the main looper. */
    public interface IAnnoListener {
        void onDASUserList(int requestID, int rspCode, List<AnnoUserInfo> users, String accountName);

        void onSharing(int requestID, int rspCode);

        void onChangeDASUserRole(int requestID, int rspCode);

        void onUserRemove(int requestID, int rspCode);

        void onShareLink(int requestID, int rspCode, String url, int scope, int role);

        void onDCSListChanged(List<AnnoUserInfo> visitors, int tempRole);

        void onCurrentUserUpdate();
    }

    /** The engine's UI controller: who the current user is on the open whiteboard. */
    public class AnnoUIControllerMgr {
        /** The current user's privileges, from their role; null when they are not a member. */
        @Nullable
        public UserInfoAndPrivilege getCDCUser() {
            AnnoUserInfo me = myUserId == null ? null : members.get(myUserId);
            if (me == null) {
                return null;
            }
            boolean manager = me.getRole() <= ROLE_CO_OWNER;
            boolean editor = me.getRole() <= ROLE_EDITOR;
            return UserInfoAndPrivilege.newBuilder()
                    .setCanInviteCollaborators(editor)
                    .setCanChangeTempRole(manager)
                    .setCanConvertTempTolePermanent(manager)
                    .setCanViewCollaborators(editor)
                    .setCanGetShareLink(true)
                    .setCanViewShareLinkSetting(manager)
                    .build();
        }
    }

    private static final ZmAnnotationMgr instance = new ZmAnnotationMgr();

    /** Answers are posted to the main looper. */
    private final ListenerHub<IAnnoListener> listeners = new ListenerHub<>();
    private final AnnoUIControllerMgr controllerMgr = new AnnoUIControllerMgr();
    /** Accounts the server knows, by email. */
    private final Map<String, AnnoUserInfo> accounts = new LinkedHashMap<>();
    /** Members of the open whiteboard, by user id (by email while the invitation is pending). */
    private final Map<String, AnnoUserInfo> members = new LinkedHashMap<>();
    private final List<AnnoUserInfo> visitors = new ArrayList<>();
    private String docId;
    private String accountName;
    private String myUserId;
    private int tempRole = ROLE_VIEWER;
    private boolean serverReachable = true;
    private int lastRequestId = 0;
    private int lastVisitorId = 0;

    public static ZmAnnotationMgr getInstance() {
        return instance;
    }

    @NonNull
    public AnnoUIControllerMgr getAnnoUIControllerMgr() {
        return controllerMgr;
    }

    public void addListener(@NonNull IAnnoListener listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull IAnnoListener listener) {
        listeners.remove(listener);
    }

    /** Registers an account of the server's directory. */
    public void addAccount(@NonNull String userId, @NonNull String name, @NonNull String email) {
        accounts.put(email, user(userId, name, email, ROLE_VIEWER));
    }

    /**
     * Opens a new whiteboard, owned by the first account, for the second (the current user, a
     * member only once it is shared with them); members other than the owner and visitors start empty.
     */
    public void openWhiteboard(@NonNull String docId, @NonNull String accountName, @NonNull String ownerEmail,
            @NonNull String myEmail) {
        AnnoUserInfo owner = accounts.get(ownerEmail);
        AnnoUserInfo me = accounts.get(myEmail);
        this.docId = docId;
        this.accountName = accountName;
        myUserId = me == null ? null : me.getUserId();
        members.clear();
        visitors.clear();
        tempRole = ROLE_VIEWER;
        if (owner != null) {
            members.put(owner.getUserId(), owner.toBuilder().setRole(ROLE_OWNER).build());
        }
        listeners.post(IAnnoListener::onCurrentUserUpdate);
    }

    public void setServerReachable(boolean reachable) {
        serverReachable = reachable;
    }

    /** Someone without an account opened the whiteboard's link. */
    public void addTempVisitor(@NonNull String name) {
        visitors.add(user("guest-" + (++lastVisitorId), name, "", tempRole));
        fireDCSList();
    }

    /** Accounts that may still be invited. */
    @NonNull
    public List<AnnoUserInfo> getInviteCandidates() {
        List<AnnoUserInfo> list = new ArrayList<>();
        for (AnnoUserInfo account : accounts.values()) {
            if (!members.containsKey(account.getUserId())) {
                list.add(account);
            }
        }
        return list;
    }

    public int asyncRequestDASUserList() {
        int id = ++lastRequestId;
        List<AnnoUserInfo> list = new ArrayList<>(members.values());
        int rsp = serverReachable ? 0 : 1;
        listeners.post(l -> l.onDASUserList(id, rsp, list, accountName));
        return id;
    }

    /** Shares with the given emails; an email without an account gets a pending invitation. */
    public int requestShare(@NonNull List<String> emails, int role) {
        int id = ++lastRequestId;
        boolean ok = serverReachable && docId != null && !emails.isEmpty();
        boolean sharedWithMe = false;
        if (ok) {
            for (String email : emails) {
                AnnoUserInfo account = accounts.get(email);
                AnnoUserInfo member = account == null ? user("", email, email, role)
                        : account.toBuilder().setRole(role).build();
                members.put(account == null ? email : account.getUserId(), member);
                sharedWithMe |= member.getUserId().equals(myUserId);
            }
        }
        listeners.post(l -> l.onSharing(id, ok ? 0 : 1));
        if (sharedWithMe) {
            listeners.post(IAnnoListener::onCurrentUserUpdate);
        }
        return id;
    }

    public int changeUserRole(@NonNull String userId, int role) {
        int id = ++lastRequestId;
        AnnoUserInfo member = members.get(userId);
        boolean ok = serverReachable && member != null && member.getRole() != ROLE_OWNER && role != ROLE_OWNER;
        if (ok) {
            members.put(userId, member.toBuilder().setRole(role).build());
        }
        listeners.post(l -> l.onChangeDASUserRole(id, ok ? 0 : 1));
        if (ok && userId.equals(myUserId)) {
            listeners.post(IAnnoListener::onCurrentUserUpdate);
        }
        return id;
    }

    public int removeUser(@NonNull String userId) {
        int id = ++lastRequestId;
        AnnoUserInfo member = members.get(userId);
        boolean ok = serverReachable && member != null && member.getRole() != ROLE_OWNER;
        if (ok) {
            members.remove(userId);
        }
        listeners.post(l -> l.onUserRemove(id, ok ? 0 : 1));
        return id;
    }

    /** A link that opens the whiteboard for the given scope with the given role. */
    public int requestShareLink(int scope, int role) {
        int id = ++lastRequestId;
        boolean ok = serverReachable && docId != null;
        String url = ok ? "https://whiteboard.belrozo.com/wb/" + docId + "?scope=" + scope + "&role=" + role : null;
        listeners.post(l -> l.onShareLink(id, ok ? 0 : 1, url, scope, role));
        return id;
    }

    /** Sends the visitors' list; the server's list is always current, so a refresh adds nothing. */
    public void fetchDCSList(boolean refresh) {
        fireDCSList();
    }

    public void changeTempRole(int role) {
        tempRole = role;
        List<AnnoUserInfo> changed = new ArrayList<>();
        for (AnnoUserInfo visitor : visitors) {
            changed.add(visitor.toBuilder().setRole(role).build());
        }
        visitors.clear();
        visitors.addAll(changed);
        fireDCSList();
    }

    /** Turns every visitor into a member with the visitors' role. */
    public void makePermanent() {
        for (AnnoUserInfo visitor : visitors) {
            members.put(visitor.getUserId(), visitor);
        }
        visitors.clear();
        fireDCSList();
    }

    private void fireDCSList() {
        List<AnnoUserInfo> list = new ArrayList<>(visitors);
        int role = tempRole;
        listeners.post(l -> l.onDCSListChanged(list, role));
    }

    private static AnnoUserInfo user(String userId, String name, String email, int role) {
        return AnnoUserInfo.newBuilder().setUserId(userId).setUserName(name).setEmail(email).setRole(role).build();
    }
}
