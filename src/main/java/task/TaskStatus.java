package task;

/** State of a daily task; stored by name() in gorev_gunluk.gorevdurumu. */
public enum TaskStatus {
    gityap,
    yapildi,
    bekleniyor,
    tamamlandi,
    netegonderiliyor
}
