/*
 * Holds the fields of a webinar invitation request: a meeting id, a token and a list of
 * participants, each carrying an id, a name and an integer role. Every setter stores its argument
 * as given, the list by reference, and every getter returns it unchanged, with no checks.
 */
package com.chinamobile.ysx.bean.request;

import java.io.Serializable;
import java.util.List;

public class RequestSendWebniarInvite implements Serializable {

    /**
     * Null until setWebinarParticipants is called; the getter hands out the same list object, so
     * edits through it change this request.
     */
    private List<WebinarParticipants> WebinarParticipants;
    private String MeetingId;
    private String Token;

    public void setWebinarParticipants(List<WebinarParticipants> WebinarParticipants) {
        this.WebinarParticipants = WebinarParticipants;
    }

    public List<WebinarParticipants> getWebinarParticipants() {
        return WebinarParticipants;
    }

    public void setMeetingId(String MeetingId) {
        this.MeetingId = MeetingId;
    }

    public String getMeetingId() {
        return MeetingId;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getToken() {
        return Token;
    }

    /**
     * A non-static inner class, so each participant must be created through an enclosing request,
     * as in request.new WebinarParticipants().
     */
    public class WebinarParticipants implements Serializable {

        private String Id;
        private String Name;
        private int UserRole;

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getId() {
            return Id;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public String getName() {
            return Name;
        }

        public void setUserRole(int UserRole) {
            this.UserRole = UserRole;
        }

        public int getUserRole() {
            return UserRole;
        }
    }
}
