/*
 * Creates one live data per event type and registers itself with the engine singleton when
 * constructed; it unregisters in onCleared. Screens send requests through the pass-through methods
 * and keep the returned ids. The engine's callbacks wrap each answer as an event, a Pair of id and
 * code, a flag or null, and set it on the matching live data. The observers then match it against
 * their stored id. Temporary visitors are kept in one shared ZmAnnoUserData, which the DCS
 * callback updates before it signals the change.
 */
package com.belrozo.annotate.viewmodel;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.belrozo.annotate.ZmAnnotationMgr;
import com.belrozo.annotate.data.ZmAnnoUserData;
import com.belrozo.annotate.event.AsyncRespondDASUserListEvent;
import com.belrozo.annotate.event.AsyncRespondShareLinkEvent;
import com.belrozo.annotate.protos.AnnotationProtos.AnnoUserInfo;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * The whiteboard's sharing state for the screens of one activity: sends their requests to the
 * annotation engine and hands its answers on through one live data per {@link ZmAnnoLiveDataType}.
 */
public class ZmAnnoViewModel extends ViewModel implements ZmAnnotationMgr.IAnnoListener {
    /**
     * Every constant gets its live data in the constructor, so the lookups below never return
     * null.
     */
    private final EnumMap<ZmAnnoLiveDataType, MutableLiveData<Object>> liveDatas =
            new EnumMap<>(ZmAnnoLiveDataType.class);
    private final ZmAnnoUserData annoUserData = new ZmAnnoUserData();

    public ZmAnnoViewModel() {
        for (ZmAnnoLiveDataType type : ZmAnnoLiveDataType.values()) {
            liveDatas.put(type, new MutableLiveData<>());
        }
        // The listener stays registered for the whole life of the view model, until onCleared
        // removes it.
        ZmAnnotationMgr.getInstance().addListener(this);
    }

    @Override
    protected void onCleared() {
        ZmAnnotationMgr.getInstance().removeListener(this);
    }

    @NonNull
    public LiveData<Object> getLiveData(@NonNull ZmAnnoLiveDataType type) {
        return liveDatas.get(type);
    }

    private void post(ZmAnnoLiveDataType type, Object value) {
        // setValue is only allowed on the main thread, so each engine callback below has to arrive
        // there.
        liveDatas.get(type).setValue(value);
    }

    @NonNull
    public ZmAnnoUserData getAnnoUserData() {
        return annoUserData;
    }

    @NonNull
    public List<AnnoUserInfo> getInviteCandidates() {
        return ZmAnnotationMgr.getInstance().getInviteCandidates();
    }

    /**
     * The request methods return the engine's request ids, which the dialogs store to recognise
     * their answers.
     */
    public int asyncRequestDASUserList() {
        return ZmAnnotationMgr.getInstance().asyncRequestDASUserList();
    }

    public void fetchDCSList(boolean refresh) {
        ZmAnnotationMgr.getInstance().fetchDCSList(refresh);
    }

    public int requestShare(@NonNull List<String> users, int role) {
        return ZmAnnotationMgr.getInstance().requestShare(users, role);
    }

    public int requestShareLink(int scope, int role) {
        return ZmAnnotationMgr.getInstance().requestShareLink(scope, role);
    }

    public int changeUserRole(@NonNull String userId, int role) {
        return ZmAnnotationMgr.getInstance().changeUserRole(userId, role);
    }

    public int removeUser(@NonNull String userId) {
        return ZmAnnotationMgr.getInstance().removeUser(userId);
    }

    public void changeTempRole(int role) {
        ZmAnnotationMgr.getInstance().changeTempRole(role);
    }

    /** Makes the visitors members, then asks for the members again so the list follows. */
    public void makePermanent() {
        ZmAnnotationMgr.getInstance().makePermanent();
        // The id of this refresh is dropped; its answer arrives as an ordinary
        // AnnoNewOnResponseDASUserList event.
        asyncRequestDASUserList();
    }

    @Override
    public void onDASUserList(int requestID, int rspCode, List<AnnoUserInfo> users, String accountName) {
        post(ZmAnnoLiveDataType.AnnoNewOnResponseDASUserList,
                new AsyncRespondDASUserListEvent(requestID, rspCode, users, accountName));
    }

    @Override
    public void onSharing(int requestID, int rspCode) {
        // Answers with no payload travel as a Pair of requestID and rspCode.
        post(ZmAnnoLiveDataType.AnnoNewOnResponseSharing, new Pair<>(requestID, rspCode));
    }

    @Override
    public void onChangeDASUserRole(int requestID, int rspCode) {
        post(ZmAnnoLiveDataType.AnnoNewOnResponseChangeDASUserRole, new Pair<>(requestID, rspCode));
    }

    @Override
    public void onUserRemove(int requestID, int rspCode) {
        post(ZmAnnoLiveDataType.AnnoNewOnResponseUserRemove, new Pair<>(requestID, rspCode));
    }

    @Override
    public void onShareLink(int requestID, int rspCode, String url, int scope, int role) {
        post(ZmAnnoLiveDataType.AnnoNewOnResponseSharingLink,
                new AsyncRespondShareLinkEvent(requestID, rspCode, url, scope, role));
    }

    @Override
    public void onDCSListChanged(List<AnnoUserInfo> visitors, int tempRole) {
        // Only the names are kept. For example, six visitors store a count of 6 and the first four
        // names, so an avatar row can add "+2".
        List<String> names = new ArrayList<>();
        for (AnnoUserInfo visitor : visitors) {
            names.add(visitor.getUserName());
        }
        annoUserData.setTempUsers(names, tempRole);
        // The value true only signals a change; observers read the new state from getAnnoUserData.
        post(ZmAnnoLiveDataType.AnnoNewUserDataListChanged, true);
    }

    @Override
    public void onCurrentUserUpdate() {
        // Setting null still notifies active observers, which then re-read whatever current-user
        // state they need.
        post(ZmAnnoLiveDataType.AnnoNewCurrentUserUpdate, null);
    }
}
