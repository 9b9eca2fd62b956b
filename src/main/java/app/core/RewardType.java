package app.core;

/**
 * RewardPopup chooses the texts and animation for each constant.
 */
public enum RewardType {
    GUNLUKHEDEF,//günlük kitap okuma hedefine ulaşıldıgında
    ELMAS,
    CEVHERALDIN//günlük görev tamamlandığında
}
