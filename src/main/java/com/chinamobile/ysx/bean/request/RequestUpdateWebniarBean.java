/*
 * Holds the fields of a webinar update request: the webinar id and password, topic, agenda, flags
 * for opening participant and host video, a duration, a start time given twice as strings (one
 * named as UTC), a token and a participant list. Accessors only store and return values as given,
 * with no validation and no conversion between the two start-time strings.
 */
package com.chinamobile.ysx.bean.request;

import java.io.Serializable;
import java.util.List;

public class RequestUpdateWebniarBean implements Serializable {

    private String Id;
    private String Password;

    private String Topic;
    private String Agenda;
    /**
     * The two flags and Duration are primitives that start as false and 0, so an unset value looks
     * the same as an explicit false or 0, while the String fields stay null until set.
     */
    private boolean OpenParticipantsVideo;
    private boolean OpenHostVideo;
    private int Duration;
    private String StartTime;
    private String UTCStartTime;
    private String Token;

    public void setId(String Id) {
        this.Id = Id;
    }

    public String getId() {
        return Id;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getPassword() {
        return Password;
    }


    public void setWebinarParticipants(List<WebinarParticipants> WebinarParticipants) {
        this.WebinarParticipants = WebinarParticipants;
    }

    public List<WebinarParticipants> getWebinarParticipants() {
        return WebinarParticipants;
    }
    /**
     * Declared after its accessors, which Java allows; it starts null and the getter returns the
     * stored list itself.
     */
    private List<WebinarParticipants> WebinarParticipants;

    public void setTopic(String Topic) {
        this.Topic = Topic;
    }

    public String getTopic() {
        return Topic;
    }

    public void setAgenda(String Agenda) {
        this.Agenda = Agenda;
    }

    public String getAgenda() {
        return Agenda;
    }

    public void setOpenParticipantsVideo(boolean OpenParticipantsVideo) {
        this.OpenParticipantsVideo = OpenParticipantsVideo;
    }

    public boolean getOpenParticipantsVideo() {
        return OpenParticipantsVideo;
    }

    public void setOpenHostVideo(boolean OpenHostVideo) {
        this.OpenHostVideo = OpenHostVideo;
    }

    public boolean getOpenHostVideo() {
        return OpenHostVideo;
    }

    public void setDuration(int Duration) {
        this.Duration = Duration;
    }

    public int getDuration() {
        return Duration;
    }

    public void setStartTime(String StartTime) {
        this.StartTime = StartTime;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setUTCStartTime(String UTCStartTime) {
        this.UTCStartTime = UTCStartTime;
    }

    public String getUTCStartTime() {
        return UTCStartTime;
    }

    public void setToken(String Token) {
        this.Token = Token;
    }

    public String getToken() {
        return Token;
    }


    /**
     * A non-static inner class distinct from the same-named classes in the other request beans, so
     * a list built for one bean cannot be passed to another's setter; each instance needs an
     * enclosing bean to create it.
     */
    public class WebinarParticipants implements Serializable{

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
