package app.catalog;

import java.util.ArrayList;

/**
 * Holds a fixed list of topic titles, a fixed list of work titles and the sample quotes. An Entry
 * refers to both lists only by position, so the three methods must stay in step.
 */
public class TitleCatalog {
    /**
     * Builds a fresh list of 150 topic titles, indices 0 to 149, in the order they are added
     * below. An Entry's category is an index into this order, so inserting, removing or reordering
     * a title here silently retargets every category at or after that spot. For example, category
     * "27" currently resolves to "İMAN" and "23" to "İLİM".
     */
    public static ArrayList<String> getConceptTitles() {
        ArrayList<String> c = new ArrayList<>();
        // This title is index 0, and each following add takes the next index, so a title's index
        // is its position counted from here.
        c.add("BESMELE");
        c.add("İMAN ESASLARI");
        c.add("LÂ İLÂHE İLLALLÂH");
        c.add("ESMA-İ İLÂHİYE");
        c.add("SIFAT-I İLÂHİYE");
        c.add("ALLAH'IN MAHİYETİ");
        c.add("ALLAH'IN VARLIĞI");
        c.add("ALLAH'IN BİRLİĞİ");
        c.add("ALLAH'IN EZELÎ VE EBEDÎ OLUŞU");
        c.add("ALLAH'IN HİKMETİ");
        c.add("ALLAH'IN RAHMETİ");
        c.add("ALLAH'IN KUDRETİ");
        c.add("ALLAH'IN CELÂLİ");
        c.add("ALLAH'IN CEMÂLİ");
        c.add("ALLAH'IN KEMÂLİ");
        c.add("ALLAH'IN RUBUBİYYETİ");
        c.add("ALLAH'IN İLMİ");
        c.add("ALLAH'IN İRADESİ");
        c.add("ALLAH'IN MUHABBETİ");
        c.add("ALLAH'IN ADALETİ");
        c.add("ALLAH'IN SANATI");
        c.add("ALLAH'IN KELÂMI");
        c.add("YİRMİ DOKUZUNCU LEM'A'NIN TERCÜMESİ");
        c.add("İLİM");
        c.add("MARİFETULLAH");
        c.add("MUHABBETULLAH");
        c.add("HİDAYET");
        c.add("İMAN");
        c.add("İMAN VE İNSAN");
        c.add("İNSANIN VAZİFESİ");
        c.add("İNSANIN YARADILIŞI");
        c.add("UBUDİYET-KULLUK");
        c.add("ALLAH KORKUSU");
        c.add("ÂHİRETİN VARLIĞI");
        c.add("HAŞRİN-YENİDEN DİRİLİŞİN İSBATI");
        c.add("ESMA-İ İLÂHİYE VE HAŞİR");
        c.add("ÂHİRETE İMANIN FAİDELERİ");
        c.add("CENNET");
        c.add("CEHENNEM");
        c.add("MELEKLER");
        c.add("KUR'AN-I MU'CİZÜL BEYAN");
        c.add("NÜBÜVVET");
        c.add("HAZRETİ MUHAMMED (A.S.M.)");
        c.add("SALÂVAT");
        c.add("SÜNNET-İ SENİYYE");
        c.add("ÂL-İ BEYT");
        c.add("SAHABELER");
        c.add("VELÂYET-TARİKAT");
        c.add("KADER");
        c.add("HAYIR-ŞER");
        c.add("MUSİBETLER");
        c.add("HASTALIKLAR");
        c.add("İHTİYARLIK");
        c.add("ÖLÜM");
        c.add("İMAN EHLİ İÇİN ÖLÜM");
        c.add("KÜFÜR EHLİ İÇİN ÖLÜM");
        c.add("KABİR");
        c.add("DÜNYANIN ÖLÜMÜ-KIYAMET");
        c.add("ÂLEM-İ BERZAH");
        c.add("KELİME-İ ŞEHADET");
        c.add("NAMAZ");
        c.add("ORUÇ VE RAMAZAN-I ŞERİF");
        c.add("ZEKÂT-SADAKA");
        c.add("HAC");
        c.add("ZİKİR");
        c.add("ŞÜKÜR");
        c.add("TEFEKKÜR");
        c.add("İHLÂS");
        c.add("ALLAH NAMINA HAREKET ETMEK");
        c.add("MANA-YI HARFÎ-MANA-YI İSMÎ");
        c.add("TEVEKKÜL");
        c.add("NİYET");
        c.add("DUA");
        c.add("TEVBE-İSTİĞFAR");
        c.add("SALİH AMEL");
        c.add("TAKVA");
        c.add("MEŞVERET");
        c.add("GÜZEL AHLÂK");
        c.add("FAZİLET");
        c.add("DOĞRULUK");
        c.add("UHUVVET-KARDEŞLİK");
        c.add("SABIR");
        c.add("SEBAT");
        c.add("FEDAKÂRLIK-FERAGAT");
        c.add("HAMİYET");
        c.add("CESARET-ŞECAÂT");
        c.add("TEVAZU");
        c.add("ŞEFKAT");
        c.add("GÜZEL GÖRMEK");
        c.add("HÜSN-Ü ZAN");
        c.add("İTTİHAD-BİRLİK");
        c.add("TESANÜD-DAYANIŞMA");
        c.add("MUAVENET-YARDIMLAŞMA");
        c.add("İKTİSAT VE KANAAT");
        c.add("HAYAT");
        c.add("HAYATIN VAZİFESİ");
        c.add("ENE-BENLİK");
        c.add("RUH");
        c.add("AKIL");
        c.add("MUHABBET VE KALP");
        c.add("MERAK");
        c.add("HAYAL");
        c.add("RÜYA");
        c.add("KORKU");
        c.add("DİL");
        c.add("GÖZ");
        c.add("KULAK");
        c.add("KÜFÜR");
        c.add("DALÂLET");
        c.add("GAFLET");
        c.add("ŞİRK");
        c.add("TABİATPERESTLİK");
        c.add("DİNSİZ FELSEFE");
        c.add("SEBEPLER");
        c.add("TAHRİP");
        c.add("CEHALET");
        c.add("ŞEYTAN");
        c.add("ŞEYTANDAN KORUNMAK");
        c.add("ŞEYTANIN VAZİFESİ");
        c.add("VESVESE");
        c.add("NEFİS VE NEFSİN TERBİYESİ");
        c.add("SEFAHET-GÜNAHLAR");
        c.add("GURUR-KİBİR-KENDİNİ BEĞENMEK");
        c.add("KUSUR-NOKSAN");
        c.add("HARAM");
        c.add("RİYA");
        c.add("DÜNYA MUHABBETİ");
        c.add("DÜNYA-ÂHİRET MUVAZENESİ");
        c.add("DÜNYANIN MAHİYETİ");
        c.add("YEİS-ÜMİTSİZLİK");
        c.add("İFRAT-TEFRİT");
        c.add("ZULÜM");
        c.add("İSRAF");
        c.add("RİBA-FAİZ");
        c.add("SU-İ ZAN");
        c.add("HIRS");
        c.add("İNAD");
        c.add("GIYBET");
        c.add("HASED");
        c.add("YALAN");
        c.add("ŞÖHRET");
        c.add("ADAVET-DÜŞMANLIK");
        c.add("SİYASET");
        c.add("ANNE-BABA");
        c.add("AİLE");
        c.add("KADIN");
        c.add("GENÇLİK");
        c.add("HELÂL DAİRE");
        c.add("SAADET-MUTLULUK");
        c.add("RİSALE-İ NUR VE HİZMET-İ İMANİYE");
        return c;
    }

    /**
     * Builds a fresh list of 21 work titles, indices 0 to 20, all added in the single statement
     * below. An Entry's book value is a position in this list, so "0" means "Sözler" and "20"
     * means "Gençlik Rehberi".
     */
    public static ArrayList<String> getWorkTitles() {
        ArrayList<String> l = new ArrayList<>();
        // The order of these calls is the index order, so adding a work at the end leaves existing
        // book indices unchanged.
        l.add("Sözler"); l.add("Mektubat"); l.add("Lemalar"); l.add("Şualar"); l.add("Mesnevi-î Nuriye"); l.add("Barla Lahikası"); l.add("Emirdağ Lâhikası"); l.add("Kastamonu Lahikası"); l.add("İşârat-ül İ'caz"); l.add("Sikke-i Tasdik-i Gaybî"); l.add("Tarihçe-i Hayat"); l.add("Muhakemat"); l.add("Lemeât"); l.add("Divan-ı Harb-i Örfî"); l.add("Hutbe-i Şâmiye"); l.add("Münazarât"); l.add("Hakikat Çekirdekleri"); l.add("Nurun İlk Kapısı"); l.add("Hutuvat-ı Sitte"); l.add("Sünuhat"); l.add("Gençlik Rehberi");
        return l;
    }

    /**
     * One quote (vecize): its text, the index of its work in getWorkTitles() (index and book, as
     * decimal text) and the index of its topic in getConceptTitles() (category).
     */
    public static class Entry {
        /**
         * Stored as given, with no check that it is non-empty.
         */
        public String text;
        /**
         * Set from the same constructor argument as book, so the two fields start equal; assigning
         * one later does not change the other.
         */
        public String index;
        /**
         * Decimal text that a caller must parse before passing it to getWorkTitles().get; a value
         * outside 0 to 20 makes that call throw IndexOutOfBoundsException.
         */
        public String book;
        /**
         * Decimal text, not an int, so a caller must parse it before indexing getConceptTitles();
         * a value outside 0 to 149 makes ArrayList.get throw IndexOutOfBoundsException.
         */
        public String category;

        /**
         * Takes book before category, both as strings such as "0" and "27"; none of the arguments
         * is validated or parsed here.
         */
        public Entry(String text, String book, String category) {
            this.text = text;
            this.index = book;
            this.book = book;
            this.category = category;
        }
    }

    /**
     * The quotes shown in the quotes screen, a new list on each call. The texts are sample lines
     * written for this build.
     */
    public static ArrayList<Entry> getAllEntries() {
        // Both the list and each Entry are created anew per call, so a caller that edits the list
        // or an entry's public fields affects only its own copy.
        ArrayList<Entry> e = new ArrayList<>();
        // Traced: book "0" is "Sözler" and category "27" is "İMAN".
        e.add(new Entry("Örnek vecize: Sabırla okunan her satır, insanın içinde bir pencere açar.", "0", "27"));
        // Book "1" is "Mektubat" and category "23" is "İLİM", the same topic as the fifth quote.
        e.add(new Entry("Örnek vecize: Düşünmek, görülen her şeyde bir anlam aramaktır.", "1", "23"));
        e.add(new Entry("Örnek vecize: Şükür, elde olanı görmeyi öğreten bir bakıştır.", "2", "29"));
        e.add(new Entry("Örnek vecize: Her sabah yeni bir sayfa gibidir; okumasını bilene.", "3", "29"));
        e.add(new Entry("Örnek vecize: İlim, kalbi aydınlatan bir lambadır.", "0", "23"));
        // Book "20" is the last work index, "Gençlik Rehberi", and category "29" is "İNSANIN
        // VAZİFESİ", shared with the third and fourth quotes.
        e.add(new Entry("Örnek vecize: Gençlik bir emanettir; değeri, iyi kullanıldığında bilinir.", "20", "29"));
        return e;
    }
}
