package app.model;

/**
 * Today's row of table vakitler plus tomorrow's imsak; "" where nothing was found.
 */
public class PrayerTimes {
    public String date = "";
    public String hijriDate = "";
    public String imsak = "";
    public String gunes = "";
    public String ogle = "";
    public String ikindi = "";
    public String aksam = "";
    public String yatsi = "";
    public String tomorrowImsak = "";
}
