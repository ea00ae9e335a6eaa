/*
 * Implements YSXInMeetingAnnotationController by forwarding each call to the annotation controller
 * of the current ZoomSDK in-meeting service, looked up again on every call. SDK error results are
 * converted into YSXMobileRTCSDKError through TranferEnumUtil. When no controller is available,
 * actions return SDKERR_OTHER_ERROR and queries return false. Events flow the other way through
 * one inner SDK listener, which is attached to the SDK controller and passes each support change
 * to every wrapper listener held in listenerList.
 */
package com.chinamobile.ysx;

import com.chinamobile.ysx.utils.TranferEnumUtil;

import us.zoom.androidlib.util.IListener;
import us.zoom.androidlib.util.ListenerList;
import us.zoom.sdk.InMeetingAnnotationController;
import us.zoom.sdk.InMeetingService;
import us.zoom.sdk.ZoomSDK;

public class YSXInMeetingAnnotationControllerImpl implements YSXInMeetingAnnotationController{

    /**
     * Returns null both when the in-meeting service is absent and when the service has no
     * annotation controller, so every caller must null-check. Nothing is cached, so a later call
     * may find a controller that an earlier call did not.
     */
    private InMeetingAnnotationController getInMeetingAnnotationController(){
        InMeetingService inMeetingService = ZoomSDK.getInstance().getInMeetingService();
        return inMeetingService == null ? null : inMeetingService.getInMeetingAnnotationController();
    }

    /**
     * Wrapper listeners added through addListener; this is the only list the relay below reads
     * from.
     */
    private ListenerList listenerList = new ListenerList();
    /**
     * A single relay instance serves all wrapper listeners, so whether it is attached on the SDK
     * side follows the contents of listenerList rather than any one caller.
     */
    private InMeetingAnnotationController.InMeetingAnnotationListener inMeetingAnnotationListener = new InMeetingAnnotationController.InMeetingAnnotationListener(){

        @Override
        public void onAnnotationSupportChanaged(int shareUserId, boolean supported) {
            // The cast below holds because addListener is the only method that puts entries into
            // listenerList, and it accepts only YSXInMeetingAnnotationListener.
            IListener[] listeners = listenerList.getAll();
            if(null!=listeners){
                int count = listeners.length;

                for(int index = 0; index < count; ++index) {
                    IListener listener = listeners[index];
                    ((YSXInMeetingAnnotationListener)listener).onAnnotationSupportChanaged(shareUserId, supported);
                }
            }
        }
    };

    @Override
    public YSXMobileRTCSDKError startAnnotation() {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        if(null!=inMeetingAnnotationController){
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAnnotationController.startAnnotation());
        }
        // Reached when getInMeetingAnnotationController yields null. Every other action method in
        // this class falls back to SDKERR_OTHER_ERROR the same way.
        return YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public YSXMobileRTCSDKError stopAnnotation() {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        if(null!=inMeetingAnnotationController){
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAnnotationController.stopAnnotation());
        }
        return YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public YSXMobileRTCSDKError setToolColor(int color) {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        if(null!=inMeetingAnnotationController){
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAnnotationController.setToolColor(color));
        }
        return YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public YSXMobileRTCSDKError setToolType(AnnotationToolType annotationToolType) {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        if(null!=inMeetingAnnotationController){
            // The wrapper tool type is mapped to the SDK enum before the call. A new wrapper value
            // must also be handled in transferAnnotationToolType, or it will be sent as
            // AUTO_ARROW2.
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAnnotationController.setToolType(transferAnnotationToolType(annotationToolType)));
        }
        return YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public YSXMobileRTCSDKError setToolWidth(int width) {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        if(null!=inMeetingAnnotationController){
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAnnotationController.setToolWidth(width));
        }
        return YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public YSXMobileRTCSDKError clear() {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        if(null!=inMeetingAnnotationController){
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAnnotationController.clear());
        }
        return YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public YSXMobileRTCSDKError undo() {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        if(null!=inMeetingAnnotationController){
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAnnotationController.undo());
        }
        return YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public YSXMobileRTCSDKError redo() {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        if(null!=inMeetingAnnotationController){
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAnnotationController.redo());
        }
        return YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    @Override
    public boolean isPresenter() {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        if(null!=inMeetingAnnotationController){
            return inMeetingAnnotationController.isPresenter();
        }
        // A false result here can mean either that no controller was found or that the controller
        // answered false; callers cannot tell these apart. canDisableViewerAnnotation,
        // isViewerAnnotationDisabled and canDoAnnotation behave the same way.
        return false;
    }

    @Override
    public void addListener(YSXInMeetingAnnotationListener ysxInMeetingAnnotationListener) {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        if(null!=inMeetingAnnotationController){
            // The relay is attached only if a controller exists at this moment. If the controller
            // is null, the wrapper listener is still stored, but it receives no SDK events until a
            // later addListener call finds a controller and attaches the relay.
            inMeetingAnnotationController.addListener(inMeetingAnnotationListener);
        }
        // Stored whether or not the SDK controller was found, so removeListener can still drop it
        // later.
        listenerList.add(ysxInMeetingAnnotationListener);
    }

    @Override
    public void removeListener(YSXInMeetingAnnotationListener ysxInMeetingAnnotationListener) {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        // Removal runs before the emptiness check so that the listener being removed is not
        // counted. For example, with one wrapper listener registered, removing it leaves the list
        // at length 0, and the relay is then detached.
        listenerList.remove(ysxInMeetingAnnotationListener);
        if(null!=inMeetingAnnotationController && listenerList.getAll().length == 0){
            // Detaches the shared SDK listener only once no wrapper listener is left.
            inMeetingAnnotationController.removeListener(inMeetingAnnotationListener);
        }
    }

    @Override
    public boolean canDisableViewerAnnotation() {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        if(null!=inMeetingAnnotationController){
            return inMeetingAnnotationController.canDisableViewerAnnotation();
        }
        return false;
    }

    @Override
    public boolean isViewerAnnotationDisabled() {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        if(null!=inMeetingAnnotationController){
            return inMeetingAnnotationController.isViewerAnnotationDisabled();
        }
        return false;
    }

    @Override
    public boolean canDoAnnotation() {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        if(null!=inMeetingAnnotationController){
            return inMeetingAnnotationController.canDoAnnotation();
        }
        return false;
    }

    @Override
    public YSXMobileRTCSDKError disableViewerAnnotation(boolean disableViewerAnnotation) {
        InMeetingAnnotationController inMeetingAnnotationController = getInMeetingAnnotationController();
        if (inMeetingAnnotationController != null) {
            return TranferEnumUtil.tranferMobileRTCSDKError(inMeetingAnnotationController.disableViewerAnnotation(disableViewerAnnotation));
        }
        return YSXMobileRTCSDKError.SDKERR_OTHER_ERROR;
    }

    /**
     * Maps each wrapper tool type to the SDK value of the same name by checking the five named
     * cases in order.
     */
    private InMeetingAnnotationController.AnnotationToolType transferAnnotationToolType(AnnotationToolType annotationToolType) {
        if(AnnotationToolType.ANNO_TOOL_NONE_DRAWING==annotationToolType){
            return InMeetingAnnotationController.AnnotationToolType.ANNO_TOOL_NONE_DRAWING;
        }
        if(AnnotationToolType.ANNO_TOOL_TYPE_PEN==annotationToolType){
            return InMeetingAnnotationController.AnnotationToolType.ANNO_TOOL_TYPE_PEN;
        }
        if(AnnotationToolType.ANNO_TOOL_TYPE_HIGHLIGHTER==annotationToolType){
            return InMeetingAnnotationController.AnnotationToolType.ANNO_TOOL_TYPE_HIGHLIGHTER;
        }
        if(AnnotationToolType.ANNO_TOOL_TYPE_SPOTLIGHT==annotationToolType){
            return InMeetingAnnotationController.AnnotationToolType.ANNO_TOOL_TYPE_SPOTLIGHT;
        }
        if(AnnotationToolType.ANNO_TOOL_TYPE_ERASER==annotationToolType){
            return InMeetingAnnotationController.AnnotationToolType.ANNO_TOOL_TYPE_ERASER;
        }
        // Fallback for ANNO_TOOL_TYPE_AUTO_ARROW2 and for any value not matched above, including
        // null, because every == comparison against null fails.
        return InMeetingAnnotationController.AnnotationToolType.ANNO_TOOL_TYPE_AUTO_ARROW2;
    }
}
