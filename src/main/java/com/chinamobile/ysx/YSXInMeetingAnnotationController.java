/*
 * Declares the annotation operations a meeting client can call: starting and stopping annotation,
 * choosing the tool's type, colour and width, editing with clear, undo and redo, and deciding
 * whether viewers may annotate. Actions report a YSXMobileRTCSDKError and queries return booleans.
 * Listeners are told when annotation support changes for a sharing user id.
 */
package com.chinamobile.ysx;

import us.zoom.androidlib.util.IListener;

public interface YSXInMeetingAnnotationController {

    enum AnnotationToolType {
        ANNO_TOOL_NONE_DRAWING,
        ANNO_TOOL_TYPE_PEN,
        ANNO_TOOL_TYPE_HIGHLIGHTER,
        ANNO_TOOL_TYPE_SPOTLIGHT,
        ANNO_TOOL_TYPE_ERASER,
        ANNO_TOOL_TYPE_AUTO_ARROW2,
    }

    interface YSXInMeetingAnnotationListener extends IListener {
        void onAnnotationSupportChanaged(int shareUserId, boolean supported);
    }

    YSXMobileRTCSDKError startAnnotation();

    YSXMobileRTCSDKError stopAnnotation();

    YSXMobileRTCSDKError setToolColor(int color);

    YSXMobileRTCSDKError setToolType(AnnotationToolType type);

    YSXMobileRTCSDKError setToolWidth(int width);

    YSXMobileRTCSDKError clear();

    YSXMobileRTCSDKError undo();

    YSXMobileRTCSDKError redo();

    boolean isPresenter();

    void addListener(YSXInMeetingAnnotationListener listener);

    void removeListener(YSXInMeetingAnnotationListener listener);

    boolean canDisableViewerAnnotation();

    boolean isViewerAnnotationDisabled();

    boolean canDoAnnotation();

    YSXMobileRTCSDKError disableViewerAnnotation(boolean disableViewerAnnotation);

}
