package tasks;

/** Kind of a daily task; stored by name() in gorev_gunluk.gorevturu and sent by the task server. */
public enum TaskType {
    okuma,
    vecizepaylas,
    isaretolustur,
    lugatebak,
    notolustur,
    testsorusu
}
