/*
 * Carries one Kind value, fixed at construction and read back through getKind; there is no setter.
 */
package app.events;

public class ServiceEvent {

    private Kind kind;

    public enum Kind {
        serviseBaglandi,
        icerikListesiniGuncelleCallBack,
        kitapListesiniGuncelleCallBack,
        icerikListesindeAdapteriGuncelleCallBack, fragmentEmbedAcildigindaListeyiDose
    }

    public ServiceEvent(Kind kind) {
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }
}
