/*
 * Each picker method builds an argument Bundle and passes it to route, which stamps the form's
 * route tag and a fixed request code into it and shows the picker on the manager it was given.
 * When the picker finishes, deliver copies its Intent extras, adds the same two stamps, dismisses
 * it and posts the bundle on that same manager under the key chosen by getResultKey.
 * handleFragmentResult then turns the bundle back into an onActivityResult call, so the form
 * handles tablet pickers and phone pickers with the same code.
 */
package com.belrozo.videobox.utils.meeting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.confapp.meeting.ApproveOrBlockRegionsOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.AudioOptionParcelItem;
import com.belrozo.videobox.confapp.meeting.DataRegionsParcelItem;
import com.belrozo.videobox.fragment.schedule.AdvancedOptionsFragment;
import com.belrozo.videobox.fragment.schedule.E2EOptionFragment;
import com.belrozo.videobox.fragment.schedule.LoginAuthSelectFragment;
import com.belrozo.videobox.fragment.schedule.OptionPickFragment;
import com.belrozo.videobox.fragment.schedule.TemplateBaseFragment;
import com.belrozo.videobox.fragment.schedule.TemplateOptionFragment;
import com.belrozo.videobox.fragment.schedule.TrackingFieldBaseFragment;
import com.belrozo.videobox.fragment.schedule.TrackingFieldOptionFragment;
import com.belrozo.videobox.fragment.tablet.schedule.TabletPmiEditFragment;
import com.belrozo.videobox.fragment.tablet.schedule.TabletScheduleMeetingFragment;
import com.belrozo.videobox.ptapp.TemplateItem;
import com.belrozo.videobox.ptapp.TrackingFieldInfo;
import com.belrozo.videobox.ptapp.dataitem.LoginMeetingAuthItem;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * Routes the pickers of a tablet meeting form: each opens as a dialog on the form's child fragment
 * manager, knowing the form (its route tag) and the request code. A picker's result comes back as
 * a fragment result under the form's key and, through {@link #handleFragmentResult}, into the
 * form's onActivityResult as a phone picker's would.
 */
public class MeetingFragmentHelper {
    /**
     * Key used both in a picker's arguments and in the result bundle; handleFragmentResult matches
     * on it to find the result's form.
     */
    public static final String ARG_ROUTE_TARGET = "route_target_classname";
    public static final String ARG_ROUTE_CODE = "route_request_code";

    /** The fragment-result key the form of this route tag listens to. */
    @NonNull
    private static String getResultKey(@NonNull String routeTag) {
        // Only the PMI edit form's tag maps to its own key; every other tag, unknown ones
        // included, maps to the schedule form's key.
        return routeTag.equals(TabletPmiEditFragment.getRouteTag())
                ? TabletPmiEditFragment.TABLET_PMI_EDIT_ROUTE_TAG
                : TabletScheduleMeetingFragment.TABLET_SCHEDULE_ROUTE_TAG;
    }

    private static void route(@NonNull String routeTag, @Nullable FragmentManager fm,
                              @NonNull ZMDialogFragment screen, @NonNull Bundle args, int requestCode) {
        // The tag is the picker's class name, so the contact, data-region, approve-or-block and
        // audio pickers all share the OptionPickFragment tag.
        String tag = screen.getClass().getName();
        // When shouldShow refuses, the arguments are never stamped and nothing is shown, so no
        // result will come back for this request.
        if (!ZMDialogFragment.shouldShow(fm, tag, null)) {
            return;
        }
        // The stamps are written after the caller's entries, so they overwrite any entries with
        // the same keys.
        args.putString(ARG_ROUTE_TARGET, routeTag);
        args.putInt(ARG_ROUTE_CODE, requestCode);
        screen.setArguments(args);
        // showNow commits at once, so the picker is in the manager when route returns.
        screen.showNow(fm, tag);
    }

    /**
     * Hands a routed picker's result to its form and closes the picker. False when the picker was
     * not routed, so that it returns its result its own way.
     */
    public static boolean deliver(@NonNull ZMDialogFragment screen, @NonNull Intent data) {
        Bundle args = screen.getArguments();
        String routeTag = args == null ? null : args.getString(ARG_ROUTE_TARGET);
        // Without a route tag, or once the picker is detached, the result is left to the picker's
        // own path.
        if (routeTag == null || !screen.isAdded()) {
            return false;
        }
        // With no extras, an empty bundle still carries the stamps, so the form is still called.
        Bundle result = data.getExtras() == null ? new Bundle() : data.getExtras();
        result.putString(ARG_ROUTE_TARGET, routeTag);
        // The request code is the one route stored, e.g. 2004 for the contact picker.
        result.putInt(ARG_ROUTE_CODE, args.getInt(ARG_ROUTE_CODE));
        result.putString("route_action", "fragment_route_close_from_dialog");
        // The manager is read before the dismiss, while the picker is still attached;
        // getParentFragmentManager throws for a fragment that has none.
        FragmentManager fm = screen.getParentFragmentManager();
        screen.dismissAllowingStateLoss();
        // The result goes on the manager the picker was shown on, under the form's key.
        fm.setFragmentResult(getResultKey(routeTag), result);
        return true;
    }

    /** Gives a routed result meant for this route tag to the form, as its picker's activity result. */
    public static void handleFragmentResult(@NonNull Fragment form, @NonNull Bundle result, @NonNull String routeTag) {
        // The schedule key is shared by every tag except the PMI edit form's, so results stamped
        // for another tag are skipped here.
        if (routeTag.equals(result.getString(ARG_ROUTE_TARGET))) {
            // The code is always RESULT_OK and the intent carries the whole bundle, e.g. a stamped
            // 2008 result becomes onActivityResult(2008, RESULT_OK, intent).
            form.onActivityResult(result.getInt(ARG_ROUTE_CODE), Activity.RESULT_OK, new Intent().putExtras(result));
        }
    }

    /** Closes the pickers still open before the form is submitted. */
    public static void submitMeeting(@NonNull String routeTag, @Nullable FragmentManager fm) {
        if (fm == null) {
            return;
        }
        // Every DialogFragment in the manager is closed, routed or not.
        for (Fragment fragment : fm.getFragments()) {
            if (fragment instanceof DialogFragment) {
                ((DialogFragment) fragment).dismissAllowingStateLoss();
            }
        }
    }

    public static void selectContacts(@NonNull String routeTag, @Nullable FragmentManager fm,
                                      @Nullable MMSelectContactsActivity.SelectContactsParamter param) {
        // A null parameter falls back to a default parameter object, so the picker always gets
        // arguments.
        MMSelectContactsActivity.SelectContactsParamter p = param == null
                ? new MMSelectContactsActivity.SelectContactsParamter() : param;
        route(routeTag, fm, new OptionPickFragment(), p.toArgs(), 2004);
    }

    public static void trackingFieldChanged(@NonNull String routeTag, @Nullable FragmentManager fm,
                                            @Nullable TrackingFieldInfo info) {
        Bundle args = new Bundle();
        args.putParcelable(TrackingFieldBaseFragment.ARG_SELECT_TRACK_FIELD_ITEM, info);
        // The tracking field may be null and is passed as given.
        route(routeTag, fm, new TrackingFieldOptionFragment(), args, 2010);
    }

    public static void dataRegionsSelected(@NonNull String routeTag, @Nullable FragmentManager fm,
                                           @Nullable DataRegionsParcelItem item, @Nullable String requestKey) {
        route(routeTag, fm, new OptionPickFragment(), OptionPickFragment.args(item), 2008);
    }

    public static void approveOrBlockRegionsSelected(@NonNull String routeTag, @Nullable FragmentManager fm,
                                                     @Nullable ApproveOrBlockRegionsOptionParcelItem item,
                                                     @Nullable String requestKey) {
        route(routeTag, fm, new OptionPickFragment(), OptionPickFragment.args(item), 2011);
    }

    public static void audioOptionSelected(@NonNull String routeTag, @Nullable FragmentManager fm,
                                           @Nullable AudioOptionParcelItem item, @Nullable String requestKey) {
        route(routeTag, fm, new OptionPickFragment(), OptionPickFragment.args(item), 2005);
    }

    public static void flagOptionSet(@NonNull String routeTag, @Nullable FragmentManager fm, boolean flag,
                                     @Nullable String requestKey) {
        Bundle args = new Bundle();
        args.putBoolean("ARG_SELECT_E2E_TYPE", flag);
        route(routeTag, fm, new E2EOptionFragment(), args, 2009);
    }

    public static void loginAuthItemsSelected(@NonNull String routeTag, @Nullable FragmentManager fm,
                                              @Nullable String defaultAuthenticationName,
                                              @Nullable String authenticationName,
                                              @Nullable ArrayList<LoginMeetingAuthItem> items,
                                              @Nullable String requestKey) {
        // The name passed as chosen is authenticationName, or defaultAuthenticationName when that
        // is null.
        route(routeTag, fm, new LoginAuthSelectFragment(), LoginAuthSelectFragment.args(items,
                authenticationName == null ? defaultAuthenticationName : authenticationName), 2001);
    }

    public static void bundleReceived(@NonNull String routeTag, @Nullable FragmentManager fm, @NonNull Bundle bundle) {
        // The picker gets its own shallow copy, so the stamps added by route do not appear in the
        // caller's bundle.
        route(routeTag, fm, new AdvancedOptionsFragment(), new Bundle(bundle), 2006);
    }

    public static void templateSelected(@NonNull String routeTag, @Nullable FragmentManager fm,
                                        @Nullable TemplateItem item, @Nullable String requestKey) {
        Bundle args = new Bundle();
        args.putParcelable(TemplateBaseFragment.ARG_SELECT_TEMPLATE_ITEM, item);
        // The template may be null and is passed as given; the result returns under request code
        // 2012.
        route(routeTag, fm, new TemplateOptionFragment(), args, 2012);
    }
}
