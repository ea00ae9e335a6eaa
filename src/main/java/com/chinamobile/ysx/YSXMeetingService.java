package com.chinamobile.ysx;

import android.content.Context;

import com.chinamobile.ysx.bean.request.RequestSendWebniarInvite;
import com.chinamobile.ysx.bean.request.RequestUpdateWebniarBean;
import com.chinamobile.ysx.bean.request.RequestWebinarBean;
import com.chinamobile.ysx.responselistener.ResponseListenerCommon;

/**
 * Entry point for meeting control in the SDK. Methods that take a ResponseListenerCommon return
 * void, so their result arrives only through that callback, not as a return value. The plain
 * getters report on the meeting currently in progress.
 */
public interface YSXMeetingService {
	/**
	 * start a instant meeting
	 *
	 * @param context the context of android application, it is used to finish current application
	 *                if the start meeting action is finished successfully or user canceled it.
	 * @param topic meeting topic
	 * @param agenda meeting agenda
	 * @param participants ids of the invited users
	 * @param options: start meeting's options
	 * @param listener: the callback for start meeting progress
	 * @return {@link YSXAuthErrorCode}
	 */
	public int startInstantMeeting(Context context, String topic, String agenda, String participants, YSXInstantMeetingOptions options, YSXMessageListener listener);
	/**
	 * 
	 * @return The current meeting status
	 */
	public YSXMeetingStatus getMeetingStatus();
	/**
	 * return true if current is host
	 */
	public boolean isCurrentMeetingHost();
	/**
	 * return the current meeting number
	 */
	public long getCurrentMeetingNumber();
	/**
	 * return the current meeting url
	 */
	public String getCurrentMeetingUrl();
	/**
	 * return the current meeting id
	 */
	public String getCurrentMeetingID();
	/**
	 * return the meeting locked status
	 */
	public boolean isCurrentMeetingLocked();
	/**
	 * leave current meeting
	 */
	public void leaveCurrentMeeting(boolean end);
	
	/**
	 * No documentation is given here. The only visible contract is that resumeCurrentMeeting is
	 * its counterpart, so callers should keep the two calls paired.
	 */
	public void pauseCurrentMeeting();
	
	/**
	 * Counterpart of pauseCurrentMeeting. Both methods take no arguments and return nothing, so
	 * success can only be observed through meeting status or listeners.
	 */
	public void resumeCurrentMeeting();

	/**
	 * return true if current microphone is in use
	 */
	public boolean tryRetrieveMicrophone();
	/**
	 * return to the current meeting
	 */
	public void returnToMeeting(Context context);
	/**
	 * add the meeting service's listener
	 */
	public void addListener(YSXMeetingServiceListener listener);
	/**
	 * remove the meeting service's listener
	 */
	public void removeListener(YSXMeetingServiceListener listener);
	/**
	 * @return true if the account supports dial out to the user. 
	 */
	public boolean isDialoutSupported();
	/**
	 * @return true if inviting a room system is supported. 
	 */
	public boolean isInviteRoomSystemSupported();
	/**
	 * @return the helper that calls out to room systems (H.323/SIP) and pairs with them.
	 */
	public YSXInviteRoomSystemHelper getInviteRoomSystemHelper();
	/**
	 * Please register the listener before you call dialOutUser(...);
	 * The network may take a certain amount of time to connect, dialOutUser() may return true and the state is calling.But then the call may fail.
	 * So, you must register an YSXDialOutStatusListener to know the progress and whether the call succeeded.
	 * @param number call out user phone number
	 * @param name call out user name
	 * @param audioOnly call out to the user for audio
	 * @return true if do not conflict with phone calls  
	 */
	public boolean dialOutUser(String number, String name, boolean audioOnly);
	/**
	 * Please register the listener before you call dialOutUser(...);
	 * If you have user who join by dial out, may call this method to remove the user.
	 * @param isPureDialOut whether the call to cancel is a pure dial out
	 * @return true if no conflict with phone calls 
	 */
	public boolean cancelDialOut(boolean isPureDialOut);
	/**
	 * return true if a dial out is in progress
	 */
	public boolean isDialOutInProgress();
	/**
	 * register dial out status change listener 
	 */
	public void addDialOutListener(YSXDialOutStatusListener listener);
	/**
	 * remove dial out status change listener added by {@link #addDialOutListener(com.chinamobile.ysx.YSXDialOutStatusListener)}
	 */
	public void removeDialOutListener(YSXDialOutStatusListener listener);

	/**
	 * @param topic meeting topic
	 * @param agenda describes the meeting purpose
	 * @param password Password required to join the meeting
	 * @param participants ids of the invited users
	 * @param openHostVideo "true" to start the host's video
	 * @param openParticipantsVideo "true" to start the participants' video
	 * @param duration meeting time
	 * @param startTime meeting start time
	 * @param UTCStartTime meeting start time in UTC
	 * @param token the user's token
	@param callback callback
 	 */
	public void createScheduledMeeting(String topic, String agenda, String password, String participants, String openHostVideo,
			String openParticipantsVideo, String duration, String startTime, String UTCStartTime, String token, final ResponseListenerCommon callback);

	/**
	 * update the meeting's detail information
	 * 
	 * @param id
	 *            the meeting's id
	 * @param topic
	 * @param agenda
	 * @param participants
	 *            ids of the invited users
	 * @param openHostVideo
	 * @param openParticipantsVideo
	 * @param duration
	 * @param startTime
	 * @param UTCStartTime
	 * @param token
	 * @param callback
	 */
	public void updateMeeting(final String id, final String topic,
			final String agenda, final String participants,
			final String openHostVideo, final String openParticipantsVideo, final String duration, final String startTime,
			final String UTCStartTime,String token, final ResponseListenerCommon callback);

	/**
	 * delete a scheduled-meeting
	 *
	 * @param id the meeting's id
	 * @param token the user's token
	 */
	public void deleteMeeting(final String id, final String token, final ResponseListenerCommon callback);

		/**
		 * get meetings list between startTime and endTime
		 *
		 * @param startTime start of the time range
		 * @param endTime end of the time range
		 * @param status
		 *            0-未召开，1-已召开，2-取消会议,3-正在进行会议
		 * @param pageIndex Start page index
		 * @param pageSize Number of returned pages
		 * @param token the user's token
		 */
		public void listMeeting(final String startTime, final String endTime, final int status, final int pageIndex, final int pageSize,
				final String token, final ResponseListenerCommon callback);

	/**
	 * get meeting detail info by MeetingId
	 *
	 * @param meetingID 会议的ID
	 * @param token
	 */
	public void getMeetingInfoByID(final String meetingID, final String token,
			final ResponseListenerCommon callback);

	/**
	 * get meeting detail info by meetingNumber
	 *
	 * @param meetingNumber
	 *            MeetingNumber
	 * @param token the user's token
	 */
	public void getMeetingInfoByNo(final String meetingNumber, final String token, final ResponseListenerCommon callback);

	/**
	 *
	 * @param meetingId
	 *            the meeting's id
	 * @param token
	 */
	public void getMeetingStatusByMeetingId(final String meetingId, final String token, final ResponseListenerCommon callback);

	/**
	 *
	 * @param meetingId
	 * @param meetingNo
	 * @param action
	 */
	public void postInviteAnswer(final String meetingId, final String meetingNo, final int action, final ResponseListenerCommon callback);

	/**
	 *
	 * @param meetingId
	 * @param toUsers
	 * @param token
	 */
	public void sendInvite(final String meetingId, final String toUsers, final String token, final ResponseListenerCommon callback);

	/**
	 *
	 * @param data
	 */
	public void appointWebniarMeeting(final RequestWebinarBean data, final ResponseListenerCommon callback);


	/**
	 *
	 * @param info
	 * @param callback
	 */
	public void updateWebniarMetting(final RequestUpdateWebniarBean info, final ResponseListenerCommon callback);

	/**
	 *
	 * @param id
	 * @param token
	 */
	public void cancelWebniarMeeting(final String id, final String token, final ResponseListenerCommon callback);

	/**
	 *
	 * @param data
	 * @param callback
	 */
	public void sendWebniaarInvite(final RequestSendWebniarInvite data, final ResponseListenerCommon callback);

	/**
	 * User type codes passed as the int userType argument of startMeeting. The values are not
	 * contiguous (0, 2, then 99 to 102).
	 * Never derive one from another by arithmetic or use them as array indexes. Compare only
	 * against these named constants. As interface fields they are implicitly public static final,
	 * so changing a value alters the contract for every caller compiled against it.
	 */
	public static final int USER_TYPE_FACEBOOK = 0;
	/**
	 * Value 1 is skipped between USER_TYPE_FACEBOOK and this constant. Do not assume 1 is a valid
	 * user type.
	 */
	public static final int USER_TYPE_GOOGLE_OAUTH = 2;
	public static final int USER_TYPE_API_USER = 99;
	public static final int USER_TYPE_ZOOM = 100;
	public static final int USER_TYPE_SSO = 101;
	/**
	 * Highest code defined here. New types should take a value that does not collide with any of
	 * 0, 2 or 99 to 102.
	 */
	public static final int USER_TYPE_UNKNOWN = 102;

	/**
	 * Start Meeting
	 *
	 * @param context
	 * @param meetingId
	 * @param userType
	 * @param meetingType
	 * @param meetingNo
	 * @param displayName
	 * @param options
	 * @param listener
	 * @return the start meeting result
	 */
	@Deprecated
	public int startMeeting(Context context, String meetingId, int userType, int meetingType, String meetingNo, String displayName, YSXStartMeetingOptions options, YSXMessageListener listener);

	/**
	 * Start Meeting
	 *
	 * @param context
	 * @param meetingId
	 * @param meetingType
	 * @param meetingNo
	 * @param params
	 * @param opts
	 * @param listener
	 * @return the start meeting result
	 */
	public int startMeetingWithParams(Context context, String meetingId, int meetingType, String meetingNo, YSXStartMeetingParams params, YSXStartMeetingOptions opts, YSXMessageListener listener);

	/**
	 * Join Meeting
	 *
	 * @param context the context which you want the SDK return to after leaving
	 * or ending the meeting.
	 * @param meetingId  the id of the meeting.
	 * @param meetingNo  the number identifying the meeting.
	 * @param meetingType : the type of the meeting.
	 * @param displayName  the display name of user.
	 * @param password  Whether the verification code which required to join the
              meeting.
	 * @param options   the join meeting options, defined as YSXJoinMeetingOptions.
	 * @param listener the listener which used to get the notification of meeting.
	 * @return the join meeting result
	 */
	@Deprecated
	public int joinMeeting(Context context, String meetingId, String meetingNo, int meetingType, String displayName, String password, YSXJoinMeetingOptions options, YSXMessageListener listener);

	/**
	 * Join Meeting
	 *
	 * @param context the context which you want the SDK return to after leaving
	 * or ending the meeting.
	 * @param meetingId  the id of the meeting.
	 * @param meetingType : the type of the meeting.
	 * @param params  the join meeting parameters.
	 * @param opts   the join meeting options, defined as YSXJoinMeetingOptions.
	 * @param listener the listener which used to get the notification of meeting.
	 * @return the join meeting result
	 */
	public int joinMeetingWithParams(Context context, String meetingId, int meetingType, YSXJoinMeetingParams params, YSXJoinMeetingOptions opts, YSXMessageListener listener);
}
