/*
 * Bridges one SDK share listener to any number of YSX share listeners. addListener stores the YSX
 * listener and then registers this object with the SDK share controller unless that is already
 * done. Each SDK share callback is then passed to the stored listeners in the order they were
 * added. The list copies on write, so a listener added while a callback is being dispatched does
 * not break that loop.
 */
package com.chinamobile.ysx;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.InMeetingShareController;
import us.zoom.sdk.ZoomSDK;

/**
 * Forwards the SDK's share events to every YSX share listener. It registers itself with the SDK
 * share controller once, on the first addListener that finds it.
 */
public class YSXInMeetingShareControllerImpl implements YSXInMeetingShareController, InMeetingShareController.InMeetingShareListener {

    private final List<YSXInMeetingShareListener> ysxInMeetingShareListeners = new CopyOnWriteArrayList<>();
    /**
     * Set to true only after the SDK's addListener call, so registration is tried again on each
     * later addListener while no controller exists, and is never repeated once it has succeeded.
     */
    private boolean registered;

    private InMeetingShareController getInMeetingShareController() {
        InMeetingService inMeetingService = ZoomSDK.getInstance().getInMeetingService();
        // Returns null when the SDK has no in-meeting service, and addListener then skips
        // registration.
        return inMeetingService != null ? inMeetingService.getInMeetingShareController() : null;
    }

    @Override
    public void addListener(YSXInMeetingShareListener listener) {
        // The listener is kept even when no SDK controller exists yet; it starts getting events
        // once a later addListener registers this object.
        ysxInMeetingShareListeners.add(listener);
        InMeetingShareController inMeetingShareController = getInMeetingShareController();
        if (!registered && inMeetingShareController != null) {
            inMeetingShareController.addListener(this);
            registered = true;
        }
    }

    @Override
    public void onShareActiveUser(long userId) {
        for (YSXInMeetingShareListener listener : ysxInMeetingShareListeners) {
            listener.onShareActiveUser(userId);
        }
    }

    @Override
    public void onShareUserReceivingStatus(long userId) {
        for (YSXInMeetingShareListener listener : ysxInMeetingShareListeners) {
            listener.onShareUserReceivingStatus(userId);
        }
    }
}
