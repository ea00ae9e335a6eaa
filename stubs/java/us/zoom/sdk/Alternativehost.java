// Stands in for the outside meeting SDK: a user the signed-in user may schedule meetings for.
package us.zoom.sdk;

public class Alternativehost {
    private final String email, firstName, lastName, picUrl;
    private final long pmi;

    Alternativehost(String email, String firstName, String lastName, String picUrl, long pmi) {
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
        this.picUrl = picUrl;
        this.pmi = pmi;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public long getPmi() {
        return pmi;
    }
}
