package membership;

/**
 * EventBus event of the membership flow: an action name ("girisbasarili", "kayitbasarili",
 * "cikisyapildi", "profilguncellendi", ...) and, for the server answers, whether it succeeded.
 */
public class MembershipEvent {

    private final String action;
    private final Boolean result;

    public MembershipEvent(String action) {
        this(action, null);
    }

    public MembershipEvent(String action, Boolean result) {
        this.action = action;
        this.result = result;
    }

    public String getAction() {
        return action;
    }

    public Boolean getResult() {
        return result;
    }
}
